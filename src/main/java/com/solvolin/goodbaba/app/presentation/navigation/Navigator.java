/*
 * Opens the app's screens from any Activity. Each method asks the target screen's static
 * getCallingIntent for an Intent, passing the data that screen needs, and then starts it. Every
 * method does nothing when the activity is null. navigateToQuizRange, navigateToRandomReview and
 * navigateToBookDetails also do nothing when the BookModel is null. The ForResult methods and
 * navigateToQuizDetails use startActivityForResult, so the caller's onActivityResult gets the
 * outcome under the given request code. The class is a @Singleton with no fields, so one shared
 * instance can serve every activity without passing state between calls.
 */
package com.solvolin.goodbaba.app.presentation.navigation;

import android.app.Activity;
import android.content.Intent;

import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.DialogModel;
import com.solvolin.goodbaba.app.presentation.model.LessonModel;
import com.solvolin.goodbaba.app.presentation.model.RecordListModel;
import com.solvolin.goodbaba.app.presentation.model.SentenceModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.view.activity.AboutActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.BookDetailsActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.BookStoreActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.ClassroomActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.MoreBookActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.MyDownLoadActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.MyFavoriteActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.PictureBookActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.QuizBankActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.QuizCenterActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.QuizDetailActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.QuizRangeActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.RandomReviewActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.RandomReviewDetailActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.RecentlyReadActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.RecordDetailActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.RecordListActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.SearchActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.TextbookActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.WrongNoteActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.WrongQuizDetailActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Class used to navigate through the application.
 */
@Singleton
public class Navigator {

    /**
     * The injectable no-argument constructor lets the dependency graph create the single shared
     * instance. The class keeps no state, so it needs nothing at construction.
     */
    @Inject
    public Navigator() {
        //empty
    }

    /**
     * 考测范围的界面
     */
    public void navigateToQuizRange(Activity activity, BookModel bookModel) {
        // A null activity or a null book makes this a silent no-op: nothing is launched and
        // nothing is thrown. Callers therefore cannot tell that a navigation was skipped.
        if (activity != null && bookModel != null) {
            Intent intentToLaunch = QuizRangeActivity.getCallingIntent(activity, bookModel);
            activity.startActivity(intentToLaunch);
        }
    }

    /**
     * 随机考测
     */
    public void navigateToRandomReview(Activity activity, BookModel bookModel) {
        // This uses the same guard as navigateToQuizRange, so random review is never started
        // without a book to review.
        if (activity != null && bookModel != null) {
            Intent intentToLaunch = RandomReviewActivity.getCallingIntent(activity, bookModel);
            activity.startActivity(intentToLaunch);
        }
    }

    /**
     * 书籍详情
     *
     * @param bookModel
     */
    public void navigateToBookDetails(Activity activity, BookModel bookModel) {
        // The book is needed to build the details intent, so both the activity and the book must
        // be non-null before anything is launched.
        if (activity != null && bookModel != null) {
            Intent intentToLaunch = BookDetailsActivity.getCallingIntent(activity, bookModel);
            activity.startActivity(intentToLaunch);
        }
    }

    /**
     * Only the activity is checked here. bookModel and lessonModelList go to the intent as they
     * are, even when null.
     */
    public void navigateToQuizCenter(Activity activity, List<LessonModel> lessonModelList, BookModel bookModel) {
        if (activity != null) {
            // The cast to ArrayList fails with ClassCastException when the list is some other List
            // type, so callers must pass an ArrayList or null.
            Intent intentToLaunch = QuizCenterActivity.getCallingIntent(activity,
                    (ArrayList<LessonModel>) lessonModelList, bookModel);
            activity.startActivity(intentToLaunch);
        }
    }

    public void navigateToAbout(Activity activity) {
        if (activity != null) {
            Intent intentToLaunch = AboutActivity.getCallingIntent(activity);
            activity.startActivity(intentToLaunch);
        }
    }

    /**
     * 进入考测
     *
     * @param activity
     * @param lessonIds
     */
    public void navigateToQuizDetails(Activity activity, int type, List<String> lessonIds, int source, String title,
                                      int requestCode, String publishingId, String subjectId) {
        // requestCode is used only for startActivityForResult; it is not placed in the intent.
        // title, source, type, publishingId and subjectId go through to QuizDetailActivity
        // unchanged.
        if (activity != null) {
            Intent intentToLaunch = QuizDetailActivity.getCallingIntent(activity, type, lessonIds, source, title, publishingId, subjectId);
            // Launching for a result lets the calling activity react in onActivityResult when the
            // quiz screen finishes with a result under this same requestCode.
            activity.startActivityForResult(intentToLaunch, requestCode);
        }
    }

    /**
     * 优化复习
     *
     * @param activity
     * @param lessonIds
     */
    public void navigateToReview(Activity activity, BookModel bookModel, List<String> lessonIds, int quizType) {
        // Unlike the guarded book screens above, this does not check bookModel, so a null book
        // still starts the quiz bank.
        if (activity != null) {
            Intent intentToLaunch = QuizBankActivity.getCallingIntent(activity, bookModel, lessonIds, quizType);
            activity.startActivity(intentToLaunch);
        }
    }

