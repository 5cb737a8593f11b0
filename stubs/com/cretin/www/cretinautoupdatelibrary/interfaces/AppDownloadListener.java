package com.cretin.www.cretinautoupdatelibrary.interfaces;

/** Stand-in for the auto-update library's AppDownloadListener (not served here); called on the main thread. */
public interface AppDownloadListener {
    void downloadStart();

    /** progress in percent */
    void downloading(int progress);

    void downloadFail(String msg);

    void downloadComplete(String path);

    /** The download was cancelled. */
    void pause();

    /** A download starts over an earlier file, which is deleted. */
    void reDownload();
}
