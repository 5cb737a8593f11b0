package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for PdfViewPager's BasePDFPagerAdapter (library not served here): one ImageView per
 * page, rendered with PdfRenderer to the pager's width. A relative path is taken inside the
 * cache folder, where RemotePDFViewPager downloads to. Where the platform renderer can't run
 * (no native PDF library), the pages are counted in the file and shown blank.
 */
public class BasePDFPagerAdapter extends PagerAdapter {
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private final int count;

    public BasePDFPagerAdapter(Context context, String pdfPath) {
        File file = new File(pdfPath);
        if (!file.isAbsolute()) {
            file = new File(context.getCacheDir(), pdfPath);
        }
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (LinkageError e) {
            // the platform renderer can't run on this host
        }
        count = renderer != null ? renderer.getPageCount() : countPages(file);
    }

    private static int countPages(File file) {
        try {
            Matcher m = Pattern.compile("/Type\\s*/Page\\b").matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
            int n = 0;
            while (m.find()) {
                n++;
            }
            return n;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setBackgroundColor(Color.WHITE);
        container.addView(view);
        if (renderer == null) {
            return view;
        }
        int width = container.getWidth() > 0 ? container.getWidth() : container.getResources().getDisplayMetrics().widthPixels;
        try (PdfRenderer.Page page = renderer.openPage(position)) {
            Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            view.setImageBitmap(bitmap);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** Releases the renderer and the file. */
    public void close() {
        if (renderer != null) {
            renderer.close();
        }
        try {
            descriptor.close();
        } catch (IOException ignored) {
        }
    }
}
