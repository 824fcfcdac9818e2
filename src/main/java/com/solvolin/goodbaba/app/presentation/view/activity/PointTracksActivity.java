/*
 * Shows the user's point total and a history of point changes. onCreate binds the views, shows the
 * cached total from UserInfo, then requests the history over HTTP. On a 200 response it stores the
 * server total, replaces pointTrackList with the parsed tracks, sorts them newest first and
 * attaches a fresh TrackAdapter. The adapter reads pointTrackList directly, so the response
 * handler and the adapter share that list. The title-right icon opens PointRoleActivity and the
 * back icon calls onBackPressed.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.utils.HttpUtil;
import com.solvolin.goodbaba.app.presentation.utils.UserInfo;
import com.solvolin.goodbaba.app.presentation.view.component.NumberAnimTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PointTracksActivity extends BaseActivity {
    @InjectView(R.id.tv_title) TextView tv_title;
    @InjectView(R.id.iv_title_right) ImageView iv_title_right;
    @InjectView(R.id.iv_icon) ImageView iv_icon;
    @InjectView(R.id.lv_tracks) ListView lv_tracks;
    @InjectView(R.id.tv_point_total) NumberAnimTextView tv_point_total;

    /**
     * The success handler refills this list, and TrackAdapter reads it on every call, so it is
     * changed in place rather than reassigned.
     */
    List<PointTrack> pointTrackList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_tracks);
        // Must run before any use of the view fields, which stay null until injection.
        ButterKnife.inject(this);
        tv_title.setText(getString(R.string.my_points));
        iv_title_right.setBackgroundResource(R.drawable.top_rule);
        iv_icon.setImageResource(R.drawable.top_point);
        // Shows the locally stored total at once, so the screen is not blank while the request is
        // in flight.
        tv_point_total.setNumberString(""+UserInfo.getInstance().getPoint());

        // The error callback is empty, so a failed request leaves the cached total and an empty
        // list on screen.
        HttpUtil.get("http://www.app-host.example//user/pointTrack", new HttpUtil.OnResult() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    // Any other code leaves the screen unchanged; a missing key throws
                    // JSONException, which is only printed.
                    if(jsonObject.getInt("code") == 200){
                        int totalPoint = jsonObject.getJSONObject("data").getInt("totalPoint");
                        // The server total replaces the stored one, and the display then reads it
                        // back from UserInfo.
                        UserInfo.getInstance().setPoint(totalPoint);
                        tv_point_total.setNumberString(""+UserInfo.getInstance().getPoint());
                        pointTrackList.clear();
                        // getString returns the tracks value as JSON text, which Gson parses into
                        // a PointTrack array. Because the list is cleared first, a repeated
                        // response does not duplicate entries.
                        pointTrackList.addAll(Arrays.asList(new Gson().fromJson(jsonObject.getJSONObject("data").getString("tracks"), PointTrack[].class)));
                        // newest first
                        Collections.sort(pointTrackList, new Comparator<PointTrack>() {
                            @Override
                            public int compare(PointTrack lhs, PointTrack rhs) {
                                // The arguments are reversed, so the order is descending string
                                // order. That matches time order only when dates use a
                                // fixed-width, year-first format, and every date must be non-null.
                                return rhs.date.compareTo(lhs.date);
                            }
                        });
                        // A new adapter is set on each success instead of notifying an existing
                        // one.
                        lv_tracks.setAdapter(new TrackAdapter());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String errorMessage) {

            }
        });

    }

    @OnClick(R.id.iv_title_right)
    void pointRole(){
        Intent intent = new Intent(this, PointRoleActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.iv_btn_back)
    void back(){
        onBackPressed();
    }


    /**
     * Gson fills these fields by name from the JSON keys actionName, date and point.
     */
    class PointTrack{
        String actionName;
        String date;
        int point;

        @Override
        public String toString() {
            return "PointTrack{" +
                    "actionName='" + actionName + '\'' +
                    ", date='" + date + '\'' +
                    ", point=" + point +
                    '}';
        }
    }

    /**
     * Count and items come straight from pointTrackList, and each row's id is its position.
     */
    class TrackAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return pointTrackList.size();
        }

        @Override
        public Object getItem(int position) {
            return pointTrackList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PointTrack pointTrack = pointTrackList.get(position);
            // Reuses a recycled row when one is given, so every field below must be set in each
            // call to avoid stale values.
            if(convertView == null){
                convertView = LayoutInflater.from(PointTracksActivity.this).inflate(R.layout.item_point_track, null);
            }
            TextView tv_action_name = (TextView) convertView.findViewById(R.id.tv_action_name);
            tv_action_name.setText(pointTrack.actionName);
            TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            tv_date.setText(pointTrack.date);
            RelativeLayout rl_point_item = (RelativeLayout) convertView.findViewById(R.id.rl_point_item);
            TextView tv_point = (TextView) convertView.findViewById(R.id.tv_point);
            // Only positive values get a plus sign and the point color. For example, 5 shows "+5",
            // while 0 shows "0" and -3 shows "-3", both in red.
            if(pointTrack.point > 0)    {
                tv_point.setText("+"+pointTrack.point);
                tv_point.setTextColor(ContextCompat.getColor(PointTracksActivity.this, R.color.text_point_color));
            }else {
                tv_point.setText(""+pointTrack.point);
                tv_point.setTextColor(ContextCompat.getColor(PointTracksActivity.this, R.color.common_red));
            }
            // Alternates row shading: odd positions are light grey and even ones white. Both
            // branches set a color, so a recycled row never keeps the previous shade.
            if(position % 2 != 0){
                rl_point_item.setBackgroundColor(0xfff5f5f5);

            }else {
                rl_point_item.setBackgroundColor(0xffffffff);
            }

            return convertView;
        }

    }
}
