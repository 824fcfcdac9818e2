/*
 * Builds the user center screen. It shows the signed-in account's name, avatar and point total,
 * and the book the user last studied with its subject, study days, average exam score and
 * wrong-answer count. It also offers entries that open other screens. Views are bound in onCreate,
 * and renderView runs on every onResume, so returning from login, profile, points or book screens
 * redraws everything from current data. Login is started for a result with request code 10003, and
 * onActivityResult then fetches the point total again. initCurrentBook fills currentBookModel,
 * which the book, wrong note and quiz entries need before they navigate.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.data.databases.ScoreDBOpenHelper;
import com.solvolin.goodbaba.app.data.databases.TestResultDBOpenHelper;
import com.solvolin.goodbaba.app.data.entity.BookEntity;
import com.solvolin.goodbaba.app.domain.CurrentBookInfo;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.ActivityComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.track.UserActionTrack;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.Common;
import com.solvolin.goodbaba.app.presentation.utils.Config;
import com.solvolin.goodbaba.app.presentation.utils.Device;
import com.solvolin.goodbaba.app.presentation.utils.HttpUtil;
import com.solvolin.goodbaba.app.presentation.utils.ImageUtils;
import com.solvolin.goodbaba.app.presentation.utils.PointManager;
import com.solvolin.goodbaba.app.presentation.utils.Statistic;
import com.solvolin.goodbaba.app.presentation.utils.Toast;
import com.solvolin.goodbaba.app.presentation.utils.UserInfo;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.dialog.CouponDialog;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Implements HasComponent so callers can obtain, through getComponent, the component built in
 * initializeInjector.
 */
public class UserCenterActivity extends BaseActivity implements HasComponent<ActivityComponent> {

    private static final String TAG = UserCenterActivity.class.getSimpleName();
    /**
     * These fields are filled by UserCenterActivity$$ViewInjector during ButterKnife.inject. They
     * are package-visible so that class can assign them, and its reset sets them back to null.
     */
    @InjectView(R.id.tv_username)
    TextView tv_username;
    @InjectView(R.id.iv_avatar)
    ImageView iv_avatar;
    @InjectView(R.id.tv_current_subject)
    TextView tv_current_subject;
    @InjectView(R.id.tv_current_book)
    TextView tv_current_book;
    @InjectView(R.id.tv_study_days)
    TextView tv_study_days;
    @InjectView(R.id.tv_exam_avg)
    TextView tv_exam_avg;
    @InjectView(R.id.tv_last_wrong)
    TextView tv_last_wrong;
    @InjectView(R.id.tv_point)
    TextView tv_point;
    @InjectView(R.id.iv_book_cover)
    ImageView iv_book_cover;

    /**
     * Snapshot of the current AVUser, taken in each renderView. onClickUserInfo checks this copy
     * rather than a fresh lookup, so it reflects the sign-in state at the last resume.
     */
    private AVUser user;

