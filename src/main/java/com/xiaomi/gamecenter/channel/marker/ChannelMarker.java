/*
 * Stores a channel string in an APK's ZIP end-of-central-directory (EOCD) comment, and reads,
 * removes and checks it. writeChannel encrypts the channel and appends a trailer after any
 * existing comment: the encrypted bytes, their two-byte little-endian length, then the six-byte
 * ZipMagic.MAGIC. It also raises the EOCD comment length so the trailer counts as part of the
 * comment. readChannel, removeChannel, removeChannelChecked and fileDigest parse that trailer
 * backwards from the end of the file, so the magic must be the file's last six bytes. EocdLocator
 * supplies the EOCD buffer and offset used to find or restore the comment-length field.
 */
package com.xiaomi.gamecenter.channel.marker;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.gamecenter.channel.marker.zip.EocdLocator;
import com.xiaomi.gamecenter.channel.marker.zip.ZipFormatException;
import com.xiaomi.gamecenter.channel.marker.zip.ZipUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 渠道工具类
 */
public class ChannelMarker {
    /**
     * Each of these fields pairs a byte buffer with a long offset, the same shape EocdLocator
     * returns for the EOCD; in this class they are read only by toString.
     */
    public BufferOffsetPair<ByteBuffer, Long> header;
    public BufferOffsetPair<ByteBuffer, Long> signingBlock;
    public BufferOffsetPair<ByteBuffer, Long> centralDir;
    public BufferOffsetPair<ByteBuffer, Long> eocd;

