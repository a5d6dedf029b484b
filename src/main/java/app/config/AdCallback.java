/*
 * Holds the display settings for one callback item: text, image location, link, button text, size
 * and duration. These are read once from a string map in the constructor, and two flags are
 * toggled later through setters. Each map key and each numeric default comes from a decrypt helper
 * call rather than a literal. The three numeric fields are parsed with Integer.parseInt, so a
 * non-numeric value or default throws NumberFormatException out of the constructor.
 */
package app.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class AdCallback {

    /**
     * The constructor never sets these two flags, so both start false until setEnabled or
     * setActive is called.
     */
    public boolean enabled;
    public boolean active;
    public String title;
    public String content;
    public String imageUrl;
    public String link;
    public String buttonText;
    public int width;
    public int height;
    public int duration;

    public AdCallback(HashMap<String, String> params) {
        // With a null map nothing is read, so the string fields stay null and width, height and
        // duration stay 0.
        if (params != null) {
            this.title = getValue(params, HexDecryptUtils.decrypt(new byte[]{}, 246), "");
            this.content = getValue(params, Base64DecryptUtils.decrypt(new byte[]{}, 252), "");
            this.imageUrl = getValue(params, Base64DecryptUtils.decrypt(new byte[]{}, 12), "");
            this.link = getValue(params, HexDecryptUtils.decrypt(new byte[]{}, 118), "");
            this.buttonText = getValue(params, Base64DecryptUtils.decrypt(new byte[]{}, 142), "");
            // The default passes through parseInt too, so it must also be a numeric string.
            this.width = Integer.parseInt(getValue(params, Base64DecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 43)));
            this.height = Integer.parseInt(getValue(params, HexDecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 53)));
            this.duration = Integer.parseInt(getValue(params, HexDecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 60)));
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDelay(long delay) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return active;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getLink() {
        return link;
    }

    public int getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The method uses containsKey rather than a null check, so a key that is present but mapped to
     * null returns null, not the default. The params map must be non-null, which the constructor
     * ensures before calling.
     */
    public final String getValue(HashMap<String, String> params, String key, String defaultValue) {
        if (params.containsKey(key)) {
            return params.get(key);
        } else {
            return defaultValue;
        }
    }
}
