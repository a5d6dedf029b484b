/*
 * Reads the file's tail once into a heap buffer and tests candidate starts from the end backward,
 * so the match nearest the end wins. A file shorter than one record, or a tail with no match,
 * raises ZipFormatException.
 */
package com.xiaomi.gamecenter.channel.marker.zip;

import com.xiaomi.gamecenter.channel.marker.BufferOffsetPair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Finds a ZIP's End of Central Directory record: the last record signature, scanning back
 * from the end over at most the largest comment, whose comment length reaches exactly to
 * the end of the file.
 */
public final class EocdLocator {
    private static final int MAX_COMMENT_LENGTH = 0xffff;

    private EocdLocator() {
    }

    /**
     * @return the record with its comment (little-endian, position 0) and its file offset
     */
    public static BufferOffsetPair<ByteBuffer, Long> findEocd(RandomAccessFile file) throws IOException {
        long fileLength = file.length();
        if (fileLength < ZipUtils.EOCD_MIN_SIZE) {
            throw new ZipFormatException("File too short for a ZIP: " + fileLength + " bytes");
        }
        // Example: a 1,000-byte file is read whole; a 10 MB file has only its last 22 + 65,535 =
        // 65,557 bytes read.
        int tailLength = (int) Math.min(fileLength, ZipUtils.EOCD_MIN_SIZE + MAX_COMMENT_LENGTH);
        long tailOffset = fileLength - tailLength;
        ByteBuffer tail = ByteBuffer.allocate(tailLength).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(tailOffset);
        // readFully fills the backing array directly, so tail's position stays 0, which
        // getUnsignedInt16 adds to its offset.
        file.readFully(tail.array(), tail.arrayOffset(), tailLength);
        // start begins where exactly 22 bytes remain, a record with an empty comment. Each step
        // back adds one comment byte: with tailLength 1000, start 978 means comment length 0 and
        // start 900 means 78.
        for (int start = tailLength - ZipUtils.EOCD_MIN_SIZE; start >= 0; start--) {
            int commentLength = tailLength - ZipUtils.EOCD_MIN_SIZE - start;
            // Signature bytes that happen to lie inside a comment are skipped, because their
            // length field does not reach exactly to the end.
            if (tail.getInt(start) == ZipUtils.EOCD_SIGNATURE
                    && ZipUtils.getUnsignedInt16(tail, start + ZipUtils.EOCD_COMMENT_LENGTH_OFFSET) == commentLength) {
                // The slice shares tail's array and keeps the comment at its end.
                ByteBuffer eocd = BufferSlicer.sliceFromTo(tail, start, tailLength);
                return BufferOffsetPair.of(eocd, tailOffset + start);
            }
        }
        throw new ZipFormatException("No ZIP End of Central Directory record");
    }
}
