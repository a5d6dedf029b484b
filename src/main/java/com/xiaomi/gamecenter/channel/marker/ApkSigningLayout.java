/*
 * Computes a hex message digest of a ZIP-format file as if one id-value pair were removed from the
 * block that sits just before its central directory. computeDigest finds the
 * end-of-central-directory (EOCD) record, checks that the central directory and the block before
 * it are consistent, and parses the block into an ordered id-to-buffer map with parsePairs. It
 * then drops that pair, rebuilds the block with encodePairs, and streams the file through the
 * digest. The rebuilt block is spliced in, and the EOCD's central directory offset is shifted by
 * the size change.
 */
package com.xiaomi.gamecenter.channel.marker;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.marker.zip.BufferSlicer;
import com.xiaomi.gamecenter.channel.marker.zip.EocdLocator;
import com.xiaomi.gamecenter.channel.marker.zip.VerifyException;
import com.xiaomi.gamecenter.channel.marker.zip.ZipUtils;
import com.xiaomi.onetrack.crypto.HashUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Instances only store the five constructor values; computeDigest and the helpers are static and
 * do not read them.
 */
public class ApkSigningLayout {
    private final long centralDirOffset;
    private final long eocdOffset;
    private final long headerOffset;
    private final ByteBuffer headerBuffer;
    private final ByteBuffer footerBuffer;

    public ApkSigningLayout(ByteBuffer headerBuffer, long headerOffset, long centralDirOffset, long eocdOffset, ByteBuffer footerBuffer) {
        this.headerBuffer = headerBuffer;
        this.headerOffset = headerOffset;
        this.centralDirOffset = centralDirOffset;
        this.eocdOffset = eocdOffset;
        this.footerBuffer = footerBuffer;
    }

