/*
 * Dialog with redownload, delete and cancel buttons for one list row. The caller sets the listener
 * and row position before showing it. A tap dismisses the dialog, then reports the choice with
 * that position; cancel only dismisses.
 */
package com.galveren.flippedjxb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galveren.flippedjxb.sdk.R;

/**
 * Choices for a downloaded row: download again (type 0) or delete (type 1).
 */
public class DownloadByModuleDialog extends Dialog implements View.OnClickListener {

    private DownloadByModuleDialogListener listener;
    /**
     * Passed back unchanged in onUserType; it stays 0 if setPosition is never called.
     */
    private int position;

    public DownloadByModuleDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setListener(DownloadByModuleDialogListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ienglish_dialog_download_by_module);
        findViewById(R.id.download_by_module_redownload).setOnClickListener(this);
        findViewById(R.id.download_by_module_delete).setOnClickListener(this);
        findViewById(R.id.download_by_module_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so every button closes the dialog, including cancel and taps when no
        // listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.download_by_module_redownload) {
            listener.onUserType(0, position);
        } else if (v.getId() == R.id.download_by_module_delete) {
            listener.onUserType(1, position);
        }
    }

    public interface DownloadByModuleDialogListener {
        void onUserType(int type, int position);
    }
}
