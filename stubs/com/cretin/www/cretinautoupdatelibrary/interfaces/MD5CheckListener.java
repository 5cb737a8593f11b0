package com.cretin.www.cretinautoupdatelibrary.interfaces;

/** Stand-in for the auto-update library's MD5CheckListener (not served here); called on the main thread. */
public interface MD5CheckListener {
    void fileMd5CheckSuccess();

    void fileMd5CheckFail(String originMd5, String localMd5);
}
