/*
 * Shows a centred popup that renders two HTML fragments, joined, in one HtmlTextView, with a
 * fangda button that toggles between a fitted size and full screen and a button that closes it.
 * The constructor builds, shows and sizes the dialog in one pass, and onClick handles both buttons
 * afterwards. The height measured in the constructor is kept so that shrinking back applies the
 * same 60%-of-screen rule.
 */
package com.galveren.ienglish.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveren.flippedjxb.utils.DensityUtil;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.book.R;
import com.galveren.ienglish.book.view.htmltextview.HtmlTextView;

public class LanguageDialog implements View.OnClickListener {

    private LinearLayout contentLayout;
    private TextView fangda;
    private TextView closed;
    private HtmlTextView webView;
    /**
     * False means the fitted size and true means full screen; each fangda tap flips it.
     */
    private boolean isFangdaState = false;
    private Dialog dialog;
    private Context context;
    /**
     * Natural height of the HTML view, measured once in the constructor and not measured again
     * when the text size changes.
     */
    private int measuredHeight;

    public LanguageDialog(Context context, String firstHtml, String secondHtml, boolean showContent) {
        this.context = context;
        dialog = new Dialog(context, R.style.my_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.ienglish_pop_webview);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        // Each pair of U+2026 ellipsis characters becomes six U+00B7 middle dots in both fragments
        // before they are joined.
        String firstHtml3 = firstHtml.replaceAll("\u2026\u2026", "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
        String secondHtml3 = secondHtml.replace("\u2026\u2026", "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
        // The dialog is shown before its views are looked up, and its final size is set afterwards
        // through the window attributes.
        dialog.show();
        webView = (HtmlTextView) dialog.findViewById(R.id.webview);
        contentLayout = (LinearLayout) dialog.findViewById(R.id.pop_webview_ll);
        fangda = (TextView) dialog.findViewById(R.id.pop_webview_ll_fangda);
        closed = (TextView) dialog.findViewById(R.id.pop_webview_ll_close);
        // Only a true flag changes visibility; with false the layout keeps the visibility its XML
        // gives it.
        if (showContent) {
            contentLayout.setVisibility(View.VISIBLE);
        }
        fangda.setOnClickListener(this);
        closed.setOnClickListener(this);
        webView.setHtml(firstHtml3+secondHtml3, new HtmlTextView.DefaultImageGetter());
        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the view reports the full
        // height its HTML needs, with no limit.
        webView.measure(0, 0);
        measuredHeight = webView.getMeasuredHeight();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();

        // Height is capped at 60% of the screen, rounded by adding 0.5 before truncation. For
        // example, on a 1920 px screen the cap is 1152 px: content 1500 px tall gets 1152, and
        // content 800 px tall wraps.
        if (measuredHeight >= DensityUtil.getHeightInPx(context) * 0.6) {
            attributes.height = (int) (DensityUtil.getHeightInPx(context) * 0.6 + 0.5);
        } else {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // Width is 80% of the screen width, for example 864 px on a 1080 px wide screen.
        attributes.width = (int) (DensityUtil.getWidthInPx(context) * 0.8 + 0.5);
        dialog.getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pop_webview_ll_fangda) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            if (isFangdaState) {
                // 缩小
                attributes.width = FlippedjxbUtils.convertFloatToInt(0.8f * DensityUtil.getWidthInPx(context));
                if (measuredHeight >= DensityUtil.getHeightInPx(context) * 0.6) {
                    attributes.height = (int) (DensityUtil.getHeightInPx(context) * 0.6 + 0.5);
                } else {
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
                isFangdaState = false;
                webView.setTextSize(14);
                fangda.setBackgroundResource(R.drawable.ienglish_dialog_fangda);
            } else {
                // 放大
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                isFangdaState = true;
                fangda.setBackgroundResource(R.drawable.ienglish_dialog_suoxiao);
                webView.setTextSize(20);
            }
            dialog.getWindow().setAttributes(attributes);
        } else if (id == R.id.pop_webview_ll_close) {
            dialog.dismiss();
        }
    }
}
