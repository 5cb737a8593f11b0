package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;

/** Stand-in for PdfViewPager's PDFPagerAdapter (library not served here): pages the PDF at pdfPath. */
public class PDFPagerAdapter extends BasePDFPagerAdapter {
    public PDFPagerAdapter(Context context, String pdfPath) {
        super(context, pdfPath);
    }
}
