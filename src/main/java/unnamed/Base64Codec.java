package unnamed;

import android.util.Base64;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Base64 of bytes, or of a file's content. */
public class Base64Codec {
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Base64 of the file at path, or null when it can't be read. */
    public static String encode(String path) {
        try {
            return encode(Files.readAllBytes(Paths.get(path)));
        } catch (IOException e) {
            return null;
        }
    }

    /** The decoded bytes, or null when s is no Base64. */
    public static byte[] decode(String s) {
        try {
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
