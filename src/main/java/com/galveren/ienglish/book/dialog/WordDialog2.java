/*
 * Builds and shows a centred word card for one WordNodeEntity entirely inside the constructor.
 * Views are appended in order to the layout's LinearLayout: a header with the entry and an
 * optional frequency, one row per definition, an optional picture, and optional examples. A button
 * plays the pronunciation file through the MediaPlayer field mp, and the dismiss listener releases
 * that player. After the dialog is shown, the content is measured and the window is sized to 80%
 * of screen width and at most 60% of screen height.
 */
package com.galveren.ienglish.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.access.BitmapUtils;
import com.galveren.flippedjxb.sdk.Help.BitmapHelp;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.book.R;
import com.galveren.ienglish.book.bean.bookinfo.WordNodeEntity;
import com.galveren.ienglish.book.view.htmltextview.HtmlTextView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class WordDialog2 {

	/**
	 * 单词内容显示布局
	 */
	private LinearLayout contentLayout;
	private TextView tv_word;
	private Button btn_voice;
	WordNodeEntity wordNode;
	/**
	 * Set per definition row to whether that row got a pos view. It is never reset, so after the
	 * loop it holds the last row's value.
	 */
	public boolean isHave = false;
	/**
	 * Pronunciation player, replaced on each tap and released on dismiss.
	 */
	MediaPlayer mp;
	public BitmapUtils bitmapUtils;

	public WordDialog2(Context context, WordNodeEntity wordNode) {
		this.wordNode = wordNode;
		bitmapUtils = BitmapHelp
				.getBitmapUtils(context);

		final Dialog dialog = new Dialog(context, R.style.my_dialog);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.ienglish_pop_wordview);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		btn_voice = (Button) dialog.findViewById(R.id.btn_voice);
		contentLayout = (LinearLayout) dialog.findViewById(R.id.ll);
		tv_word = (TextView) dialog.findViewById(R.id.tv_word);

		// dt_list and exampleList are iterated and sized without null checks, so both must be
		// non-null, though they may be empty.
		String entry = wordNode.getEntry();
		String frequency = wordNode.getFrequency();
		tv_word.setText(wordNode.getWord());
		List<String> exampleList = wordNode.getExampleList();
		List<com.galveren.ienglish.book.bean.bookinfo.WordNodeEntity.DefinitionList> dt_list = wordNode
				.getDt_list();

		StringBuilder sb = new StringBuilder();
		sb.append("<div>Feature Box</div>&nbsp;&nbsp;&nbsp;&nbsp;•&nbsp;&nbsp;Entry: "
				+ entry + "<br>");
		// The frequency line is added only when it is non-null and non-empty; the entry line is
		// always added.
		if(frequency != null && !frequency.equals("")) {
			sb.append("&nbsp;&nbsp;&nbsp;&nbsp;•&nbsp;&nbsp;Frequency:"
			+ frequency + "<br>");
			
		}
		sb.append("<br>Definition");
		
		HtmlTextView mContentTextView = new HtmlTextView(context);
		// This params object is shared by the header, every pos view and every bullet view below,
		// so changing it would change all of them.
		LinearLayout.LayoutParams textViewLayoutPara1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mContentTextView.setTextSize(14);
		mContentTextView.setTextColor(Color.BLACK);
		mContentTextView.setLayoutParams(textViewLayoutPara1);
		mContentTextView.setHtml(sb.toString(), new HtmlTextView.DefaultImageGetter());
		contentLayout.addView(mContentTextView);
		// Each definition becomes a horizontal row 10dp below the previous one, holding an italic
		// pos view when pos is non-empty and then the definition view.
		for (com.galveren.ienglish.book.bean.bookinfo.WordNodeEntity.DefinitionList entity : dt_list) {
			LinearLayout.LayoutParams textViewLayoutPara = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout linearLayout = new LinearLayout(context);
			textViewLayoutPara.topMargin = FlippedjxbUtils.dip2px(context, 10);
			linearLayout.setLayoutParams(textViewLayoutPara);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			if (entity.getPos() != null && !"".equals(entity.getPos())) {
				HtmlTextView webView2 = new HtmlTextView(context);
				webView2.setTextSize(14);
				webView2.setTextColor(Color.BLACK);
				webView2.setLayoutParams(textViewLayoutPara1);
				webView2.setHtml("&nbsp;&nbsp;&nbsp;&nbsp;<i>"
						+ entity.getPos() + "</i>&nbsp;&nbsp;",
						new HtmlTextView.DefaultImageGetter());
				linearLayout.addView(webView2);
				isHave = true;
			}else {
				isHave = false;
			}
			if (entity.getDefinition() != null
					&& !"".equals(entity.getDefinition())) {
				String definition = entity.getDefinition();		
				// The ##183; marker becomes a plain hyphen here; hyphens are turned into em dashes
				// only in the examples.
				definition=definition.replaceAll("##183;", "-");
				HtmlTextView webView2 = new HtmlTextView(context);
				LinearLayout.LayoutParams textViewLayoutPara2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// When a row has no pos view, its definition is indented 15dp instead.
				if (!isHave) {
					textViewLayoutPara2.leftMargin = FlippedjxbUtils.dip2px(context, 15);
				}
				webView2.setTextSize(14);
				webView2.setTextColor(Color.BLACK);
				webView2.setLayoutParams(textViewLayoutPara2);
				webView2.setHtml(definition, new HtmlTextView.DefaultImageGetter());
				linearLayout.addView(webView2);
			}
			contentLayout.addView(linearLayout);
		}
		boolean contains = false;
		// Only the first definition with a non-empty imagePath is checked. If that file does not
		// exist, the Picture section is skipped even when a later entry has an existing file.
		for (com.galveren.ienglish.book.bean.bookinfo.WordNodeEntity.DefinitionList entity : dt_list) {
			if (entity.getImagePath() != null
					&& !"".equals(entity.getImagePath())) {
				contains = new File(entity.getImagePath()).exists();
				break;
			}
		}
		if (contains) {
			// 创建PICTURE
			mContentTextView = new HtmlTextView(context);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			param.topMargin = FlippedjxbUtils.dip2px(context, 10);
			mContentTextView.setTextSize(14);
			mContentTextView.setTextColor(Color.BLACK);
			mContentTextView.setLayoutParams(param);
			mContentTextView.setHtml("Picture", new HtmlTextView.DefaultImageGetter());
			contentLayout.addView(mContentTextView);

			for (com.galveren.ienglish.book.bean.bookinfo.WordNodeEntity.DefinitionList entity : dt_list) {
				if (entity.getImagePath() != null
						&& !"".equals(entity.getImagePath())) {
					// Displays that same first non-empty image path at 200x200dp, stretched with
					// FIT_XY.
					ImageView imageView = new ImageView(context);
					int i = FlippedjxbUtils.dip2px(context, 200);
					int i2 = FlippedjxbUtils.dip2px(context, 200);
					LinearLayout.LayoutParams wordImageLayout = new LinearLayout.LayoutParams(
							i, i2);
					imageView.setLayoutParams(wordImageLayout);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// The margins are set after setLayoutParams, which still takes effect because
					// the view holds this same object and has not been added or laid out yet.
					wordImageLayout.topMargin = FlippedjxbUtils.dip2px(context, 10);
					wordImageLayout.leftMargin = FlippedjxbUtils.dip2px(context, 15);
					wordImageLayout.bottomMargin = FlippedjxbUtils.dip2px(context, 10);
					bitmapUtils.display(imageView, entity.getImagePath());
					contentLayout.addView(imageView);
					break;
				}
			}
		}

		// The Examples heading gets a top margin only when no Picture section was added, since the
		// image already carries a 10dp bottom margin.
		if (exampleList.size() != 0) {
			// 创建Examples控件
			HtmlTextView mContentTextView2 = new HtmlTextView(context);
			LinearLayout.LayoutParams textViewLayoutPara2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (!contains) {
				textViewLayoutPara2.topMargin = FlippedjxbUtils.dip2px(context, 10);
			}
			textViewLayoutPara2.bottomMargin = FlippedjxbUtils.dip2px(context, 10);
			mContentTextView2.setTextSize(14);
			mContentTextView2.setTextColor(Color.BLACK);
			mContentTextView2.setLayoutParams(textViewLayoutPara2);
			mContentTextView2.setHtml("Examples", new HtmlTextView.DefaultImageGetter());
			contentLayout.addView(mContentTextView2);
			for (String example : exampleList) {
				LinearLayout.LayoutParams textViewLayoutPara3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout linearLayout2 = new LinearLayout(context);
				linearLayout2.setLayoutParams(textViewLayoutPara3);
				linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
				// The markers ##151; and ##176; become a spaced em dash and a degree sign. Then,
				// at setHtml, every hyphen, including hyphens in the original text, becomes an em
				// dash.
				example = example.replaceAll("##151;", " — ");
				example = example.replaceAll("##176;", "°");
				HtmlTextView textView0 = new HtmlTextView(context);
				textView0.setTextSize(14);
				textView0.setTextColor(Color.BLACK);
				textView0.setLayoutParams(textViewLayoutPara1);
				textView0.setHtml("&nbsp;&nbsp;&nbsp;&nbsp;•&nbsp;&nbsp;",
						new HtmlTextView.DefaultImageGetter());
				linearLayout2.addView(textView0);
				// 为每个例句创建TextView
				HtmlTextView textView = new HtmlTextView(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				textView.setTextSize(14);
				textView.setTextColor(Color.BLACK);
				textView.setLayoutParams(layoutParams);
				textView.setHtml(example.replaceAll("-", "—"), new HtmlTextView.DefaultImageGetter());
				linearLayout2.addView(textView);
				contentLayout.addView(linearLayout2);
			}
		}
		btn_voice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new player is created on every tap. The previous one is stopped if it is
				// still playing, and is always released.
				if (mp != null) {
					if (mp.isPlaying()) {
						mp.stop();
					}
					mp.release();
				}
				try {
					mp = new MediaPlayer();
					// If setDataSource or prepare throws IOException, the error is only logged and
					// mp keeps the unprepared player, which the next tap or dismiss releases.
					mp.setDataSource(WordDialog2.this.wordNode
							.getPronunciationPath());
					mp.prepare();
					mp.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				// Setting mp to null after release keeps the click handler from calling isPlaying
				// or release on a released player.
				if (mp != null) {
					mp.release();
					mp = null;
				}
			}
		});
		dialog.show();
		
		// Content is measured after every view has been added. Height is capped at 60% of
		// FlippedjxbUtils.getScreenHeight, for example 1152 px on a 1920 px screen, and wraps
		// otherwise; width is 80% of the screen width.
		contentLayout.measure(0, 0);
		int measuredHeight = contentLayout.getMeasuredHeight();
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		if (measuredHeight >= FlippedjxbUtils.getScreenHeight(context) * 0.6) {
			attributes.height = (int) (FlippedjxbUtils
					.getScreenHeight(context) * 0.6 + 0.5);
		} else {
			attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		attributes.width = (int) (FlippedjxbUtils
				.getScreenWidth(context) * 0.8 + 0.5);
		dialog.getWindow().setAttributes(attributes);
	}
}
