/*
 * Shows a drop-down list of choices in a PopupWindow whose width is the content's measured width.
 * Each row is an optional icon and a label. The constructor inflates the layout and binds listItem
 * through the inner adapter. After the first layout pass it styles the preselected row and hides
 * the last row's divider. showPopupWindow toggles the window: it anchors it below a view with an
 * offset chosen by the gravity code, or dismisses it if it is already shown. Tapping a row
 * dismisses the window first and then reports the row index to the listener set through
 * setPopOnItemClickListener.
 */
package com.galveren.flippedjxb.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galveren.flippedjxb.sdk.R;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;

import java.util.ArrayList;
import java.util.Map;

public class ChoicePopupWindow extends PopupWindow {
	ListView choiceListView;
	Context context;
	public static final int LOCAL_CENTER_BOTTOM = 17;
	/**
	 * Each map needs a "header" entry and a "name" entry. "header" holds an Integer drawable
	 * resource, or a value whose toString is "-1" to hide the icon; "name" is shown as the label.
	 */
	private ArrayList<Map<String, Object>> listItem = new ArrayList<>();
	private ChoicePopupWindowAdapter adapter;
	private int width;
	PopOnItemClickListener pop;

	public ChoicePopupWindow(final Context context,
			ArrayList<Map<String, Object>> listItem,
			final int position) {
		View v = View.inflate(context, R.layout.ienglish_popup_choice, null);
		choiceListView = (ListView) v.findViewById(R.id.pop_choice_list);
		this.listItem = listItem;
		setContentView(v);
		this.context = context;
		// A ColorDrawable of 0 is fully transparent, so only the content layout's own drawables
		// show.
		setBackgroundDrawable(new ColorDrawable(0));
		adapter = new ChoicePopupWindowAdapter();
		choiceListView.setAdapter(adapter);
		// Measuring with UNSPECIFIED lets the content take its natural width, which becomes the
		// fixed window width; the height stays WRAP_CONTENT.
		v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		width = v.getMeasuredWidth();
		setWidth(width);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		update();
		choiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener field is used without a null check, so it must be set before a row
				// can be tapped.
				dismiss();
				pop.onClick(position);
			}
		});
		// Posting defers the styling until the ListView has laid out its children; before that,
		// getChildAt would have no rows to return.
		choiceListView.post(new Runnable() {
			@Override
			public void run() {
				// A negative position means no row is preselected. position is used as a child
				// index, so it refers to the rows laid out when this runs. Index 0 gets the top
				// background, the last laid-out child gets the bottom one, and any other row gets
				// a translucent blue fill; all of them get white text.
				if (position > -1) {
					if (position == 0) {
						choiceListView.getChildAt(position)
								.findViewById(R.id.adapter_popup_ll)
								.setBackgroundResource(R.drawable.ienglish_speech_popu_top_bg);
					} else if (position == choiceListView.getChildCount()-1) {
						choiceListView.getChildAt(position)
								.findViewById(R.id.adapter_popup_ll)
								.setBackgroundResource(R.drawable.ienglish_speech_popu_bottom_bg);
					} else {
						choiceListView.getChildAt(position)
								.findViewById(R.id.adapter_popup_ll)
								.setBackgroundColor(Color.parseColor("#6644A6FF"));
					}
					((TextView) choiceListView
							.getChildAt(position)
							.findViewById(
									R.id.adapter_popup_choice_name))
							.setTextColor(context.getResources().getColor(
									R.color.ienglish_white));
				}
				// Hides the divider under the last laid-out row.
				if (choiceListView.getChildCount() > 0)
					choiceListView.getChildAt(choiceListView.getChildCount()-1).findViewById(R.id.adapter_popup_choice_driver).setVisibility(View.GONE);
			}
		});
	}

	public void setPopOnItemClickListener(PopOnItemClickListener pop) {
		this.pop = pop;
	}

	/**
	 * Calling this while the window is showing dismisses it instead. Gravity 4 shows the window
	 * 14dp left and 8dp up, then returns. A code outside 0 to 4 returns without showing. Code 3
	 * reaches the call after the switch, which offsets 24dp left and 10dp down.
	 */
	public void showPopupWindow(View v, int gravity) {
		if (!isShowing()) {
			switch (gravity) {
			case 0:
				showAsDropDown(v, -FlippedjxbUtils.dip2px(context, 32),
						FlippedjxbUtils.dip2px(context, 10));
			case 1:
				showAsDropDown(v, -FlippedjxbUtils.dip2px(context, 32),
						FlippedjxbUtils.dip2px(context, 10));
			case 2:
				showAsDropDown(v, -FlippedjxbUtils.dip2px(context, 16),
						FlippedjxbUtils.dip2px(context, 10));
				break;
			case 3:
				break;
			case 4:
				showAsDropDown(v, -FlippedjxbUtils.dip2px(context, 14),
						-FlippedjxbUtils.dip2px(context, 8));
				return;
			default:
				return;
			}
			showAsDropDown(v, -FlippedjxbUtils.dip2px(context, 24),
					FlippedjxbUtils.dip2px(context, 10));
		} else {
			dismiss();
		}
	}

	public interface PopOnItemClickListener{
		public void onClick(int position);
	}

	class ChoicePopupWindowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listItem == null ? 0 : listItem.size();
		}

		@Override
		public Object getItem(int position) {
			return listItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.adapter_ienglish_popup_choice, null);
				holder.img = (ImageView) convertView
						.findViewById(R.id.adapter_popup_choice_header);
				holder.textView = (TextView) convertView
						.findViewById(R.id.adapter_popup_choice_name);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// Rows are recycled, so visibility is set in both branches. Any header other than "-1"
			// is cast to Integer and used as a background resource.
			if (listItem.get(position).get("header").toString().equals("-1")) {
				holder.img.setVisibility(View.GONE);
			}else{
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setBackgroundResource((Integer) (listItem.get(position).get(
						"header")));	
			}
			holder.textView.setText(listItem.get(position).get("name")
					.toString());
			return convertView;
		}

		class ViewHolder {
			TextView textView;
			ImageView img;
		}
	}
}
