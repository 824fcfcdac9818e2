/*
 * Home screen that hosts HomePageFragment, refreshes the point count and avatar on every resume,
 * and forwards the fragment's callbacks to the navigator. onCreate checks for a changed app
 * version, binds views with ButterKnife and builds the Dagger component that getComponent returns.
 * Back must be pressed twice within two seconds to leave, and destroying the finishing activity
 * ends the whole process.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.umeng.analytics.MobclickAgent;
import com.solvolin.goodbaba.app.presentation.GoodFatherApplication;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.ActivityComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.ImageUtils;
import com.solvolin.goodbaba.app.presentation.utils.PointManager;
import com.solvolin.goodbaba.app.presentation.utils.UserInfo;
import com.solvolin.goodbaba.app.presentation.view.dialog.ToastDialog;
import com.solvolin.goodbaba.app.presentation.view.fragment.HomePageFragment;

/**
 * 类说明：首页
 */
public class MainActivity extends BaseActivity implements HasComponent<ActivityComponent>,
        HomePageFragment.HomePageListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    @InjectView(R.id.ll_main)
    LinearLayout ll_main;

    @InjectView(R.id.tv_point)
    TextView tv_point;

    @InjectView(R.id.iv_user)
    ImageView iv_user;

    private boolean doubleBackToExitPressedOnce = false;
    private GoodPapaComponent goodPapaComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs before the views are bound; it uses only the package info and a stored preference.
        checkUpdateAppVersion();

        // Must follow setContentView, since the injector looks the views up in that layout.
        ButterKnife.inject(this);
        initializeInjector();
        // Only on a fresh start: after recreation the fragment manager restores HomePageFragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(R.id.fl_fragment, new HomePageFragment());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(C.get());

        // Guests see 0; for signed-in users the count arrives asynchronously and is cached in
        // UserInfo before it is shown.
        if(AVUser.getCurrentUser() == null){
            tv_point.setText("0");
        }else{
            PointManager.getPoint(this, new PointManager.IGetPoint() {
                @Override
                public void getPoint(int point) {
                    UserInfo.getInstance().setPoint(point);
                    tv_point.setText(point + "");
                }
            });
        }

        AVUser user = AVUser.getCurrentUser();
        if(user == null){
            iv_user.setImageResource(R.drawable.default_avatar);
        }else{
            // The avatar is read as an AVFile under the "avatar" key; a guest or a user without
            // that file gets default_avatar.
            AVFile file = (AVFile)user.get("avatar");
            if(file != null){
                ImageUtils.loadCircleImage(this,file.getUrl(),iv_user,R.drawable.default_avatar);
            }else{
                iv_user.setImageResource(R.drawable.default_avatar);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(C.get());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing separates a real exit from a destroy caused by recreation; only a real exit
        // ends the process.
        if (isFinishing()) {
            System.exit(0);
        }
    }

    @OnClick({R.id.tv_point,R.id.iv_user})
    void onClick(View view){
        switch (view.getId()){
            case R.id.tv_point:
                Intent intent = null;
                // Guests go to PointRoleActivity with a toast asking them to sign in; signed-in
                // users go to PointTracksActivity.
                if(AVUser.getCurrentUser() == null){
                    intent = new Intent(this,PointRoleActivity.class);
                    showToast(MainActivity.this.getString(R.string.check_points_record_after_login));
                }else{
                    intent = new Intent(this,PointTracksActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.iv_user:
                Intent intent1 = new Intent(this,UserCenterActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: presses at 0 ms and 1500 ms leave the app. Presses at 0 ms and 2500 ms only
        // show the toast twice, because the posted Runnable cleared the flag at 2000 ms.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(C.get(), getString(R.string.exit_application), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Get the Main Component
     */
    @Override
    public ActivityComponent getComponent() {
        // Null until initializeInjector has run in onCreate.
        return goodPapaComponent;
    }

    @Override
    public void onTextbookClicked() {
        navigator.navigateToTextbook(this);
    }

    @Override
    public void onBookStoreClicked() {
        navigator.navigateToBookStore(this);
    }

    @Override
    public void onClassroomClicked(String url) {
        navigator.navigateToClassroom(this, url);
    }

    @Override
    public void onExerciseClicked() {
        // Exercises show a placeholder message instead of navigating anywhere.
        new ToastDialog.Builder(this)
                .setMessage("努力开发中\n敬请期待...")
                .create()
                .show();
    }

    @Override
    public void onMoreClicked() {
    }

    private void initializeInjector() {
        // Combines the application component and activity module from BaseActivity with a new
        // GoodPapaModule.
        this.goodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule())
                .build();
    }

    private void checkUpdateAppVersion() {
        try {
            int currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // The stored code defaults to 1. Example: stored 1 and installed 3 stores 3 and runs
            // the update check; the next launch finds 3 equals 3 and skips it. A first install
            // with versionCode 1 never triggers the check.
            int lastVersionCode = C.getPreference("versionCode", 1);
            if (currentVersionCode != lastVersionCode) {
                C.setPreference("versionCode", currentVersionCode);
                GoodFatherApplication.checkUpdateAppVersion(this);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only prints the trace, and the update check is skipped.
            e.printStackTrace();
        }
    }
}