    /**
     * 错题本
     *
     * @param activity
     */
    public void navigateToWrongNote(Activity activity, BookModel bookModel) {
        if (activity != null) {
            Intent intentToLaunch = WrongNoteActivity.getCallingIntent(activity, bookModel);
            activity.startActivity(intentToLaunch);
        }
    }

    /**
     * 错题
     *
     * @param wrongWordModelList
     * @param allWordModelList
     * @param dialogModelList
     * @param sentenceModelList
     */
    public void navigateToWrongQuiz(Activity activity, ArrayList<WordModel> wrongWordModelList, ArrayList<WordModel> allWordModelList,
                                    ArrayList<DialogModel> dialogModelList, ArrayList<SentenceModel> sentenceModelList, BookModel bookModel) {
        if (activity != null) {
            // The four lists and the book are handed straight to the intent factory; no copying or
            // checking happens here.
            Intent intent = WrongQuizDetailActivity.getCallingIntent(
                    activity, wrongWordModelList, allWordModelList, dialogModelList, sentenceModelList, bookModel);
            activity.startActivity(intent);
        }
    }

    public void navigateToRandomReviewDetail(Activity activity, BookModel bookModel) {
        if (activity != null) {
            Intent intent = RandomReviewDetailActivity.getCallingIntent(activity, bookModel);
            activity.startActivity(intent);
        }
    }

    public void navigateToRecordList(Activity activity, BookModel bookModel) {
        if (activity != null) {
            Intent intent = RecordListActivity.getCallingIntent(activity, bookModel);
            activity.startActivity(intent);
        }
    }

    /**
     * The method name begins with "navigator" rather than "navigate", but it follows the same
     * pattern: only the activity is checked before launching with the record list model.
     */
    public void navigatorToRecordDetail(Activity activity, RecordListModel recordListModel) {
        if (activity != null) {
            Intent intent = RecordDetailActivity.getCallingIntent(activity, recordListModel);
            activity.startActivity(intent);
        }
    }

    public void navigateToTextbook(Activity activity) {
        if (activity != null) {
            Intent intent = TextbookActivity.getCallingIntent(activity);
            activity.startActivity(intent);
        }
    }

    public void navigateToBookStore(Activity activity) {
        if (activity != null) {
            Intent intent = BookStoreActivity.getCallingIntent(activity);
            activity.startActivity(intent);
        }
    }

    /**
     * The url is forwarded unchecked, so a null or empty url still starts ClassroomActivity.
     */
    public void navigateToClassroom(Activity activity, String url) {
        if (activity != null) {
            Intent intent = ClassroomActivity.getCallingIntent(activity, url);
            activity.startActivity(intent);
        }

    }

    /**
     * This is the same search screen as navigateToSearch, but started for a result so the caller
     * can act on what the search returns.
     */
    public void navigateToSearchForResult(Activity activity, int requestCode) {
        if (activity != null) {
            Intent intent = SearchActivity.getCallingIntent(activity);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void navigateToSearch(Activity activity) {
        if (activity != null) {
            Intent intent = SearchActivity.getCallingIntent(activity);
            activity.startActivity(intent);
        }
    }

    /**
     * This matches navigateToPictureBook except for the result request. Both pass bookId and
     * publishingId to PictureBookActivity in the same order.
     */
    public void navigateToPictureBookForResult(Activity activity, int requestCode, String bookId, String publishingId) {
        if (activity != null) {
            Intent intent = PictureBookActivity.getCallingIntent(activity,
                    bookId, publishingId);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void navigateToPictureBook(Activity activity, String bookId, String publishingId) {
        if (activity != null) {
            Intent intent = PictureBookActivity.getCallingIntent(activity,
                    bookId, publishingId);
            activity.startActivity(intent);
        }
    }


    public void navigateToDownLoadList(Activity activity) {
        if (activity != null) {
            Intent intent = MyDownLoadActivity.getCallingIntent(activity);
            activity.startActivity(intent);
        }
    }

    /**
     * The result-returning counterpart of navigateToRecentlyRead; both use the same calling
     * intent.
     */
    public void navigateToRecentlyReadForResult(Activity activity, int requestCode) {
        if (activity != null) {
            Intent intent = RecentlyReadActivity.getCallingIntent(activity);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void navigateToRecentlyRead(Activity activity) {
        if (activity != null) {
            Intent intent = RecentlyReadActivity.getCallingIntent(activity);
            activity.startActivity(intent);
        }
    }

    public void navigateToMyFavorite(Activity activity) {
        if (activity != null) {
            Intent intent = MyFavoriteActivity.getCallingIntent(activity);
            activity.startActivity(intent);
        }
    }

    /**
     * classifyId, classifyName and cornerMarkUrl identify the category to list. The caller gets
     * the outcome back under requestCode.
     */
    public void navigateToMoreBookForResult(Activity activity,int requestCode,int classifyId,String classifyName,String cornerMarkUrl) {
        if (activity != null) {
            Intent intent = MoreBookActivity.getCallingIntent(activity,classifyId,classifyName,cornerMarkUrl);
            activity.startActivityForResult(intent,requestCode);
        }
    }
}
