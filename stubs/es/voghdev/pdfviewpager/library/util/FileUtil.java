package es.voghdev.pdfviewpager.library.util;

/** Stand-in for PdfViewPager's FileUtil (library not served here). */
public class FileUtil {
    /** The part of url after its last '/'. */
    public static String extractFileNameFromURL(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
