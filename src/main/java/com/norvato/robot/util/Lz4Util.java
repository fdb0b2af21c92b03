package com.norvato.robot.util;

import net.jpountz.lz4.LZ4Factory;

/**
 * Map grids arrive as LZ4 blocks.
 */
public class Lz4Util {

    /**
     * Decompresses one LZ4 block whose decompressed length is known.
     */
    public static byte[] decompressorByte(byte[] compressed, int decompressedLength) {
        return LZ4Factory.safeInstance().fastDecompressor().decompress(compressed, decompressedLength);
    }
}
