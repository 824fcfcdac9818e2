/*
 * A dropdown-style title bar. Tapping the title opens a full-width popup below it with one or two
 * lists of options, and picking an option stores its position and notifies OnSelectedListener.
 * setTitlesWithAlias supplies the option titles for the popup and the alias text shown on the bar.
 * It must be called before the title is tapped, because onClick hands titles to the adapter.
 * isExpanded switches to true when the popup opens and back to false in the popup's dismiss
 * listener. setNavArrow reads it to set the arrow, the bar background and the isSelected callback.
 */
package com.solvolin.goodbaba.app.presentation.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;

public class SelectorView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PopupWindow popupWindow;
    private String[] titles;
    /**
     * Bar texts, indexed by the same positions as titles, so alias must be at least as long as
     * titles.
     */
    private String[] alias;
    private String[] titles2;
    private String[] alias2;
    private TextView tv_title;
    private View rootView;
    /**
     * Row highlighted in the first list the next time the popup opens. Picks update it, but the
     * bar text changes only through setTitlesWithAlias.
     */
    private int selectedPosition = 0;
    private int selectedPosition2 = 0;
    private OnSelectedListener onSelectedListener;
    private Context mContext;
    /**
     * Selected and unselected backgrounds; 0 means none was given. A zero value also skips the
     * isSelected callback for that state.
     */
    private int selectBGRes;
    private int unselectBGRes;
    /**
     * Once a two-level call sets this, the second list is shown on every later opening.
     */
    private boolean hasSecond = false;
    private boolean isExpanded = false;

    public interface OnSelectedListener {
        void onConditionSelected(View view, int position);

        void onConditionSelected2(View view, int position);

        void isSelected(boolean isSelected);
    }

    public SelectorView(Context context) {
        this(context, null);
    }

    public SelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    void init(Context context, AttributeSet attrs) {
        mContext = context;
        // The backgrounds are read by index 0 and 1 of the SelectorView styleable, so the
        // attribute order there decides which one counts as selected.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectorView);
        selectBGRes = ta.getResourceId(0, 0);
        unselectBGRes = ta.getResourceId(1, 0);
        ta.recycle();
        // Inflated without a parent, then added so that it fills this layout in both directions.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_selector_view, null);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        if (unselectBGRes != 0) {
            rootView.setBackgroundResource(unselectBGRes);
        }
        tv_title.setOnClickListener(this);
    }

    public void setTitlesWithAlias(String[] tvTitles, String[] tvAlias, int defaultPosition) {
        titles = tvTitles;
        alias = tvAlias;
        selectedPosition = defaultPosition;
        // A default position past the end falls back to alias[0], but selectedPosition keeps the
        // given value. For example, with 3 titles and position 5, the bar shows alias[0] and no
        // popup row is highlighted.
        if (defaultPosition >= titles.length) {
            tv_title.setText(alias[0]);
        } else {
            tv_title.setText(alias[defaultPosition]);
        }
        setNavArrow();
    }

    private void setNavArrow() {
        // Expanded shows the up arrow and the selected background; collapsed shows the down arrow
        // and the unselected background.
        if (isExpanded) {
            setDrawableRight(R.drawable.arrow_up_grey);
            if (selectBGRes != 0) {
                if (rootView != null) {
                    rootView.setBackgroundResource(selectBGRes);
                }
                if (onSelectedListener != null) {
                    onSelectedListener.isSelected(true);
                }
            }
        } else {
            setDrawableRight(R.drawable.arrow_down_grey);
            if (unselectBGRes != 0) {
                if (rootView != null) {
                    rootView.setBackgroundResource(unselectBGRes);
                }
                if (onSelectedListener != null) {
                    onSelectedListener.isSelected(false);
                }
            }
        }
    }

    private void setDrawableRight(int id) {
        Drawable nav_up = ContextCompat.getDrawable(mContext, id);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_title.setCompoundDrawables(null, null, nav_up, null);
    }

    /**
     * The two-level form joins both aliases on the bar with a dot, such as "A.B", using the same
     * out-of-range fallback for each level.
     */
    public void setTitlesWithAlias(String[] titles, String[] alias, int defaultPosition, String[] titles2, String[] alias2, int defaultPosition2) {
        hasSecond = true;
        this.titles = titles;
        this.titles2 = titles2;
        this.alias = alias;
        this.alias2 = alias2;
        selectedPosition = defaultPosition;
        selectedPosition2 = defaultPosition2;
        if (defaultPosition >= titles.length) {
            tv_title.setText(alias[0]);
        } else {
            tv_title.setText(alias[defaultPosition]);
        }
        if (defaultPosition2 >= titles2.length) {
            tv_title.append("." + alias2[0]);
        } else {
            tv_title.append("." + alias2[defaultPosition2]);
        }
        setNavArrow();
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }


    @Override
    public void onClick(View v) {
        // Marks the bar expanded before building the popup, so the arrow and background switch as
        // it opens.
        isExpanded = true;
        setNavArrow();
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.tv_selector_list, null);
        // A tap on the popup's background area closes it, and the dismiss listener then collapses
        // the bar.
        popView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        ListView list_view = (ListView) popView.findViewById(R.id.list_view);
        // A new adapter is built on each opening, because MyAdapter fixes its highlighted row when
        // it is created.
        list_view.setAdapter(new MyAdapter(titles, selectedPosition));
        list_view.setOnItemClickListener(this);

        ListView list_view2 = (ListView) popView.findViewById(R.id.list_view2);
        if (hasSecond) {
            list_view2.setVisibility(View.VISIBLE);
            list_view2.setAdapter(new MyAdapter(titles2, selectedPosition2));
            list_view2.setOnItemClickListener(this);
        } else {
            list_view2.setVisibility(View.GONE);
        }

        popupWindow = new PopupWindow(popView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Together with setFocusable and setOutsideTouchable, a background drawable lets a touch
        // outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);

        int location[] = new int[2];
        v.getLocationOnScreen(location);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        popupWindow.setWidth(wm.getDefaultDisplay().getWidth());
        // The popup fills the screen from the title's bottom edge down. For example, a screen
        // height of 1920 with the title at y=200 and 100 tall gives a popup height of 1620, placed
        // at y=300.
        popupWindow.setHeight(wm.getDefaultDisplay().getHeight() - location[1] - v.getHeight());
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1] + v.getHeight());

        // Dismissal by any route (outside touch, background tap or item pick) resets isExpanded
        // and the arrow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isExpanded = false;
                setNavArrow();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

        // Both lists share this listener, so the list's id tells which level was picked. Each pick
        // closes the popup before the matching callback fires.
        if (parent.getId() == R.id.list_view) {
            selectedPosition = position;
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            if (onSelectedListener != null) {
                onSelectedListener.onConditionSelected(this, position);
            }
        } else if (parent.getId() == R.id.list_view2) {
            selectedPosition2 = position;
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            if (onSelectedListener != null) {
                onSelectedListener.onConditionSelected2(this, position);
            }
        }


    }

    /**
     * Shows option titles and colours the row at the position passed in with on_text_color and all
     * other rows with common_text_color.
     */
    class MyAdapter extends BaseAdapter {

        private int selectedPosition;
        private String[] itemTitles;

        public MyAdapter(String[] titles, int position) {
            super();
            itemTitles = titles;
            selectedPosition = position;
        }

        @Override
        public int getCount() {
            return itemTitles.length;
        }

        @Override
        public Object getItem(int position) {
            return itemTitles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.tv_selector_item, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.tv_title);
            textView.setText(itemTitles[position]);
            if (position == selectedPosition) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.on_text_color));
            } else {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_color));
            }

            return view;
        }

    }

}
