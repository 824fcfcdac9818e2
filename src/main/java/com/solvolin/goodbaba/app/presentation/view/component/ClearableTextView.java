package com.solvolin.goodbaba.app.presentation.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Shows a typed answer against its keyword: the letters typed so far, then one "_" for each
 * letter still missing. A tap on the right-hand drawable (or anywhere, when there is none) asks
 * the listener to clear the last letter.
 */
public class ClearableTextView extends AppCompatTextView {

    private OnTextClearListener mOnTextClearListener;

    public ClearableTextView(Context context) {
        super(context);
    }

    public ClearableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInputTextView(String input, String keyword) {
        StringBuilder sb = new StringBuilder(input);
        if (keyword != null) {
            for (int i = input.length(); i < keyword.length(); i++) {
                sb.append('_');
            }
        }
        setText(sb);
    }

    public void setOnTextClearListener(OnTextClearListener listener) {
        this.mOnTextClearListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mOnTextClearListener != null) {
            Drawable right = getCompoundDrawables()[2];
            if (right == null || event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                mOnTextClearListener.onTextClear(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnTextClearListener {
        void onTextClear(ClearableTextView v);
    }
}
