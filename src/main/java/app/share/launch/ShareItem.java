/*
 * A Parcelable value object that carries display data, a URL and a message inside an Intent extra.
 * The no-argument constructor sets the defaults. The Parcel constructor and writeToParcel must
 * handle the fields in the same order, and that order puts quality before scale, unlike the order
 * the fields are declared in. Android rebuilds instances through CREATOR when an extra is read
 * back.
 */
package app.share.launch;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ShareItem implements Parcelable {
    //标题
    public String title;
    //一些属性默认
    public int mode;
    public int priority;
    public int flags;
    public int scale;
    public int quality;
    public String category;
    public String author;
    //摘要
    public String summary;
    public String url;
    public String message;
    public String source;

    public Bitmap thumbnail;

    public int level;

    /**
     * Default numeric values are 1 for priority, scale, quality and level, and 0 for mode and
     * flags; message is not assigned, so it stays null.
     */
    public ShareItem() {
        title = Base64DecryptUtils.decrypt(new byte[]{}, 217);
        category = Base64DecryptUtils.decrypt(new byte[]{}, 163);
        mode = 0;
        priority = 1;
        flags = 0;
        scale = 1;
        quality = 1;
        summary = "";
        author = "";
        url = null;
        level = 1;
        source = null;
        thumbnail = null;
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping two reads, such as quality and
     * scale, would silently exchange their values.
     */
    public ShareItem(Parcel in) {
        this.title = in.readString();
        this.category = in.readString();
        this.mode = in.readInt();
        this.priority = in.readInt();
        this.flags = in.readInt();
        this.quality = in.readInt();
        this.scale = in.readInt();
        this.author = in.readString();
        this.summary = in.readString();
        this.url = in.readString();
        this.message = in.readString();
        this.source = in.readString();
        // A null thumbnail written by writeParcelable comes back as null here.
        this.thumbnail = in.readParcelable(Bitmap.class.getClassLoader());
        this.level = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(category);
        dest.writeInt(mode);
        dest.writeInt(priority);
        // Uses this.flags because the parameter named flags hides the field.
        dest.writeInt(this.flags);
        dest.writeInt(quality);
        dest.writeInt(scale);
        dest.writeString(author);
        dest.writeString(summary);
        dest.writeString(url);
        dest.writeString(message);
        dest.writeString(source);
        dest.writeParcelable(thumbnail, 0);
        dest.writeInt(level);
    }

    /**
     * The Parcelable contract requires this static CREATOR; getParcelableExtra uses it to call the
     * Parcel constructor.
     */
    public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>() {
        @Override
        public ShareItem createFromParcel(Parcel in) {
            return new ShareItem(in);
        }

        @Override
        public ShareItem[] newArray(int size) {
            return new ShareItem[size];
        }
    };
}
