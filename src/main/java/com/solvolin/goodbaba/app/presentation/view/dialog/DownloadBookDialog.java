/*
 * Builds a dialog that asks to download book data, through a Builder whose setters only store
 * labels and listeners for create. create inflates dialog_download_book_data with the dialogCommon
 * style and wires the confirm and cancel buttons. Confirm shows the progress row and hands the
 * dialog, the confirm button, the progress bar and the progress text to a DownloadListener. That
 * listener runs the download and updates those views, since the dialog neither tracks progress nor
 * closes itself. Cancel calls its listener with BUTTON_NEGATIVE, or dismisses the dialog when none
 * was set.
 */
package com.solvolin.goodbaba.app.presentation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;

/**
 * 下载图书数据弹出框: the confirm button hands its progress views to the DownloadListener, which
 * runs the download.
 */
public class DownloadBookDialog extends Dialog {

    /**
     * A theme id of 0 makes Dialog fall back to the context's default dialog theme.
     */
    public DownloadBookDialog(@NonNull Context context) {
        this(context, 0);
    }

    public DownloadBookDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public interface DownloadListener {
        /**
         * The listener receives the live views, so it can disable the confirm button, set the
         * bar's progress, write the progress text and dismiss the dialog when done.
         */
        void downloadListener(Dialog dialog, Button btnConfirm, ProgressBar progressBar, TextView tv_progress);
    }

    public static class Builder {

        private Context context;
        private String positiveButtonText;
        private String negativeButtonText;
        private DownloadListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String positiveButtonText, DownloadListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public DownloadBookDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // create uses the dialogCommon style regardless of the constructors above, and each
            // call inflates a new set of views.
            final DownloadBookDialog dialog = new DownloadBookDialog(context, R.style.dialogCommon);
            View layout = inflater.inflate(R.layout.dialog_download_book_data, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // All five views are looked up once here and are final, so the click listeners capture
            // these same instances.
            final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progress);
            final Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
            final Button btnConfirm = (Button) layout.findViewById(R.id.btn_confirm);
            // The progress row appears on a confirm tap; before that its visibility is whatever
            // the layout sets.
            final LinearLayout ll_progress = (LinearLayout) layout.findViewById(R.id.ll_progress);
            final TextView tv_progress = (TextView) layout.findViewById(R.id.tv_progress);

            // A null label keeps the button text that comes with the layout.
            if (positiveButtonText != null) {
                btnConfirm.setText(positiveButtonText);
            }
            // Confirm is not disabled here, so each further tap calls the listener again unless
            // the listener disables btnConfirm itself.
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Made visible before the listener runs, and even with no listener, so a
                    // confirm tap always shows the progress row.
                    ll_progress.setVisibility(View.VISIBLE);
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.downloadListener(dialog, btnConfirm, progressBar, tv_progress);
                    }
                }
            });

            if (negativeButtonText != null) {
                btnCancel.setText(negativeButtonText);
            }
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A cancel listener must dismiss the dialog itself; only when none is set does
                    // the button close it.
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
