package com.galveren.ienglish.book.view.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

/**
 * TextView that shows simple HTML (bold, italics, fonts, line breaks, pictures).
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html, Html.ImageGetter imageGetter) {
        setText(Html.fromHtml(html, imageGetter, null));
    }

    /**
     * Loads an &lt;img&gt; source from a local file at its own size; a missing file shows nothing.
     */
    public static class DefaultImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {
            if (source == null || !new File(source).exists()) {
                return null;
            }
            Drawable drawable = Drawable.createFromPath(source);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        }
    }
}
