package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.alvebex.core.CoreApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/** File sizes, cache clearing, content uris and image compression. */
public class ImageFileUtil {
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    /** Deletes the files under dir (the folders stay). */
    public static void deleteFilesByDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFilesByDirectory(f);
                } else {
                    f.delete();
                }
            }
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** A content uri of the app's FileProvider (API 24+), else a file uri. */
    public static Uri getUriFromFile(File file) {
        CoreApp app = CoreApp.getInstance();
        return Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(app, getPackageName(app) + ".fileprovider", file) : Uri.fromFile(file);
    }

    /** Scales bitmap to width x height and re-encodes it as JPEG of the given quality. */
    public static Bitmap compressImage(Bitmap bitmap, int width, int height, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(bitmap, width, height, true).compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes the image at path, scaled down to at most maxWidth px wide, as a JPEG of at most
     * maxBytes into the temp photo folder; returns the new file's path (null on failure).
     */
    public static String compress(String path, int maxWidth, int maxBytes) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() > maxWidth) {
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, bitmap.getHeight() * maxWidth / bitmap.getWidth(), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > maxBytes && quality > 0);
        File file = new File(AppConfig.getTempPhotoDir(), System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
