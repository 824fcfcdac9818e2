/*
 * Builds a dialog that only shows a message, with no buttons or listeners. The Builder stores the
 * message text, and create() inflates dialog_toast under the toastDialogCommon style, binds the
 * message view in initView, and then sets the text. initView has to run before the text is
 * applied, because tv_message is null until then.
 */
package com.solvolin.goodbaba.app.presentation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;

/**
 * 提示信息弹出框
 */

public class ToastDialog extends Dialog {

    /**
     * Theme 0 makes Android's Dialog use the context's default dialog theme.
     */
    public ToastDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ToastDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        private String messageText;

        private TextView tv_message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String messageText) {
            this.messageText = messageText;
            return this;
        }

        public Builder setMessage(int messageText) {
            // The resource is resolved at call time as a String.
            this.messageText = context.getString(messageText);
            return this;
        }

        /**
         * The message is set only when it is neither null nor empty; otherwise the text from the
         * layout stays as it is.
         */
        public ToastDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ToastDialog dialog = new ToastDialog(context, R.style.toastDialogCommon);
            View layout = inflater.inflate(R.layout.dialog_toast, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            initView(layout);

            if (!TextUtils.isEmpty(messageText)) {
                tv_message.setText(messageText);
            }

            // The same inflated layout is set again as the dialog content before the dialog is
            // returned.
            dialog.setContentView(layout);
            return dialog;
        }


        /**
         * Binds the message view of the inflated dialog_toast layout; create() calls it before
         * writing the text.
         */
        private void initView(View dialogView) {
            tv_message = (TextView) dialogView.findViewById(R.id.tv_message);
        }
    }


}
