/*
 * Builds a coupon-code dialog through a Builder. Its setters only store labels and listeners, and
 * create applies them. create inflates dialog_coupon with the dialogCommon style and wires the
 * exchange and cancel buttons. Exchange hands the dialog, BUTTON_POSITIVE and the code's EditText
 * to an ExchangeListener, which reads the code and decides whether to dismiss. Cancel calls its
 * own listener with BUTTON_NEGATIVE, or dismisses the dialog when none was set.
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
import android.widget.EditText;

import com.solvolin.goodbaba.app.presentation.R;

/**
 * 兑换码弹出框: an input for the coupon code, an exchange button that hands the input to the
 * ExchangeListener, and a cancel button.
 */
public class CouponDialog extends Dialog {

    public CouponDialog(@NonNull Context context) {
        // A theme id of 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public CouponDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public interface ExchangeListener {
        /**
         * The EditText itself is passed rather than its text, so the listener reads the code at
         * click time and can also clear or change the field.
         */
        void onExchangeClick(DialogInterface dialog, int which, EditText et_coupon);
    }

    public static class Builder {

        private Context context;
        private String positiveButtonText;
        private String negativeButtonText;
        private ExchangeListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String positiveButtonText, ExchangeListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CouponDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // create uses the dialogCommon style and ignores the theme of the constructors above;
            // each call makes a new dialog.
            final CouponDialog dialog = new CouponDialog(context, R.style.dialogCommon);
            View layout = inflater.inflate(R.layout.dialog_coupon, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Final so that the exchange listener below captures this field.
            final EditText et_coupon = (EditText) layout.findViewById(R.id.et_coupon);
            Button btnExchange = (Button) layout.findViewById(R.id.btn_exchange);
            Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);

            // A null label keeps the button text that comes with the layout.
            if (positiveButtonText != null) {
                btnExchange.setText(positiveButtonText);
            }
            btnExchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no exchange listener the button does nothing and the dialog stays open.
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onExchangeClick(dialog, DialogInterface.BUTTON_POSITIVE, et_coupon);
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
