/*
 * Mutable holder for an app's channel plus its version, signature, app name, package name, file
 * name and path. It is the second argument of ResultCallback.onResult, alongside a ChannelEntry.
 * Every field has a getter and a setter, except path and channel, which are read directly or set
 * through setters and the one-argument constructor.
 */
package app.channel.core.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ChannelInfo {

    public String version;
    public String sign;
    public String appName;
    public String packageName;
    public String fileName;
    public String path;

    public String channel;

    /**
     * Leaves every field null until the setters fill them in.
     */
    public ChannelInfo() {
    }

    @Override
    public String toString() {
        // Joins decoded labels with each field value, starting with channel; any unset field is
        // printed as "null".
        return HexDecryptUtils.decrypt(new byte[]{}, 53) + channel + "'" + Base64DecryptUtils.decrypt(new byte[]{}, 252) + appName + "'" + Base64DecryptUtils.decrypt(new byte[]{}, 121) + version + "'" + Base64DecryptUtils.decrypt(new byte[]{}, 91) + packageName + "'" + HexDecryptUtils.decrypt(new byte[]{}, 205) + sign + "'" + Base64DecryptUtils.decrypt(new byte[]{}, 52) + fileName + "'" + HexDecryptUtils.decrypt(new byte[]{}, 139) + path + "'}";
    }

    /**
     * Sets only channel; all the other fields stay null.
     */
    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getAppName() {
        return appName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVersion() {
        return version;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getChannel() {
        return channel;
    }

    public String getSign() {
        return sign;
    }
    public String getPath() {
        return path;
    }
}
