/*
 * Shows a non-cancelable phone-number verification dialog. The user types a number and taps the
 * send text; a valid number starts a sixty-second countdown on that text and is passed to the
 * listener, which is expected to request a code. The cancel and confirm buttons only forward to
 * the listener, and confirm passes the last validated number together with the typed code.
 * setListener must be called before any of these views is tapped.
 */
package com.galveren.flippedjxb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galveren.flippedjxb.sdk.R;
import com.galveren.flippedjxb.sdk.net.CountDownTimerUtils;
import com.galveren.flippedjxb.utils.DensityUtil;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;

public class CodeDialog extends Dialog implements View.OnClickListener {

    private Button okBtn;
    private Button cancleBtn;
    private TextView sendTextView;

    private EditText phoneEditText;
    private EditText codeEditText;

    private Context context;
    private CodeDialog.OnClickListener listener;
    private CountDownTimerUtils countDownTimerUtils;
    /**
     * Holds the last number that passed validation on send; it stays null until a send succeeds.
     */
    private String phoneNum;

    public CodeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CodeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void setListener(CodeDialog.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ienglish_code_dialog);
        phoneEditText = findViewById(R.id.ienglish_code_dialog_phone_et);
        codeEditText = findViewById(R.id.ienglish_code_dialog_code);
        sendTextView = findViewById(R.id.ienglish_code_dialog_send);
        okBtn = findViewById(R.id.ienglish_code_dialog_pos);
        cancleBtn = findViewById(R.id.ienglish_code_dialog_cancle);
        okBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sizes the window to 85% of the screen width in pixels and wraps the height.
        lp.width = (int) (DensityUtil.getWidthInPx(context) * 0.85);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // Neither outside touches nor the back key close it, so closing is left to the listener,
        // which is reached through the cancel or confirm button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        //发送按钮倒计时：共60秒，每1秒刷新
        countDownTimerUtils = new CountDownTimerUtils(sendTextView, 60000L, 1000L);
    }

    @Override
    public void onClick(View v) {
        //判断点击的是那个view
        if (R.id.ienglish_code_dialog_send == v.getId()) {
            // The number is trimmed before validation; an empty entry and an invalid one get
            // different toasts, and neither starts the countdown or calls the listener.
            if(FlippedjxbUtils.isMobileNO(phoneEditText.getText().toString().trim())){
                phoneNum = phoneEditText.getText().toString().trim();
                countDownTimerUtils.start();
                listener.onClick(phoneNum);
            }else if(TextUtils.isEmpty(phoneEditText.getText().toString().trim())){
                FlippedjxbUtils.showToast(context,"请输入手机号",Toast.LENGTH_SHORT);
            }else{
                FlippedjxbUtils.showToast(context,"手机号输入不正确",Toast.LENGTH_SHORT);
            }

        } else if (R.id.ienglish_code_dialog_cancle == v.getId()) {
            listener.onCancle();
        } else {
            // Any other view is the confirm button, since only three views register this listener;
            // the code text is passed untrimmed, and phoneNum is null if no send has succeeded.
            listener.onPostive(phoneNum,codeEditText.getText().toString());
        }
    }

    public interface OnClickListener {
        void onClick(String phoneNum);

        void onCancle();

        void onPostive(String phoneNum,String code);

    }
}
