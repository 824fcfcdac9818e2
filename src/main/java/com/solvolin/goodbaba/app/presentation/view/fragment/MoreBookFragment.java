/*
 * Shows the books of one classification in a list, lets the user mark or unmark favorites, and
 * narrows the list through a popup of tag, price and sort filters. The classification id, name and
 * corner-mark URL arrive as arguments from newInstance and are carried across restarts through the
 * saved state. Once the activity exists, the injected presenter is bound and started and renders
 * through the MoreBookView callbacks. Favorites gathered locally and from the server are merged
 * into myFavoriteBook and used to flag matching rows. Filter choices live in three shared tag
 * lists whose selected entries build the query for a direct reload.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVUser;
import com.google.gson.Gson;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.domain.MoreBook;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.TagModel;
import com.solvolin.goodbaba.app.presentation.presenter.MoreBookPresenter;
import com.solvolin.goodbaba.app.presentation.utils.AppContextHolder;
import com.solvolin.goodbaba.app.presentation.utils.HttpUtil;
import com.solvolin.goodbaba.app.presentation.view.MoreBookView;
import com.solvolin.goodbaba.app.presentation.view.adapter.FilterPopupWindowAdapter;
import com.solvolin.goodbaba.app.presentation.view.adapter.MoreBookAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreBookFragment extends BaseFragment implements MoreBookView {

    /**
     * The same three keys serve both the arguments bundle and the saved instance state, so
     * onCreate can read either source the same way.
     */
    private static final String ARGUMENT_KEY_CLASSIFY_ID = "argument_key_classify_id";
    private static final String ARGUMENT_KEY_CLASSIFY_NAME = "argument_key_classify_name";
    private static final String ARGUMENT_KEY_CORNER_MARKURL = "argument_key_corner_markurl";
    public static final String TAG = MoreBookFragment.class.getSimpleName();

    @Inject
    MoreBookPresenter moreBookPresenter;

    private MoreBookAdapter bookAdapter;

    @InjectView(R.id.rl_progress)
    RelativeLayout rl_progress;
    @InjectView(R.id.ll_retry)
    LinearLayout ll_retry;
    @InjectView(R.id.rl_no_data)
    RelativeLayout rl_no_data;
    @InjectView(R.id.rv_more_books)
    RecyclerView rv_more_books;

    private int classifyId;
    private String classifyName;
    private String cornerMarkUrl;

    @InjectView(R.id.ll_filter)
    LinearLayout ll_filter;
    /**
     * Tags fetched for classifyId, with an "all categories" entry at index 0; once filled it is
     * reused, so later filter taps skip the request.
     */
    private List<TagModel> tagModelList;
    @InjectView(R.id.tv_tagName)
    TextView tv_tagName;
    /**
     * Price and sort choices, built lazily by their getters and kept so that selections survive
     * between popup openings.
     */
    private List<TagModel> tagModelFree;
    private List<TagModel> tagModelSort;
    /**
     * Favorites merged from the local store and the server. Entries are only appended, so the same
     * book can appear more than once; the matching loops tolerate this by stopping at the first
     * hit.
     */
    private List<BookModel> myFavoriteBook;

    private MoreBookListerner moreBookListerner;
    /**
     * Most recent filter popup; the item handlers dismiss it through this field.
     */
    private PopupWindow filterPopupWindow;

    /**
     * Stores the three values in the arguments bundle so they survive the framework recreating the
     * fragment.
     */
    public static MoreBookFragment newInstance(
            int classifyId, String classifyName, String cornerMarkUrl) {

        MoreBookFragment moreBookFragment = new MoreBookFragment();

        Bundle argumentsBundle = new Bundle();
        argumentsBundle.putInt(ARGUMENT_KEY_CLASSIFY_ID, classifyId);
        argumentsBundle.putString(ARGUMENT_KEY_CLASSIFY_NAME, classifyName);
        argumentsBundle.putString(ARGUMENT_KEY_CORNER_MARKURL, cornerMarkUrl);
        moreBookFragment.setArguments(argumentsBundle);

        return moreBookFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When mActivity does not implement MoreBookListerner the field stays null, and title
        // updates and book navigation are skipped.
        if (mActivity instanceof MoreBookListerner) {
            moreBookListerner = (MoreBookListerner) mActivity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the arguments; a restore reads the values written by
        // onSaveInstanceState under the same keys.
        if (savedInstanceState == null) {
            this.classifyId = getArguments().getInt(ARGUMENT_KEY_CLASSIFY_ID);
            this.classifyName = getArguments().getString(ARGUMENT_KEY_CLASSIFY_NAME);
            this.cornerMarkUrl = getArguments().getString(ARGUMENT_KEY_CORNER_MARKURL);
        } else {
            this.classifyId = savedInstanceState.getInt(ARGUMENT_KEY_CLASSIFY_ID);
            this.classifyName = savedInstanceState.getString(ARGUMENT_KEY_CLASSIFY_NAME);
            this.cornerMarkUrl = savedInstanceState.getString(ARGUMENT_KEY_CORNER_MARKURL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_more_book, container, false);
        // Views must be bound before setupUI, which dereferences rv_more_books.
        ButterKnife.inject(this, fragmentView);

        setupUI();

        return fragmentView;
    }

    /**
     * Installs a vertical list and an adapter whose row taps and collect-button taps go to
     * MyMoreBookItemClickListener.
     */
    private void setupUI() {
        rv_more_books.setHasFixedSize(true);
        rv_more_books.setLayoutManager(new LinearLayoutManager(mActivity));

        bookAdapter = new MoreBookAdapter(mActivity);
        rv_more_books.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener(new MyMoreBookItemClickListener());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (moreBookListerner != null) {
            moreBookListerner.showTitleText(classifyName);
        }
        initialize();
    }

    /**
     * Injection has to come first: the presenter field is null until then, and getMyFavorite reads
     * local favorites through it. Local favorites are added before presenter initialize is called,
     * so they are already in the list for its first render.
     */
    private void initialize() {
        getComponent(GoodPapaComponent.class).inject(this);

        moreBookPresenter.setView(this);
        this.getMyFavorite();
        moreBookPresenter.initialize();

    }

    private void getMyFavorite() {
        getMyFavoriteRemote();
        getMyFavoriteLocal();
    }

    /**
     * Requests the signed-in user's favorites and appends them when the callback succeeds with
     * code 200; with no current AVUser nothing is requested. The list is created here if it is
     * still null.
     */
    private void getMyFavoriteRemote() {
        AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser != null) {

            String url = "http://www.picturebooks.example/user/favoriteBookList";

            HttpUtil.get(url, new HttpUtil.OnResult() {
                @Override
                public void success(JSONObject jsonObject) {
                    // Any code other than 200 is ignored without a message.
                    if (jsonObject.optInt("code") == 200) {
                        List<BookModel> bookModelList = new ArrayList<>();

                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // Missing fields fall back to optString and optInt defaults, so a partial
                        // record still yields a BookModel.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            BookModel bookModel = new BookModel();
                            bookModel.setBookId(object.optString("bookId"));
                            bookModel.setBookTypeId(object.optInt("bookTypeId"));
                            bookModel.setPublishingId(object.optString("publishingId"));
                            bookModel.setName(object.optString("name"));
                            bookModel.setCoverImageURL(object.optString("coverImageUrl"));
                            bookModel.setCornerMarkUrl(object.optString("cornerMarkUrl"));

                            bookModelList.add(bookModel);
                        }

                        if (myFavoriteBook == null) {
                            myFavoriteBook = new ArrayList<>();
                        }
                        myFavoriteBook.addAll(bookModelList);
                    }
                }

                @Override
                public void error(String errorMessage) {
                    showToast(getString(R.string.network_error));
                }
            });
        }
    }

    /**
     * Runs synchronously and appends every local favorite, so each call, including the one from
     * updateFavoriteStatus, adds another copy of entries already present.
     */
    private void getMyFavoriteLocal() {
        if (myFavoriteBook == null) {
            myFavoriteBook = new ArrayList<>();
        }
        myFavoriteBook.addAll(moreBookPresenter.getMyFavoriteLocal());
    }

    /**
     * Writes the current values back under the argument keys, letting onCreate restore them
     * without the original arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putInt(MoreBookFragment.ARGUMENT_KEY_CLASSIFY_ID, this.classifyId);
            outState.putString(MoreBookFragment.ARGUMENT_KEY_CLASSIFY_NAME, this.classifyName);
            outState.putString(MoreBookFragment.ARGUMENT_KEY_CORNER_MARKURL, this.cornerMarkUrl);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the show and hide methods below check for null so that they do
        // nothing once the view is gone.
        ButterKnife.reset(this);
    }

    @Override
    public void renderMoreBook(List<MoreBook> moreBookList) {

        // Flags must be set before the list is handed to the adapter, so that rows draw with the
        // right collect state.
        updateCollect(moreBookList);
        bookAdapter.setmData(moreBookList);
    }

    /**
     * Marks each book whose id matches a favorite, ignoring case, and stops at the first match per
     * book. It only sets the flag to true and never clears it. Example: favorites with ids "a1"
     * and "B2" and a page holding "A1" and "c3" flag only "A1".
     */
    private void updateCollect(List<MoreBook> moreBookList) {
        if (this.myFavoriteBook != null && !this.myFavoriteBook.isEmpty()) {
            for (MoreBook moreBook : moreBookList) {
                for (BookModel bookModel : this.myFavoriteBook) {
                    if (moreBook.getBookId().equalsIgnoreCase(bookModel.getBookId())) {
                        moreBook.setIsFavorite(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Refreshes local favorites and re-flags rows already in the adapter, notifying each changed
     * position so that only those rows redraw. It does nothing before setupUI has created the
     * adapter.
     */
    public void updateFavoriteStatus() {
        this.getMyFavoriteLocal();

        if (bookAdapter != null) {
            List<MoreBook> moreBookList = bookAdapter.getmData();
            if (this.myFavoriteBook != null && !this.myFavoriteBook.isEmpty() && moreBookList != null && !moreBookList.isEmpty()) {
                for (int i = 0; i < moreBookList.size(); i++) {
                    for (BookModel bookModel : this.myFavoriteBook) {
                        if (moreBookList.get(i).getBookId().equalsIgnoreCase(bookModel.getBookId())) {
                            moreBookList.get(i).setIsFavorite(true);
                            bookAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showNoData() {
        if (rl_no_data != null) {
            rl_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNoData() {
        if (rl_no_data != null) {
            rl_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (rl_progress != null) {
            rl_progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (rl_progress != null) {
            rl_progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetry() {
        if (ll_retry != null) {
            ll_retry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRetry() {
        if (ll_retry != null) {
            ll_retry.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    /**
     * Retry restarts the presenter's load; the null check covers a tap that comes before
     * initialize has injected the presenter.
     */
    @OnClick(R.id.ll_retry)
    public void onClick() {
        if (moreBookPresenter != null) {
            moreBookPresenter.initialize();
        }
    }


    /**
     * Sends the book and publishing ids for the signed-in user. A failed request only shows a
     * toast, and the local change made alongside it stays in place.
     */
    private void saveMyFavoriteRemote(final MoreBook moreBook) {
        AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser != null) {
            String url = String.format("http://www.picturebooks.example/user/favoriteBook?bookId=%s&publishingId=%s", moreBook.getBookId(), moreBook.getPublishingId());

            HttpUtil.get(url, new HttpUtil.OnResult() {
                @Override
                public void success(JSONObject jsonObject) {
                    if (jsonObject.optInt("code") != 200) {
                    }
                }

                @Override
                public void error(String errorMessage) {
                    showToast(getString(R.string.collect_failure));
                }
            });
        }
    }

    /**
     * Routes row taps to the host and toggles favorites for the collect button.
     */
    private class MyMoreBookItemClickListener implements MoreBookAdapter.OnItemClickListener {

        @Override
        public void onItemClick(String bookId, String publishingId) {
            if (moreBookListerner != null) {
                moreBookListerner.navigatePictureBook(bookId, publishingId);
            }
        }

        @Override
        public void onClickCollectButton(MoreBook moreBook, int position) {

            // The branch is chosen from the flag before it is flipped: a book that is already a
            // favorite is removed and any other book is saved. Only then is the flag inverted and
            // the row redrawn.
            if (moreBook.isIsFavorite()) {
                showToast(getString(R.string.cancel_collection));
                deleteMyFavorite(moreBook);
            } else {
                showToast(getString(R.string.already_collected));
                saveMyFavorite(moreBook);
            }

            moreBook.setIsFavorite(!moreBook.isIsFavorite());
            bookAdapter.notifyItemChanged(position);
        }

    }

    /**
     * Walks the list backwards so that removing an element does not shift unvisited ones, which
     * removes every copy of the book's id. Example: ids [x, y, x] with x removed leaves [y].
     */
    private void deleteMyFavorite(MoreBook moreBook) {
        if (myFavoriteBook != null) {
            for (int i = myFavoriteBook.size() - 1; i >= 0; i--) {
                if (moreBook.getBookId().equalsIgnoreCase(myFavoriteBook.get(i).getBookId())) {
                    myFavoriteBook.remove(i);
                }
            }
        }
        deleteMyFavoriteLocal(moreBook);
        saveMyFavoriteRemote(moreBook);
    }

    private void deleteMyFavoriteLocal(final MoreBook moreBook) {
        // Database work runs on a new thread for each call, off the main thread; separate calls
        // are not ordered against each other.
        new Thread() {
            @Override
            public void run() {
                super.run();
                BooksDBOpenHelper.getInstance(AppContextHolder.get())
                        .deleteMyFavorite(moreBook.getBookId(), moreBook.getPublishingId());
            }
        }.start();
    }

    private void saveMyFavorite(MoreBook moreBook) {
        saveMyFavoriteLocal(moreBook);
        saveMyFavoriteRemote(moreBook);
    }

    private void saveMyFavoriteLocal(final MoreBook moreBook) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                BooksDBOpenHelper.getInstance(AppContextHolder.get())
                        .putMyFavoriteFromApi(moreBook.getCornerMarkUrl(), moreBook.getBookId(), moreBook.getPublishingId(), moreBook.getBookTypeId(), moreBook.getName(), moreBook.getCoverImageUrl());
            }
        }.start();
    }

    /**
     * Shows the filter popup at once when tags are cached. Otherwise it loads the classification's
     * tags first and shows the popup only after a code 200 response.
     */
    @OnClick(R.id.ll_filter)
    public void OnClick() {
        if (tagModelList != null && !tagModelList.isEmpty()) {
            this.showFilterPopupWindow(tagModelList);
        } else {
            HttpUtil.get(String.format(Locale.CHINA, "http://www.picturebooks.example/book/classifyTags?classifyId=%d", classifyId), new HttpUtil.OnResult() {
                @Override
                public void success(JSONObject jsonObject) {
                    if (jsonObject.optInt("code") == 200) {
                        tagModelList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.optJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            TagModel tagModel = new TagModel();

                            JSONObject tagJson = jsonArray.optJSONObject(i);
                            // Ids are stored as the text of the integer id, defaulting to "0" when
                            // absent, which lets updateMoreBook parse them with Integer.valueOf.
                            tagModel.setId(String.valueOf(tagJson.optInt("id")));
                            tagModel.setName(tagJson.optString("name"));
                            tagModelList.add(tagModel);
                        }

                        // The added "all" entry has an empty id and starts selected, so the first
                        // filtered query carries no tagId.
                        TagModel all = new TagModel();
                        all.setSelect(true);
                        all.setId("");
                        all.setName(MoreBookFragment.this.getString(R.string.all_categories));
                        tagModelList.add(0, all);

                        MoreBookFragment.this.showFilterPopupWindow(tagModelList);
                    }
                }

                @Override
                public void error(String errorMessage) {
                    showToast(getString(R.string.network_error));
                }
            });
        }
    }


    /**
     * Builds a fresh popup each time, with three horizontal lists for tags, price and sort. All
     * three item handlers behave the same: they ignore their arguments, close the popup, reload
     * the books and rebuild the label, reading the selection straight from the shared tag lists.
     */
    private void showFilterPopupWindow(List<TagModel> tagModelList) {

        View popView = LayoutInflater.from(mActivity).inflate(R.layout.filter_tags_popupwindow, null);
        final RecyclerView rv_tags = (RecyclerView) popView.findViewById(R.id.rv_tags);
        final RecyclerView rv_isfree = (RecyclerView) popView.findViewById(R.id.rv_isfree);
        final RecyclerView rv_sort = (RecyclerView) popView.findViewById(R.id.rv_sort);
        rv_tags.setHasFixedSize(true);
        rv_tags.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        FilterPopupWindowAdapter adapter = new FilterPopupWindowAdapter(mActivity, 0, tagModelList);
        rv_tags.setAdapter(adapter);
        adapter.setOnItemClickListener(new FilterPopupWindowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isSelect, TagModel tagModel, int position) {
                if (MoreBookFragment.this.filterPopupWindow != null && MoreBookFragment.this.filterPopupWindow.isShowing()) {
                    MoreBookFragment.this.filterPopupWindow.dismiss();
                }

                MoreBookFragment.this.updateMoreBook();
                MoreBookFragment.this.updateFilterText();

            }
        });

        rv_isfree.setHasFixedSize(true);
        rv_isfree.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        FilterPopupWindowAdapter adapterIsFree = new FilterPopupWindowAdapter(mActivity, 0, this.getTagModelFree());
        rv_isfree.setAdapter(adapterIsFree);
        adapterIsFree.setOnItemClickListener(new FilterPopupWindowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isSelect, TagModel tagModel, int position) {
                if (MoreBookFragment.this.filterPopupWindow != null && MoreBookFragment.this.filterPopupWindow.isShowing()) {
                    MoreBookFragment.this.filterPopupWindow.dismiss();
                }

                MoreBookFragment.this.updateMoreBook();
                MoreBookFragment.this.updateFilterText();

            }
        });

        rv_sort.setHasFixedSize(true);
        rv_sort.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        FilterPopupWindowAdapter adapterSort = new FilterPopupWindowAdapter(mActivity, 0, getTagModelSort());
        rv_sort.setAdapter(adapterSort);
        adapterSort.setOnItemClickListener(new FilterPopupWindowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isSelect, TagModel tagModel, int position) {
                if (MoreBookFragment.this.filterPopupWindow != null && MoreBookFragment.this.filterPopupWindow.isShowing()) {
                    MoreBookFragment.this.filterPopupWindow.dismiss();
                }

                MoreBookFragment.this.updateMoreBook();
                MoreBookFragment.this.updateFilterText();

            }
        });

        filterPopupWindow = new PopupWindow(popView);
        filterPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopupWindow.setFocusable(true);
        filterPopupWindow.setOutsideTouchable(true);
        filterPopupWindow.setBackgroundDrawable(new ColorDrawable());
        filterPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        filterPopupWindow.setTouchable(true);

        // 弹框覆盖在筛选栏的位置上
        filterPopupWindow.showAsDropDown(ll_filter, 0, -ll_filter.getHeight());
    }

    /**
     * Joins with dots the first selected tag, the first selected price option with a non-empty id
     * and the first selected sort option. Example: tag "Animals", price id "true" and sort
     * "popularity" selected give "Animals.<price name>.<sort name>". With the empty-id price entry
     * selected, the middle part is left out.
     */
    private void updateFilterText() {
        StringBuilder tagText = new StringBuilder();
        for (TagModel tag : tagModelList) {
            if (tag.isselect()) {
                tagText.append(tag.getName());
                break;
            }
        }

        for (TagModel tag : tagModelFree) {
            if (!TextUtils.isEmpty(tag.getId()) && tag.isselect()) {
                tagText.append(".");
                tagText.append(tag.getName());
                break;
            }

        }

        for (TagModel tag : tagModelSort) {
            if (tag.isselect()) {
                tagText.append(".");
                tagText.append(tag.getName());
                break;
            }
        }
        tv_tagName.setText(tagText);
    }

    /**
     * Runs only when all three filter lists are filled. In each list the last selected entry wins,
     * since the loops do not break, and an empty id adds no parameter.
     */
    private void updateMoreBook() {
        if (tagModelList != null && !tagModelList.isEmpty()
                && tagModelFree != null && !tagModelFree.isEmpty()
                && tagModelSort != null && !tagModelSort.isEmpty()) {

            String tagId = "";
            for (TagModel tagModel : tagModelList) {
                if (tagModel.isselect()) {
                    tagId = tagModel.getId();
                }
            }

            String isFree = "";
            for (TagModel tagModel : tagModelFree) {
                if (tagModel.isselect()) {
                    isFree = tagModel.getId();
                }
            }

            String orderBy = "";
            for (TagModel tagModel : tagModelSort) {
                if (tagModel.isselect()) {
                    orderBy = tagModel.getId();
                }
            }

            StringBuilder url = new StringBuilder();

            url.append(String.format(Locale.CHINA, "http://www.picturebooks.example/book/classifyMore?classifyId=%d", classifyId));

            if (!TextUtils.isEmpty(tagId)) {
                // Worked example: tagId "12", isFree "true" and orderBy "date" append
                // &tagId=12&isFree=true&orderBy=date to the classification query.
                url.append(String.format(Locale.CHINA, "&tagId=%d", Integer.valueOf(tagId)));
            }
            if (!TextUtils.isEmpty(isFree)) {
                // Boolean.valueOf yields true only for "true", ignoring case, so the "false"
                // option sends isFree=false.
                url.append(String.format("&isFree=%b", Boolean.valueOf(isFree)));
            }
            if (!TextUtils.isEmpty(orderBy)) {
                url.append(String.format("&orderBy=%s", orderBy));
            }

            HttpUtil.get(url.toString(), new HttpUtil.OnResult() {
                @Override
                public void success(JSONObject jsonObject) {
                    if (jsonObject.optInt("code") == 200) {
                        List<MoreBook> moreBookList = new ArrayList<MoreBook>();
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            // Each record is mapped to MoreBook by Gson using field names, unlike
                            // the favorites, which are mapped by hand.
                            MoreBook moreBook = new Gson().fromJson(object.toString(), MoreBook.class);
                            moreBookList.add(moreBook);
                        }

                        // Uses the same flag-then-set order as renderMoreBook but bypasses the
                        // presenter, so a filtered reload does not touch the loading, empty or
                        // retry views.
                        MoreBookFragment.this.updateCollect(moreBookList);
                        MoreBookFragment.this.bookAdapter.setmData(moreBookList);
                    }
                }

                @Override
                public void error(String errorMessage) {
                    MoreBookFragment.this.showToast(getString(R.string.network_error));
                }
            });
        }
    }


    /**
     * Built once, with "popularity" selected and "date" as the other option; the selected id
     * becomes the orderBy value.
     */
    private List<TagModel> getTagModelSort() {
        if (this.tagModelSort != null && !this.tagModelSort.isEmpty()) {

        } else {
            this.tagModelSort = new ArrayList<>();

            TagModel popularity = new TagModel();
            popularity.setName("按人气");
            popularity.setId("popularity");
            popularity.setSelect(true);
            this.tagModelSort.add(popularity);


            TagModel time = new TagModel();
            time.setName("按时间");
            time.setId("date");
            time.setSelect(false);
            this.tagModelSort.add(time);
        }
        return this.tagModelSort;
    }

    /**
     * Built once with three options. The empty-id entry is selected by default and means no isFree
     * filter; the entries with ids "true" and "false" supply the isFree value.
     */
    private List<TagModel> getTagModelFree() {
        if (this.tagModelFree != null && !this.tagModelFree.isEmpty()) {

        } else {
            this.tagModelFree = new ArrayList<>();

            TagModel all = new TagModel();
            all.setName("全部");
            all.setId("");
            all.setSelect(true);
            this.tagModelFree.add(all);


            TagModel free = new TagModel();
            free.setName("免费");
            free.setId("true");
            free.setSelect(false);
            this.tagModelFree.add(free);

            TagModel noFree = new TagModel();
            noFree.setName("收费");
            noFree.setId("false");
            noFree.setSelect(false);
            this.tagModelFree.add(noFree);
        }

        return this.tagModelFree;
    }

    /**
     * Callbacks the host activity implements to open a book and to show the classification name as
     * its title.
     */
    public interface MoreBookListerner {
        void navigatePictureBook(String bookId, String publishingId);

        void showTitleText(String title);
    }

}
