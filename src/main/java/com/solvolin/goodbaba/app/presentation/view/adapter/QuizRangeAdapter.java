/*
 * Shows the lessons of one book as a selectable list for choosing a quiz range, and reports
 * selections and actions to an OnClickItemListener. Each row is bound from
 * mBookDetailModel.lessonModelList, and a row whose lessonId is the decimal string of
 * Integer.MAX_VALUE acts as a select all row. Click handling keeps selection state in step in two
 * places: the isChecked flag on each LessonModel, and mLessonModelList, the chosen lessons the
 * listener receives. For a signed-out user, lesson rows route to login. Lessons without data route
 * to download, and lessons with data toggle their selection.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.avos.avoscloud.AVUser;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.BookDetailsModel;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.LessonModel;
import com.solvolin.goodbaba.app.presentation.utils.log.L;

import java.util.ArrayList;
import java.util.List;

public class QuizRangeAdapter extends RecyclerView.Adapter<QuizRangeAdapter.TestRangeViewHolder> {

    /**
     * Source of every row; it must be non-null before the adapter is laid out, because
     * getItemCount and onBindViewHolder dereference it.
     */
    private BookDetailsModel mBookDetailModel;
    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Receives all callbacks; while it is null, clicks still change selection state but nothing is
     * reported.
     */
    private OnClickItemListener listener;
    private static final String TAG = QuizRangeAdapter.class.getSimpleName();
    private BookModel bookModel;
    /**
     * Lessons currently chosen for the quiz; entries are added only when no entry has the same
     * lessonId (compared case-insensitively), and the select all row is never added.
     */
    private List<LessonModel> mLessonModelList = new ArrayList<>();

    /**
     * Replaces the data and redraws every row; mLessonModelList is left as it is, so it keeps
     * lessons chosen from the previous model.
     */
    public void setmBookDetailModel(BookDetailsModel mBookDetailModel) {
        this.mBookDetailModel = mBookDetailModel;
        this.notifyDataSetChanged();
    }

    public BookDetailsModel getmBookDetailModel() {
        return mBookDetailModel;
    }

    public QuizRangeAdapter(Context context, BookDetailsModel mBookDetailModel, BookModel bookModel) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mBookDetailModel = mBookDetailModel;
        this.bookModel = bookModel;
    }

    @Override
    public TestRangeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = mLayoutInflater.inflate(R.layout.row_quiz_range_list, parent, false);
        final TestRangeViewHolder viewHolder = new TestRangeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final TestRangeViewHolder holder, final int position) {

        // Alternates row colours: even positions get white and odd positions get bg_bookshelf_up,
        // e.g. rows 0, 1 and 2 get white, bg_bookshelf_up and white.
        if (position % 2 == 0) {
            holder.v_bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.v_bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_bookshelf_up));
        }

        // The click listener below captures both values, so it acts on the models present at bind
        // time and changes their isChecked flags directly.
        final LessonModel lessonModel = this.mBookDetailModel.lessonModelList.get(position);
        final List<LessonModel> lessonModelList = this.mBookDetailModel.lessonModelList;

        //setting ui
        holder.isSelected.setVisibility(lessonModel.isChecked ? View.VISIBLE : View.GONE);
        // The select all row shows a fixed label and no lock or download icon.
        if (lessonModel.lessonId.equalsIgnoreCase(String.valueOf(Integer.MAX_VALUE))) {
            holder.unitName.setText(mContext.getString(R.string.all_selected));
            holder.iv_lock.setVisibility(View.GONE);
            holder.iv_download.setVisibility(View.GONE);
        } else {
            holder.unitName.setText(lessonModel.lessonTitle);
            // When signed out no icons show; when signed in, only a lesson without data shows the
            // download icon, which matches the click routing further down.
            if (AVUser.getCurrentUser() == null) {
                holder.iv_lock.setVisibility(View.GONE);
                holder.iv_download.setVisibility(View.GONE);
            } else {
                if (lessonModel.hasData) {
                    holder.iv_lock.setVisibility(View.GONE);
                    holder.iv_download.setVisibility(View.GONE);
                } else {
                    holder.iv_download.setVisibility(View.VISIBLE);
                    holder.iv_lock.setVisibility(View.GONE);
                }
            }
        }

        //click listener for test select all
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the select all row, toggling its own flag decides whether the other lessons
                // get checked or unchecked.
                if (lessonModel.lessonId.equalsIgnoreCase(String.valueOf(Integer.MAX_VALUE))) {
                    L.d(TAG, "click select all");
                    lessonModel.isChecked = !lessonModel.isChecked;
                    if (lessonModel.isChecked) {
                        //选中全部
                        for (int i = 0; i < lessonModelList.size(); i++) {
                            LessonModel lesson = lessonModelList.get(i);
                            //如果没有选中，且已登录并有数据，那么就选中它
                            if (!lesson.isChecked && AVUser.getCurrentUser() != null && lesson.hasData) {
                                lesson.isChecked = true;
                            }
                        }
                    } else {
                        //反选，那么就全部都会被取消
                        for (int i = 0; i < lessonModelList.size(); i++) {
                            // Unchecking covers the lessons with data, and the chosen list is then
                            // emptied so the rebuild below starts from nothing.
                            LessonModel lesson = lessonModelList.get(i);
                            if (lesson.isChecked && lesson.hasData) {
                                lesson.isChecked = false;
                            }
                        }
                        //mLessonModelList的数据全部没了
                        mLessonModelList.clear();
                    }
                    // 通知更新数据
                    notifyDataSetChanged();

                    //update mlessonModelList
                    for (LessonModel lesson : lessonModelList) {
                        // Rebuilds the chosen list from the flags, skipping the select all row and
                        // any lessonId already present; in the checked case earlier choices remain
                        // and this check keeps them from being added twice. For the A and B
                        // example above the listener receives [A].
                        if (!lesson.lessonId.equalsIgnoreCase(String.valueOf(Integer.MAX_VALUE))) {
                            if (lesson.isChecked) {
                                boolean flag = false;
                                for (LessonModel registered : mLessonModelList) {
                                    if (registered.lessonId.equalsIgnoreCase(lesson.lessonId)) {
                                        flag = true;
                                    }
                                }
                                if (!flag) {
                                    mLessonModelList.add(lesson);
                                }
                            }
                        }
                    }
                    // Only the select all path reports through toSelectAll; single rows report
                    // through toStartQuiz.
                    if (listener != null) {
                        listener.toSelectAll(mLessonModelList);
                    }
                } else {
                    // For single rows sign-in comes first; then lessons with data toggle their
                    // selection and the rest ask for a download.
                    if (AVUser.getCurrentUser() == null) {
                        gotoLogin(lessonModel);
                    } else if (lessonModel.hasData) {
                        startQuiz(lessonModelList, lessonModel, position);
                    } else {
                        gotoDownload(lessonModel);
                    }
                }
            }
        });
    }

    private void gotoLogin(LessonModel lessonModel) {
        if (listener != null) {
            listener.gotoLogin(lessonModel);
        }
    }

    /**
     * Toggles one lesson with data, updates the chosen list to match, redraws every row and
     * reports the whole list through toStartQuiz, even when the list has become empty.
     */
    private void startQuiz(List<LessonModel> lessonModelList, LessonModel lessonModel, int position) {
        //start quiz
        //有数据的话，取反
        lessonModel.isChecked = !lessonModel.isChecked;
        //选中，所以往选中列表里加入对象
        if (lessonModel.isChecked) {
            // Adds the lesson only if no entry has the same lessonId, compared case-insensitively.
            if (mLessonModelList.size() == 0) {
                this.mLessonModelList.add(lessonModel);
            } else {
                boolean flag = false;
                for (int i = 0; i < mLessonModelList.size(); i++) {
                    if (mLessonModelList.get(i).lessonId.equalsIgnoreCase(lessonModel.lessonId)) {
                        flag = true;
                    }
                }
                if (!flag) {
                    this.mLessonModelList.add(lessonModel);
                }
            }
        } else {
            //取消，所以从选中列表里面删除对象
            if (mLessonModelList.size() > 0) {
                for (int i = 0; i < mLessonModelList.size(); i++) {
                    if (mLessonModelList.get(i).lessonId.equalsIgnoreCase(lessonModel.lessonId)) {
                        mLessonModelList.remove(i);
                    }
                }
            }
            //取消单个对象的选中，“全选”必然不可能再选中了
            for (LessonModel lesson : lessonModelList) {
                if (lesson.lessonId.equalsIgnoreCase(String.valueOf(Integer.MAX_VALUE))) {
                    lesson.isChecked = false;
                }
            }
        }
        // A full redraw is needed so that the select all row's cleared check mark shows as well.
        notifyDataSetChanged();
        if (listener != null && mLessonModelList != null) {
            listener.toStartQuiz(mLessonModelList);
        }
    }

    private void gotoDownload(LessonModel lessonModel) {
        if (listener != null) {
            listener.toDownloadClick(lessonModel);
        }
    }

    /**
     * Forwards a purchase request for the lesson to the listener when one is set.
     */
    private void gotoPurchase(LessonModel lessonModel) {
        if (listener != null) {
            listener.toPurchaseClick(lessonModel);
        }
    }

    @Override
    public int getItemCount() {
        // A missing lesson list counts as zero rows.
        return this.mBookDetailModel.lessonModelList != null ? this.mBookDetailModel.lessonModelList.size() : 0;
    }


    /**
     * Holds the five views of one row; the fields are package-private because the injector in this
     * package assigns them.
     */
    static class TestRangeViewHolder extends RecyclerView.ViewHolder {


        @InjectView(R.id.v_bg)
        View v_bg;
        @InjectView(R.id.unit_name)
        TextView unitName;
        @InjectView(R.id.iv_selected)
        ImageView isSelected;
        @InjectView(R.id.iv_lock)
        ImageView iv_lock;
        @InjectView(R.id.iv_download)
        ImageView iv_download;

        public TestRangeViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView, so they are set before any bind.
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Callbacks for row actions; toStartQuiz and toSelectAll receive the adapter's own
     * mLessonModelList field, so later clicks change a list that a receiver kept.
     */
    public interface OnClickItemListener {
        void toStartQuiz(List<LessonModel> lessonModelList);

        void toPurchaseClick(LessonModel lessonModel);

        void gotoLogin(LessonModel lessonModel);

        void toDownloadClick(LessonModel lessonModel);

        void toSelectAll(List<LessonModel> lessonModelList);
    }

    public void setOnClickItemListener(OnClickItemListener l) {
        this.listener = l;
    }
}