    /**
     * 读取apk尾部的渠道信息
     */
    public static String readChannel(File apk) throws Exception {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apk, Base64DecryptUtils.decrypt(new byte[]{}, 144));
            // The trailer is parsed from the end: magic in the last 6 bytes, then a 2-byte length,
            // then that many encrypted bytes. A file shorter than 6 bytes makes the seek position
            // negative, and seek throws IOException.
            long magicPos = raf.length() - 6L;
            byte[] magic = new byte[6];
            raf.seek(magicPos);
            raf.readFully(magic);
            if (!isMagic(magic)) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 29));
            }
            // 渠道信息长度位于magic之前
            long commentPos = magicPos - 2L;
            raf.seek(commentPos);
            // The length is read as a signed short, so an encrypted block longer than 32767 bytes
            // reads as negative and is rejected by the next check.
            short commentLen = readLittleEndianShort(raf);
            if (commentLen <= 0) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 183));
            }
            raf.seek(commentPos - commentLen);
            byte[] ecl = new byte[commentLen];
            raf.readFully(ecl);
            // Decryption failures come back from decryptAes as an Exception with the original
            // cause attached.
            byte[] dbt = decryptAes(ecl);
            return new String(dbt, Base64DecryptUtils.decrypt(new byte[]{}, 83));
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * 计算文件数字摘要，不含尾部渠道信息
     *
     * @return String
     */
    public static String fileDigest(String path, String algorithm) throws IOException, NoSuchAlgorithmException {
        try (RandomAccessFile raf = new RandomAccessFile(path, HexDecryptUtils.decrypt(new byte[]{}, 41))) {
            long magicPos = raf.length() - 6L;
            byte[] magic = new byte[6];
            raf.seek(magicPos);
            raf.readFully(magic);
            if (isMagic(magic)) {
                raf.seek(magicPos - 2L);
                short commentLen = readLittleEndianShort(raf);
                if (commentLen > 0) {
                    long offset = 0;
                    byte[] buffer = new byte[8192];
                    // bytesNeedToRead stops just before the EOCD comment-length field, so
                    // everything up to that field is hashed as-is. The field and the comment are
                    // then hashed in their pre-channel form.
                    long bytesNeedToRead = EocdLocator.findEocd(raf).getSecond() + ZipUtils.EOCD_COMMENT_LENGTH_OFFSET;// 读到EOCD的注释长度，不算尾巴参数
                    // Original comment length is the file length minus the trailer (commentLen +
                    // 8) minus the bytes up to and including the length field. For example,
                    // bytesNeedToRead 998, commentLen 16 and file length 1034 give 1034 - 24 -
                    // 1000 = 10.
                    int defaultCommentLen = (int) (raf.length() - (commentLen + 6 + 2) - (bytesNeedToRead + 2));
                    raf.seek(0);
                    MessageDigest instance = MessageDigest.getInstance(algorithm);

                    while (offset < bytesNeedToRead) {
                        long len = bytesNeedToRead - offset;
                        if (len >= buffer.length) {
                            len = buffer.length;
                        }

                        // A short read is allowed; offset advances by what was read, and end of
                        // file ends the loop early.
                        int read = raf.read(buffer, 0, (int) len);
                        if (read == -1) {
                            break;
                        }
                        offset += read;
                        instance.update(buffer, 0, read);
                    }
                    // The original comment length is fed in little-endian, low byte first,
                    // matching how the field would have stood before the channel was written.
                    instance.update((byte) defaultCommentLen);
                    instance.update((byte) (defaultCommentLen >> 8));
                    byte[] defaultComment = new byte[defaultCommentLen];
                    raf.seek(bytesNeedToRead + 2);
                    raf.readFully(defaultComment);
                    instance.update(defaultComment);
                    byte[] target = instance.digest();
                    return HashUtils.toHex(target, true);
                }
            }
            // Returns null when the file has no magic or a non-positive trailer length, rather
            // than hashing the whole file.
            return null;
        }
    }

    /**
     * Interprets the next two bytes as a signed little-endian short, so bytes 0x10 0x00 give 16.
     */
    private static short readLittleEndianShort(DataInput input) throws IOException {
        byte[] data = new byte[2];
        input.readFully(data);

        ByteBuffer buffer = ByteBuffer.wrap(data);
        return buffer.order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Only the low 16 bits are kept, so 70000 would be written as 4464, low byte first.
     */
    private static void writeLittleEndianShort(int value, DataOutput output) throws IOException {
        ByteBuffer buffer =
                ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) (value & 0xffff));
        output.write(buffer.array());
    }

    /**
     * 给APK写入渠道信息
     *
     * @param apk     apk
     * @param channel 渠道
     */
    public static void writeChannel(File apk, String channel) throws Exception {
        // A null, missing or non-regular file, or a null or empty channel, is rejected before
        // anything is encrypted or opened.
        if (null == apk || !apk.exists() || !apk.isFile() || null == channel || channel.isEmpty()) {
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 34) + apk
                    + HexDecryptUtils.decrypt(new byte[]{}, 76) + channel);
        }
        byte[] bytes = encryptAes(channel);
        BufferOffsetPair<ByteBuffer, Long> bufferOffsetPair;
        if (apk != null && apk.exists() && apk.isFile()) {
            try (RandomAccessFile raf = new RandomAccessFile(apk, Base64DecryptUtils.decrypt(new byte[]{}, 17))) {
                // The EOCD is located, and Zip64 archives are refused, before any write, so an
                // unsupported file is left untouched.
                bufferOffsetPair = EocdLocator.findEocd(raf);
                if (ZipUtils.isZip64EndOfCentralDirectoryLocatorPresent(raf, bufferOffsetPair.getSecond())) {
                    throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 251));
                }
            }
        } else {
            bufferOffsetPair = null;
        }
        // EOCD没有注释
        if (bufferOffsetPair.getFirst().remaining() == ZipUtils.EOCD_MIN_SIZE) {
            int channelInfoLength = bytes.length + 2;
            // The new comment length covers the encrypted bytes, their 2-byte length and the
            // 6-byte magic; 16 encrypted bytes give 24.
            int max = channelInfoLength + 6;
            RandomAccessFile raf = new RandomAccessFile(apk, Base64DecryptUtils.decrypt(new byte[]{}, 199));
            raf.seek(apk.length() - 2L);  // 定位到comment-len的位置
            writeLittleEndianShort(max, raf);
            raf.write(bytes);
            writeLittleEndianShort(bytes.length, raf);
            raf.write(ZipMagic.MAGIC);
            raf.close();
        } else {
            // When a trailer is already present, nothing is written, so a second call does not
            // stack channels.
            if (!hasMagic(apk)) {
                int defaultCommentLen = ZipUtils.getUnsignedInt16(bufferOffsetPair.getFirst(), ZipUtils.EOCD_COMMENT_LENGTH_OFFSET);
                // The comment grows by the encrypted bytes plus 8 trailer bytes. For example, a
                // 10-byte original comment with 16 encrypted bytes gives 34.
                int max = bytes.length + defaultCommentLen + 2;
                max += 6;
                RandomAccessFile raf = new RandomAccessFile(apk, HexDecryptUtils.decrypt(new byte[]{}, 45));

                // The comment-length field occupies the last two bytes of the fixed EOCD part, at
                // EOCD_MIN_SIZE - 2 from the EOCD start.
                raf.seek(bufferOffsetPair.getSecond() + ZipUtils.EOCD_MIN_SIZE - 2L);
                writeLittleEndianShort(max, raf);

                // The trailer goes directly after the original comment, so that comment's bytes
                // are kept.
                raf.seek(bufferOffsetPair.getSecond() + ZipUtils.EOCD_MIN_SIZE + defaultCommentLen);
                raf.write(bytes);
                writeLittleEndianShort(bytes.length, raf);
                raf.write(ZipMagic.MAGIC);
                raf.close();
            }
        }
    }

    // 用aes算法加密
    public static byte[] encryptAes(String data) throws Exception {
        try {
            // The key comes from a hex string and must decode to exactly 16 bytes; an odd-length
            // string yields null and is rejected.
            byte[] bKeyS = hexToBytes(HexDecryptUtils.decrypt(new byte[]{}, 88));
            if (bKeyS == null) {
                System.out.print(HexDecryptUtils.decrypt(new byte[]{}, 47));
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 35));
            }
            if (bKeyS.length != 16) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 1));
            }
            SecretKeySpec bKey =
                    new SecretKeySpec(bKeyS, HexDecryptUtils.decrypt(new byte[]{}, 179));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 114));
            //// 指定为加密模式，并载入key
            cipher.init(Cipher.ENCRYPT_MODE, bKey);
            //// 加密操作
            return cipher.doFinal(data.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 171)));
        } catch (Exception e) {
            System.out.println(Base64DecryptUtils.decrypt(new byte[]{}, 243));
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 234), e);
        }
    }

    /**
     * 解密
     */
    public static byte[] decryptAes(byte[] data) throws Exception {
        try {
            // The key is checked the same way as in encryptAes: odd hex length or a length other
            // than 16 bytes fails.
            byte[] bKeyS = hexToBytes(HexDecryptUtils.decrypt(new byte[]{}, 7));
            if (bKeyS == null) {
                System.out.print(HexDecryptUtils.decrypt(new byte[]{}, 176));
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 193));
            }
            if (bKeyS.length != 16) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 245));
            }
            SecretKeySpec bKey =
                    new SecretKeySpec(bKeyS, Base64DecryptUtils.decrypt(new byte[]{}, 212));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 120));
            //// 指定为解密模式，并载入key
            cipher.init(Cipher.DECRYPT_MODE, bKey);
            //// 解密操作
            return cipher.doFinal(data);
        } catch (Exception e) {
            System.out.println(HexDecryptUtils.decrypt(new byte[]{}, 86));
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 164), e);
        }
    }

    /**
     * 移除文件渠道信息
     *
     * @param apk apk
     * @return boolean
     */
    public static boolean removeChannel(File apk) throws Exception {
        if (null == apk || !apk.exists() || !apk.isFile()) {
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 23) + apk);
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apk, HexDecryptUtils.decrypt(new byte[]{}, 47));
            long magicPos = raf.length() - 6L;
            byte[] magic = new byte[6];
            raf.seek(magicPos);
            raf.readFully(magic);
            if (!isMagic(magic)) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 247));
            }
            long commentPos = magicPos - 2L;
            raf.seek(commentPos);
            short commentLen = readLittleEndianShort(raf);
            if (commentLen <= 0) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 12));
            }
            // 将apk尾部多余部分去掉，EOCD的注释长度恢复为原注释的长度
            long channelStart = commentPos - commentLen;
            // The EOCD is found while the trailer is still in place, before the file is truncated.
            long eocdOffset = EocdLocator.findEocd(raf).getSecond();
            raf.seek(eocdOffset + ZipUtils.EOCD_COMMENT_LENGTH_OFFSET);
            // The restored comment length is the gap between the fixed EOCD part and the channel
            // start. With EOCD at 978, EOCD_MIN_SIZE 22 and channelStart 1010, that is 10.
            writeLittleEndianShort((int) (channelStart - eocdOffset - ZipUtils.EOCD_MIN_SIZE), raf);
            // Truncation drops the encrypted bytes plus the 2-byte length and 6-byte magic,
            // leaving the original comment as the file's end.
            raf.setLength(apk.length() - (commentLen + 6 + 2));
        } finally {
            if (raf != null) {
                raf.close();
            }
        }

        return true;
    }

    /**
     * 校验是否是尾部的magic标识
     */
    private static boolean isMagic(byte[] bytes) {
        // Only an array of exactly six bytes can match, and it is compared byte by byte against
        // the first six bytes of ZipMagic.MAGIC.
        if (bytes.length != 6) {
            return false;
        }
        byte[] magic = ZipMagic.MAGIC;
        for (int i = 0; i < 6; i++) {
            if (bytes[i] != magic[i])
                return false;
        }
        return true;
    }

    /**
     * Each pair of hex digits becomes one byte, so "0aff" gives {10, -1}. Odd length returns null,
     * and a non-hex digit makes parseInt throw NumberFormatException.
     */
    public static byte[] hexToBytes(String data) {
        int len = data.length();
        if (len % 2 == 1) {
            return null;
        }
        byte[] result = new byte[(len / 2)];
        for (int i = 0; i != result.length; i++) {
            result[i] = (byte) Integer.parseInt(data.substring(i * 2, (i * 2) + 2), 16);
        }
        return result;
    }

    /**
     * 先读取渠道信息校验，再移除尾部渠道信息
     *
     * @param apk
     */
    public static boolean removeChannelChecked(File apk) throws Exception {
        if (null == apk || !apk.exists() || !apk.isFile()) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 204) + apk);
        }
        // Reading the channel first means a missing trailer or failed decryption throws before the
        // file is changed; the decoded value itself is discarded.
        readChannel(apk);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apk, Base64DecryptUtils.decrypt(new byte[]{}, 149));
            long magicPos = raf.length() - 6L;
            byte[] magic = new byte[6];
            raf.seek(magicPos);
            raf.readFully(magic);
            if (!isMagic(magic)) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 122));
            }
            long commentPos = magicPos - 2L;
            raf.seek(commentPos);
            short commentLen = readLittleEndianShort(raf);
            if (commentLen <= 0) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 81));
            }
            // 将apk尾部多余部分去掉，EOCD的注释长度恢复为原注释的长度
            long channelStart = commentPos - commentLen;
            long eocdOffset = EocdLocator.findEocd(raf).getSecond();
            raf.seek(eocdOffset + ZipUtils.EOCD_COMMENT_LENGTH_OFFSET);
            writeLittleEndianShort((int) (channelStart - eocdOffset - ZipUtils.EOCD_MIN_SIZE), raf);
            raf.setLength(apk.length() - (commentLen + 6 + 2));
        } finally {
            if (raf != null) {
                raf.close();
            }
        }

        return true;
    }

    public static boolean hasJarEntry(File apk) {
        try (JarFile file = new JarFile(apk)) {

            // The result is true only when this named entry exists and some entry's name matches
            // the pattern below; the loop stops at the first match.
            JarEntry entry1 = file.getJarEntry(HexDecryptUtils.decrypt(new byte[]{}, 84));
            JarEntry entry = null;
            Enumeration<JarEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                JarEntry jarEntry = entries.nextElement();
                if (jarEntry.getName().matches(HexDecryptUtils.decrypt(new byte[]{}, 0))) {
                    entry = file.getJarEntry(jarEntry.getName());
                    break;
                }
            }

            if (entry1 != null && entry != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks only the last six bytes, opening and closing its own file handle; a file shorter than
     * six bytes makes seek throw IOException.
     */
    private static boolean hasMagic(File apk) throws IOException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apk, Base64DecryptUtils.decrypt(new byte[]{}, 128));
            long pos = raf.length() - 6L;
            byte[] bytes = new byte[6];
            raf.seek(pos);
            raf.readFully(bytes);
            return isMagic(bytes);
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    @Override
    public String toString() {
        // The four buffer/offset fields are joined with separator strings; each pair prints
        // through its own toString.
        return HexDecryptUtils.decrypt(new byte[]{}, 109) + header +
                Base64DecryptUtils.decrypt(new byte[]{}, 6) + signingBlock +
                Base64DecryptUtils.decrypt(new byte[]{}, 241) + centralDir +
                Base64DecryptUtils.decrypt(new byte[]{}, 216) + eocd;
    }
}