    /**
     * Returns null if the path does not exist or the removable id is absent. A failed layout check
     * throws VerifyException, a failed read throws IOException, and an unknown algo throws
     * NoSuchAlgorithmException from MessageDigest.getInstance.
     */
    public static String computeDigest(String path, String algo) throws VerifyException, IOException, NoSuchAlgorithmException {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try (RandomAccessFile f = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{}, 116))) {
            BufferOffsetPair<ByteBuffer, Long> eocdBufferOffsetPair = EocdLocator.findEocd(f);
            ByteBuffer eocd = eocdBufferOffsetPair.getFirst();
            long eocdOffset = eocdBufferOffsetPair.getSecond();
            // Files with a Zip64 locator are rejected, so the 32-bit offsets read from the EOCD
            // below are the real ones.
            if (ZipUtils.isZip64EndOfCentralDirectoryLocatorPresent(f, eocdOffset)) {
                throw new VerifyException(HexDecryptUtils.decrypt(new byte[]{}, 85));
            }
            long cdStartOffset = ZipUtils.getCentralDirOffset(eocd);
            // The central directory must end exactly where the EOCD starts. At least 32 bytes must
            // precede it: an 8-byte leading size plus the 24-byte footer.
            if (cdStartOffset > eocdOffset) {
                throw new VerifyException(
                        new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 156)).append(cdStartOffset).append(Base64DecryptUtils.decrypt(new byte[]{}, 240)).append(eocdOffset).toString());
            } else if (ZipUtils.getCentralDirSize(eocd) + cdStartOffset != eocdOffset) {
                throw new VerifyException(HexDecryptUtils.decrypt(new byte[]{}, 156));
            } else if (cdStartOffset < 32) {
                throw new VerifyException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 174)).append(cdStartOffset).toString());
            } else {
                // The 24-byte footer just before the central directory holds the block size,
                // followed by two fixed 8-byte values that must match exactly.
                ByteBuffer blockFooter = ByteBuffer.allocate(24);
                blockFooter.order(ByteOrder.LITTLE_ENDIAN);
                f.seek(cdStartOffset - blockFooter.capacity());
                f.readFully(blockFooter.array(), blockFooter.arrayOffset(), blockFooter.capacity());
                if (blockFooter.getLong(8) != 2334950737559900225L || blockFooter.getLong(16) != 3617552046287187010L) {
                    throw new VerifyException(HexDecryptUtils.decrypt(new byte[]{}, 141));
                }
                long blockSize = blockFooter.getLong(0);
                // The size excludes its own leading 8-byte field and must cover at least the
                // footer; the cap 2147483639 keeps 8 + blockSize at or below Integer.MAX_VALUE
                // (2147483647) for the int cast.
                if (blockSize < blockFooter.capacity() || blockSize > 2147483639) {
                    throw new VerifyException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 141)).append(blockSize).toString());
                }
                int totalBlockSize = (int) (8 + blockSize);
                // Example: central directory at 7000 and blockSize 1992 give totalBlockSize 2000
                // and a block start of 5000. A negative start means the size runs past the file's
                // beginning.
                long pairsStartOffset = cdStartOffset - totalBlockSize;
                if (pairsStartOffset < 0) {
                    throw new VerifyException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 148)).append(pairsStartOffset).toString());
                }
                ByteBuffer blockBuffer = ByteBuffer.allocate(totalBlockSize);
                blockBuffer.order(ByteOrder.LITTLE_ENDIAN);
                f.seek(pairsStartOffset);
                f.readFully(blockBuffer.array(), blockBuffer.arrayOffset(), blockBuffer.capacity());
                long leadingBlockSize = blockBuffer.getLong(0);
                // The size stored at the block's start must repeat the footer's size.
                if (leadingBlockSize != blockSize) {
                    throw new VerifyException(
                            new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 192)).append(leadingBlockSize).append(Base64DecryptUtils.decrypt(new byte[]{}, 46)).append(blockSize).toString());
                }
                BufferOffsetPair<ByteBuffer, Long> pairs = BufferOffsetPair.of(blockBuffer, Long.valueOf(pairsStartOffset));
                BufferOffsetPair<ByteBuffer, Long> central = BufferOffsetPair.of(readBuffer(f, cdStartOffset, (int) (eocdOffset - cdStartOffset)), Long.valueOf(cdStartOffset));
                // The header is everything before the block, from 0 up to pairsStartOffset.
                BufferOffsetPair<ByteBuffer, Long> header = BufferOffsetPair.of(readBuffer(f, 0, (int) pairs.getSecond().longValue()), Long.valueOf(0));
                // ChannelMarker here only groups the four buffer/offset pairs that the hashing
                // loop takes its lengths and offsets from.
                ChannelMarker channelMarkers = new ChannelMarker();
                channelMarkers.header = header;
                channelMarkers.signingBlock = pairs;
                channelMarkers.centralDir = central;
                channelMarkers.eocd = eocdBufferOffsetPair;
                Map pairsMap = parsePairs(pairs.getFirst());
                // A pair with the first id is required, or the file is rejected; without the
                // second id there is nothing to remove and null is returned.
                if (!pairsMap.containsKey(-262969152)) {
                    throw new VerifyException(HexDecryptUtils.decrypt(new byte[]{}, 39));
                } else if (!pairsMap.containsKey(1296648281)) {
                    return null;
                } else {
                    pairsMap.remove(1296648281);
                    // The rebuilt block keeps the remaining pairs in their original order, as
                    // parsePairs returns a LinkedHashMap.
                    ByteBuffer pairsData = encodePairs(pairsMap);
                    byte[] buf = pairsData.array();
                    // bufHeaderLength is where the old block starts, bufBodyLength is the old
                    // block's length as read from its buffer, and bufPayloadOffset is the central
                    // directory start.
                    int bufHeaderLength = channelMarkers.header.getFirst().remaining();
                    long bufBodyLength = channelMarkers.signingBlock.getFirst().remaining();
                    long bufPayloadOffset = channelMarkers.centralDir.getSecond();
                    // eocdOffset + 16 is the position of the 4-byte central directory offset field
                    // inside the EOCD record, per the ZIP format.
                    int bufPayloadLength = (int) channelMarkers.eocd.getSecond().longValue() + 16;
                    try (RandomAccessFile reader = new RandomAccessFile(path, Base64DecryptUtils.decrypt(new byte[]{}, 88))) {
                        byte[] chunk = new byte[8192];
                        long fileLength = reader.length();
                        // offset follows the reader's file position; it jumps over the old block
                        // when the rebuilt one is hashed in its place.
                        int offset = 0;
                        MessageDigest hash = MessageDigest.getInstance(algo);
                        // The flags mark the splice stages in order: header read, rebuilt block
                        // hashed, bytes up to the EOCD offset field read, new offset hashed.
                        boolean buffersWritten = false;
                        boolean needledDataRemoved = false;
                        boolean centralDirVerificationBytesWritten = false;
                        boolean payloadWritten = false;
                        int chunkLength;
                        // Hash the file with the rebuilt signing block in place of the original one and
                        // the central directory offset in the EOCD shifted by the size difference.
                        while (offset < fileLength) {
                            int readLimit;
                            long newOffset;
                            // Runs once, right after the header: the rebuilt block is hashed
                            // instead of the file's block, and reading resumes at the central
                            // directory.
                            if (buffersWritten && !needledDataRemoved) {
                                hash.update(buf);
                                reader.seek(bufPayloadOffset);
                                offset = (int) (offset + bufBodyLength);
                                needledDataRemoved = true;
                            }
                            if (centralDirVerificationBytesWritten && !payloadWritten) {
                                // New offset is the old central directory offset minus the shrink
                                // of the block, e.g. 7000 - (2000 - 1500) = 6500. It is hashed as
                                // four little-endian bytes, and the file's original four bytes are
                                // skipped.
                                int newCentralDirOffset = (int) (channelMarkers.centralDir.getSecond() - (bufBodyLength - pairsData.remaining()));
                                hash.update(new byte[]{(byte) newCentralDirOffset, (byte) (newCentralDirOffset >> 8), (byte) (newCentralDirOffset >> 16), (byte) (newCentralDirOffset >>> 24)});
                                reader.skipBytes(4);
                                offset += 4;
                                payloadWritten = true;
                            }
                            // A chunk that would cross the end of the header is cut to stop
                            // exactly there, so the splice starts at the block's first byte. The
                            // next branch does the same at the EOCD offset field.
                            if (!buffersWritten && offset + chunk.length > bufHeaderLength) {
                                readLimit = bufHeaderLength - offset;
                                buffersWritten = true;
                            } else if (!centralDirVerificationBytesWritten && offset + chunk.length > bufPayloadLength) {
                                readLimit = bufPayloadLength - offset;
                                centralDirVerificationBytesWritten = true;
                            } else {
                                // Otherwise a full chunk is read, or the shorter rest of the file.
                                newOffset = fileLength - offset;
                                if (newOffset > chunk.length) {
                                    newOffset = chunk.length;
                                }
                                readLimit = (int) newOffset;
                            }
                            chunkLength = reader.read(chunk, 0, readLimit);
                            if (chunkLength == -1) {
                                break;
                            }
                            offset += chunkLength;
                            hash.update(chunk, 0, chunkLength);
                        }
                        return HashUtils.toHex(hash.digest(), true);
                    }
                }
            }
        }
    }

    /**
     * Reads exactly readLength bytes at offset into a fresh little-endian buffer positioned at 0.
     * readFully throws EOFException if the file ends first.
     */
    private static ByteBuffer readBuffer(RandomAccessFile file, long offset, int readLength) throws IOException {
        ByteBuffer readBuffer = ByteBuffer.allocate(readLength);
        readBuffer.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(readBuffer.array(), readBuffer.arrayOffset(), readBuffer.capacity());
        return readBuffer;
    }

    /**
     * Layout: 8-byte size; then for each pair an 8-byte length (value + 4), a 4-byte id and the
     * value; then the size again and the two fixed values. The size counts all but the leading 8
     * bytes: one 10-byte value gives 24 + 10 + 12 = 46, in a 54-byte buffer. A null or empty map
     * throws.
     */
    private static ByteBuffer encodePairs(Map<Integer, ByteBuffer> pairs) {
        if (pairs == null || pairs.isEmpty()) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 179));
        }
        long pairsDataSize = 24;
        for (Map.Entry<Integer, ByteBuffer> pair : pairs.entrySet()) {
            ByteBuffer buffer = pair.getValue();
            pairsDataSize += buffer.remaining() + 12;
        }

        ByteBuffer result = ByteBuffer.allocate((int) (8 + pairsDataSize));
        result.order(ByteOrder.LITTLE_ENDIAN);
        result.putLong(pairsDataSize);
        for (Map.Entry<Integer, ByteBuffer> pair : pairs.entrySet()) {
            Integer id = pair.getKey();
            ByteBuffer buffer = pair.getValue();
            result.putLong(buffer.remaining() + 4L);
            result.putInt(id);
            // Copies each value from its backing array between position and limit, so each value
            // buffer must be array-backed.
            result.put(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
        }

        result.putLong(pairsDataSize);
        result.putLong(2334950737559900225L);
        result.putLong(3617552046287187010L);
        // Any unfilled byte means the computed size disagrees with what was written.
        if (result.remaining() > 0) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 89));
        }

        ((Buffer) result).flip();
        // After flip the buffer reads from 0 to its full length, so remaining() is the whole block
        // size.
        return result;
    }

    /**
     * Walks only the pair area between byte 8 and capacity - 24, skipping the leading size and the
     * footer. A later duplicate id replaces the earlier value but keeps its place in the order. An
     * empty pair area throws.
     */
    private static Map<Integer, ByteBuffer> parsePairs(ByteBuffer source) throws VerifyException {
        if (source.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 24));
        }
        ByteBuffer pairsBuffer = BufferSlicer.sliceFromTo(source, 8, source.capacity() - 24);
        Map<Integer, ByteBuffer> segments = new LinkedHashMap();
        int pairCount = 0;
        while (pairsBuffer.hasRemaining()) {
            pairCount++;
            // pairCount is 1-based and only feeds error messages. Each pair's 8-byte length counts
            // the 4-byte id plus the value, so a length below 4 cannot hold the id.
            if (pairsBuffer.remaining() < 8) {
                throw new VerifyException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 33)).append(pairCount).toString());
            }
            long nextPairLength = pairsBuffer.getLong();

            if (nextPairLength < 4 || nextPairLength > 2147483647L) {
                throw new VerifyException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 155)).append(pairCount).append(HexDecryptUtils.decrypt(new byte[]{}, 172)).append(nextPairLength).toString());
            }

            int pairEndIndex = pairsBuffer.position() + ((int) nextPairLength);
            // The length must also fit in what is left of the pair area.
            if (nextPairLength > pairsBuffer.remaining()) {
                throw new VerifyException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 248)).append(pairCount).append(HexDecryptUtils.decrypt(new byte[]{}, 131)).append(nextPairLength).append(HexDecryptUtils.decrypt(new byte[]{}, 145)).append(pairsBuffer.remaining()).toString());
            }

            Integer nextPairId = pairsBuffer.getInt();
            ByteBuffer nextPairValue = BufferSlicer.getByteBuffer(pairsBuffer, (int) (nextPairLength - 4));
            // The position is then set explicitly to the pair's end, so the next pair is read from
            // there however the value getter moved the cursor.
            segments.put(nextPairId, nextPairValue);
            ((Buffer) pairsBuffer).position(pairEndIndex);
        }

        if (segments.isEmpty()) {
            throw new VerifyException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 46)).append(pairCount).toString());
        } else {
            return segments;
        }
    }
}
