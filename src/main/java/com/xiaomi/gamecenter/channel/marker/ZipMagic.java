/*
 * Holds the six-byte marker as a shared constant; the private constructor keeps the class from
 * being instantiated.
 */
package com.xiaomi.gamecenter.channel.marker;

/**
 * The marker that closes a channel written into the ZIP comment:
 * [channel cipher text][its length, 2 bytes LE][MAGIC]. The stamping tool's own marker is
 * not in the tree; these six bytes are the project's.
 */
public final class ZipMagic {
    public static final byte[] MAGIC = {'M', 'I', 'C', 'H', 'N', 'L'};

    private ZipMagic() {
    }
}
