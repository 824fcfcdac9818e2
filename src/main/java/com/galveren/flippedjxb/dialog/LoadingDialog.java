/*
 * Modal loading indicator in the alert dialog style. Back presses and outside taps are turned off
 * in onCreate, so the code that shows it must also dismiss it.
 */
package com.galveren.flippedjxb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.galveren.flippedjxb.sdk.R;

/**
 * A "loading" dialog the user cannot dismiss.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ienglish_dialog_loading);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
