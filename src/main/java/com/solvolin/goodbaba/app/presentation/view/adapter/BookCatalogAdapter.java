/*
 * Renders a book's lesson catalog as a list of rows and reports the row a user taps. Each bind
 * looks up a LessonModel by position and localizes titles that start with "Test" or "Final". It
 * highlights in red and centers the lesson that holds the current page, and it lays out rows with
 * kindId 1 with a subtitle and all other rows centered without one. It shows a lock or download
 * icon based on the lesson's free flag, the book's purchase state and whether lesson data is
 * present. All rows share one click listener, which reads the LessonModel stored as the row's tag
 * and passes it to the OnLessonSelectedListener if one is set.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.LessonModel;
import com.solvolin.goodbaba.app.presentation.utils.C;

import java.util.Collection;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class BookCatalogAdapter extends RecyclerView.Adapter<BookCatalogAdapter.CatalogViewHolder> {
    private static final String TAG = BookCatalogAdapter.class.getSimpleName();
    /**
     * Zero-based index of the page being read; isCurrentUnit compares currentPage + 1 against each
     * lesson's beginPage.
     */
    private int currentPage;
    private Context context;
    private List<LessonModel> lessonModels;
    private LayoutInflater inflater;
    private BookModel bookModel;
    private OnLessonSelectedListener mOnLessonSelectedListener;

    public void setOnLessonSelectedListener(OnLessonSelectedListener onLessonSelectedListener) {
        this.mOnLessonSelectedListener = onLessonSelectedListener;
    }

    public BookCatalogAdapter(Context context, @NonNull Collection<LessonModel> catalogModelCollection, int currentPage, BookModel bookModel) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // The collection is cast, not copied, so it must be a List instance, and later changes to
        // that list show up at the next bind.
        this.lessonModels = (List<LessonModel>) catalogModelCollection;
        this.currentPage = currentPage;
        this.bookModel = bookModel;
    }

    @Override
    public CatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View catalogView = inflater.inflate(R.layout.spinner_lesson_row, parent, false);
        CatalogViewHolder catalogViewHolder = new CatalogViewHolder(catalogView);
        return catalogViewHolder;
    }

    @Override
    public void onBindViewHolder(CatalogViewHolder holder, int position) {
        LessonModel lessonModel = lessonModels.get(position);
        String title = lessonModel.lessonTitle;
        // Only the leading "Test" is replaced and the rest is kept, so "Test 2" becomes the
        // translated word followed by " 2"; a title starting with "Final" is replaced whole.
        if (title.startsWith("Test"))
            title = title.replaceFirst("Test", C.get().getString(R.string.translation_for_test));
        else if (title.startsWith("Final")) {
            title = C.get().getString(R.string.translation_for_final_test);
        }
        holder.tv_title.setText(title);
        // Both branches set color and gravity because holders are recycled; setting only the
        // highlighted case would leave a stale red, centered row.
        if (isCurrentUnit(currentPage, lessonModel)) {
            holder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.md_red_500));
            holder.tv_subtitle.setTextColor(ContextCompat.getColor(context, R.color.md_red_500));
            holder.tv_title.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.tv_subtitle.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            holder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.md_black));
            holder.tv_subtitle.setTextColor(ContextCompat.getColor(context, R.color.md_black));
            holder.tv_title.setGravity(Gravity.LEFT);
            holder.tv_subtitle.setGravity(Gravity.LEFT);
        }

        int kindId = lessonModel.kindId;
        Resources r = holder.itemView.getResources();
        // Converts 1dp and 4dp to pixels for the screen density, e.g. 4dp at density 2.0 gives
        // 8px; the int cast drops any fraction.
        int topMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics());
        int bottomMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, r.getDisplayMetrics());
        // Rows with kindId 1 keep the subtitle and get only a top margin; every other kind hides
        // the subtitle, centers the title inside its LinearLayout and adds a 4dp bottom margin.
        if (kindId == 1) {
            String subtitle = lessonModel.lessonSubtitle;
            // A null or empty subtitle is set to "" so text from a recycled row does not linger.
            if (!TextUtils.isEmpty(subtitle))
                holder.tv_subtitle.setText(subtitle);
            else
                holder.tv_subtitle.setText("");
            // a recycled holder may have had its subtitle hidden
            holder.tv_subtitle.setVisibility(View.VISIBLE);

            // Layout gravity places the view within its LinearLayout parent, separate from the
            // text gravity set above; the cast requires the title's parent to be a LinearLayout.
            LinearLayout.LayoutParams tvTitleParams = (LinearLayout.LayoutParams) holder.tv_title.getLayoutParams();
            tvTitleParams.gravity = Gravity.LEFT;
            holder.tv_title.setLayoutParams(tvTitleParams);

            // itemView's params are supplied by the RecyclerView, so they are
            // RecyclerView.LayoutParams; margins are set on every bind for the same recycling
            // reason.
            RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            itemLayoutParams.setMargins(0, topMarginPx, 0, 0);
            holder.itemView.setLayoutParams(itemLayoutParams);

        } else {
            LinearLayout.LayoutParams tvTitleParams = (LinearLayout.LayoutParams) holder.tv_title.getLayoutParams();
            tvTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
            holder.tv_title.setLayoutParams(tvTitleParams);

            holder.tv_subtitle.setVisibility(View.GONE);

            RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            itemLayoutParams.setMargins(0, topMarginPx, 0, bottomMarginPx);
            holder.itemView.setLayoutParams(itemLayoutParams);
        }

        // At most one icon is visible: free lessons show neither, paid lessons show none when
        // purchased with data, the download hint when purchased without data, and the lock when
        // not purchased.
        if (lessonModel.isFree) {
            holder.miv_locker.setVisibility(View.GONE);
            holder.miv_download_hint.setVisibility(View.GONE);
        } else {//需要购买
            boolean hasPurchased = bookModel.hasPurchased();
            if (hasPurchased && lessonModel.hasData) {//已购买, 有数据
                holder.miv_locker.setVisibility(View.GONE);
                holder.miv_download_hint.setVisibility(View.GONE);
            } else if (hasPurchased && !lessonModel.hasData) {//已购买, 无数据
                holder.miv_download_hint.setVisibility(View.VISIBLE);
                holder.miv_locker.setVisibility(View.GONE);
            } else {//未购买
                holder.miv_locker.setVisibility(View.VISIBLE);
                holder.miv_download_hint.setVisibility(View.GONE);
            }
        }
        // The tag carries the model to the shared mOnClickListener, so a click needs no position
        // lookup and reports whatever lesson was last bound to the row.
        holder.itemView.setTag(lessonModel);
        holder.itemView.setOnClickListener(mOnClickListener);

    }

    /**
     * 判断是选中的课
     *
     * @param pageNumber       当前页
     * @param choiceLessonModel 当前要选择的课
     * @return 是否为当前页所在的课
     */
    private boolean isCurrentUnit(int pageNumber, LessonModel choiceLessonModel) {
        boolean isCurrentLesson = false;

        if (lessonModels == null || lessonModels.size() == 0)
            return isCurrentLesson;

        // Among lessons whose kindId is not 2 and whose beginPage is at most pageNumber + 1, this
        // keeps the one with the largest beginPage; on a tie the earlier one stays because the
        // comparison is strict. Example: beginPages 1, 5, 9 and pageNumber 6 give page 7, so 1 and
        // 5 qualify and the lesson starting at 5 is current.
        LessonModel currentLessonModel = null;
        for (LessonModel lessonModel : lessonModels) {
            if (lessonModel.kindId == 2) //略过课标题选择
                continue;
            if (pageNumber + 1 < lessonModel.beginPage)//当前页判断小于begin_page, 略过
                continue;

            if (currentLessonModel == null) {
                currentLessonModel = lessonModel;
                continue;
            }
            if (lessonModel.beginPage > currentLessonModel.beginPage)//当前页判断大于begin_page, 取大的
                currentLessonModel = lessonModel;
        }

        // This is a reference comparison, which works because onBindViewHolder passes an element
        // of lessonModels; if no lesson qualifies, currentLessonModel stays null and no row is
        // highlighted.
        if (choiceLessonModel == currentLessonModel)
            isCurrentLesson = true;

        return isCurrentLesson;
    }

    @Override
    public int getItemCount() {
        return lessonModels != null ? lessonModels.size() : 0;
    }

    public interface OnLessonSelectedListener {
        void onLessonSelected(LessonModel lessonModel);
    }

    /**
     * One instance serves all rows; it ignores views whose tag is not a LessonModel and does
     * nothing while no OnLessonSelectedListener is set.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof LessonModel) {
                if (mOnLessonSelectedListener != null) {
                    mOnLessonSelectedListener.onLessonSelected((LessonModel) tag);
                }
            }
        }
    };

    /**
     * ButterKnife binds the four fields from the ids in their annotations, so the row layout must
     * contain all of them.
     */
    static class CatalogViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_title)
        TextView tv_title;
        @InjectView(R.id.tv_subtitle)
        TextView tv_subtitle;
        @InjectView(R.id.miv_download_hint)
        MaterialIconView miv_download_hint;
        @InjectView(R.id.miv_locker)
        MaterialIconView miv_locker;

        CatalogViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