    /**
     * Built once in initializeInjector and handed out by getComponent.
     */
    private GoodPapaComponent goodPapaComponent;
    /**
     * Book last studied. It stays null until initCurrentBook finds a stored current book, and it
     * keeps its last value if a later resume finds no stored book. The book, wrong note and quiz
     * handlers refuse to navigate while it is null.
     */
    BookModel currentBookModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // Must come after setContentView, because the injector looks up every bound id in the
        // inflated layout and fails on any that is missing.
        ButterKnife.inject(this);
        // The component is created only here, so getComponent returns null if it is called before
        // onCreate.
        initializeInjector();

    }

    private void initializeInjector() {
        goodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule()).build();
    }

    /**
     * Rendering here rather than in onCreate lets the screen pick up changes made on screens
     * opened from it, such as a new nickname, avatar, point total or current book.
     */
    @Override
    protected void onResume() {
        super.onResume();
        L.d(TAG,"---onResume()");
        renderView();
    }

    /**
     * Chooses between a signed-out display (prompt text, default avatar, zero points) and the
     * account's own nickname, avatar and cached point total. In both cases it then refreshes the
     * book section.
     */
    private void renderView() {
        user = AVUser.getCurrentUser();
        if (user == null) {
            tv_username.setText(getString(R.string.register_or_login));
            iv_avatar.setImageResource(R.drawable.default_avatar);
            tv_point.setText("0");
        } else {
            // A missing nickName attribute shows the unset label; any other value is cast to
            // String.
            tv_username.setText(user.get("nickName") == null ? getString(R.string.unset) : (String) user.get("nickName"));
            // The avatar is stored as an AVFile attribute. With none set, the default drawable is
            // shown instead of loading an image by URL.
            AVFile file = (AVFile) user.get("avatar");
            if (file != null) {
                ImageUtils.loadCircleImage(this, file.getUrl(), iv_avatar, R.drawable.default_avatar);
            } else {
                iv_avatar.setImageResource(R.drawable.default_avatar);
            }
            // Points come from the UserInfo singleton, not from the AVUser. Joining with an empty
            // string turns the int into text, so 35 becomes "35".
            tv_point.setText("" + UserInfo.getInstance().getPoint());
        }

        initCurrentBook();

    }

    /**
     * Reads the current-book preference and loads that book from the books database. It converts
     * the book to a BookModel, then fills the name, cover, subject label and the three study
     * figures. With an empty preference nothing is touched, so the views keep their earlier text.
     */
    private void initCurrentBook() {
        String currentBook = C.getPreference("com.solvolin.current.book.info", "");
        if(!currentBook.isEmpty()) {
            // The preference holds publishingId and bookId joined by '&', publishing first. A
            // value of "P1&B7" gives bookId "B7" from index 1 and publishingId "P1" from index 0.
            String bookId = currentBook.split("&")[1];
            String publishingId = currentBook.split("&")[0];
            BookEntity bookEntity = BooksDBOpenHelper.getInstance(this).findOneBookByBookIdAndPublishingId(bookId, publishingId);
            // The entity becomes the BookModel that the navigator calls in the click handlers
            // receive.
            currentBookModel = transformBookModel(bookEntity);
            tv_current_book.setText(currentBookModel.getName());
            // The cover view is null-checked before loading, with default_cover passed as the
            // fallback drawable.
            if(iv_book_cover != null) {
                ImageUtils.loadImage(currentBookModel.getCoverImageURL(), R.drawable.default_cover, iv_book_cover);
            }
            // Only subject ids EN and CN, in any letter case, set a subject label; other ids leave
            // the previous text in place.
            if(currentBookModel.getSubjectId().equalsIgnoreCase("EN")) {
                tv_current_subject.setText(getString(R.string.primary_school_English));
            } else if(currentBookModel.getSubjectId().equalsIgnoreCase("CN")) {
                tv_current_subject.setText(getString(R.string.primary_school_Chinese));
            }
            // Study history is looked up by username, with "unknow" as the key when no one is
            // signed in. If no record comes back, the study days text is left unchanged.
            CurrentBookInfo currentBookInfo = BooksDBOpenHelper.getInstance(this).getStudyHistory(AVUser.getCurrentUser() == null ? "unknow" : AVUser.getCurrentUser().getUsername());
            if(currentBookInfo != null) {
                tv_study_days.setText(currentBookInfo.studyDays + getString(R.string.days));
            }
            // The average is truncated to an int before display, so 87.9 is shown as 87 followed
            // by the score suffix.
            int avgScore =(int) ScoreDBOpenHelper.getInstance(this).getExamAverageScoreByBook(bookId, publishingId);
            tv_exam_avg.setText(avgScore + getString(R.string.score));
            // The wrong count uses the same bookId and publishingId pair as the book lookup and
            // the average.
            int lastWrong = TestResultDBOpenHelper.getInstance(this).getWrongCountByBook(bookId, publishingId);
            tv_last_wrong.setText(lastWrong + getString(R.string.a));
        }
    }

    /**
     * Copies the entity into a new BookModel keyed by the entity's book id, field by field. The
     * data URL becomes completedDataURL and the try URL becomes tryDataURL.
     */
    private BookModel transformBookModel(BookEntity bookEntity) {
        BookModel bookModel = new BookModel(bookEntity.getBookId());
        bookModel.setName(bookEntity.getBookName());
        bookModel.setLastLesson(bookEntity.getLastLesson());
        bookModel.setLastPage(bookEntity.getLastPage());
        bookModel.setIsVisible(bookEntity.getIsVisible());
        bookModel.setCompletedDataURL(bookEntity.getDataURL());
        bookModel.setTryDataURL(bookEntity.getDataTryURL());
        bookModel.setCoverImageURL(bookEntity.getImageURL());
        bookModel.setPublishingId(bookEntity.getPublishingId());
        bookModel.setPublishingAlias(bookEntity.getPublishingAlias());
        bookModel.setSubjectId(bookEntity.getSubjectId());
        bookModel.setGrade(bookEntity.getGrade());
        bookModel.setDescription(bookEntity.getDescription());
        bookModel.setDataIntegrated(bookEntity.isDataIntegrated());
        bookModel.setFileEmpty(bookEntity.isFileEmpty());
        bookModel.setHasData(bookEntity.isHasData());
        bookModel.setFreeLessons(bookEntity.getFreeLessons());
        // lastClosePage is set from the same lastPage value used for lastPage above.
        bookModel.setLastClosePage(bookEntity.getLastPage());
        return bookModel;
    }

    /**
     * If the user was signed out at the last resume, this starts login for a result; if signed in,
     * it opens the user info screen.
     */
    @OnClick({R.id.iv_avatar, R.id.tv_username})
    void onClickUserInfo() {
        if (user == null) {
            go2Login();
        } else {
            Intent intent = new Intent(this, UserInfoActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Checks the live AVUser rather than the cached user field. Signed out, it opens the point
     * rules screen along with a toast; signed in, it opens the point history.
     */
    @OnClick(R.id.tv_point)
    void pointRole() {
        Intent intent = null;
        if(AVUser.getCurrentUser() == null) {
            intent = new Intent(this, PointRoleActivity.class);
            Toast.show(this, getString(R.string.check_points_record_after_login));
        } else {
            intent = new Intent(this, PointTracksActivity.class);
        }
        startActivity(intent);
    }

    @OnClick(R.id.tv_download)
    void myDownLoad() {
        Intent intent = new Intent(this, MyDownLoadActivity.class);
        startActivity(intent);
    }

    /**
     * navigator is not declared here, so it comes from BaseActivity.
     */
    @OnClick(R.id.tv_favorite)
    void myFavorite() {
        navigator.navigateToMyFavorite(this);
    }

    /**
     * 10003 is the request code go2Login uses, so a successful return from login triggers a fresh
     * point fetch. Its callback stores the total in UserInfo and writes it to tv_point.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 10003) {
            PointManager.getPoint(this, new PointManager.IGetPoint() {
                @Override
                public void getPoint(int point) {
                    UserInfo.getInstance().setPoint(point);
                    tv_point.setText("" + UserInfo.getInstance().getPoint());
                }
            });
        }
        // Every result, including the login one, is also passed to the superclass and then to
        // UMShareAPI, so the share SDK receives results from its share flows.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the share board limited to the listed platforms. The share itself starts only when a
     * platform is picked: it builds a web link that uses the share title as both title and
     * description, with the launcher icon as thumbnail. Statistic.wxShare runs when the board
     * opens, not when a share succeeds.
     */
    @OnClick(R.id.tv_share)
    void shareApp() {
        String titleShare = getString(R.string.title_share);
        ShareAction mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN_FAVORITE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.MORE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = new UMWeb(Config.WX_SHARE_URL);
                        web.setTitle(titleShare);
                        web.setDescription(titleShare);
                        web.setThumb(new UMImage(UserCenterActivity.this, R.mipmap.ic_launcher));
                        // A second ShareAction sends the link to the picked platform, and its
                        // results go to CustomShareListener.
                        new ShareAction(UserCenterActivity.this).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(new CustomShareListener(UserCenterActivity.this))
                                .share();
                    }
                });
        mShareAction.open();
        Statistic.wxShare(this);
    }

    /**
     * GoodPapaComponent must be assignable to ActivityComponent for this to compile. Returns null
     * before onCreate has run.
     */
    @Override
    public ActivityComponent getComponent() {
        return goodPapaComponent;
    }

    /**
     * Needs a current book whose data is downloaded. With no book, it toasts that no textbook is
     * being studied; with a book that is not downloaded, it toasts that and stays; otherwise it
     * opens the book details.
     */
    @OnClick({R.id.rl_current_book, R.id.ll_study_days})
    void go2CurrentBook() {
        if(currentBookModel == null) {
            android.widget.Toast.makeText(this, getString(R.string.Currently_no_learning_textbooks),
                android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        if(currentBookModel != null && !currentBookModel.isHasData()) {
            android.widget.Toast.makeText(this, getString(R.string.undownload),
                android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        navigator.navigateToBookDetails(this, currentBookModel);
    }

    /**
     * Unlike go2CurrentBook, this needs only a current book; it does not check whether the book's
     * data is downloaded.
     */
    @OnClick(R.id.ll_wrong_note)
    void go2WrongNote() {
        if(currentBookModel == null) {
            android.widget.Toast.makeText(this, getString(R.string.Currently_no_learning_textbooks),
                android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        navigator.navigateToWrongNote(this, currentBookModel);
    }

    @OnClick(R.id.ll_quiz)
    void go2Quiz() {
        if(currentBookModel == null) {
            android.widget.Toast.makeText(this, getString(R.string.Currently_no_learning_textbooks),
                android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        navigator.navigateToQuizRange(this, currentBookModel);
    }

    /**
     * This entry and the two similar ones below each build texts for QrCodeActivity and pick a QR
     * drawable, then log their own statistic event.
     */
    @OnClick(R.id.tv_wx_publishing)
    void wxPublishing() {
        String title = getString(R.string.Wechat_parents_Official_Accounts);
        String name = getString(R.string.Focus_on_Wechat_parents_Official_Accounts);
        String description = getString(R.string.Understanding_situation_children_learning);
        String wxId = "ID: kidsreader_edu";
        navigateToQrCode(title, name, description, wxId, R.drawable.wx_publishing, null, null);
        Statistic.wxPublishing(this);
    }

    @OnClick(R.id.tv_weixin_subscribe)
    void wxPublishingSubscribe() {
        String title = getString(R.string.Wechat_Official_Accounts);
        String name = getString(R.string.Focus_on_Wechat_Official_Accounts);
        String description = getString(R.string.More_education_consultation);
        String wxId = getString(R.string.Wechat_Official_Accounts2);
        navigateToQrCode(title, name, description, wxId, R.drawable.dingyuhao, null, "语音技术由科大讯飞提供");
        Statistic.wxSubscription(this);
    }

    /**
     * Opens a coupon dialog. Its exchange button sends signed-out users to login instead of
     * submitting the code.
     */
    @OnClick(R.id.tv_coupon)
    void couponCode() {
        CouponDialog.Builder builder = new CouponDialog.Builder(this);
        builder.setNegativeButton(getString(R.string.title_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.exchange), new CouponDialog.ExchangeListener() {
                    @Override
                    public void onExchangeClick(DialogInterface dialog, int which, EditText et_coupon) {
                        if(AVUser.getCurrentUser() == null) {
                            go2Login();
                        } else {
                            // The text is read from the dialog's EditText at tap time and passed
                            // on as it is; emptiness is checked in exchangeCode.
                            String code = et_coupon.getText().toString();
                            exchangeCode(dialog, code);
                        }

                    }
                }).create().show();
    }

    /**
     * Sends the code and username as a GET query. Both are URI-encoded, so characters such as '&'
     * or spaces cannot break the query.
     */
    private void exchangeCode(final DialogInterface dialog, String code) {
        if(TextUtils.isEmpty(code)) {
            showToast(getString(R.string.please_input_coupon_code));
        } else {
            // Calls getUsername on the current AVUser, which relies on the caller having checked
            // that a user is signed in.
            String url = "http://www.kidsreader.example//exchangeCode/exchange?code=" + Uri.encode(code) + "&username=" + Uri.encode(AVUser.getCurrentUser().getUsername());
            HttpUtil.get(url, new HttpUtil.OnResult() {
                @Override
                public void success(JSONObject jsonObject) {
                    L.i(TAG, "exchange:" + jsonObject.toString());
                    // Success is read from the JSON code field, not the HTTP status. A code of 200
                    // shows the server message, updates the points and closes the dialog. Any
                    // other code only shows the message and leaves the dialog open.
                    if(jsonObject.optInt("code") == 200) {
                        showToast(jsonObject.optString("message"));
                        int totalPoint = jsonObject.optInt("totalPoint");
                        // optInt gives 0 when totalPoint is absent, so 0 counts as no new total
                        // and the shown points stay. A reply carrying 150 sets both UserInfo and
                        // the label to 150.
                        if(totalPoint != 0) {
                            UserInfo.getInstance().setPoint(totalPoint);
                            tv_point.setText("" + totalPoint);
                        }
                        dialog.dismiss();
                    } else {
                        showToast(jsonObject.optString("message"));
                    }
                }

                @Override
                public void error(String errorMessage) {
                    // Request failures show a fixed error text, and the dialog is not dismissed.
                    showToast(getString(R.string.exchange_code_error));
                }
            });
        }
    }

    /**
     * Started for a result with 10003, which onActivityResult matches in order to reload points
     * after login.
     */
    private void go2Login() {
        Intent intent = new Intent(this, LoginActiviy.class);
        startActivityForResult(intent, 10003);
    }

    /**
     * Customer service entry: it has no description and uses a telephone line and a working-days
     * text as the two footers.
     */
    @OnClick(R.id.tv_weixin_help)
    void wxPublishingHelp() {
        String title = getString(R.string.contact_customer_service);
        String name = getString(R.string.customer_service_Wechat_ID);
        String wxId = "ID: kidsreader_help";
        navigateToQrCode(title, name, null, wxId, R.drawable.qrcode_help, getString(R.string.Customer_service_telephone), getString(R.string.from_Mon_to_Fri));
        Statistic.customerService(this);
    }

    /**
     * Packs the texts, the QR drawable id and the optional footers (null where unused) into the
     * intent built by QrCodeActivity.
     */
    private void navigateToQrCode(String title, String name, String description, String wxId, int qrCodeId, String footer1, String footer2) {
        Intent intent = QrCodeActivity.getCallingIntent(this, title, name, description, wxId, qrCodeId, footer1, footer2);
        startActivity(intent);
    }

    /**
     * Fills a subject and a body from string templates (app name; device name, OS release and app
     * version) and offers them to mail apps through a chooser.
     */
    @OnClick(R.id.tv_feedback)
    public void sendFeedback() {
        String subject = String.format(getString(R.string.title_feedback_subject_template), getString(R.string.app_name));
        String deviceName = Device.getDeviceName();
        String androidVersion = Build.VERSION.RELEASE;
        String appVersion = Common.getAppVersionName(C.get());
        String body = String.format(getString(R.string.title_feedback_body_template),
                deviceName,
                androidVersion,
                appVersion);

        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle mail.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"service@kidsreader.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, body);
        try {
            startActivity(Intent.createChooser(i, "Send ic_feedback..."));
        } catch (ActivityNotFoundException ex) {
            android.widget.Toast.makeText(C.get(),
                getString(R.string.mobile_phone_cannot_send_mail), android.widget.Toast.LENGTH_SHORT)
                .show();
        }


    }

    /**
     * Opens the web page in whichever app handles ACTION_VIEW, then logs the statistic event.
     */
    @OnClick(R.id.tv_more_app)
    public void moreApp() {
        Uri uri = Uri.parse("http://www.kidsreader-site.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        Statistic.moreApp(this);
    }

    @OnClick(R.id.iv_back)
    void back() {
        onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives share outcomes and shows a toast for each. It is static and holds the activity only
     * through a WeakReference, so a pending share does not keep a finished activity in memory.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<UserCenterActivity> mActivity;

        private CustomShareListener(UserCenterActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * Skips the toast and the UserActionTrack event for MORE and the other platforms listed,
         * so only platforms outside that list are counted. The four special cases get fixed
         * display names and all others use the enum name; QQ, for example, is not excluded and is
         * shown as "QQ".
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {

                String platformStr = null;
                if(platform == SHARE_MEDIA.WEIXIN) {
                    platformStr = "微信";
                } else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    platformStr = "微信朋友圈";
                } else if(platform == SHARE_MEDIA.WEIXIN_FAVORITE) {
                    platformStr = "微信收藏";
                } else if(platform == SHARE_MEDIA.QZONE) {
                    platformStr = "QQ空间";
                } else {
                    platformStr = platform.name();
                }

                // Compares by enum name rather than by the constant. WEIXIN_FAVORITE gets its own
                // wording instead of the name-plus-suffix text.
                if (platform.name().equals("WEIXIN_FAVORITE")) {
                    android.widget.Toast.makeText(mActivity.get(), "微信收藏成功啦",
                        android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    android.widget.Toast.makeText(mActivity.get(), platformStr + "分享成功啦",
                        android.widget.Toast.LENGTH_SHORT).show();
                }
                // add for statistics
                UserActionTrack.shareApp(C.get());
            }

        }

        /**
         * Mirrors onResult with the same exclusion list and naming. It shows a failure toast and
         * logs the throwable's message when there is one, but sends no tracking event.
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {

                String platformStr = null;
                if(platform == SHARE_MEDIA.WEIXIN) {
                    platformStr = "微信";
                } else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    platformStr = "微信朋友圈";
                } else if(platform == SHARE_MEDIA.WEIXIN_FAVORITE) {
                    platformStr = "微信收藏";
                } else if(platform == SHARE_MEDIA.QZONE) {
                    platformStr = "QQ空间";
                } else {
                    platformStr = platform.name();
                }

                if (platform.name().equals("WEIXIN_FAVORITE")) {
                    android.widget.Toast.makeText(mActivity.get(), "微信收藏失败啦",
                        android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    android.widget.Toast.makeText(mActivity.get(), platformStr + "分享失败啦",
                        android.widget.Toast.LENGTH_SHORT).show();
                }
                if(t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        /**
         * Unlike the other two callbacks, cancellation has no excluded platforms, so a cancel from
         * MORE or EMAIL still gets a toast using the enum name.
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            String platformStr = null;
            if(platform == SHARE_MEDIA.WEIXIN) {
                platformStr = "微信";
            } else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platformStr = "微信朋友圈";
            } else if(platform == SHARE_MEDIA.WEIXIN_FAVORITE) {
                platformStr = "微信收藏";
            } else if(platform == SHARE_MEDIA.QZONE) {
                platformStr = "QQ空间";
            } else {
                platformStr = platform.name();
            }

            if (platform.name().equals("WEIXIN_FAVORITE")) {
                android.widget.Toast.makeText(mActivity.get(), "微信收藏取消啦",
                    android.widget.Toast.LENGTH_SHORT).show();
            } else {
                android.widget.Toast.makeText(mActivity.get(), platformStr + "分享取消了",
                    android.widget.Toast.LENGTH_SHORT).show();
            }
        }
    }


}
