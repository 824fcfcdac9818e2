/*
 * Supports reading and unlocking books. It finds where a sentence's or word's audio ends, works
 * out a book's first locked page while marking each lesson's data and free status, and records
 * purchased or restored books for the current user. It also shows a modal dialog that downloads
 * and unpacks a book's complete data. On confirm, an RxJava emitter on an IO thread asks the
 * server for the real file URL, downloads the zip with FileDownloader, reports percentages through
 * onNext and completes after unpacking into a per-book folder, while the observer updates the
 * dialog on the main thread. The static dialogDownloading is shared by the cancel button, the
 * observer and later calls.
 */
package com.solvolin.goodbaba.app.presentation.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.data.databases.IndependentDbHelper;
import com.solvolin.goodbaba.app.data.exception.NetworkConnectionException;
import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.data.util.NetworkUtils;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.LessonModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.activity.LoginActiviy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.zeroturnaround.zip.NameMapper;
import org.zeroturnaround.zip.ZipUtil;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookUtils {

    private static final String PREF_KEY_PAY_METHOD = "com.solvolin.pref.pay.method";
    private static final int KEY_PREF_PAY_BY_WEIXIN = 0;
    private static final int KEY_PREF_PAY_BY_ALIPAY = 1;

    /**
     * Prefers the sentence's own end time; otherwise it takes the begin time of the sentence in
     * the same lesson (lesson ids compared case-insensitively) whose id is two above the current
     * one. Example: sentence 7 of lesson L1 without an end time ends where sentence 9 of L1
     * begins. If several sentences match, the last in list order wins; with no match or a null
     * list the result is the empty string.
     */
    public static String computeSentenceEndTime(Sentence currentSentence, List<Sentence> sentences) {
        String enEndTime = "";
        if (currentSentence.getEndTime() != null && !currentSentence.getEndTime().isEmpty()) {
            enEndTime = currentSentence.getEndTime();
        } else {
            if(sentences!=null) {
                for (Sentence s : sentences) {
                    if (s.getLessonId().equalsIgnoreCase(currentSentence.getLessonId()) &&
                            s.getSentenceId() == currentSentence.getSentenceId() + 2) {
                        enEndTime = s.getBeginTime();
                    }
                }
            }
        }
        return enEndTime;
    }

    /**
     * Returns the enWordTime of the word with the next seqNo in the same module, so word 3 ends at
     * word 4's time. The result is the empty string when the list is null or empty or no such word
     * exists, and the last match wins if there are several.
     */
    public static String computeWordEndTime(@NonNull WordModel currentWordModel,List<WordModel> wordModelList) {
        String enEndTime = "";
        if (wordModelList!=null && wordModelList.size()>0) {
            for (WordModel wm : wordModelList) {
                if (wm.moduleId.equalsIgnoreCase(currentWordModel.moduleId) &&
                        wm.seqNo == currentWordModel.seqNo + 1) {
                    enEndTime = wm.enWordTime;
                }
            }
        }
        return enEndTime;
    }

    /**
     * Marks each lesson's hasData and isFree in place, then returns the lowest begin page of any
     * kind-1 lesson that lacks data or is neither free nor purchased. With no such lesson the
     * result is lastPage + 1, and a null or empty list returns 0. Example: freeLessons 2, an
     * unpurchased book and five kind-1 lessons with data beginning at pages 1, 5, 9, 13 and 17:
     * lessons 0 and 1 are free, so the book locks from page 9.
     */
    public static int checkDataStatus(Context context,
                                      BookModel currentBookModel,
                                      List<LessonModel> lessonModels) {
        int lockPage = 0;
        if (lessonModels != null && lessonModels.size() != 0) {
            for (int i=0;i< lessonModels.size();i++) {
                LessonModel lessonModel = lessonModels.get(i);
                boolean isProjectPage = false;
                // A kind-1 lesson counts as a project page when its title starts with "Project" or
                // its subtitle is the literal text "NULL"; the flag is passed on to the data
                // check.
                if (lessonModel.kindId == 1) {
                    if (!TextUtils.isEmpty(lessonModel.lessonTitle)) {
                        if (lessonModel.lessonTitle.startsWith("Project") || lessonModel.lessonSubtitle.equals("NULL")) {
                            isProjectPage = true;
                        }
                    }
                }

                // For kind 2, subject CN is marked as having data without a check, subject EN is
                // checked against its quiz words from the database, and any other subject keeps
                // its previous hasData. isProjectPage is only set for kind 1, so it is always
                // false here.
                if (lessonModel.kindId == 2) {
                    if (currentBookModel.getSubjectId().equalsIgnoreCase("CN")) {
                        lessonModel.hasData = true;
                    } else if (currentBookModel.getSubjectId().equalsIgnoreCase("EN")) {
                        Set<String> quizWords = IndependentDbHelper.getInstance(context).
                                getQuizWordsFromDB(lessonModel.lessonId,currentBookModel.getBookId(),
                                        currentBookModel.getPublishingId(),currentBookModel.getSubjectId());
                        lessonModel.hasData = BookUtil.hasTestData(C.get(), lessonModel.kindId,
                                lessonModel.beginPage, quizWords, isProjectPage,
                                currentBookModel.getPublishingId(), currentBookModel.getSubjectId());
                    }

                } else if (lessonModel.kindId == 1) {
                    lessonModel.hasData = BookUtil.hasLessonData(C.get(),
                            lessonModel.kindId, lessonModel.beginPage, lessonModel.lessonId,
                            isProjectPage, currentBookModel.getPublishingId(), currentBookModel.getSubjectId());
                }
                // The index counts every lesson in the list, kind 2 included, so freeLessons 3
                // frees the first three entries whatever their kind.
                lessonModel.isFree = currentBookModel.getFreeLessons() > i;
            }

            //get the lock status
            lockPage = Integer.MAX_VALUE;
            // Starting lockPage at Integer.MAX_VALUE lets the first qualifying lesson set the
            // minimum; kind-2 lessons never lock a page.
            boolean hasPurchased = currentBookModel.hasPurchased();

            for (LessonModel lessonModel : lessonModels) {
                if (lessonModel.kindId == 1) {
                    if (!lessonModel.hasData || (!lessonModel.isFree && !hasPurchased)) {
                        if (lessonModel.beginPage < lockPage)
                            lockPage = lessonModel.beginPage;
                    }
                }
            }

            // With nothing locked, lockPage is still Integer.MAX_VALUE and is clamped to one past
            // the last page; a locked begin page beyond the last page is clamped the same way.
            if (lockPage > currentBookModel.getLastPage())
                lockPage = currentBookModel.getLastPage()+1;
        }
        return lockPage;
    }


    /**
     * Does nothing without a signed-in user. A nonzero validDays stores an expiry that many days
     * from now, formatted "yyyy-MM-dd hh:mm:ss", so 30 gives a date 30 days ahead at the current
     * clock time; 0 stores a null date.
     */
    public static void payBookSuccess(Context context, String bookId,String publishingId, int validDays) {

        if (AVUser.getCurrentUser() != null) {
            if (validDays!=0){
                Calendar calendar = Calendar.getInstance(); //得到日历
                calendar.add(Calendar.DAY_OF_YEAR,validDays);
                String validDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(calendar.getTime());
                BooksDBOpenHelper.getInstance(context.getApplicationContext()).
                        addToUserBook(bookId,publishingId, AVUser.getCurrentUser().getUsername(),validDate);
            }else {
                BooksDBOpenHelper.getInstance(context.getApplicationContext()).
                        addToUserBook(bookId, publishingId, AVUser.getCurrentUser().getUsername(), null);
            }
        }
    }

    /**
     * The remaining value is stored as given, in the same slot that payBookSuccess fills with its
     * expiry date; nothing happens without a signed-in user.
     */
    public static void recoverBookSuccess(Context context, String bookId,String publishingId, String remaining) {

        if (AVUser.getCurrentUser() != null) {
            BooksDBOpenHelper.getInstance(context).
                    addToUserBook(bookId, publishingId, AVUser.getCurrentUser().getUsername(), remaining);
        }
    }

    static Dialog dialogPurchasing2;
    static Dialog dialogOrder2;
    /**
     * Shows a non-cancellable dialog that downloads the book's complete data on confirm and calls
     * dialogResultCompleted.downloadCompleted once the files are unpacked. Failures toast and
     * close the dialog without that callback.
     */
    public static void showDownloadDialog(final Context context, final BookModel bookModel,
                                          final DialogResultCompleted dialogResultCompleted) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogCommon);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_download_book_data, null);
        final ProgressBar progressBar = view.findViewById(R.id.progress);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        final Button btnConfirm = view.findViewById(R.id.btn_confirm);
        final LinearLayout ll_progress = view.findViewById(R.id.ll_progress);
        final TextView tv_progress = view.findViewById(R.id.tv_progress);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel pauses every FileDownloader task in the app, not only this book's, then
                // closes the dialog.
                if (dialogDownloading!=null && dialogDownloading.isShowing()) {

                    FileDownloader fileDownloader = FileDownloader.getImpl();
                    fileDownloader.pauseAll();
                    dialogDownloading.dismiss();
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_progress.setVisibility(View.VISIBLE);
                tv_progress.setText("0%");
                // Disabling confirm keeps a second tap from starting another download while this
                // one runs.
                btnConfirm.setEnabled(false);
                btnConfirm.setBackgroundResource(R.drawable.bg_grey_btn);
                if (bookModel!=null && !TextUtils.isEmpty(bookModel.getCompletedDataURL())) {
                    // subscribeOn(io) runs this emitter, including the network check and the
                    // blocking URL lookup, off the main thread, while observeOn(mainThread) lets
                    // the observer below touch the views.
                    Observable.create(new Observable.OnSubscribe<Integer>() {
                        @Override
                        public void call(Subscriber<? super Integer> subscriber) {

                            if (NetworkUtils.isNetworkAvailable(C.get())) {
                                L.d("download completed", bookModel.getTryDataURL());
                                // The stored completed-data URL is sent to the server, which
                                // answers {data: realUrl} with the address actually downloaded.
                                String requestUrl = "http://www.study-app.example//book/bookInfo/getBookDownloadUrl?down_url=" + bookModel.getCompletedDataURL();
                                OkHttpClient client = new OkHttpClient();
                                Request request = new Request.Builder()
                                        .url(requestUrl)
                                        .build();

                                try {
                                    Response response = client.newCall(request).execute();
                                    JSONObject response1 = new JSONObject(response.body().string());
                                    String realDownUrl = response1.getString("data");

                                    String zipFileName = bookModel.getBookId() + ".zip";
                                    final File zipFile = new File(context.getFilesDir(), zipFileName);
                                    // Removes a zip left by an earlier attempt before writing to
                                    // the same path.
                                    if (zipFile.exists())
                                        zipFile.delete();

                                    FileDownloader.getImpl().create(realDownUrl).setPath(zipFile.getAbsolutePath()).
                                            setListener(new FileDownloadListener() {

                                                @Override
                                                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                                    btnConfirm.setText("正在下载");
                                                }

                                                @Override
                                                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                                    L.d("BookUtils--showDownloadDialog--", "file---"+soFarBytes + "/" + totalBytes);
                                                    // The percentage is soFar / total * 100, truncated:
                                                    // 2,500,000 of 10,000,000 bytes gives 25. Counts
                                                    // above the total are not reported.
                                                    if(soFarBytes<=totalBytes) {
                                                        int progress = (int) (1f * soFarBytes / totalBytes * 100);
                                                        L.d("BookUtils--showDownloadDialog--", "progress="+progress);
                                                        subscriber.onNext(progress);
                                                    }
                                                }

                                                @Override
                                                protected void blockComplete(BaseDownloadTask task) {

                                                }

                                                @Override
                                                protected void completed(BaseDownloadTask task) {
                                                    // Unpacks into filesDir/<bookId> and deletes the zip
                                                    // before completing, so the caller's callback runs
                                                    // after the files are unpacked. An unpack failure
                                                    // reports onError and returns, so onCompleted is not
                                                    // also sent.
                                                    if (zipFile.exists()) {
                                                        //解压缩
                                                        try {
                                                            final File unZip = new File(context.getFilesDir().getAbsolutePath(),
                                                                    bookModel.getBookId());
                                                            ZipUtil.unpack(zipFile, unZip, new NameMapper() {
                                                                @Override
                                                                public String map(String name) {
                                                                    // Entries that would land outside the book folder
                                                                    // map to null, which ZipUtil skips.
                                                                    return isInsideDir(unZip, name) ? name : null;
                                                                }
                                                            });
                                                            zipFile.delete();
                                                        } catch (Exception e1) {
                                                            subscriber.onError(e1);
                                                            return;
                                                        }

                                                        subscriber.onCompleted();
                                                    }
                                                }

                                                @Override
                                                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                                }

                                                @Override
                                                protected void error(BaseDownloadTask task, Throwable e) {
                                                    subscriber.onError(e);
                                                }

                                                @Override
                                                protected void warn(BaseDownloadTask task) {

                                                }
                                            }).start();
                                } catch (Exception e) {
                                    // Failures in the lookup, such as an IO error or a reply
                                    // without data, reach the observer as download errors.
                                    e.printStackTrace();
                                    subscriber.onError(e);
                                }
                            } else {
                                // Without a network the observer gets NetworkConnectionException,
                                // which selects the network message instead of the generic
                                // download-failure one.
                                subscriber.onError(new NetworkConnectionException());
                            }
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Integer>() {

                                @Override
                                public void onCompleted() {
                                    // Fills the bar, hands the book to the caller, then closes the
                                    // dialog if it is still showing.
                                    progressBar.setProgress(100);
                                    dialogResultCompleted.downloadCompleted(bookModel);
                                    if(dialogDownloading!=null && dialogDownloading.isShowing()){
                                        dialogDownloading.dismiss();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    android.widget.Toast.makeText(context, e instanceof NetworkConnectionException ? "请检查网络连接" : "文件下载失败，请重新下载",
                                            android.widget.Toast.LENGTH_SHORT).show();
                                    if(dialogDownloading!=null && dialogDownloading.isShowing()){
                                        dialogDownloading.dismiss();
                                    }
                                }


                                @Override
                                public void onNext(Integer i) {
                                    progressBar.setProgress(i);
                                    tv_progress.setText(i+"%");
                                }
                            });


                }
            }
        });

        builder.setView(view);
        // A dialog from an earlier call is dismissed before the static reference is replaced, so
        // it is not left on screen unreachable.
        if(dialogDownloading!=null && dialogDownloading.isShowing()){
            dialogDownloading.dismiss();
        }
        dialogDownloading = builder.create();
        // Back presses and outside taps don't close it; it closes through cancel, completion, an
        // error or the next call to this method.
        dialogDownloading.setCancelable(false);
        if (!dialogDownloading.isShowing()) {
            dialogDownloading.show();
        }

    }
    static Dialog dialogDownloading;
    /**
     * Only for a signed-out user, this shows a login prompt whose positive button opens the login
     * screen through go2Login; the negative button just closes it.
     */
    private static void showLoginDialog(final Activity activity) {
        if (AVUser.getCurrentUser() == null) {
            new AlertDialog.Builder(activity)
                    .setMessage("解锁剩余书本需要绑定用户信息，是否现在登录/注册?")
                    .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            go2Login(activity);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }

    /**
     * Compares canonical paths, so "..", symbolic links and redundant separators are resolved
     * first, and the trailing separator keeps a sibling folder such as <dir>2 from passing.
     * Example: dir /files/b1 with entry "../x" resolves to /files/x, which doesn't start with
     * "/files/b1/", so the result is false. An IOException also gives false.
     */
    private static boolean isInsideDir(File dir, String name) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return new File(dir, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts the login screen for a result with request code 10003, which the activity's
     * onActivityResult has to match.
     */
    private static void go2Login(Activity activity) {
        Intent intent = new Intent(activity, LoginActiviy.class);
        activity.startActivityForResult(intent,10003);
    }
}
