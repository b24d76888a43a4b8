/*
 * Compresses and decompresses raw DEFLATE data. Both sides pass nowrap true, so there is no zlib
 * header or checksum.
 */
package com.syvetor.basis.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class CryptoUtils {

    public static byte[] encrypt(byte[] data, int level) {
        // level follows Deflater's range: 0 to 9, or -1 for the default.
        Deflater deflater = new Deflater(level, true);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Drains 1 KB at a time until all input is compressed. finish must be called before this
        // loop so the stream is closed.
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    public static byte[] decrypt(byte[] data) {
        Inflater inflater = new Inflater(true);
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            // Stops when the stream ends or the input runs out, so truncated input yields the
            // bytes decoded so far. Corrupt input yields an empty array.
            while (!inflater.finished() && !inflater.needsInput()) {
                out.write(buffer, 0, inflater.inflate(buffer));
            }
        } catch (DataFormatException e) {
            return new byte[0];
        } finally {
            // end frees the native zlib memory on every path.
            inflater.end();
        }
        return out.toByteArray();
    }
}
