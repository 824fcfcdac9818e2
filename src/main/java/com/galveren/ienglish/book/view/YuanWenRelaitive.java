/*
 * Shows a text passage in a popup panel: setText turns bracket markup into HTML tags, and
 * renderText splits the result on </TEXTFORMAT> into rows that become YuanWenLinearLayout cells.
 * If the first row contains "1|", rows are laid out as a label and content table, otherwise each
 * row fills one full-width cell. onAttachedToWindow must inflate the popup and setText must store
 * text before renderText runs, since it reads both textContainer and rawText. Close clicks, layout
 * passes and touches go to listener classes that hold this view.
 */
package com.galveren.ienglish.book.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.book.R;
import com.galveren.ienglish.book.listener.BookActionCallback;

public class YuanWenRelaitive extends RelativeLayout {

	private String rawText;
	Context context;
	BookActionCallback listener;
	/**
	 * popupWidth is set only by the attribute constructor, to 300dp in pixels; with the plain
	 * constructor it stays 0.
	 */
	int screenWidth, screenHeight, popupWidth , reservedInt;
	View contentView;
	LinearLayout textContainer;
	private ImageView closeButton;

	public YuanWenRelaitive(Context context) {
		super(context);
		this.context = context;
	}

	public YuanWenRelaitive(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		popupWidth = FlippedjxbUtils.dip2px(context, 300.0F) ;
	}
	
	public void setText(String text){
		// Bracket tags become HTML for Html.fromHtml, while [br/] and each opening <TEXTFORMAT>
		// are removed so that only </TEXTFORMAT> is left to mark row ends.
		text = text.replace("[u]", "<u>");
		text = text.replace("[/u]", "</u>");
		text = text.replace("[i]", "<i>");
		text = text.replace("[/i]", "</i>");
		text = text.replace("[b]", "<b>");
		text = text.replace("[/b]", "</b>");
		text = text.replace("[br/]", "");
		text = text.replace("<TEXTFORMAT>", "");// 排除TEXTFORMAT标签
		text = text.replace("－", "—");
		this.rawText = text;
	}
	
	public void setListener(BookActionCallback listener){
		this.listener = listener;
	}
	
	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Inflating once keeps re-attaching from adding a second popup.
		if(contentView != null){
			return;
		}
		contentView = View.inflate(context, R.layout.ienglish_pop_yuanwen, null);
		LayoutParams params = new LayoutParams(popupWidth, LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(params);
		textContainer = (LinearLayout) contentView.findViewById(R.id.yuanwen_layout);
		closeButton = (ImageView) contentView.findViewById(R.id.close);
		closeButton.setOnClickListener(new YuanWenClickListener(this));
		// Added hidden, so it takes layout space but draws nothing until made visible.
		contentView.setVisibility(View.INVISIBLE);
		addView(contentView);
	}
	
