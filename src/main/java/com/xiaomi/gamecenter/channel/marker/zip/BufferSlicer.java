/*
 * Both methods work on a duplicate, so the returned view shares the source's content but has its
 * own position, limit and little-endian order.
 */
package com.xiaomi.gamecenter.channel.marker.zip;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Little-endian views of parts of a heap buffer (their array() is the source's).
 */
public final class BufferSlicer {
    private BufferSlicer() {
    }

    /**
     * The bytes [start, end) of the source, which keeps its position and limit.
     */
    public static ByteBuffer sliceFromTo(ByteBuffer source, int start, int end) {
        ByteBuffer view = source.duplicate();
        // The limit is set before the position, so a start beyond the source's old limit is not
        // rejected by position().
        view.limit(end);
        view.position(start);
        return view.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * The next {@code size} bytes of the source; the source moves past them.
     */
    public static ByteBuffer getByteBuffer(ByteBuffer source, int size) {
        int start = source.position();
        ByteBuffer result = sliceFromTo(source, start, start + size);
        // Advances only after slicing. For example, position 8 and size 4 give bytes 8 to 11 and
        // leave the position at 12.
        source.position(start + size);
        return result;
    }
}
