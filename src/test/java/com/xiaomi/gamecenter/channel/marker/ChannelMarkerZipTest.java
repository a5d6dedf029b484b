/*
 * Builds small real ZIPs with java.util.zip and checks EocdLocator and ZipUtils against the ZIP
 * format. It covers the end record's offset and length with and without an archive comment,
 * finding a ZIP64 locator just before that record, and rejecting a file that has no end record. It
 * also checks that ChannelMarker.writeChannel fails on an empty channel or a missing file and
 * leaves the APK bytes unchanged.
 */
package com.xiaomi.gamecenter.channel.marker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.channel.marker.zip.EocdLocator;
import com.xiaomi.gamecenter.channel.marker.zip.ZipFormatException;
import com.xiaomi.gamecenter.channel.marker.zip.ZipUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The channel marker's ZIP layer on ZIPs the test makes. */
public class ChannelMarkerZipTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One entry of 300 zero bytes plus an optional archive comment; only the comment makes the end
     * record longer than its fixed 22 bytes.
     */
    private File zip(String comment) throws Exception {
        File file = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[300]);
            out.closeEntry();
            if (comment != null) {
                out.setComment(comment);
            }
        }
        return file;
    }

    @Test
    public void findsTheEndRecordWithAndWithoutAComment() throws Exception {
        for (String comment : new String[]{null, "a comment of the stamping tool"}) {
            File file = zip(comment);
            int commentLength = comment == null ? 0 : comment.length();
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                BufferOffsetPair<ByteBuffer, Long> eocd = EocdLocator.findEocd(raf);
                // The end record is 22 fixed bytes plus the comment. For example, the 30-character
                // comment gives 52 remaining bytes and an offset 52 bytes before the file's end.
                assertEquals(22 + commentLength, eocd.getFirst().remaining());
                assertEquals(file.length() - 22 - commentLength, eocd.getSecond().longValue());
                // Offset 20 within the end record holds the 16-bit comment length.
                assertEquals(commentLength, ZipUtils.getUnsignedInt16(eocd.getFirst(), 20));
                // Nothing lies between the central directory and the end record, so the directory
                // ends exactly where the record starts.
                assertEquals(eocd.getSecond().longValue(),
                        ZipUtils.getCentralDirOffset(eocd.getFirst()) + ZipUtils.getCentralDirSize(eocd.getFirst()));
                assertFalse(ZipUtils.isZip64EndOfCentralDirectoryLocatorPresent(raf, eocd.getSecond()));
            }
        }
    }

    @Test
    public void seesAZip64LocatorAndRefusesWhatIsNoZip() throws Exception {
        // A 42-byte little-endian file: the ZIP64 locator signature at offset 0, then a bare end
        // record at 20. The 20-byte locator sits right before the end record, which is where the
        // format places it.
        ByteBuffer bytes = ByteBuffer.allocate(20 + 22).order(ByteOrder.LITTLE_ENDIAN);
        bytes.putInt(0x07064b50).position(20);
        bytes.putInt(0x06054b50);
        File file = folder.newFile();
        Files.write(file.toPath(), bytes.array());
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long eocdOffset = EocdLocator.findEocd(raf).getSecond();
            assertEquals(20, eocdOffset);
            assertTrue(ZipUtils.isZip64EndOfCentralDirectoryLocatorPresent(raf, eocdOffset));
        }

        File notZip = folder.newFile();
        // 100 zero bytes contain no end-record signature, so the search must throw.
        Files.write(notZip.toPath(), new byte[100]);
        try (RandomAccessFile raf = new RandomAccessFile(notZip, "r")) {
            assertThrows(ZipFormatException.class, () -> EocdLocator.findEocd(raf));
        }
    }

    @Test
    public void writeChannelRefusesAnEmptyChannelAndLeavesTheApk() throws Exception {
        File apk = zip(null);
        // Snapshot that proves neither failing call changed the file.
        byte[] before = Files.readAllBytes(apk.toPath());
        assertThrows(Exception.class, () -> ChannelMarker.writeChannel(apk, ""));
        assertThrows(Exception.class, () -> ChannelMarker.writeChannel(new File(folder.getRoot(), "none.apk"), "mi"));
        assertArrayEquals(before, Files.readAllBytes(apk.toPath()));
    }
}
