/*
 * Provides in-memory and stream zlib compression built on java.util.zip. deflate and inflate work
 * on whole byte arrays through a 1024-byte buffer loop, and they return the input unchanged if an
 * exception stops them. writeDeflated and readInflated wrap a caller's stream, end their Deflater
 * or Inflater in a finally block, and print I/O errors rather than throwing them.
 */
package com.soltavan.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class ZlibUtils {
    public static byte[] deflate(byte[] input) {
        Deflater compresser = new Deflater();
        compresser.reset();
        compresser.setInput(input);
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length);
        try {
            byte[] buf = new byte[1024];
            while (!compresser.finished()) {
                // Each pass drains up to 1024 compressed bytes. The loop ends once finish has been
                // called and all output has been produced.
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            input = bos.toByteArray();
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            try {
                bos.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                bos.close();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            throw th;
        }
        // Releases the native zlib memory held by the Deflater.
        compresser.end();
        return input;
    }

    public static byte[] inflate(byte[] input) {
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(input);
        ByteArrayOutputStream o = new ByteArrayOutputStream(input.length);
        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // A zero-length result that needs input means the data is truncated, and one that
                // needs a dictionary cannot be decoded here. Either way, the bytes produced so far
                // are returned.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    break;
                }
                o.write(buf, 0, i);
            }
            input = o.toByteArray();
            try {
                o.close();
            } catch (IOException e) {
            }
        } catch (Exception e2) {
            // Passing bytes that are not zlib data throws DataFormatException, which lands here
            // and returns those bytes as they were.
            try {
                o.close();
            } catch (IOException e3) {
            }
        } catch (Throwable th) {
            try {
                o.close();
            } catch (IOException e4) {
            }
            throw th;
        }
        decompresser.end();
        return input;
    }

    public static void writeDeflated(byte[] data, OutputStream outputstream) {
        Deflater deflater = new Deflater();
        DeflaterOutputStream deflaterstream = new DeflaterOutputStream(outputstream, deflater);
        try {
            deflaterstream.write(data, 0, data.length);
            // finish writes the remaining compressed data and the trailer without closing the
            // caller's stream.
            deflaterstream.finish();
            deflaterstream.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Ending the Deflater frees its native memory, while the caller's stream stays open.
            deflater.end();
        }
    }

    public static byte[] readInflated(InputStream inputstream) {
        Inflater inflater = new Inflater();
        InflaterInputStream inflaterstream = new InflaterInputStream(inputstream, inflater);
        ByteArrayOutputStream buff = new ByteArrayOutputStream(1024);
        try {
            byte[] buf = new byte[1024];
            while (true) {
                int readed = inflaterstream.read(buf, 0, buf.length);
                // read returns -1 at the end of the stream, which stops the loop.
                if (readed > 0) {
                    buff.write(buf, 0, readed);
                } else {
                    break;
                }
            }
        } catch (IOException ex2) {
            // On an I/O error, the bytes inflated so far are still returned.
            ex2.printStackTrace();
        } finally {
            inflater.end();
        }
        return buff.toByteArray();
    }
}
