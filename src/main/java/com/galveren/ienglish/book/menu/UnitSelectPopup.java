/*
 * Shows a top-anchored popup list of unit names under a title. The popup is full width and
 * two-thirds of the screen height, and it is built only when show() runs with a non-empty list.
 * The caller's layout must contain the list and title views. After show(), the caller gets the
 * ListView or adapter to attach item handling and calls dismiss to close. An optional flags list,
 * parallel to units, shows entries whose flag is "0" or "1" in bold.
 */
package com.galveren.ienglish.book.menu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galveren.flippedjxb.utils.DensityUtil;
import com.galveren.ienglish.book.R;

import java.util.ArrayList;

public class UnitSelectPopup {

    private Activity activity;
    private PopupWindow popupWindow;
    private ListView listView;
    private ArrayList<String> units;
    private UnitAdapter adapter;
    private int selectedIndex;
    private String selectedUnit;
    private int layoutRes;
    private String title;
    private int anchorId;
    private ArrayList<String> flags;// 值为 "0" 或 "1" 的条目加粗显示

    /**
     * The list references are stored as given, so later changes to units or flags show up the next
     * time rows are drawn.
     */
    public UnitSelectPopup(Activity activity, int layoutRes, int anchorId, ArrayList<String> units, int selectedIndex,
                           String title, ArrayList<String> flags) {
        this.activity = activity;
        this.units = units;
        this.selectedIndex = selectedIndex;
        this.layoutRes = layoutRes;
        this.title = title;
        this.anchorId = anchorId;
        this.flags = flags;
    }

    public void show() {

        // With an empty list nothing is shown and popupWindow, listView and adapter stay null;
        // dismiss, getListView and getAdapter then give null or throw.
        if (units.size() > 0) {
            selectedUnit = units.get(0);
            // Example: a screen height of 1920px gives a popup height of 1280px once the cast is
            // applied.
            float height = DensityUtil.getHeightInPx(activity);
            //实例化一个PopupWindow
            popupWindow = new PopupWindow(activity);
            // 设置contentView
            View contentView = activity.getLayoutInflater().inflate(layoutRes, null);
            popupWindow.setContentView(contentView);
            // 设置宽
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置高
            popupWindow.setHeight((int) ((height * 2) / 3));

            popupWindow.setFocusable(true);
            // 设置显示隐藏动画
            popupWindow.setAnimationStyle(R.style.updownAnimTop);
            // layoutRes must contain a ListView with id pc_listview and a TextView with id
            // picsearch_title, or the calls below throw.
            listView = (ListView) contentView.findViewById(R.id.pc_listview);

            adapter = new UnitAdapter();
            adapter.setSelectedIndex(selectedIndex);
            listView.setAdapter(adapter);

            TextView textView = (TextView) contentView.findViewById(R.id.picsearch_title);
            textView.setText(title);
            // anchorId must name a view in the activity's current layout; it is used only to
            // attach the popup at the top.
            popupWindow.showAtLocation((View) activity.findViewById(anchorId), Gravity.TOP, 0, 0);
        } else {
            selectedUnit = "";
        }
    }

    public ListView getListView() {
        return listView;
    }


    /**
     * Valid only after show() built the popup from a non-empty list.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    public UnitAdapter getAdapter() {
        return adapter;
    }

    /**
     * Rows come straight from units by position. getItem returns null and getItemId returns 0, so
     * click handlers must index units themselves.
     */
    public class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectedIndex(int selectedIndex) {
            UnitSelectPopup.this.selectedIndex = selectedIndex;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored.
            View view = View.inflate(activity, R.layout.ienglish_lv_danyuan2, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_danyuan2);
            tv.setText(units.get(position));

            // When flags is given, it must have at least as many entries as units, or
            // get(position) throws.
            if (flags != null) {
                if (flags.get(position).equals("1") || flags.get(position).equals("0")) {
                    tv.getPaint().setFakeBoldText(true);
                    tv.setText(units.get(position));

                } else {
                    tv.setText(units.get(position));
                }
            }
            return view;
        }
    }

}
