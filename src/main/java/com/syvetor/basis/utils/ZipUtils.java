/*
 * Converts strings to and from compressed byte arrays in two formats: raw Deflater/Inflater
 * streams and single-entry ZIP archives. All string and byte conversions go through charsetName.
 * deflate/inflate and zip/unzip therefore round-trip only when both sides use it, and, for the
 * first pair, the same isCompatibleGZip flag. Errors are printed and give a null result.
 */
package com.syvetor.basis.utils;

import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 通过解压缩方式，减小字符串内存占用量
 *
 */
public class ZipUtils {

    /**
     * Charset name shared by every encode and decode in the class.
     */
    public static final String charsetName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * 利用zlib（无header，无checksum）的方式减小字符串内存占用
     * @param resouceByteArray 目标字节数组
     * @param decompressLevel 压缩率
     * @param isCompatibleGZip 是否使用与GZIP兼容的方式
     * @return 经过zlib（无header，无checksum）方式减小内存占用量字符串
     */
    public static String inflate(byte[] resouceByteArray, int decompressLevel, boolean isCompatibleGZip) {
        if (resouceByteArray == null) {
            return null;
        }
        String compressFormString = null;
        try {
            // The flag is the Inflater nowrap setting: true expects data with no zlib header or
            // checksum, while false expects the wrapped zlib form.
            Inflater inflater = new Inflater(isCompatibleGZip);
            inflater.setInput(resouceByteArray);

            byte[] temp = new byte[2955];

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int resultCount;
            // inflate returns 0 once the stream finishes or can make no more progress. All input
            // is set up front, so the loop drains everything into output in 2955-byte steps.
            while ((resultCount = inflater.inflate(temp)) > 0) {
                output.write(temp, 0, resultCount);
            }
            inflater.end();
            compressFormString = new String(output.toByteArray(), charsetName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return compressFormString;
    }

    /**
     * 利用zlib（无header，无checksum）的方式进行字符串压缩
     * @param resourceString 目标字符串
     * @param compressLevel 压缩率
     * @param isCompatibleGZip 是否兼容GZIP
     * @return 通过zlib（无header，无checksum）压缩过的字节数组
     */
    public static byte[] deflate(String resourceString, int compressLevel, boolean isCompatibleGZip) {
        if (TextUtils.isEmpty(resourceString)) {
            return null;
        }
        byte[] resultByteArray = null;
        try {
            int resourceStringLength = resourceString.getBytes(charsetName).length;
            // Output room is the input length plus 10 plus a quarter of it, rounded up; e.g. 100
            // bytes give 100 + 10 + 25 = 135. A single deflate call after finish writes into it,
            // and copyOf trims the result to the bytes written.
            byte[] temp = new byte[resourceStringLength + 10 + new Double(Math.ceil((float) resourceStringLength * 0.25f)).intValue()];
            // compressLevel is passed straight to Deflater; isCompatibleGZip again selects nowrap,
            // and inflate must get the same flag.
            Deflater compresser = new Deflater(compressLevel, isCompatibleGZip);
            compresser.setInput(resourceString.getBytes(charsetName));
            compresser.finish();
            int resultCount = compresser.deflate(temp);
            compresser.end();
            resultByteArray = Arrays.copyOf(temp, resultCount);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return resultByteArray;
    }

    public static String unzip(byte[] resouceByteArray) {
        if (resouceByteArray == null) {
            return null;
        }
        String decompresssString = null;
        ByteArrayInputStream bais = null;
        ZipInputStream zin = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bais = new ByteArrayInputStream(resouceByteArray);
            zin = new ZipInputStream(bais);
            // Only the first entry is positioned on and read; any later entries are ignored.
            zin.getNextEntry();
            byte[] buf = new byte[1024];
            int num;
            while ((num = zin.read(buf)) != -1) {
                baos.write(buf, 0, num);
            }
            decompresssString = baos.toString(charsetName);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Each stream closes in its own try, so one failure does not skip the others.
            try {
                if (zin != null) {
                    zin.close();
                }
            } catch (IOException ex2) {
                ex2.printStackTrace();
            }
            try {
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException ex2) {
                ex2.printStackTrace();
            }
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException ex2) {
                ex2.printStackTrace();
            }
        }
        return decompresssString;
    }

    public static byte[] zip(String resourceString) {
        if (TextUtils.isEmpty(resourceString)) {
            return null;
        }
        ZipOutputStream zout = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            zout = new ZipOutputStream(baos);
            // The archive holds one entry, named by the decrypted string, containing the
            // charsetName bytes of the input.
            zout.putNextEntry(new ZipEntry(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            zout.write(resourceString.getBytes(charsetName));
            zout.closeEntry();
        } catch (IOException ex) {
            ex.printStackTrace();
            // On a write failure null is returned, though the finally block still closes zout
            // first.
            return null;
        } finally {
            try {
                if (zout != null) {
                    zout.close();
                }
            } catch (IOException ex2) {
                ex2.printStackTrace();
            }
        }
        // 关闭流后才写入完整的zip数据
        return baos.toByteArray();
    }

}
