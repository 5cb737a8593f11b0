package es.voghdev.pdfviewpager.library.asset;

/** Stand-in for PdfViewPager's CopyAsset (library not served here): copies an asset to a file. */
public interface CopyAsset {
    void copy(String assetName, String destinationPath);

    interface Listener {
        /** hashCalculated: the copy's MD5, in hex */
        void success(String destinationPath, String hashCalculated);

        void failure(Exception e);
    }
}
