/*
 * Reports individual user actions to the points server and shows the points they earned. Every
 * public method follows the same path: it returns silently when the device has no network or no
 * AVUser is signed in, then fires an asynchronous GET to its own endpoint through HttpUtil. A
 * successful reply goes to the shared showToast, which updates the cached point total in UserInfo
 * and may toast the gain; a failed one is only logged.
 */
package com.solvolin.goodbaba.app.presentation.track;

import android.content.Context;
import android.util.Log;

import com.avos.avoscloud.AVUser;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.utils.HttpUtil;
import com.solvolin.goodbaba.app.data.util.NetworkUtils;
import com.solvolin.goodbaba.app.presentation.utils.Toast;
import com.solvolin.goodbaba.app.presentation.utils.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActionTrack {

    public static void openApp(Context context){
        // Without a network or a signed-in user the action is dropped rather than retried later;
        // the same two guards open each public method here.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if(AVUser.getCurrentUser()==null){
            return;
        }
        String url = "http://www.study-app.example/point/openApp";
        HttpUtil.get(url, new HttpUtil.OnResult() {

            @Override
            public void success(JSONObject data) {
                showToast(context, data);
            }

            @Override
            public void error(String message) {
                Log.i("123", "error:");
            }
        });
    }

    public static void register(Context context){
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if(AVUser.getCurrentUser()==null){
            return;
        }
        String url = "http://www.study-app.example/point/register";
        HttpUtil.get(url, new HttpUtil.OnResult() {

            @Override
            public void success(JSONObject data) {
                showToast(context, data);
            }

            @Override
            public void error(String message) {
                Log.i("123", "error:");
            }
        });
    }

    public static void shareApp(Context context){
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if(AVUser.getCurrentUser()==null){
            return;
        }
        String url = "http://www.study-app.example/point/shareApp";
        HttpUtil.get(url, new HttpUtil.OnResult() {

            @Override
            public void success(JSONObject data) {
                showToast(context, data);
            }

            @Override
            public void error(String message) {
                Log.d("123", "error:");
            }
        });
    }

    public static void completedUserInfo(Context context){
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if(AVUser.getCurrentUser()==null){
            return;
        }
        String url = "http://www.study-app.example/point/completedInfo";
        HttpUtil.get(url, new HttpUtil.OnResult() {

            @Override
            public void success(JSONObject data) {
                showToast(context, data);
            }

            @Override
            public void error(String message) {
                Log.d("123", "error:");
            }
        });
    }

    /**
     * Expects a body of the form {data: {totalPoint, point, actionName}}. totalPoint is stored
     * before point is read, so the cached total updates even when point is 0 and nothing is shown.
     * Example: point 5 with actionName "Share" toasts "Share+5" followed by the points string
     * resource. Any missing key throws JSONException, which is printed and skips the remaining
     * steps.
     */
    private static void showToast(Context context,JSONObject response){
        try {
            int totalPoint = response.getJSONObject("data").getInt("totalPoint");
            UserInfo.getInstance().setPoint(totalPoint);
            int point = response.getJSONObject("data").getInt("point");
            if (point!=0){
                String actionName = response.getJSONObject("data").getString("actionName");
                Toast.show(context, actionName+"+"+point + context.getString(R.string.points));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
