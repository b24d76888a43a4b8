// Stand-in for Walle's ChannelReader (not served): reads the channel JSON Walle writes into the APK Signing Block; null when absent.
package com.meituan.android.walle;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static ChannelInfo get(File apk) {
        Map<String, String> map = getMap(apk);
        // Only the channel is kept; Walle's ChannelInfo also carries the other keys as extra info,
        // which this stub drops.
        return map == null ? null : new ChannelInfo(map.get("channel"));
    }

    public static Map<String, String> getMap(File apk) {
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            JSONObject json = new JSONObject(payload(f));
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    private static String payload(RandomAccessFile f) throws IOException {
        int tailSize = (int) Math.min(f.length(), 0xFFFF + 22);
        ByteBuffer tail = read(f, f.length() - tailSize, tailSize);
        int eocd = tailSize - 22;
        while (eocd >= 0 && tail.getInt(eocd) != 0x06054b50) eocd--;
        if (eocd < 0) throw new IOException("no end of central directory");
        long centralDir = tail.getInt(eocd + 16) & 0xFFFFFFFFL;
        ByteBuffer footer = read(f, centralDir - 24, 24);
        if (footer.getLong(8) != 0x20676953204b5041L || footer.getLong(16) != 0x3234206b636f6c42L) {
            throw new IOException("no APK Signing Block");
        }
        long size = footer.getLong(0);
        ByteBuffer pairs = read(f, centralDir - size, (int) (size - 24));
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            int id = pairs.getInt();
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[(int) (length - 4)];
                pairs.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pairs.position((int) (pairs.position() + length - 4));
        }
        throw new IOException("no channel block");
    }

    private static ByteBuffer read(RandomAccessFile f, long position, int length) throws IOException {
        byte[] bytes = new byte[length];
        f.seek(position);
        f.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
