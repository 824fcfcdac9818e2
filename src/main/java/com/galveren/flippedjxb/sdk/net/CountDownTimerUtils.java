package com.galveren.flippedjxb.sdk.net;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "send code" text: while running it shows the seconds left and cannot be
 * clicked; at the end it can be clicked again.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView textView;
    private CharSequence idleText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (idleText == null) {
            idleText = textView.getText();
        }
        textView.setClickable(false);
        textView.setText((millisUntilFinished / 1000) + "秒后重发");
    }

    @Override
    public void onFinish() {
        textView.setText(idleText == null ? textView.getText() : idleText);
        textView.setClickable(true);
    }
}
