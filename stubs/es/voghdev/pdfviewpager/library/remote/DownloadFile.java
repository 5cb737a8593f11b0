package es.voghdev.pdfviewpager.library.remote;

/** Stand-in for PdfViewPager's DownloadFile (library not served here): the download callbacks. */
public interface DownloadFile {
    /** Called on the main thread. */
    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        /** progress: bytes so far; total: bytes expected, -1 when unknown */
        void onProgressUpdate(int progress, int total);
    }
}
