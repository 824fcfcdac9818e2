/*
 * Adapts a list of FileDownload rows to a list view, showing the module name with file type, a
 * state label and a progress bar. getView reuses row views through a ViewHolder kept in the view's
 * tag, and stateText maps each FileState to a string resource. The list is held by reference, so
 * callers change rows in place and then call notifyDataSetChanged to redraw.
 */
package com.galveren.flippedjxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galveren.flippedjxb.sdk.R;
import com.galveren.flippedjxb.sdk.bean.FileDownload;

import java.util.ArrayList;

/**
 * Rows of the download list: module, file type, state and progress.
 */
public class FileDownloadAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty so getCount is 0 before setFileList is called; getCount also treats a null list
     * as empty.
     */
    private ArrayList<FileDownload> fileList = new ArrayList<>();

    public FileDownloadAdapter(Context context) {
        this.context = context;
    }

    public void setFileList(ArrayList<FileDownload> fileList) {
        this.fileList = fileList;
    }

    @Override
    public int getCount() {
        return fileList == null ? 0 : fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes whenever rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view is inflated and searched for its children; a recycled view brings its
        // holder in the tag, which avoids findViewById on every scroll.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_ienglish_file_download, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.adapter_download_name);
            holder.state = (TextView) convertView.findViewById(R.id.adapter_download_state);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.adapter_download_pb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FileDownload download = fileList.get(position);
        holder.name.setText(download.getModuleName() + " " + download.getFileType().value());
        holder.state.setText(stateText(download));
        holder.progress.setMax(100);
        // The percentage is current*100/total in long arithmetic, so 3,000,000 of 12,000,000 bytes
        // gives 25. A total of 0 shows 0 instead of dividing by zero.
        holder.progress.setProgress(download.getTotal() > 0 ? (int) (download.getCurrent() * 100 / download.getTotal()) : 0);
        return convertView;
    }

    private String stateText(FileDownload download) {
        switch (download.getFileState()) {
            // Connecting and waiting share the ready label; states without a case, including
            // UNDOWNLOAD, reach the default label.
            case CONNETCTION:
            case WAITINGDOWNLOAD:
                return context.getString(R.string.ready_download);
            case STARTEDDOWNLOAD:
            case DOWNLOADLOADING:
                return context.getString(R.string.pause);
            case PAUSEDOWNLOAD:
                return context.getString(R.string.continued);
            case DOWNLOADSUCCESS:
                return context.getString(R.string.success_download);
            case DOWNLOADERROR:
                return context.getString(R.string.error_download);
            case WAITINGUNZIP:
                return context.getString(R.string.waite_decompression);
            case UNZIPLOADING:
                return context.getString(R.string.loading_decompression);
            case UNZIPSUCCESS:
                return context.getString(R.string.success_decompression);
            case UNZIPERROR:
                return context.getString(R.string.error_decompression);
            default:
                return context.getString(R.string.undownload);
        }
    }

    static class ViewHolder {
        TextView name;
        TextView state;
        ProgressBar progress;
    }
}
