/*
 * Shows and edits the logged-in `AVUser`'s profile: phone, nickname, school, grade, birthday,
 * gender and avatar. `onCreate` closes the screen when nobody is logged in; otherwise it binds
 * views, labels each row, fills in values and loads the avatar. Each edit handler opens a dialog,
 * `put`s the new value on the shared `user`, saves it in the background and redraws the rows with
 * `setInfo` on success. A camera photo goes through request codes 1 then 3: it is written to a
 * fixed external file, cropped back into that same file, shown as a circle and uploaded as JPEG,
 * while a gallery pick is only shown in the avatar view. `onResume` refetches the user, and
 * `onDestroy` marks `completedInfo` once all five profile fields are set.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.RefreshCallback;
import com.avos.avoscloud.SaveCallback;
import com.galveren.ienglish.Listener.IUser;
import com.galveren.ienglish.entrance.Flippedjxb;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.bean.GradeEnum;
import com.solvolin.goodbaba.app.presentation.track.UserActionTrack;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.DensityUtil;
import com.solvolin.goodbaba.app.presentation.utils.ImageUtils;
import com.solvolin.goodbaba.app.presentation.utils.Toast;
import com.solvolin.goodbaba.app.presentation.view.adapter.SingleListAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserInfoActivity extends BaseActivity {

    /**
     * Request codes that tell `onActivityResult` which started activity is answering: camera (1),
     * gallery (2) or crop (3).
     */
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * The same external-storage file name is used as the camera's output, the crop's input and
     * output, and the file decoded after cropping.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    @InjectView(R.id.iv_avatar)
    ImageView iv_avatar;
    @InjectView(R.id.item_username)
    View item_username;
    /**
     * Label and value text views inside each profile row, filled by `findView` from every row's
     * `tv_item` and `tv_detail` children; `setView` and `setInfo` need them to be set first.
     */
    TextView tv_username;
    TextView tv_nickname;
    TextView tv_school;
    TextView tv_grade;
    TextView tv_birthday;
    TextView tv_gender;
    TextView tv_username_detail;
    TextView tv_nickname_detail;
    TextView tv_school_detail;
    TextView tv_grade_detail;
    TextView tv_birthday_detail;
    TextView tv_gender_detail;
    private File tempFile;
    /**
     * The logged-in user shared by every handler; edits are `put` on it directly and then saved in
     * the background.
     */
    private AVUser user;

    /**
     * Order matters: the user check comes before view binding, so a logged-out launch finishes
     * without touching any views, and `findView` must run before `setView` and `setInfo`
     * dereference the row text views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        user = AVUser.getCurrentUser();
        if (user == null) {
            finish();
            return;
        }
        ButterKnife.inject(this);
        findView();
        setView();
        setInfo();
        loadAvatar();
    }

    @OnClick(R.id.iv_btn_back)
    void back() {
        onBackPressed();
    }

    private void setView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.user_information);
        ((ImageView) findViewById(R.id.iv_icon)).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.top_personal));
        tv_nickname.setText(getString(R.string.nickname));
        tv_school.setText(getString(R.string.school));
        tv_grade.setText(getString(R.string.grade));
        tv_birthday.setText(getString(R.string.birthday));
        tv_gender.setText(getString(R.string.sex));
    }

    private void loadAvatar() {
        // The avatar is stored as an `AVFile` under "avatar"; without one, the bundled default
        // image is shown.
        AVFile file = (AVFile) user.get("avatar");
        if (file != null) {
            ImageUtils.loadCircleImage(this, file.getUrl(), iv_avatar, R.drawable.default_avatar);
        } else {
            iv_avatar.setImageResource(R.drawable.default_avatar);
        }
    }

    /**
     * Item index 0 of the chooser starts the camera and index 1 the gallery; other indexes do
     * nothing.
     */
    @OnClick(R.id.iv_avatar)
    void setAvatar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.choose_avatars)).setItems(new String[]{getString(R.string.camera), getString(R.string.gallery)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 调用系统的拍照功能
                        camera();
                        break;
                    case 1:
                        gallery();
                        break;
                    default:
                        break;

                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery branch ignores `resultCode`; `loadLocalImage` only checks that `data` is
        // non-null.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            loadLocalImage(data);
        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            // 从相机返回的数据
            if (resultCode == RESULT_OK && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The camera was told to write to this same path in `camera()`, so the captured
                // photo is read back from here and handed to the crop screen.
                tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                crop(Uri.fromFile(tempFile));

            } else {
                // With no photo taken or no mounted storage there is no file to crop, so nothing happens.
                return;
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 从剪切图片返回的数据
            if (data != null) {
                // The crop wrote its output over the photo file, because `crop` passes the input
                // URI as `EXTRA_OUTPUT` with return-data off, so the result is decoded from disk
                // rather than from `data`. The unrounded bitmap is uploaded, while the view shows
                // the rounded copy.
                Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + PHOTO_FILE_NAME);
                iv_avatar.setImageBitmap(toRoundBitmap(bitmap));

                upload(bitmap);
            }
        }
    }

    private void loadLocalImage(Intent data) {
        // 从相册返回的数据
        if (data != null) {
            // 得到图片的Uri
            Uri uri = data.getData();
            iv_avatar.setImageURI(uri);
        }
    }

    /**
     * Asks a crop activity for a 1:1 region scaled to 400×400 and written back to the same URI;
     * the answer arrives in `onActivityResult` under `PHOTO_REQUEST_CUT`.
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and saves it as the user's "avatar" file, named
     * after the username; a toast reports the save's outcome either way.
     */
    private void upload(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        AVFile file = new AVFile(user.getUsername(), result);
        user.put("avatar", file);

        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e != null) {
                    Toast.show(UserInfoActivity.this, e.getMessage());
                } else {
                    Toast.show(UserInfoActivity.this, "头像设置成功");
                }
            }
        });
    }

    private void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent;
        // Below API 19 a generic image content picker is used; from 19 on, an image is picked
        // directly from the external media store. Both answer under `PHOTO_REQUEST_GALLERY`.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }

        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * An output file is requested only when external storage is mounted; `onActivityResult` checks
     * the mount state again before cropping, so an unmounted card leads to no crop.
     */
    private void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /**
     * Every profile row is an included layout with the same child ids, so each row is found first
     * and its `tv_item` and `tv_detail` are looked up inside it.
     */
    private void findView() {
        tv_username = (TextView) findViewById(R.id.item_username).findViewById(R.id.tv_item);
        tv_nickname = (TextView) findViewById(R.id.item_nickname).findViewById(R.id.tv_item);
        tv_school = (TextView) findViewById(R.id.item_school).findViewById(R.id.tv_item);
        tv_grade = (TextView) findViewById(R.id.item_grade).findViewById(R.id.tv_item);
        tv_birthday = (TextView) findViewById(R.id.item_birthday).findViewById(R.id.tv_item);
        tv_gender = (TextView) findViewById(R.id.item_gender).findViewById(R.id.tv_item);

        tv_username_detail = (TextView) findViewById(R.id.item_username).findViewById(R.id.tv_detail);
        tv_nickname_detail = (TextView) findViewById(R.id.item_nickname).findViewById(R.id.tv_detail);
        tv_school_detail = (TextView) findViewById(R.id.item_school).findViewById(R.id.tv_detail);
        tv_grade_detail = (TextView) findViewById(R.id.item_grade).findViewById(R.id.tv_detail);
        tv_birthday_detail = (TextView) findViewById(R.id.item_birthday).findViewById(R.id.tv_detail);
        tv_gender_detail = (TextView) findViewById(R.id.item_gender).findViewById(R.id.tv_detail);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the user from the server and redraws the rows when the request finishes;
        // `setInfo` runs whether or not the refresh reported an error, showing whatever `user`
        // then holds.
        user.refreshInBackground(new RefreshCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                setInfo();
            }
        });
    }

    /**
     * Reads every displayed field from `user`. Nickname and school fall back to placeholder or
     * empty text. Grade and birthday are left unchanged when absent, so their rows keep their
     * current text.
     */
    private void setInfo() {
        if (!user.isMobilePhoneVerified()) {
            // The username row shows the phone number only once it is verified, otherwise an
            // "unverified" string.
            tv_username_detail.setText(R.string.unverify);
        } else {
            tv_username_detail.setText(user.getMobilePhoneNumber());
        }

        // The username row has no click handler, so its arrow is hidden to mark it as not
        // editable.
        item_username.findViewById(R.id.iv_arrow).setVisibility(View.GONE);

        if (user.get("nickName") == null) {
            tv_nickname_detail.setText(R.string.unset);
        } else {
            tv_nickname_detail.setText((String) user.get("nickName"));
        }

        if (user.get("school") == null) {
            tv_school_detail.setText("");
        } else {
            tv_school_detail.setText((String) user.get("school"));
        }

        if (user.get("grade") != null) {
            // Grade is stored as an Integer step and turned into a display name via `GradeEnum`.
            tv_grade_detail.setText(GradeEnum.getNameByStep(((Integer) user.get("grade"))));
        }

        if (user.get("birthday") != null) {
            tv_birthday_detail.setText(new SimpleDateFormat("yyyy-MM-dd").format((Date) user.get("birthday")));
        }

        if (user.get("gender") == null) {
            tv_gender_detail.setText("");
        } else {
            // Gender is stored as a Boolean: true shows "girl", false shows "boy"; `setGender`
            // writes it the same way.
            tv_gender_detail.setText((Boolean) user.get("gender") ? getString(R.string.girl) : getString(R.string.boy));
        }

    }

    @OnClick(R.id.tv_logout)
    void logout() {
        AVUser.logOut();
        Flippedjxb.getService(IUser.class).loginOut();
        if (AVUser.getCurrentUser() == null) {
            showToast("已退出当前账号");
        }
        finish();

    }

    /**
     * Pre-fills the dialog with the current nickname and rejects empty input. On a successful save
     * it toasts and redraws; on failure it shows a generic message and then the server's message.
     */
    @OnClick(R.id.item_nickname)
    void setNickname() {
        String hint = getString(R.string.input_your_nickname);
        setStringInfoDialog((String) user.get("nickName"), hint, new ConfirmCallback() {
            @Override
            public void confirm(String info) {
                if (TextUtils.isEmpty(info)) {
                    Toast.show(UserInfoActivity.this, getString(R.string.nickname_no_empty));
                } else {
                    user.put("nickName", info);
                    user.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                showSuccessToast();
                                setInfo();
                            } else {
                                Toast.show(UserInfoActivity.this, getString(R.string.modify_failure));
                                Toast.show(UserInfoActivity.this, e.getMessage());
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Same flow as `setNickname`, for the "school" key.
     */
    @OnClick(R.id.item_school)
    void setSchool() {
        String hint = getString(R.string.input_your_school);
        setStringInfoDialog((String) user.get("school"), hint, new ConfirmCallback() {
            @Override
            public void confirm(String info) {
                if (TextUtils.isEmpty(info)) {
                    Toast.show(UserInfoActivity.this, getString(R.string.school_name_cannot_empty));
                } else {
                    user.put("school", info);
                    user.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                showSuccessToast();
                                setInfo();
                            } else {
                                Toast.show(UserInfoActivity.this, getString(R.string.modify_failure));
                                Toast.show(UserInfoActivity.this, e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    @OnClick(R.id.item_birthday)
    void setBirthday() {
        // Without a stored birthday the picker opens on 2008, month index 5, day 15. Calendar
        // months are zero-based like the picker's, so index 5 is June 15.
        int year = 2008, month = 5, day = 15;
        if (user.get("birthday") != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date) user.get("birthday"));
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    // `monthOfYear` is zero-based, so 1 is added. For example, 2008, 5, 15 gives
                    // "2008-6-15", which the "yyyy-MM-dd" parser accepts as June 15, 2008 at local
                    // midnight.
                    String dateString = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = sdf.parse(dateString);
                    saveInfo("birthday", date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Shared save for birthday, grade and gender. The value is `put` locally before saving; on
     * success it toasts and redraws, and a failed save shows nothing.
     */
    private void saveInfo(String key, Object value) {
        user.put(key, value);
        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    showSuccessToast();
                    setInfo();
                }
            }
        });
    }

    @OnClick(R.id.item_grade)
    void setGrade() {
        // The stored grade is used as the checked list position, and the chosen position is stored
        // back as the grade, so list order from `GradeEnum.getStrings()` and grade step values are
        // treated as the same numbers.
        int defaultChecked = 0;
        if (user.get("grade") != null) {
            defaultChecked = (Integer) user.get("grade");
        }
        singleChoiceDialog(getString(R.string.choose_grade), defaultChecked, GradeEnum.getStrings(), new SingleListAdapter.PositionCallBack() {
            @Override
            public void onSelect(int position) {
                saveInfo("grade", position);
            }
        });
    }

    @OnClick(R.id.item_gender)
    void setGender() {
        boolean defaultChecked = false;
        if (user.get("gender") != null) {
            defaultChecked = (Boolean) user.get("gender");
        }
        // List index 0 is boy and 1 is girl. The stored Boolean maps true to index 1, and a pick
        // is saved as `position == 1`; for example, choosing "girl" saves true.
        singleChoiceDialog(getString(R.string.choose_gender), defaultChecked ? 1 : 0, Arrays.asList(getString(R.string.boy), getString(R.string.girl)), new SingleListAdapter.PositionCallBack() {
            @Override
            public void onSelect(int position) {
                saveInfo("gender", position == 1);
            }
        });
    }

    /**
     * Shows a bottom-anchored list dialog with the given item checked. Picking a row first passes
     * its position to `positionCallBack` and then dismisses; Cancel only dismisses.
     */
    private void singleChoiceDialog(String title, int defaultChecked, List<String> dataList, final SingleListAdapter.PositionCallBack positionCallBack) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_single_list, null);
        builder.setView(view);
        final android.app.AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);

        ListView listView = (ListView) view.findViewById(R.id.list_view);
        SingleListAdapter adapter = new SingleListAdapter(this, dataList, defaultChecked, new SingleListAdapter.PositionCallBack() {
            @Override
            public void onSelect(int position) {
                positionCallBack.onSelect(position);
                dialog.dismiss();
            }
        });

        listView.setAdapter(adapter);

        dialog.show();
    }

    private void showSuccessToast() {
        Toast.show(this, getString(R.string.modify_successfully));
    }

    /**
     * Shows an edit dialog with `hint`, pre-filled with `info` and the cursor at the end when
     * `info` is non-empty. Confirm passes the typed text to `confirmCallback` and dismisses, but
     * only when a callback was given; Cancel only dismisses.
     */
    private void setStringInfoDialog(String info, String hint, final ConfirmCallback confirmCallback) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_set_user_info, null);
        final EditText et_info = (EditText) view.findViewById(R.id.et_info);
        builder.setView(view);
        final android.app.AlertDialog dialog = builder.create();
        dialog.show();
        et_info.setHint(hint);
        if (!TextUtils.isEmpty(info)) {
            et_info.setText(info);
            et_info.setSelection(info.length());
        }
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmCallback != null) {
                    confirmCallback.confirm(et_info.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Whichever way the dialog closes, the soft keyboard opened for the text field is hidden
        // using the activity window's token.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        });
    }

    /**
     * Receives the raw text from `setStringInfoDialog`; validation is left to each implementation.
     */
    interface ConfirmCallback {
        void confirm(String info);
    }

    /**
     * Draws the centred square of side min(width, height) as an oval, inset 3dp on each edge. For
     * example, a 400×300 bitmap gives r = 300, left = 50 and top = 0: the shader is shifted by −50
     * so the middle 300×300 lands in the target, and the oval spans v to 300−v.
     */
    private Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int r = width < height ? width : height;
        int left = (width - r) / 2;
        int top = (height - r) / 2;
        BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-left, -top);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Bitmap target = Bitmap.createBitmap(r, r, bitmap.getConfig());
        Canvas canvas = new Canvas(target);
        int v = DensityUtil.dip2px(C.get(), 3);
        RectF rect = new RectF(v, v, r - v, r - v);
        canvas.drawOval(rect, paint);
        return target;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // `user` is null only when `onCreate` finished early, so there is nothing to mark.
        if (user == null) {
            return;
        }
        Object done = user.get("completedInfo");
        // Runs only while `completedInfo` is unset or false, so the save and the tracking event
        // happen at most once per user once the flag is saved.
        if (done == null || !(Boolean) done) {
            boolean completed = true;
            // The profile counts as complete only when all five keys are non-null; the first
            // missing key stops the check.
            String[] keys = {"nickName", "grade", "school", "gender", "birthday"};
            for (String key : keys) {
                if (user.get(key) == null) {
                    completed = false;
                    break;
                }
            }
            if (completed) {
                user.put("completedInfo", true);
                user.saveInBackground();
                UserActionTrack.completedUserInfo(this);
            }
        }
    }
}
