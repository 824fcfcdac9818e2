/*
 * Popup menu that turns menu items into a column of buttons and routes each click to audio, video,
 * role-play or speech content, or to showing text. The constructor adds one button per item and
 * picks a single, top, middle or bottom background from the item's list index, with dividers in
 * between. Each button's tag holds its item index. onClick dismisses the popup, reports the
 * dismissal and, for non-text actions, builds a content book id from baseBookId. It then opens the
 * content or asks the core service about purchase. That reply arrives later in onMessage, which
 * reads the same currentBookId field.
 */
package com.galveren.ienglish.book.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.data.PayState;
import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.book.R;
import com.galveren.ienglish.book.bean.bookinfo.MenuItemAttrEntity;
import com.galveren.ienglish.book.listener.BookActionCallback;
import com.galveren.ienglish.book.event.PlayState;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

// 菜单按钮的 PopupWindow
public class ActionMenuPopup extends PopupWindow implements OnClickListener ,SystemListener{

	private Context context;
	private BookActionCallback listener;
	private ArrayList<MenuItemAttrEntity> menu_items;
	private View contentView;
	private String currentBookId;// 书本的id
	/**
	 * Holds names already drawn. A name is added only when it has no replacement label, so only
	 * those names are drawn once; renamed items such as 跟读 can repeat.
	 */
	private ArrayList<String> selectedNames = new ArrayList<String>();
	/**
	 * Must have at least two characters; onClick drops the last two and appends a content suffix.
	 */
	private String baseBookId;

