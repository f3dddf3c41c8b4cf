// Part of the replacement server (a stand-in for the app's backend, which can't be had): plain placeholder images for /img/<name>.png.
package jddserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A placeholder picture: one colour taken from the name, with a lighter block in the middle. A name
 * ending in _<w>x<h> gets that size (goods_1_800x800 is 800×800), any other 400×400.
 */
final class Png {

    private static final Pattern SIZE = Pattern.compile("^(.*)_(\\d{1,4})x(\\d{1,4})$");
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Png() {
    }

    static byte[] placeholder(String name) {
        return CACHE.computeIfAbsent(name, Png::make);
    }

    private static byte[] make(String name) {
        int w = 400;
        int h = 400;
        String key = name;
        Matcher m = SIZE.matcher(name);
        if (m.matches()) {
            key = m.group(1);
            w = Math.max(1, Math.min(2000, Integer.parseInt(m.group(2))));
            h = Math.max(1, Math.min(2000, Integer.parseInt(m.group(3))));
        }
        float hue = (key.hashCode() & 0xffff) / 65536f;
        int bg = hsv(hue, 0.45f, 0.85f);
        int block = hsv(hue, 0.2f, 0.97f);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int y = 0; y < h; y++) {
                    boolean inY = y >= h / 4 && y < h - h / 4;
                    for (int x = 0; x < w; x++) {
                        int c = inY && x >= w / 4 && x < w - w / 4 ? block : bg;
                        row[1 + x * 3] = (byte) (c >> 16);
                        row[2 + x * 3] = (byte) (c >> 8);
                        row[3 + x * 3] = (byte) c;
                    }
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        d.writeInt(body.length);
        d.write(t);
        d.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt((int) crc.getValue());
    }

    private static int hsv(float h, float s, float v) {
        float r;
        float g;
        float b;
        int i = (int) (h * 6) % 6;
        float f = h * 6 - (int) (h * 6);
        float p = v * (1 - s);
        float q = v * (1 - f * s);
        float t = v * (1 - (1 - f) * s);
        switch (i) {
            case 0: r = v; g = t; b = p; break;
            case 1: r = q; g = v; b = p; break;
            case 2: r = p; g = v; b = t; break;
            case 3: r = p; g = q; b = v; break;
            case 4: r = t; g = p; b = v; break;
            default: r = v; g = p; b = q; break;
        }
        return ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255);
    }
}
