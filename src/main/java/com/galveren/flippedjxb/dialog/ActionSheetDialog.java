/*
 * A bottom action sheet. builder() inflates the layout and creates the Dialog, and it must run
 * before any other method, because setTitle, setCancelable and addSheetItem all use the views or
 * dialog it makes. Each addSheetItem appends a styled TextView numbered from an instance counter.
 * Tapping an item calls its listener with that number and dismisses the dialog.
 */
package com.galveren.flippedjxb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveren.flippedjxb.sdk.R;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;

/**
 * A sheet of choices at the bottom of the screen, built in a chain: builder(), setTitle,
 * addSheetItem..., show(). Choosing an item closes the sheet and reports its number (from 1).
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout lLayoutContent;
    /**
     * Counts the items added so far; the next item gets itemCount+1, so numbers start at 1 and are
     * never reused within one sheet.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.ienglish_view_actionsheet, null);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        // The title stays hidden unless setTitle is called.
        txtTitle.setVisibility(View.GONE);
        lLayoutContent = (LinearLayout) view.findViewById(R.id.lLayout_content);
        // A minimum width of the full screen makes the sheet span edge to edge.
        view.setMinimumWidth(FlippedjxbUtils.getScreenWidth(context));
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchored bottom-left with zero offsets so the sheet sits flush against the bottom
            // edge.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Captured as final so each item's click reports its own number, not the counter's later
        // value.
        final int which = ++itemCount;
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        // A null color falls back to Blue, whose name is a hex string that Color.parseColor reads.
        item.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
        item.setBackgroundResource(R.drawable.ienglish_alertdialog_single_selector);
        // Each item is 45 dp tall, converted to pixels for this screen.
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                FlippedjxbUtils.dip2px(context, 45)));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(which);
                }
                // The dismiss runs even when there is no listener, so any item closes the sheet.
                dialog.dismiss();
            }
        });
        lLayoutContent.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        Blue("#037BFF");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
