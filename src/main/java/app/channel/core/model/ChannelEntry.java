/*
 * Describes one channel entry with an index, name, enabled flag, title and url. Entries are built
 * through the nested ResponseBuilder, whose static accessors copy each builder field into the
 * entry's constructor. The builder has no url setter, so url stays null until setUrl is called on
 * the built entry. Title and url can change after building, while index, name and enabled can only
 * be set through the builder.
 */
package app.channel.core.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ChannelEntry {


    /**
     * Defaults to -1 when the builder never sets an index.
     */
    public int index = -1;
    public String name;
    public boolean enabled = false;
    public String title;
    public String url;


    public ChannelEntry(ResponseBuilder builder) {
        this.index = ResponseBuilder.getIndex(builder);
        this.name = ResponseBuilder.getName(builder);
        this.enabled = ResponseBuilder.isEnabled(builder);
        this.title = ResponseBuilder.getTitle(builder);
        this.url = ResponseBuilder.getUrl(builder);
    }

    /**
     * Mutable builder; the static getters let ChannelEntry's constructor read each field from a
     * given builder.
     */
    public static class ResponseBuilder {

        public int index = -1;
        public String name;
        public boolean enabled = false;
        public String title;
        public String url;

        public static String getTitle(ResponseBuilder builder) {
            return builder.title;
        }

        public static String getName(ResponseBuilder builder) {
            return builder.name;
        }

        public static String getUrl(ResponseBuilder builder) {
            return builder.url;
        }

        public static int getIndex(ResponseBuilder builder) {
            return builder.index;
        }

        public static boolean isEnabled(ResponseBuilder builder) {
            return builder.enabled;
        }


        /**
         * Each with-method returns the same builder for chaining, for example new
         * ResponseBuilder().withName("a").withIndex(2).build().
         */
        public ResponseBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public ResponseBuilder withIndex(int index) {
            this.index = index;
            return this;
        }

        public ResponseBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public ResponseBuilder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each call creates a new entry from the builder's current fields, so one builder can
         * produce several entries.
         */
        public ChannelEntry build() {
            return new ChannelEntry(this);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Joins decoded labels with every field; null name, title or url are printed as "null".
     */
    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 203) + index +
                Base64DecryptUtils.decrypt(new byte[]{}, 39) + name + "'" +
                HexDecryptUtils.decrypt(new byte[]{}, 19) + enabled +
                Base64DecryptUtils.decrypt(new byte[]{}, 17) + title + "'" +
                HexDecryptUtils.decrypt(new byte[]{}, 117) + url + "'}";
    }
}
