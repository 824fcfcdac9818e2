/*
 * Builds a horizontal strip of three text parts in code and uses one flag, mLeftOn, to record
 * which side is on. All clicks go through onClick. A side click sets the flag, recolours the sides
 * through updateParts and notifies the listener. A centre click only reports the current side.
 * setLeftOn resets the flag from code.
 */
package com.solvolin.goodbaba.app.presentation.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.utils.DensityUtil;

/**
 * Three-part switch: the left and right parts are the two sides of a toggle (words, dialogs); the
 * centre part is a button that reports the side that is on (0 left, 1 right).
 */
public class RotateSwitchButton extends LinearLayout implements View.OnClickListener {

    private static final int COLOR_ON = Color.rgb(0xFF, 0x98, 0x00);
    private static final int COLOR_OFF = Color.rgb(0xE0, 0xE0, 0xE0);

    private TextView mLeft;
    private TextView mCenter;
    private TextView mRight;
    /**
     * Left starts on, and the two sides are always drawn opposite each other from this single
     * flag.
     */
    private boolean mLeftOn = true;
    private SelectListener mSelectListener;

    public RotateSwitchButton(Context context) {
        this(context, null);
    }

    public RotateSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Parts are added left, centre, right, which is also their order on screen; updateParts
        // needs all three to exist.
        setOrientation(HORIZONTAL);
        mLeft = addPart(R.string.rotate_switch_left);
        mCenter = addPart(R.string.rotate_switch_center);
        mRight = addPart(R.string.rotate_switch_right);
        mCenter.setBackgroundColor(Color.WHITE);
        mCenter.setTextColor(COLOR_ON);
        updateParts();
    }

    private TextView addPart(int textRes) {
        TextView part = new TextView(getContext());
        part.setText(textRes);
        part.setGravity(Gravity.CENTER);
        part.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Six dp of horizontal padding, converted to pixels for the current screen.
        int padding = DensityUtil.dip2px(getContext(), 6);
        part.setPadding(padding, 0, padding, 0);
        // Every part shares this view as its click listener, and onClick tells the parts apart by
        // identity.
        part.setOnClickListener(this);
        addView(part, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return part;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.mSelectListener = selectListener;
    }

    /**
     * Turns the left side on without telling the listener.
     */
    public void setLeftOn() {
        mLeftOn = true;
        updateParts();
    }

    @Override
    public void onClick(View v) {
        if (v == mLeft) {
            mLeftOn = true;
            updateParts();
            if (mSelectListener != null) {
                // The listener is notified even when the left side was already on.
                mSelectListener.leftSelected();
            }
        } else if (v == mRight) {
            mLeftOn = false;
            updateParts();
            if (mSelectListener != null) {
                mSelectListener.rightSelected();
            }
        } else if (v == mCenter && mSelectListener != null) {
            // The centre leaves the state unchanged and is ignored when no listener is set.
            // Example: after a right click, mLeftOn is false and the centre reports 1.
            mSelectListener.centerSelected(mLeftOn ? 0 : 1);
        }
    }

    /**
     * Only the sides are recoloured; the centre keeps the white background and on colour set in
     * the constructor.
     */
    private void updateParts() {
        mLeft.setBackgroundColor(mLeftOn ? COLOR_ON : COLOR_OFF);
        mLeft.setTextColor(mLeftOn ? Color.WHITE : Color.DKGRAY);
        mRight.setBackgroundColor(mLeftOn ? COLOR_OFF : COLOR_ON);
        mRight.setTextColor(mLeftOn ? Color.DKGRAY : Color.WHITE);
    }

    public interface SelectListener {
        void leftSelected();

        void centerSelected(int chosed);

        void rightSelected();
    }
}
