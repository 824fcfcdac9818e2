/*
 * Wraps a platform Dialog in a chained builder for a message box with up to two buttons. Construct
 * it, call builder() to inflate the layout and create the dialog, then chain setTitle, setMsg,
 * setCancelable and the button setters, and finish with show(). Each setter only records text and
 * a flag; show() runs setLayout, which reads the flags to decide which views become visible and
 * which background each button gets. Every setter works on views that builder() creates, so
 * builder() must be called first.
 */
package com.galveren.flippedjxb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveren.flippedjxb.sdk.R;

public class AlertDialog {
   private Context context;
   Dialog dialog;
   private LinearLayout lLayout_bg;
   private TextView txt_title;
   private TextView txt_msg;
   private Button btn_neg;
   private Button btn_pos;
   private ImageView img_line;
   private Display display;
   /**
    * These four flags record which setters were called; setLayout reads them at show time to
    * choose what is visible and how the buttons are styled.
    */
   private boolean showTitle = false;
   private boolean showMsg = false;
   private boolean showPosBtn = false;
   private boolean showNegBtn = false;

   public AlertDialog(Context context) {
      this.context = context;
      WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
      // The display is kept so builder() can size the box from the screen width.
      this.display = windowManager.getDefaultDisplay();
   }

   public AlertDialog builder() {
      View view = LayoutInflater.from(this.context).inflate(R.layout.ienglish_view_alertdialog, null);
      this.lLayout_bg = (LinearLayout)view.findViewById(R.id.lLayout_bg);
      this.txt_title = (TextView)view.findViewById(R.id.txt_title);
      // Every optional view starts hidden, so only what setLayout later reveals appears.
      this.txt_title.setVisibility(View.GONE);
      this.txt_msg = (TextView)view.findViewById(R.id.txt_msg);
      this.txt_msg.setVisibility(View.GONE);
      this.btn_neg = (Button)view.findViewById(R.id.btn_neg);
      this.btn_neg.setVisibility(View.GONE);
      this.btn_pos = (Button)view.findViewById(R.id.btn_pos);
      this.btn_pos.setVisibility(View.GONE);
      this.img_line = (ImageView)view.findViewById(R.id.img_line);
      this.img_line.setVisibility(View.GONE);
      this.dialog = new Dialog(this.context, R.style.AlertDialogStyle);
      this.dialog.setContentView(view);
      // Fixes the box at 85% of the screen width and wraps its height (-2); on a 1080-pixel-wide
      // display this gives (int)(1080 * 0.85) = 918 pixels.
      this.lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int)((double)this.display.getWidth() * 0.85D), -2));
      return this;
   }

   public AlertDialog setTitle(String title) {
      this.showTitle = true;
      // An empty title falls back to a fixed placeholder text instead of an empty header; the flag
      // is set either way.
      if("".equals(title)) {
         this.txt_title.setText("标题");
      } else {
         this.txt_title.setText(title);
      }

      return this;
   }

   public AlertDialog setMsg(String msg) {
      this.showMsg = true;
      if("".equals(msg)) {
         this.txt_msg.setText("内容");
      } else {
         this.txt_msg.setText(msg);
      }

      return this;
   }

   public AlertDialog setCancelable(boolean cancel) {
      this.dialog.setCancelable(cancel);
      return this;
   }

   public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
      this.showPosBtn = true;
      if("".equals(text)) {
         this.btn_pos.setText("确定");
      } else {
         this.btn_pos.setText(text);
      }

      // The click handler runs the caller's listener first and then dismisses, so the listener
      // must be non-null and sees the dialog still open.
      this.btn_pos.setOnClickListener(new android.view.View.OnClickListener() {
         public void onClick(View v) {
            listener.onClick(v);
            AlertDialog.this.dialog.dismiss();
         }
      });
      return this;
   }

   public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
      this.showNegBtn = true;
      if("".equals(text)) {
         this.btn_neg.setText("取消");
      } else {
         this.btn_neg.setText(text);
      }

      this.btn_neg.setOnClickListener(new android.view.View.OnClickListener() {
         public void onClick(View v) {
            listener.onClick(v);
            AlertDialog.this.dialog.dismiss();
         }
      });
      return this;
   }

   private void setLayout() {
      // With neither a title nor a message set, a fixed default title is shown so the box is never
      // blank.
      if(!this.showTitle && !this.showMsg) {
         this.txt_title.setText("提示");
         this.txt_title.setVisibility(View.VISIBLE);
      }

      if(this.showTitle) {
         this.txt_title.setVisibility(View.VISIBLE);
      }

      if(this.showMsg) {
         this.txt_msg.setVisibility(View.VISIBLE);
      }

      // With no button set, a lone default positive button appears that only dismisses, using the
      // single-button background.
      if(!this.showPosBtn && !this.showNegBtn) {
         this.btn_pos.setText("确定");
         this.btn_pos.setVisibility(View.VISIBLE);
         this.btn_pos.setBackgroundResource(R.drawable.ienglish_alertdialog_single_selector);
         this.btn_pos.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
               AlertDialog.this.dialog.dismiss();
            }
         });
      }

      // With both buttons set, the negative one takes the left background, the positive one the
      // right, and the divider line is shown between them.
      if(this.showPosBtn && this.showNegBtn) {
         this.btn_pos.setVisibility(View.VISIBLE);
         this.btn_pos.setBackgroundResource(R.drawable.ienglish_alertdialog_right_selector);
         this.btn_neg.setVisibility(View.VISIBLE);
         this.btn_neg.setBackgroundResource(R.drawable.ienglish_alertdialog_left_selector);
         this.img_line.setVisibility(View.VISIBLE);
      }

      if(this.showPosBtn && !this.showNegBtn) {
         this.btn_pos.setVisibility(View.VISIBLE);
         this.btn_pos.setBackgroundResource(R.drawable.ienglish_alertdialog_single_selector);
      }

      if(!this.showPosBtn && this.showNegBtn) {
         this.btn_neg.setVisibility(View.VISIBLE);
         this.btn_neg.setBackgroundResource(R.drawable.ienglish_alertdialog_single_selector);
      }

   }

   public void show() {
      // The context is cast to Activity here, so it must be one; when that activity is finishing
      // the call does nothing and setLayout is skipped.
      if(!((Activity)this.context).isFinishing()) {
         this.setLayout();
         this.dialog.show();
      }
   }

   public boolean isShowing() {
      return this.dialog.isShowing();
   }

   public void dismiss() {
      this.dialog.dismiss();
   }
}
