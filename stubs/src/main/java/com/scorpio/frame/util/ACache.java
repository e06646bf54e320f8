// Stand-in for com.scorpio.frame.util.ACache (in-house "scorpio frame" library, not served): a
// small key/value text cache, one file per key under the app's cache directory, each entry with
// an optional lifetime in seconds. An expired entry reads as absent (null) and is deleted. Values
// are kept as text.
package com.scorpio.frame.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    /**
     * Stores the value's text (String.valueOf) with no expiry; a Boolean or a number thus reads
     * back through getAsString as "true" or "12".
     */
    public void put(String key, Object value) {
        write(key, String.valueOf(value), -1);
    }

    /** Stores the value's text for saveTimeSeconds seconds. */
    public void put(String key, Object value, int saveTimeSeconds) {
        write(key, String.valueOf(value), System.currentTimeMillis() + saveTimeSeconds * 1000L);
    }

    /** The stored value, or null when the key is absent or has expired. */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            String text = new String(data, 0, n, UTF8);
            int nl = text.indexOf('\n');
            long expiry = Long.parseLong(text.substring(0, nl));
            if (expiry >= 0 && System.currentTimeMillis() > expiry) {
                file.delete();
                return null;
            }
            return text.substring(nl + 1);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private void write(String key, String value, long expiry) {
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write((expiry + "\n" + value).getBytes(UTF8));
        } catch (IOException e) {
            throw new RuntimeException("ACache: cannot write " + key, e);
        }
    }

    /** Keys may hold any characters, so the file is named by the key's MD5. */
    private File file(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            return new File(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
