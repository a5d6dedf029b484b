/*
 * Supplies the record's constants and little-endian field readers. Offsets count from the buffer's
 * current position, and the 16- and 32-bit fields are masked to unsigned values so that large
 * sizes never read as negative.
 */
package com.xiaomi.gamecenter.channel.marker.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * Reads the fields of a ZIP End of Central Directory record (a little-endian buffer that
 * starts at the record).
 */
public final class ZipUtils {
    static final int EOCD_SIGNATURE = 0x06054b50;
    public static final int EOCD_MIN_SIZE = 22;
    public static final int EOCD_COMMENT_LENGTH_OFFSET = 20;
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    private ZipUtils() {
    }

    /**
     * Whether a Zip64 End of Central Directory locator stands right before the EOCD record.
     */
    public static boolean isZip64EndOfCentralDirectoryLocatorPresent(RandomAccessFile file, long eocdOffset)
            throws IOException {
        // A locator would fill the 20 bytes that end where the record begins. With fewer than 20
        // bytes before the record, there is no room for one.
        long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locatorOffset < 0) {
            return false;
        }
        file.seek(locatorOffset);
        // readInt is big-endian, so reversing the bytes gives the little-endian value that ZIP
        // stores.
        return Integer.reverseBytes(file.readInt()) == ZIP64_LOCATOR_SIGNATURE;
    }

    public static int getUnsignedInt16(ByteBuffer buffer, int offset) {
        // Example: bytes ff ff read by getShort as -1 become 65535.
        return buffer.getShort(buffer.position() + offset) & 0xffff;
    }

    /**
     * The central directory's size is at byte 12 of the record and its offset at byte 16, both
     * unsigned 32-bit.
     */
    public static long getCentralDirSize(ByteBuffer eocd) {
        return getUnsignedInt32(eocd, 12);
    }

    public static long getCentralDirOffset(ByteBuffer eocd) {
        return getUnsignedInt32(eocd, 16);
    }

    private static long getUnsignedInt32(ByteBuffer buffer, int offset) {
        // Example: ff ff ff ff, which getInt reads as -1, becomes 4294967295.
        return buffer.getInt(buffer.position() + offset) & 0xffffffffL;
    }
}
