package com.galveren.ienglish.Listener;

import android.content.Context;

import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;

/**
 * Downloads a textbook's files; compel downloads again a file already present.
 */
public interface IDownload {

    void DownloadBook(Context context, String bookID, boolean compel, DownloadSingleFileListener listener);
}
