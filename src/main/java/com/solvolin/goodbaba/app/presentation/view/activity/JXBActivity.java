/*
 * Opens one book in one of six modes through the Flippedjxb services, then stays behind the opened
 * content to handle purchase requests it sends. onCreate logs the current user into the service,
 * opens the content via jump2Book, and registers two local receivers that onDestroy removes. A pay
 * broadcast makes the activity fetch product info and show a PayDialog. The order dialog that
 * follows uses a saved spinner choice to pick Alipay or Weixin payment. onSuccess and onResume
 * together make the activity finish once the user comes back from the opened content.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVUser;
import com.google.gson.Gson;
import com.galveren.ienglish.Listener.IFlipped;
import com.galveren.ienglish.Listener.IUser;
import com.galveren.ienglish.Listener.OpenListener;
import com.galveren.ienglish.entrance.Flippedjxb;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.data.exception.NetworkConnectionException;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.WXORDERPAIDException;
import com.solvolin.goodbaba.app.presentation.bean.Production;
import com.solvolin.goodbaba.app.presentation.bean.PurchasingInfo;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.utils.ALiPayAsyncTask;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.Common;
import com.solvolin.goodbaba.app.presentation.utils.Config;
import com.solvolin.goodbaba.app.presentation.utils.HttpUtil;
import com.solvolin.goodbaba.app.data.util.NetworkUtils;
import com.solvolin.goodbaba.app.presentation.utils.PayResult;
import com.solvolin.goodbaba.app.presentation.utils.WXPayUtils;
import com.solvolin.goodbaba.app.presentation.view.adapter.PlayModeSpinnerAdapter;
import com.solvolin.goodbaba.app.presentation.view.dialog.PayDialog;

import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class JXBActivity extends BaseActivity implements OpenListener {
    /**
     * Set by onSuccess when the requested content opens and cleared by payReceiver, so the
     * activity stays up while purchase dialogs are shown; onResume finishes only while this is
     * true.
     */
    private boolean isBookOpened = false;
    /**
     * True until the first onResume ends; the resume that follows onCreate must not finish the
     * activity, only later resumes after the user returns from the opened content.
     */
    private boolean isFirstResume = true;
    /**
     * Holds the order dialog built in showOrderDialog2 so its cancel and purchase buttons can
     * dismiss it; it is replaced each time that method runs.
     */
    Dialog dialogOrder2;
    private BookModel bookModel;
    /**
     * 书本信息
     **/
    public static final String BOOK_MODEL = "BOOK_MODEL";
    /**
     * 打开模式
     **/
    public static final String BOOK_OPEN_MODE = "BOOK_OPEN_MODE";
    /**
     * 进入对应模块
     **/
    public static final int TAP = 1;//点读模式
    public static final int ANIM = 2;//动画模式
    public static final int TOUCH = 3;//触屏模式
    public static final int SPEAK = 4;//口语模式
    public static final int TEST = 5;//测试模式
    public static final int PLAY = 6;//播放模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is first given empty credentials; only when a user is signed in is it called
        // again with that username for both parameters. All of this happens before jump2Book opens
        // anything.
        Flippedjxb.getService(IUser.class).loginByPhoneAndUserID("", "");
        if (AVUser.getCurrentUser() != null) {
            Flippedjxb.getService(IUser.class).loginByPhoneAndUserID(AVUser.getCurrentUser().getUsername(), AVUser.getCurrentUser().getUsername());
        }
        jump2Book();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galveren.flippedjxb.ORDER_PAY");
        // Both receivers are registered on the local broadcast manager, so only broadcasts sent
        // through LocalBroadcastManager in this process reach them; onDestroy unregisters the same
        // two instances.
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver, intentFilter);
        IntentFilter intentFilterLogin = new IntentFilter();
        intentFilterLogin.addAction("com.galveren.flippedjxb.SYSTEM_LOGIN");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilterLogin);
    }

    private void jump2Book() {
        // BOOK_MODEL must be present, since bookModel is dereferenced for every mode and in the
        // history call below. This method is also called again from the pay dialog's cancel
        // button, which reopens the same content.
        bookModel = getIntent().getParcelableExtra(BOOK_MODEL);
        // Each mode calls a different open method with the book id plus a two-character suffix,
        // e.g. id 123 in TOUCH mode opens "123_A". This activity is passed as the OpenListener, so
        // onSuccess or onError reports the result. A missing or unknown mode (default 0) opens
        // nothing.
        switch (getIntent().getIntExtra(BOOK_OPEN_MODE, 0)) {
            case TAP:
                Flippedjxb.getService(IFlipped.class).openTape(this, bookModel.getBookId() + "_B", null, null, this);
                break;
            case ANIM:
                Flippedjxb.getService(IFlipped.class).openVideo(this, bookModel.getBookId() + "_C", null, null, this);
                break;
            case TOUCH:
                Flippedjxb.getService(IFlipped.class).openBook(this, bookModel.getBookId() + "_A", this);
                break;
            case SPEAK:
                Flippedjxb.getService(IFlipped.class).openSpeechByPractice(this, bookModel.getBookId() + "_D", null, null, this);
                break;
            case TEST:
                Flippedjxb.getService(IFlipped.class).openSpeechByTest(this,bookModel.getBookId() + "_E", null, null, this);
                break;
            case PLAY:
                Flippedjxb.getService(IFlipped.class).openSpeechByTalk(this, bookModel.getBookId() + "_F", null, null, this);
                break;
            default:
                break;
        }
        // Runs on every call, including the unknown-mode case, so a history row is written even
        // when nothing was opened; guests are stored under "unknow".
        BooksDBOpenHelper.getInstance(this).saveStudyHistory(
                AVUser.getCurrentUser() == null ? "unknow" : AVUser.getCurrentUser().getUsername(),
                bookModel.getBookId(),
                bookModel.getPublishingId(),
                bookModel.getSubjectId(),
                0);
    }

    @Override
    public void onSuccess() {
        // Only success sets the flag; onError leaves it as it was, so a failed first open keeps
        // the activity alive on later resumes.
        isBookOpened = true;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: onCreate, then the first onResume (isFirstResume is true, nothing happens). The
        // content opens and covers this screen. When the user comes back, the second onResume sees
        // isBookOpened true and finishes the activity.
        if (isBookOpened && !isFirstResume) {
            finish();
        }
        isFirstResume = false;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    private void showOrderDialog2(@NonNull AVUser user, Production production) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogCommon);
        View viewInflate = LayoutInflater.from(this).inflate(R.layout.dialog_order2, null);
        builder.setView(viewInflate);
        viewInflate.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogOrder2 is assigned before show(), so it is already set by the time this
                // click can fire.
                dialogOrder2.dismiss();
            }
        });

        ((TextView) viewInflate.findViewById(R.id.tv_username)).setText(user.getUsername());
        ((TextView) viewInflate.findViewById(R.id.tv_production)).setText(production.getName());
        ((TextView) viewInflate.findViewById(R.id.tv_price)).setText("￥" + production.getPrice());

        // 支付方式选择
        Spinner spinnerPayMethod = (Spinner) viewInflate.findViewById(R.id.pay_provider_spinner);
        // The spinner position is stored in a preference and read back at purchase time, so the
        // choice carries over to later dialogs and launches.
        String[] modes = getResources().getStringArray(R.array.pay_provider);
        PlayModeSpinnerAdapter adapter = new PlayModeSpinnerAdapter(C.get(), modes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPayMethod.setAdapter(adapter);
        spinnerPayMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                C.setPreference("com.solvolin.pref.pay.method", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                C.removePreference("com.solvolin.pref.pay.method");
            }
        });
        // Restoring the saved position also makes the spinner report a selection, which writes the
        // same value back.
        int lastSelection = C.getPreference("com.solvolin.pref.pay.method", 0);
        spinnerPayMethod.setSelection(lastSelection);
        viewInflate.findViewById(R.id.btn_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 1 selects Alipay; every other value, including the default 0, selects
                // Weixin.
                int payMethod = C.getPreference("com.solvolin.pref.pay.method", 0);
                switch (payMethod) {
                    case 1:
                        payByAlipay(production);
                        break;
                    default:
                        payByWeixin(production);
                        break;
                }
                // The dialog and the activity close right away; payment continues asynchronously
                // and reports through toasts and, for Alipay success, a broadcast.
                dialogOrder2.dismiss();
                finish();
            }
        });
        dialogOrder2 = builder.create();
        dialogOrder2.setCancelable(true);
        dialogOrder2.show();
    }

    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cleared so that returning to this activity while the pay and order dialogs are in
            // use does not make onResume finish it.
            isBookOpened = false;
            String bookID = intent.getStringExtra("bookID");
            // The last two characters of bookID are dropped before the query, e.g. "123_B" becomes
            // "123". The extra must be non-null and at least two characters long, or substring
            // throws. The publishing id in the query is fixed.
            HttpUtil.get(String.format("http://www.store.example/book/production?bookId=%s&publishingId=%s", bookID.substring(0, bookID.length() - 2), "FLTRP"), new HttpUtil.OnResult() {
                @Override
                public void success(JSONObject jsonObject) {
                    // The whole JSON response is mapped onto PurchasingInfo; a failed request
                    // reaches error() below, which shows nothing.
                    final PurchasingInfo purchasingInfo = new Gson().fromJson(jsonObject.toString(), PurchasingInfo.class);
                    new PayDialog.Builder(JXBActivity.this, purchasingInfo)
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // Cancelling reopens the content, which sets isBookOpened
                                    // again through onSuccess.
                                    jump2Book();
                                }
                            })
                            .setNegativeButton("立即解锁", new PayDialog.NegativeOnClickListener() {

                                @Override
                                public void collectOnClickListener(
                                        Production collectionProduction) {
                                    // The collection product comes straight from the dialog, and
                                    // the current user is passed as returned.
                                    showOrderDialog2(AVUser.getCurrentUser(), collectionProduction);
                                }

                                @Override
                                public void loginOnClickListener() {

                                }

                                @Override
                                public void singleOnClickListener(
                                        Production singleProduction) {
                                    // The product is built from the book entry of the fetched
                                    // PurchasingInfo, with its first price narrowed to float for
                                    // display and payment.
                                    Production production = new Production();
                                    production.setProductionId(purchasingInfo.getData().getBook().getProductionId());
                                    production.setProductionTypeId(purchasingInfo.getData().getBook().getProductionTypeId());
                                    production.setPrice((float) purchasingInfo.getData().getBook().getFirstPrice());
                                    production.setName(purchasingInfo.getData().getBook().getName());
                                    production.setFree(purchasingInfo.getData().getBook().isIsFree());
                                    production.setValidity(purchasingInfo.getData().getBook().getValidityDays());
                                    showOrderDialog2(AVUser.getCurrentUser(), production);
                                }

                                @Override
                                public void pointOnClickListener(Production singleProduction) {

                                }
                            })
                            .create()
                            .show();
                }

                @Override
                public void error(String errorMessage) {

                }
            });
        }
    };

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every login broadcast opens the login screen on top of this activity.
            startActivity(new Intent(JXBActivity.this, LoginActiviy.class));
        }
    };

    private void payByAlipay(Production production) {
        AVUser user = AVUser.getCurrentUser();
        // The price is sent in its string form, e.g. 12.5f becomes "12.5"; a user must be signed
        // in, since the username is read directly.
        new ALiPayAsyncTask(user.getUsername(), production.getProductionId(), production.getProductionTypeId(), production.getName(), production.getPrice() + "", Common.getChannelJson(C.get()), this) {

            @Override
            protected void onPostExecute(String result) {
                // 同步返回需要验证的信息
                PayResult payResult = new PayResult(result);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。
                 * 同步通知参数只是支付结果的提示，在客户端直接改变权益会存在安全隐患
                 */
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(C.get(), getString(R.string.title_toast_success_check_match_order), Toast.LENGTH_SHORT).show();
                    Intent i = new Intent("com.goodFather.pay_success");
                    // Sent with Context.sendBroadcast, not LocalBroadcastManager, so receivers
                    // registered only with the local manager, like the two in this class, do not
                    // get it.
                    JXBActivity.this.sendBroadcast(i);

                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
                    // 最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(JXBActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(JXBActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }

    private void payByWeixin(Production production) {
        AVUser user = AVUser.getCurrentUser();
        // The trade number has the form username-typeId-productionId-digit, with the digit drawn
        // from 0 to 9, e.g. "u1-2-15-7"; a user must be signed in.
        final String tradeNo = user.getUsername() + "-" + production.getProductionTypeId() + "-" + production.getProductionId() + "-" + new Random().nextInt(10);
        final String tradeDesc = getString(R.string.app_name) + production.getName();
        // The order request runs on the io scheduler and its result is delivered on the main
        // thread, after the activity has already been told to finish.
        Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Without a network the stream fails at once with NetworkConnectionException,
                // whose message the observer shows as a toast.
                if (NetworkUtils.isNetworkAvailable(C.get())) {
                    // The amount is the price times 100 truncated to int, e.g. 12.5 becomes
                    // "1250".
                    String xmlParam = WXPayUtils.buildProductArgs(tradeNo, tradeDesc, "http://www.store.example//payNotify/weixinpay", (int) (100 * production.getPrice()) + "", Common.getChannelJson(C.get()));
                    OkHttpClient client = new OkHttpClient();
                    RequestBody body = RequestBody.create(Config.APPLICATION_XML, xmlParam);
                    Request request = new Request.Builder().url("https://api.mch.weixin.qq.com/pay/unifiedorder").post(body).build();
                    try {
                        Response response = client.newCall(request).execute();
                        // Both codes are read from the decoded XML. A missing key gives null, and
                        // the equals call below then throws, which the catch turns into onError.
                        Map<String, String> resultMap = WXPayUtils.decodeXml(response.body().string());
                        String returnCode = resultMap.get("return_code");
                        String resultCode = resultMap.get("result_code");
                        if (returnCode.equals("SUCCESS") && resultCode.equals("SUCCESS")) {
                            String prePayOrderId = resultMap.get("prepay_id");
                            // If the prepay id is empty, neither onNext nor onError is called, so
                            // no payment request is sent and no toast appears.
                            if (!TextUtils.isEmpty(prePayOrderId)) {
                                subscriber.onNext(prePayOrderId);
                                subscriber.onCompleted();
                            }
                        } else {
                            String errCode = resultMap.get("err_code");
                            String errCodeDesc = resultMap.get("err_code_des");
                            // The error carries err_code_des as its message, and that message is
                            // what the toast shows.
                            subscriber.onError(new WXORDERPAIDException(errCodeDesc));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                } else {
                    subscriber.onError(new NetworkConnectionException());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Uses the application context so the toast can appear after this activity has
                // finished.
                Toast.makeText(C.get(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String prePayOrderId) {
                // The API is created with a null app id, and the pay request is built from the
                // prepay id that the order call returned.
                IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(C.get(), null);
                mIWXAPI.sendReq(WXPayUtils.buildWechatPayReq(prePayOrderId));
            }
        });
    }
}