	/**
	 * All buttons are built here, so later changes to menu_items are not reflected on screen but
	 * are still used by index in onClick.
	 */
	public ActionMenuPopup(Context context, ArrayList<MenuItemAttrEntity> menu_items, BookActionCallback listener,String baseBookId) {

		this.context = context;
		this.baseBookId=baseBookId;
		this.menu_items = menu_items;
		this.listener = listener;

		contentView = View.inflate(context, R.layout.pop_ienglish_sun, null);
		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));

		// 动态创建 Button
		for (int i = 0; i < menu_items.size(); i++) {
			MenuItemAttrEntity entity = menu_items.get(i);
			// A skipped duplicate still uses up its index i, so backgrounds follow the position in
			// the list, not among the drawn buttons.
			if(selectedNames.contains(entity.getName())){
				continue;
			}else{
				// 动态创建 button, 同名的只写一个按钮
				if (menu_items.size() == 1) {

					// 只有一个按钮
					addMenuButton(entity, R.drawable.ienglish_sun_one_seletor, i);

				} else if (menu_items.size() == 2) {

					// 有两个按钮
					if (i == 0) {
						// 最上面的按钮
						addMenuButton(entity, R.drawable.ienglish_sun_top_seletor, i);
						// A divider follows each button except the last one in the list.
						addDivider();
					} else {

						addMenuButton(entity, R.drawable.ienglish_sun_bottom_seletor, i);
					}
				} else {
					// 有两个以上按钮
					if (i == 0) {
						// 最上面的按钮
						addMenuButton(entity, R.drawable.ienglish_sun_top_seletor, i);
						addDivider();
					} else if (i != menu_items.size() - 1) {
						// Example with four items: index 0 gets top, 1 and 2 get middle, 3 gets
						// bottom, and dividers follow 0, 1 and 2.
						addMenuButton(entity, R.drawable.ienglish_sun_middle_seletor, i);
						addDivider();
					} else {

						addMenuButton(entity, R.drawable.ienglish_sun_bottom_seletor, i);
					}
				}
			}

		}
	}

	
	/**
	 * 
	 * @param entity
	 * @param selectorImg
	 *            按钮的背景图
	 * @param index
	 *            按钮在集合中的位置
	 */
	void addMenuButton(MenuItemAttrEntity entity, int selectorImg, int index) {

		Button button = new Button(context);
		// Every button is a fixed 150dp wide, converted to pixels for the current screen.
		LayoutParams params = new LayoutParams(FlippedjxbUtils.dip2px(context, 150), LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(params);
		button.setGravity(Gravity.CENTER);
		// 为按钮初始化位置数据
		button.setTag(R.id.position, index);
		// 为按钮设置Button颜色改变时的xml
		button.setBackgroundResource(selectorImg);
		// 设置 Button 内 text 的文本
		if(entity.getName().equals("播放录音")){
			button.setText("听磁带");
		}else if(entity.getName().equals("播放动画")){
			button.setText("看动画");
		}else if (entity.getName().equals("跟读")){
			button.setText("练口语");
		}else if (entity.getName().equals("参考答案") || entity.getName().equals("答案")){
			// An answer item shows 重新答题 when isCheckDaTi is true and 检查答案 otherwise.
			if(entity.isCheckDaTi()){
				button.setText("重新答题");
			}else{
				button.setText("检查答案");
			}

		} else{
			button.setText(entity.getName());
			// Only names shown unchanged are recorded, so the check in the constructor skips only
			// their later duplicates.
			selectedNames.add(entity.getName());
		}
		int idx20 = FlippedjxbUtils.dip2px(context, 20) ;
		int idx10 = FlippedjxbUtils.dip2px(context, 10) ;
		// Horizontal padding is 20dp and vertical padding is 10dp, both converted to pixels.
		button.setPadding(idx20,idx10,idx20,idx10);
	
		button.setTextSize(14);
		button.setTextColor(Color.WHITE);
		// 为按钮添加点击事件
		button.setOnClickListener(this);
		((LinearLayout) contentView).addView(button);

	}

	void addDivider() {
		View divider = new View(context);
		// Integer division halves the pixel value of 1dp: a result of 3px gives a 1px line, and
		// 1px gives 0, so the divider disappears.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, FlippedjxbUtils.dip2px(context, 1) / 2);
		divider.setLayoutParams(params);
		divider.setBackgroundColor(Color.parseColor("#9a9a9a"));
		((LinearLayout) contentView).addView(divider);
	}

	@Override
	public void onClick(View v) {
		// Dismissed before anything else, so the popup is closed even if the code below throws.
		dismiss();
		// 拿出 Button 的 tag 中的位置数据
		int position = (Integer) v.getTag(R.id.position);
		// 在 PopupWindow 中获取 ItemAttr
		MenuItemAttrEntity itemAttr = menu_items.get(position);
		// 将按钮按下的消息回调出去
		listener.onMenuAction(PlayState.DISMISS, "");
		MediaPlayer player;
		// Playback started by earlier actions is stopped before any non-text action runs; ShowText
		// leaves the shared player as it is.
		if(!itemAttr.getAction().equals("ShowText")){
			player = MediaPlayerHelp.getInstance();
			if (player.isPlaying() || MediaPlayerHelp.getState() == 2){
				// The shared player is paused and then stopped.
				player.pause();
				player.stop();
			}
		}


		// 处理点击事件
		if (!itemAttr.getAction().equals("ShowText")) {

			if (itemAttr.getAction().equals("PlayAudio")) {
				// Example: baseBookId "123_A" gives "123" plus "_B", which is "123_B". A
				// baseBookId shorter than two characters throws here.
				currentBookId = baseBookId.substring(0,baseBookId.length()-2)+"_B";
				// Content opens at once for module names containing "MODULE 1 - Unit 1", or when
				// the user has a third id and the core service reports owning the derived book.
				if(itemAttr.getModule_name().contains("MODULE 1 - Unit 1") || (!TextUtils.isEmpty(SDKClient.getService(CoreService.class).getUser(context).getThirdID())
						&& SDKClient.getService(CoreService.class).hasBook(context,currentBookId))){
					// 模块名含 MODULE 1 - Unit 1，或已认证且拥有该书本时直接进入
					// 本地已有音频文件则直接播放
					if (new File(itemAttr.getFile()).exists() ) {
						listener.playFile(true,itemAttr.getFile());
					} else {
						// With no local file, speech opens on the derived _B id with the module
						// name and action set to false.
						listener.openSpeech(baseBookId.substring(0,baseBookId.length()-2)+"_B", itemAttr.getModule_name(), false);
					}
				}else{
					// Without access, a missing third id goes to the callback. Otherwise loadExtra
					// queries purchase and replies through onMessage, which reads currentBookId,
					// so a second click before the reply changes which book that reply applies to.
					if (TextUtils.isEmpty( SDKClient.getService(CoreService.class).getUser(context).getThirdID())) {
						// 没有用户认证信息
						listener.onThirdIdMissing();
					} else {
						// 结果回调到 onMessage
						SDKClient.getService(CoreService.class).loadExtra(context,currentBookId,this);
					}
				}
				

			} else if ((itemAttr.getAction().equals("PlayFlash")) && (itemAttr.getName().equals("播放动画"))) {
				// Reached only for PlayFlash items named 播放动画. A PlayFlash item with any other
				// name falls through to the final speech branch.
				currentBookId = baseBookId.substring(0,baseBookId.length()-2)+"_C";
				if(itemAttr.getModule_name().contains("MODULE 1 - Unit 1") || (!TextUtils.isEmpty(SDKClient.getService(CoreService.class).getUser(context).getThirdID())
						&& SDKClient.getService(CoreService.class).hasBook(context,currentBookId))){
					try {
						// The video screen is looked up by class name at runtime; if that class is
						// absent, the stack trace is printed and nothing opens.
						Class<?> WatchVideoActivity = Class.forName("com.galveren.ienglish.video.activity.WatchVideoActivity");
						Intent i = new Intent(context, WatchVideoActivity);
						i.putExtra("bookID", currentBookId);
						i.putExtra("moduleName",itemAttr.getModule_name());
						i.putExtra("voiceName", itemAttr.getFile());
						context.startActivity(i);
					} catch (ClassNotFoundException e2) {
						e2.printStackTrace();
					}
				}else {
					if (TextUtils.isEmpty( SDKClient.getService(CoreService.class).getUser(context).getThirdID())) {
						// 没有用户认证信息
						listener.onThirdIdMissing();
					} else {
						// 结果回调到 onMessage
						SDKClient.getService(CoreService.class).loadExtra(context,currentBookId,this);
					}
				}
			} else if (itemAttr.getAction().equals("RolePlay")) {

				// Role play uses the _F content id and passes the item's file as voiceName.
				currentBookId = baseBookId.substring(0,baseBookId.length()-2)+"_F";
				if(itemAttr.getModule_name().contains("MODULE 1 - Unit 1") ||(!TextUtils.isEmpty(SDKClient.getService(CoreService.class).getUser(context).getThirdID())
						&& SDKClient.getService(CoreService.class).hasBook(context,currentBookId))  ){
					try {
						Class<?> RoleTalkChoicesActivity = Class.forName("com.galveren.ienglish.speech.activity.RoleTalkChoicesActivity");
						Intent i = new Intent(context, RoleTalkChoicesActivity);
						i.putExtra("bookID", currentBookId);
						i.putExtra("moduleName", itemAttr.getModule_name());
						i.putExtra("voiceName", itemAttr.getFile());
						context.startActivity(i);
					} catch (ClassNotFoundException e2) {
						e2.printStackTrace();
					}
				}else{
					if (TextUtils.isEmpty( SDKClient.getService(CoreService.class).getUser(context).getThirdID())) {
						// 没有用户认证信息
						listener.onThirdIdMissing();
					} else {
						// 结果回调到 onMessage
						SDKClient.getService(CoreService.class).loadExtra(context,currentBookId,this);
					}
				}

			} else {

				// Catch-all for every remaining action. It uses the _D content id and passes the
				// item's folder name, not its file, as voiceName, with a fixed 练口语 action.
				currentBookId = baseBookId.substring(0,baseBookId.length()-2)+"_D";
				if(itemAttr.getModule_name().contains("MODULE 1 - Unit 1") || (!TextUtils.isEmpty(SDKClient.getService(CoreService.class).getUser(context).getThirdID())
						&& SDKClient.getService(CoreService.class).hasBook(context,currentBookId)) ){
					try {
						Class<?> SpeechActivity = Class.forName("com.galveren.ienglish.speech.activity.SpeechActivity");
						Intent i = new Intent(context, SpeechActivity);
						i.putExtra("bookID", currentBookId);
						i.putExtra("moduleName", itemAttr.getModule_name());
						i.putExtra("voiceName", itemAttr.getFolder_name());
						i.putExtra("action", "练口语");
						context.startActivity(i);
					} catch (ClassNotFoundException e2) {
						e2.printStackTrace();
					}
				}else{
					if (TextUtils.isEmpty( SDKClient.getService(CoreService.class).getUser(context).getThirdID())) {
						// 没有用户认证信息
						listener.onThirdIdMissing();
					} else {
						// 结果回调到 onMessage
						SDKClient.getService(CoreService.class).loadExtra(context,currentBookId,this);
					}
				}

			}
		} else {
			// 这里是处理直接显示文字的情况
			listener.showText(itemAttr.getText());
		}

	}

	/**
	 * No handling for this callback; module strings are ignored.
	 */
	@Override
	public void onUseModuleString(HashMap<String, String> hashMap, String moduleString) {

	}

	/**
	 * Receives the replies to the loadExtra calls made in onClick. The default branch shows data
	 * as a toast, so a null data value there would throw.
	 */
	@Override
	public void onMessage(int action, Object data) {
		switch (action)
		{


			case 8006:
				//返回的结果
				boolean isPay = (boolean) data;
				if (isPay){
					FlippedjxbUtils.showToast(context,"您已购买本书，请继续使用!",Toast.LENGTH_SHORT);
				}else if (!isPay && SDKClient.getService(CoreService.class).getPayState(context,currentBookId) == PayState.WAITEAUTH){
					FlippedjxbUtils.showToast(context,"请等待书本购买信息同步，若30分钟后还出现该信息，请联系我们。",Toast.LENGTH_SHORT);
				}else {
					// In any other unpaid state, the derived id goes to the host's onPurchased.
					listener.onPurchased(currentBookId);
				}
				break;
			// These reply codes are consumed silently, so they never reach the default toast.
			case 8004:

				break;
			case 8005:

				break;
			case 8007:

				break;
			case 8011:

				break;

			case 9003:
				break;
			default:
				FlippedjxbUtils.showToast(context,data.toString(),Toast.LENGTH_SHORT);
				break;
		}
	}
}
