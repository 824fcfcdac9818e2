/*
 * Extracts a zip archive in the background and reports the result to an UnzipFileListener. unzip
 * sends one progress tick, extracts the archive into a directory named after it, deletes the
 * archive and returns that directory or "error". handleUnzipResult then calls onSuccess with the
 * path, or onError(204).
 */
package com.galveren.flippedjxb.sdk.task;

import com.iss.access.task.PriorityAsyncTask;
import com.galveren.flippedjxb.sdk.Listener.UnzipFileListener;
import com.galveren.flippedjxb.sdk.net.ZipExtractor;

import java.io.File;

public class UnzipTask extends PriorityAsyncTask {
    private ZipExtractor buffer;
    private UnzipFileListener listener;

    public UnzipTask() {
        buffer = new ZipExtractor(10 * 1024);
    }

    public void setListener(UnzipFileListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return unzip(params);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        progress(values);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleUnzipResult((String) o);
    }

    protected void progress(Object... values) {
        super.onProgressUpdate(values);
        // The listener is called without a null check, so setListener must come before execute.
        listener.onProgress();
    }

    protected void handleUnzipResult(String result) {
        if (result.equals("error")) {
            listener.onError(204, "error");
        } else {
            listener.onSuccess(result);
        }
    }


    /**
     * params[0] 为压缩包路径，去掉 params[1] 后得到解压目录；解压后删除压缩包
     */
    protected String unzip(Object... params) {
        publishProgress(1);
        String result = "error";
        if (params[0] != null) {
            try {
                // The target directory is the archive path with every occurrence of params[1]
                // removed. For example, "/a/b/book.zip" with ".zip" gives "/a/b/book", and that
                // path is returned on success.
                buffer.extractZip(params[0].toString(), params[0].toString().replace(params[1].toString(), ""));
                result = params[0].toString().replace(params[1].toString(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The archive is deleted whether or not extraction succeeded. A null params[0] skips
            // everything and returns "error".
            new File((String) params[0]).delete();
        }
        return result;
    }
}
