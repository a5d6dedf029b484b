/*
 * Adds a read of the plain ZIP comment to the channel reading that the class inherits.
 */
package app.util.ApkReader.ApkFiles;

import com.xiaomi.gamecenter.channel.marker.ChannelMarker;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Reads the channel embedded in an APK: {@link #readChannel(File)} is the channel marker's
 * (the tail after the ZIP comment); the fallback is the plain ZIP comment of the APK.
 */
public class ApkFileReader extends ChannelMarker {

    /** The APK's ZIP comment, or null where it has none. */
    public static String readChannelFallback(File apk) throws IOException {
        // try-with-resources closes the file even when reading fails. A file that isn't a ZIP
        // throws IOException.
        try (ZipFile zip = new ZipFile(apk)) {
            return zip.getComment();
        }
    }
}
