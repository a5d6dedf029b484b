/*
 * Extends IOException, so methods that already declare IOException, such as findEocd, can throw it
 * without another throws clause.
 */
package com.xiaomi.gamecenter.channel.marker.zip;

import java.io.IOException;

/**
 * The file is not a ZIP archive of the form the channel marker handles.
 */
public class ZipFormatException extends IOException {
    public ZipFormatException(String message) {
        super(message);
    }
}
