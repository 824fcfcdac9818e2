/*
 * Works as a send-code button. Each constructor makes the view its own click listener, and a tap
 * asks the listener through isStart whether to go ahead. If it does, a 60-second CountDownTimer
 * starts that rewrites the text every second and keeps the view unclickable. The text from before
 * the count is saved in mText. It is put back when the timer finishes, when setClickable(true)
 * cancels it, or when a new count replaces it. setClickable is overridden so that outside code
 * unlocking the button also stops the timer.
 */
package com.solvolin.goodbaba.app.presentation.view.component;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.solvolin.goodbaba.app.presentation.R;

/**
 * "Send code" button. A tap that the listener's isStart accepts asks the listener to send the code
 * and locks the button for 60 seconds, counting down in its text. setClickable(true) unlocks it
 * early, e.g. after a failed request.
 */
public class SendValidateButton extends AppCompatTextView implements View.OnClickListener {

    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private SendValidateButtonListener mListener;
    private CountDownTimer mTimer;
    private CharSequence mText;

    public SendValidateButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public SendValidateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public SendValidateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setmListener(SendValidateButtonListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener, or when isStart returns false, the tap changes nothing and no
        // count-down starts.
        if (mListener == null || !mListener.isStart()) {
            return;
        }
        // The count-down starts before the send request, so if the listener calls
        // setClickable(true) straight away on failure, a timer already exists and is stopped.
        startCountDown();
        mListener.onClickSendValidateButton();
    }

    private void startCountDown() {
        // Stops any running timer and restores its saved text before mText is captured again, so
        // mText never holds count-down text.
        stopCountDown();
        mText = getText();
        setClickable(false);
        mTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the seconds up: 59,400 ms left shows 60 and 400 ms left shows 1, so 0 is
                // never shown.
                setText(getContext().getString(R.string.send_validate_count_down,
                        (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                // onFinish arrives while mTimer is still set, so stopCountDown restores the saved
                // text and unlocks the button.
                stopCountDown();
            }
        }.start();
    }

    private void stopCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            // Cleared before the setClickable(true) below, so the override sees no timer and does
            // not call back into stopCountDown.
            mTimer = null;
            setText(mText);
        }
        setClickable(true);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // An unlock from outside ends the count-down.
        if (clickable && mTimer != null) {
            stopCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            // Stops the ticks once the view is detached; the text and clickable state are left as
            // they are.
            mTimer.cancel();
            mTimer = null;
        }
    }

    public interface SendValidateButtonListener {
        void onClickSendValidateButton();

        boolean isStart();
    }
}