	public void renderText(){
		// Clearing old rows stops a repeat call from adding them twice.
		textContainer.removeAllViews();
		String[] lines = rawText.split("</TEXTFORMAT>");
		Boolean flag = false;
		// Only the first row is checked for the marker, but the flag then applies to every row.
		if(lines[0].contains("1|")){// 以1|开头时按左右单元格排版
			lines[0] = lines[0].replace("1|", "");
			flag = true;
		}
		boolean shouldAppendTagColon = false;// 出现过[s]辅助行后，<B>标签行不再拆出冒号
		for(String row: lines){
			row = row.replace("[br/]", "");
			row = row.replace("<P ALIGN=\"JUSTIFY\">", "");
			row = row.replace("</P>", "");// 排除段落标签
			row = row .replace("<FONT FACE=\"Arial\"></FONT>", "");
			// Rows left empty after the tag removal above are skipped.
			if(TextUtils.isEmpty(row)){
				continue;
			}
			
			// Rows marked [none] leave the table and are drawn as single full-width cells.
			if(flag && !row.contains("[none]")){
				row = row.replace("[none]", "");
				if(row.contains("[s]")){// 课文一某行无法处理，用[s]辅助
					// [s] separates the left and right cells. Example: "Tom:[s]Hi" gives left
					// "Tom:&nbsp" and right "Hi".
					String[] cells = row.split("\\[s\\]", -1);
					// The -1 limit makes cells[1] exist even when [s] ends the row, where it is an
					// empty string.
					YuanWenLinearLayout linearLayout = new YuanWenLinearLayout(context);
					linearLayout.setLeftText(cells[0] + "&nbsp");
					linearLayout.setRightText(cells[1]);
					textContainer.addView(linearLayout);
					shouldAppendTagColon=true;
					continue;
				}
				
				// A <B> row is a label row unless its tag is empty: the two indexOf results differ
				// by exactly 3 only for "<B></B>".
				if(row.contains("<B>") && row.indexOf("</B>") - row.indexOf("<B>") != 3 ){
					// 混合<B><I><U>等标签
					if(row.equals("<FONT FACE=\"Arial\"><FONT KERNING=\"1\">1<B>Tony:</B> Where’s the museum?</FONT></FONT>")){// 某行<FONT KERNING="1">有误，单独处理
						YuanWenLinearLayout yuanWenLinearLayout = new YuanWenLinearLayout(context);
						yuanWenLinearLayout.setRightText("1");
						textContainer.addView(yuanWenLinearLayout);
						YuanWenLinearLayout yuanWenLinearLayout2 = new YuanWenLinearLayout(context);
						String tag = "Tony:";
						yuanWenLinearLayout2.setLeftText("<B>" +tag.replace(":", "&nbsp;:&nbsp;")+ "</B>");
						yuanWenLinearLayout2.setRightText("Where’s the museum?");
						textContainer.addView(yuanWenLinearLayout2);
					} else {
						// Example: "<FONT FACE="Arial"><B>Tom:</B> Hi</FONT>" gives tag "Tom:" and
						// content "Hi".
						String tag = row.substring(row.indexOf("<B>") + 3, row.indexOf("</B>")).trim();// 存在<B>开始标签
						String content = row.substring(row.indexOf("</B>") + 4, row.lastIndexOf("</FONT>")).trim();// row必定存在</FONT>闭合标签
						YuanWenLinearLayout yuanWenLinearLayout = new YuanWenLinearLayout(context);
						// The colon test looks at the whole row, so a colon in the content alone
						// also counts.
						if(row.contains(":") && !shouldAppendTagColon){// 包含":"如<B>Tom:</B>
							if(tag.contains(":")){
								// Example: "Tom:" becomes "Tom&nbsp;:&nbsp;", spacing the colon
								// inside the left cell.
								tag = tag.replace(":", "&nbsp;:&nbsp;");
								yuanWenLinearLayout.setLeftText("<B>" +tag+ "</B>");
							} else {
								// The colon is only in the content, so a spaced colon is added to
								// the label.
								yuanWenLinearLayout.setLeftText("<B>" +tag+"&nbsp;:&nbsp;"+ "</B>");
							}
							// Drops a bold colon at the start of the content, since the label
							// already carries one.
							if(content.startsWith("<FONT KERNING=\"1\"><B>:</B>")){
								content = content.replace("<FONT KERNING=\"1\"><B>:</B>", "");
							}
							yuanWenLinearLayout.setRightText(content);
						}  else if(row.contains(":") && shouldAppendTagColon){// 出现过[s]辅助行后不再拆分冒号
							yuanWenLinearLayout.setRightText( "<B>" +tag+ "</B>" + "&nbsp;" + content);
						}
						else { // 包含[b]标签
							// No colon anywhere: the bold label and the content go into separate
							// cells without one.
							yuanWenLinearLayout.setLeftText("<B>" +tag+ "</B>");
							yuanWenLinearLayout.setRightText(content);
						}
						textContainer.addView(yuanWenLinearLayout);
					}
				}// 包含":"如Tom:
				else if(row.contains(":")) {
					// Each piece after the first is joined back with its colon, so the right cell
					// starts with ":"; example "Tom: Hi: there" gives left "Tom" and right ": Hi:
					// there".
					String[] cells = row.split(":", -1);// 存在标签和课文如： Tom:Morning. 无法处理。可用[s]辅助
					// Also strips any char 127 from the label.
					String tag = cells[0].replace(String.valueOf((char)127), "");
					String content = "";
					if(cells.length > 2){
						for(int i = 1; i < cells.length; i++){
							content = content + ":" + cells[i];
						}
					} else {
						content = ":" + cells[1];
					}
					YuanWenLinearLayout linearLayout = new YuanWenLinearLayout(context);
					linearLayout.setLeftText(tag);
					linearLayout.setRightText(content);
					textContainer.addView(linearLayout);
				} else {
					YuanWenLinearLayout linearLayout = new YuanWenLinearLayout(context);
					linearLayout.setRightText(row);
					textContainer.addView(linearLayout);
				}
			} else {
				row = row.replace("[none]", "");
				// Single-cell rows: &#xA; becomes a line break, and the left cell is hidden below
				// so the text gets the full width.
				row = row.replace("&#xA;", "<br/>");// &#xA;表示换行
				row = row.replace("<I>|</I>", ".");// 课文书写错误处理，|应为.
				row = row.replace("[s]", "");
				// 这几行前面加空格缩进
				if(row.contains("— Five blue birds.") || row.contains("— Three white dogs.") || row.contains("— Seven black dogs.") || row.contains("— Nine red birds.")){
					row = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + row;
				}
				// Rejoins the pieces with <br/> between them; split drops trailing empty pieces,
				// so "a<br/>" becomes "a".
				String[] temp = row.split("<br/>");
				String text = "";
				for(int i=0; i< temp.length; i++){
					if(i == temp.length-1){
						text = text.concat(temp[i]);
					} else {
						text = text.concat(temp[i] + "<br/>");
					}
				}
				YuanWenLinearLayout linearLayout = new YuanWenLinearLayout(context);
				linearLayout.setRightText(text);
				linearLayout.getLeftTextView().setVisibility(GONE);//隐藏左边单元格
				textContainer.addView(linearLayout);
			}
		}
		
		// Both listeners hold this view and are registered again on each renderText call.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new YuanWenGlobalLayoutListener(this));
		textContainer.setOnTouchListener(new YuanWenTouchListener(this));
	}
	
	/**
	 * Places a child by left and top margin; its layout params must be this RelativeLayout's
	 * LayoutParams or the cast throws, and right and bottom margins are reset to -255 on every
	 * call.
	 */
	final void setViewMargins(View v, int leftMargin, int topMargin) {
		LayoutParams params = (LayoutParams) v.getLayoutParams();
		params.leftMargin = leftMargin;
		params.topMargin = topMargin;
		params.rightMargin = -255;
		params.bottomMargin = -255;
		v.setLayoutParams(params);
	}

}
