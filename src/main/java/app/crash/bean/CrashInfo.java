/*
 * Holds a crash's title and content as public strings with setters and a content getter, and
 * renders both in toString between decrypted labels.
 */
package app.crash.bean;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class CrashInfo {
    public String title;
    public String content;

    @Override
    public String toString() {
        // Each value is closed by a single quote, and the final brace ends the text.
        return Base64DecryptUtils.decrypt(new byte[]{}, 205) + this.title + "'" + Base64DecryptUtils.decrypt(new byte[]{}, 53) + this.content + '\'' + '}';
    }

    
    public void setContent(String content) {
        this.content = content;
    }

   
    public String getContent() {
        return this.content;
    }

   
    public void setTitle(String title) {
        this.title = title;
    }
}
