/*
 * Draws a bitmap as a centred circle by loading it into a clamped BitmapShader on an anti-aliased
 * paint, then filling a circle with that paint. setmSrc builds the shader and requests a redraw.
 * onDraw recomputes the shader's matrix on every pass from the current size and padding.
 */
package com.solvolin.goodbaba.app.presentation.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that draws the bitmap given to setmSrc cropped to a centred circle. Without one it
 * draws as a plain ImageView.
 */
public class CircleImageView extends AppCompatImageView {

    private Bitmap mSrc;
    private BitmapShader mShader;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmSrc(Bitmap src) {
        this.mSrc = src;
        // CLAMP repeats the edge pixels beyond the bitmap, but the scaling in onDraw makes the
        // bitmap cover the whole circle, so those pixels stay outside it.
        this.mShader = src == null ? null : new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint.setShader(mShader);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSrc == null) {
            super.onDraw(canvas);
            return;
        }
        // Uses the content box inside the padding. For example, a 100x80 view with padding 10 on
        // every side gives 80x60 and a radius of 30.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        // The radius is zero or negative before layout, or when the padding exceeds the view;
        // nothing is drawn then.
        if (radius <= 0) {
            return;
        }
        // Scales the bitmap so that its shorter side fills the circle, centred.
        float scale = (radius * 2) / Math.min(mSrc.getWidth(), mSrc.getHeight());
        // The scaled bitmap is centred on (cx, cy). For example, with a 200x100 bitmap and radius
        // 30 the scale is 60/100 = 0.6, giving 120x60, and 30 px is cut off at each side.
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(cx - mSrc.getWidth() * scale / 2f, cy - mSrc.getHeight() * scale / 2f);
        // Reset on every draw because the view's size or padding can change between draws.
        mShader.setLocalMatrix(mMatrix);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }
}
