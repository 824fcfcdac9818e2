/*
 * Shows one book page as a decoded page image with tappable overlays for each sentence, and hosts
 * the page's reading, record-scoring, multiple-choice, fill-in and picture-matching interactions.
 * In onActivityCreated the fragment injects a BookPagePresenter and asks it to load the page. The
 * page arrives through renderBookPage, which sets the image first and then builds overlays whose
 * size and place come from sentence coordinates scaled by getRatio_w. Overlay taps are passed to
 * the presenter, and the BookPageView callback onSentenceClicked acts on the sentence kind; audio
 * requests are forwarded to the host activity through BookPageFragmentListener. Shared state
 * includes four maps of overlay views keyed by sentence id, the match list read by the matching
 * dialog, and the zoom multipliers shared by renderReadingArea and recoverMagnify.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvolin.goodbaba.app.data.databases.IndependentDbHelper;
import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.BookPageModel;
import com.solvolin.goodbaba.app.presentation.presenter.BookPagePresenter;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.DensityUtil;
import com.solvolin.goodbaba.app.presentation.utils.ImageUtils;
import com.solvolin.goodbaba.app.presentation.utils.RecordUtil;
import com.solvolin.goodbaba.app.presentation.utils.Statistic;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.BookPageView;
import com.solvolin.goodbaba.app.presentation.view.service.PapaMediaService;
import com.solvolin.goodbaba.app.presentation.view.widget.AttributeTextView;
import com.solvolin.goodbaba.app.presentation.view.widget.ChooseMatchView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;

public class BookPageFragment extends BaseFragment implements BookPageView {

    private static final String TAG = BookPageFragment.class.getSimpleName();

    /**
     * Compared with Sentence.getKindId to pick the overlay widget and the tap behaviour; a kind
     * outside 1 to 5 lands in no list in renderTouchArea and gets no overlay.
     */
    public static final int SENTENCE_RECORD_KIND_ID = 1;
    public static final int SENTENCE_READ_KIND_ID = 2;
    public static final int SENTENCE_CHOOSE_KIND_ID = 3;
    public static final int SENTENCE_FILL_KIND_ID = 4;
    public static final int SENTENCE_CHOOSE_MATCH = 5;

    /**
     * Identifies a book id parameter.
     */
    public static final String ARG_BOOK_ID = "com.solvolin.goodpapa.ARGUMENT_bookId";
    /**
     * Bundle keys written by newInstance and read back in both onCreate and initialize.
     */
    public static final String ARG_SUBJECT_ID = "com.solvolin.goodpapa.ARGUMENT_subjectId";
    public static final String ARG_PUBLISHING_ID = "com.solvolin.goodpapa.ARGUMENT_publishingId";
    public static final String ARG_PAGE_NO = "com.solvolin.goodpapa.ARGUMENT_pageNo";
    public static final String ARG_GET_MP3 = "com.solvolin.goodpapa.ARGUMENT_getMP3";

    @InjectView(R.id.fl_page_container)
    FrameLayout fl_page_container;

    @InjectView(R.id.rl_progress)
    RelativeLayout rlProgress;

    @InjectView(R.id.btn_retry)
    Button btRetry;
    @InjectView(R.id.rl_retry)
    RelativeLayout rlRetry;
    @InjectView(R.id.iv_page_image)
    ImageView ivPageImage;

    /**
     * Kept so a repeated tap on an empty page cancels the previous toast before showing a new one,
     * instead of queuing them.
     */
    Toast emptyContentToast;
    /**
     * The single matching dialog; showChooseMatch dismisses it before building another, and
     * onChooseMatchSentenceEnd looks up its pager.
     */
    AlertDialog chooseMatchDialog;

    private String subjectId;
    private String publishingId;
    private String bookId;
    private int pageNo;


    /**
     * Play and record buttons of the latest score popup, handed to the presenter together with the
     * sentence.
     */
    private ImageView iv_play;
    private ImageView iv_record;
    /**
     * The most recent score popup; its content view carries the sentence id as a tag, which
     * refreshSentenceScore compares against.
     */
    private PopupWindow recordPopupWindow;

    /**
     * Set by renderBookPage; while it is null, renderTouchArea and renderPageImage do nothing.
     */
    private BookPageModel bookPageModel;
    /**
     * The sentence last tapped on this page.
     */
    private Sentence currentClickSentence;

    /**
     * Overlay views keyed by sentence id: touchAreas holds the ImageViews of read and record
     * sentences, the other maps hold choice TextViews, fill EditTexts and match TextViews. Only
     * touchAreas drives the reading zoom, the score popup and the empty-page toast, while all four
     * are removed and re-tinted together.
     */
    private HashMap<Integer, View> touchAreas = new HashMap<Integer, View>();
    private HashMap<Integer, TextView> touchChoiseAreas = new HashMap<Integer, TextView>();
    private HashMap<Integer, EditText> touchFillAreas = new HashMap<Integer, EditText>();
    private HashMap<Integer, TextView> touchMatchAreas = new HashMap<Integer, TextView>();
    private View contentView;

    /**
     * Match sentences of the current page in model order, refilled by renderTouchArea; the
     * dialog's pages and the index passed to readSentence both follow this order.
     */
    private List<Sentence> chooseMatchList = new ArrayList<>();

    private boolean getMP3;
    private BookPageFragmentListener bookPageFragmentListener;

    /**
     * Zoom factor for a reading highlight; multipleX and multipleY start at it and keep their last
     * computed values between calls, because recoverMagnify shrinks by the same min(multipleX,
     * multipleY) that renderReadingArea grew by.
     */
    private float defaultMultiple = 1.6f;
    private float multipleX = defaultMultiple;
    private float multipleY = defaultMultiple;
    /**
     * Milliseconds for both the zoom-in and the zoom-out animation.
     */
    private int duration = 800;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host activity implements it, so every forwarding
        // method below checks it for null.
        if (mActivity instanceof BookPageFragmentListener) {
            this.bookPageFragmentListener = (BookPageFragmentListener) mActivity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes, so onDestroy, and with it
        // presenter.destroy, runs only when the fragment is finally removed.
        setRetainInstance(true);
        this.bookId = getArguments().getString(ARG_BOOK_ID);
        this.publishingId = getArguments().getString(ARG_PUBLISHING_ID);
        this.subjectId = getArguments().getString(ARG_SUBJECT_ID);
        this.pageNo = getArguments().getInt(ARG_PAGE_NO);
        this.getMP3 = getArguments().getBoolean(ARG_GET_MP3);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.fragment_book_page, container, false);
        // Binding fills the @InjectView fields and the click handlers; they stay valid until
        // ButterKnife.reset in onDestroyView.
        ButterKnife.inject(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.d(TAG, "onActivityCreated---" + pageNo);
        // Injection and the page load start only after the views are bound, so BookPageView
        // callbacks arriving after the load starts find them in place.
        this.initialize();
    }


    @Override
    public void onDestroyView() {
        L.d(TAG, "onDestroyView---" + pageNo);
        super.onDestroyView();
        // The maps are cleared along with unbinding because their views belong to the destroyed
        // hierarchy; renderTouchArea builds new ones for the next view.
        touchAreaClear();
        ButterKnife.reset(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with setRetainInstance in onCreate, so the presenter is released once per
        // fragment instance rather than once per view.
        this.bookPagePresenter.destroy();
    }


    private void touchAreaClear() {
        touchAreas.clear();
        touchChoiseAreas.clear();
        touchFillAreas.clear();
        touchMatchAreas.clear();
    }

    @Inject
    BookPagePresenter bookPagePresenter;

    @Override
    public Context getContext() {
        return C.get();
    }


    /**
     * Initializes this fragment which includes injecting dependecies and initializing collaborators.
     */
    private void initialize() {
        // Injection must come first, because setView and initialize use the injected presenter.
        this.getComponent(GoodPapaComponent.class).inject(this);
        this.bookPagePresenter.setView(this);
        // Arguments are read again here, so the fields come from the bundle even for a retained
        // instance whose onCreate does not run again.
        this.bookId = getArguments().getString(ARG_BOOK_ID);
        this.publishingId = getArguments().getString(ARG_PUBLISHING_ID);
        this.subjectId = getArguments().getString(ARG_SUBJECT_ID);
        this.pageNo = getArguments().getInt(ARG_PAGE_NO);
        this.getMP3 = getArguments().getBoolean(ARG_GET_MP3);
        L.d(TAG, "---" + bookId + "|" + pageNo + "|" + getMP3);
        // Starts the load; results reach this view through the BookPageView methods. The same call
        // is repeated by loadBookPage for the retry button and after a decode runs out of memory.
        this.bookPagePresenter.initialize(bookId, pageNo, getMP3);
    }


    public static BookPageFragment newInstance(String bookId, String publishingId, String subjectId, int position, boolean getMP3) {
        L.d(TAG, "newInstance---" + bookId + "@" + position);
        BookPageFragment bookPageFragment = new BookPageFragment();
        Bundle argumentBundle = new Bundle();
        argumentBundle.putString(ARG_BOOK_ID, bookId);
        argumentBundle.putString(ARG_PUBLISHING_ID, publishingId);
        argumentBundle.putString(ARG_SUBJECT_ID, subjectId);
        // Page numbers are one-based: pager position 0 becomes page 1, and this pageNo is what the
        // image path and the B-point page check use.
        argumentBundle.putInt(ARG_PAGE_NO, position + 1);
        argumentBundle.putBoolean(ARG_GET_MP3, getMP3);
        bookPageFragment.setArguments(argumentBundle);
        return bookPageFragment;
    }

    @Override
    public void renderBookPage(BookPageModel bookPageModel) {
        L.d(TAG, "renderBookPage: " + this.bookId + "-" + this.pageNo);
        this.bookPageModel = bookPageModel;
        // Order matters: getRatio_w reads the drawable set by renderPageImage, and without a
        // drawable setTouchView builds no overlays.
        renderPageImage();
        renderTouchArea();
    }

    /**
     * 循环点读放大显示
     *
     * @param sentenceId
     */
    public void renderReadingArea(int sentenceId) {
        // With the KEY_TOUCH_HINT setting on, only the background of the sentence's overlay
        // changes; otherwise the matching crop of the page bitmap is painted into the overlay and
        // enlarged around its centre, and recoverMagnify later shrinks it back.
        if (touchAreas.size() > 0) {
            View reading = touchAreas.get(sentenceId);
            if (reading != null) {

                Boolean touchHint = C.getPreference("KEY_TOUCH_HINT", false);
                if (touchHint) {
                    reading.setBackgroundResource(R.drawable.bg_hint_reading_area);
                } else {

                    Bitmap bitmap = getBitmap();
                    // Sentence coordinates are in full-size image pixels; a page decoded with
                    // inSampleSize 2 is half size, so coordinates are halved to address it.
                    // Example: startX 400 becomes 200 in that bitmap.
                    float ratio_w = 1f;
                    Boolean defaultMode = true;
                    try {
                        defaultMode = ImageUtils.isImageHighQuality();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (!defaultMode) {
                        ratio_w = 0.5f;
                    }
                    Sentence sentence = (Sentence) reading.getTag();
                    float widthTouchArea = (Float.valueOf(sentence.getEndX()) - Float.valueOf(sentence.getStartX())) * ratio_w;
                    float heightTouchArea = (Float.valueOf(sentence.getEndY()) - Float.valueOf(sentence.getStartY())) * ratio_w;
                    float leftMargin = Float.valueOf(sentence.getStartX()) * ratio_w;
                    float rightMargin = bitmap.getWidth() - Float.valueOf(sentence.getEndX()) * ratio_w;
                    float topMargin = Float.valueOf(sentence.getStartY()) * ratio_w;
                    float bottomMargin = bitmap.getHeight() - Float.valueOf(sentence.getEndY()) * ratio_w;
                    // The crop is taken in bitmap space, while the animation below scales the
                    // on-screen overlay, whose size came from getRatio_w.
                    Bitmap dest = Bitmap.createBitmap(bitmap, (int) leftMargin, (int) topMargin, (int) widthTouchArea, (int) heightTouchArea);
                    // Only read and record sentences are put into touchAreas, as ImageViews, so
                    // this check also guards the cast below.
                    if (sentence.getKindId() == SENTENCE_RECORD_KIND_ID || sentence.getKindId() == SENTENCE_READ_KIND_ID) {
                        ImageView imageView = (ImageView) reading;
                        imageView.setImageBitmap(dest);
                        imageView.bringToFront();
                        // Both axes are computed, and the smaller factor is applied to both so the
                        // zoom keeps the overlay's aspect ratio.
                        setMultipleX(bitmap, widthTouchArea, leftMargin, rightMargin);
                        setMultipleY(bitmap, heightTouchArea, topMargin, bottomMargin);
                        ScaleAnimation animation = new ScaleAnimation(1f, Math.min(multipleX, multipleY), 1f, Math.min(multipleX, multipleY),
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(duration);
                        // fillAfter keeps the overlay enlarged after the animation ends, until
                        // recoverMagnify runs the reverse animation.
                        animation.setFillAfter(true);
                        imageView.startAnimation(animation);
                    }
                }
            }
        }
    }

    /**
     * Picks a horizontal zoom that keeps the enlarged area on the bitmap. The enlarged half-width
     * is 0.8 times the area width; if the enlarged left edge would reach the bitmap's left edge,
     * or its right edge the bitmap width, the factor is cut to extend only by the smaller margin
     * on each side. Example: bitmap width 1000, area width 200 at left 20 (right margin 780): 160
     * >= 120, so multipleX = (2 * 20 + 200) / 200 = 1.2.
     */
    private void setMultipleX(Bitmap bitmap, float widthTouchArea, float leftMargin, float rightMargin) {
        float widthMagnify = widthTouchArea / 2 * defaultMultiple;
        float widthLeft = leftMargin + widthTouchArea / 2;
        float widthRight = widthTouchArea / 2 * defaultMultiple + leftMargin + widthTouchArea / 2;
        int bitmapWidth = bitmap.getWidth();
        if (widthMagnify >= widthLeft || widthRight >= bitmapWidth) {
            float min = Math.min(leftMargin, rightMargin);
            multipleX = (2 * min + widthTouchArea) / widthTouchArea;
        } else {
            // Otherwise the default returns, unless the previous multipleX times the width exceeds
            // the bitmap width, which caps it at bitmap width over area width. Example: an area
            // 200 wide at left 400 in a 1000-wide bitmap after a previous 1.2 gives 240, under
            // 1000, so 1.6.
            if (multipleX * widthTouchArea > bitmapWidth) {
                multipleX = bitmap.getWidth() / widthTouchArea;
            } else {
                multipleX = defaultMultiple;
            }
        }
    }

    /**
     * Same rule as setMultipleX on the vertical axis, using the top and bottom margins and the
     * bitmap height, and it writes multipleY.
     */
    private void setMultipleY(Bitmap bitmap, float heightTouchArea, float topMargin, float bottomMargin) {
        float heightMagnify = heightTouchArea / 2 * defaultMultiple;
        float heightTop = topMargin + heightTouchArea / 2;
        float heightBottom = heightTouchArea / 2 * defaultMultiple + topMargin + heightTouchArea / 2;
        int bitmapHeight = bitmap.getHeight();
        if (heightMagnify >= heightTop || heightBottom >= bitmapHeight) {
            float min = Math.min(topMargin, bottomMargin);
            multipleY = (2 * min + heightTouchArea) / heightTouchArea;
        } else {
            if (multipleY * heightTouchArea > bitmapHeight) {
                multipleY = bitmap.getHeight() / heightTouchArea;
            } else {
                multipleY = defaultMultiple;
            }
        }
    }

    /**
     * Reverses the zoom of renderReadingArea, starting from the shared multipleX and multipleY,
     * which hold the values of the most recent renderReadingArea call.
     */
    public void recoverMagnify(Sentence sentence) {
        L.d(TAG, "---recoverMagnify()");
        Boolean touchHint = C.getPreference("KEY_TOUCH_HINT", false);
        // With KEY_TOUCH_HINT on, renderReadingArea applied no zoom, so there is nothing to undo.
        if (!touchHint) {
            if (touchAreas.size() > 0) {
                View reading = touchAreas.get(sentence.getSentenceId());
                if (reading != null) {
                    if (sentence.getKindId() == SENTENCE_RECORD_KIND_ID || sentence.getKindId() == SENTENCE_READ_KIND_ID) {
                        ImageView imageView = (ImageView) reading;
                        ScaleAnimation animation = new ScaleAnimation(Math.min(multipleX, multipleY), 1f, Math.min(multipleX, multipleY), 1f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(duration);
                        animation.setFillAfter(true);
                        imageView.startAnimation(animation);
                    }
                }
            }
        }
    }

    /**
     * Resets one overlay's background after reading: the touch-area hint drawable when
     * switch_show_touch_hint is on, otherwise resource 0, which clears the background.
     */
    public void renderTouchArea(int sentenceId) {
        if (touchAreas.size() > 0) {
            View reading = touchAreas.get(sentenceId);
            if (reading != null) {
                int hintRes = 0;
                boolean show = C.getPreference("switch_show_touch_hint", false);
                if (show) {
                    hintRes = R.drawable.bg_hint_touch_area;
                }
                reading.setBackgroundResource(hintRes);
            }
        }
    }

    public void renderTouchArea() {

        // Rebuilds only when a page model exists, the image view is still bound and the fragment
        // is visible; setUserVisibleHint calls this again when the page becomes the one the user
        // sees.
        if (this.bookPageModel != null && ivPageImage != null && this.isVisible()) {

            // Old overlays are detached first, so repeated calls from renderBookPage and
            // setUserVisibleHint do not stack views.
            removeTouchArea();

            // A page without sentences has a null list (see BookPageModel): it gets no areas.
            final List<Sentence> sentenceList = this.bookPageModel.sentenceList != null
                    ? this.bookPageModel.sentenceList : new ArrayList<Sentence>();

            List<Sentence> sentenceReadList = new ArrayList<>();
            List<Sentence> sentenceRecordList = new ArrayList<>();
            List<Sentence> sentenceChooseList = new ArrayList<>();
            List<Sentence> sentenceFillList = new ArrayList<>();

            // The match list is a field because showChooseMatch and onChooseMatchSentenceEnd read
            // it after this method returns; clearing it drops the previous render's entries.
            chooseMatchList.clear();

            for (Sentence sentence : sentenceList) {
                switch (sentence.getKindId()) {
                    case SENTENCE_READ_KIND_ID:
                        sentenceReadList.add(sentence);
                        break;
                    case SENTENCE_RECORD_KIND_ID:
                        sentenceRecordList.add(sentence);
                        break;
                    case SENTENCE_CHOOSE_KIND_ID:
                        sentenceChooseList.add(sentence);
                        break;
                    case SENTENCE_FILL_KIND_ID:
                        sentenceFillList.add(sentence);
                        break;
                    case SENTENCE_CHOOSE_MATCH:
                        chooseMatchList.add(sentence);
                        break;
                }
            }

            // Read and record overlays share touchAreas, so both kinds can zoom and open the score
            // popup; the order of these calls is also the drawing order, with fill boxes added
            // last and drawn on top.
            setTouchView(sentenceReadList, touchAreas);

            setTouchView(sentenceRecordList, touchAreas);

            setTouchView(chooseMatchList, touchMatchAreas);

            setTouchView(sentenceChooseList, touchChoiseAreas);

            setTouchView(sentenceFillList, touchFillAreas);

        }

    }

    /**
     * Detaches every overlay in the four maps from the container; the maps themselves are not
     * cleared here.
     */
    private void removeTouchArea() {
        if (touchAreas != null && touchAreas.size() > 0) {
            Collection<View> views = touchAreas.values();
            for (View v : views) {
                fl_page_container.removeView(v);
            }
        }
        if (touchChoiseAreas != null && touchChoiseAreas.size() > 0) {
            Collection<TextView> views = touchChoiseAreas.values();
            for (View v : views) {
                fl_page_container.removeView(v);
            }
        }
        if (touchFillAreas != null && touchFillAreas.size() > 0) {
            Collection<EditText> views = touchFillAreas.values();
            for (EditText v : views) {
                fl_page_container.removeView(v);
            }
        }
        if (touchMatchAreas != null && touchMatchAreas.size() > 0) {
            Collection<TextView> views = touchMatchAreas.values();
            for (View v : views) {
                fl_page_container.removeView(v);
            }
        }
    }


    /**
     * Creates one overlay per sentence, sized and placed by its coordinates times getRatio_w, adds
     * it to the page container and stores it in viewAreas under the sentence id. Example: ratio
     * 1.5 and a sentence from (100, 200) to (300, 260) give a 300 by 90 view at left 150, top 300.
     */
    private void setTouchView(List<Sentence> sentenceList, HashMap viewAreas) {

        if (sentenceList.isEmpty()) {
            return;
        }

        float ratio_w = getRatio_w();
        // A negative ratio means no page drawable yet, so no overlays are built until the image is
        // set.
        if (ratio_w < 0) {
            return;
        }

        for (int i = 0; i < sentenceList.size(); i++) {
            final Sentence sentence = sentenceList.get(i);
            float widthTouchArea = (Float.valueOf(sentence.getEndX()) - Float.valueOf(sentence.getStartX())) * ratio_w;
            float heightTouchArea = (Float.valueOf(sentence.getEndY()) - Float.valueOf(sentence.getStartY())) * ratio_w;
            float topMargin = Float.valueOf(sentence.getStartY()) * ratio_w;
            float leftMargin = Float.valueOf(sentence.getStartX()) * ratio_w;
            // Regions with zero or negative width or height are skipped, which also covers end
            // coordinates smaller than start ones.
            if (!(widthTouchArea > 0 && heightTouchArea > 0)) {
                continue;
            }
            final View v = new View(mActivity);
            v.setTag(sentence);
            // One LayoutParams object is made per sentence and given to whichever widget the kind
            // selects below.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) widthTouchArea, (int) heightTouchArea);
            layoutParams.topMargin = (int) topMargin;
            layoutParams.leftMargin = (int) leftMargin;
            v.setLayoutParams(layoutParams);

            switch (sentence.getKindId()) {
                case SENTENCE_RECORD_KIND_ID:
                case SENTENCE_READ_KIND_ID:
                    ImageView imageView = new ImageView(mActivity);
                    imageView.setTag(sentence);
                    layoutParams.topMargin = (int) topMargin;
                    layoutParams.leftMargin = (int) leftMargin;
                    imageView.setLayoutParams(layoutParams);
                    // Taps and long presses on every overlay go through the two shared listeners,
                    // which read the sentence back from the view tag.
                    imageView.setOnClickListener(mSentenceClickListener);
                    imageView.setOnLongClickListener(mSentenceLongClickListener);
                    fl_page_container.addView(imageView);

                    viewAreas.put(sentence.getSentenceId(), imageView);
                    setTouchableHint(imageView);
                    // A marker left from an earlier render for this sentence is removed before
                    // updateABImage may add a fresh one.
                    clearABPointIcon(sentence.getSentenceId());
                    updateABImage(sentence);
                    break;
                case SENTENCE_CHOOSE_KIND_ID:
                case SENTENCE_CHOOSE_MATCH:
                    final TextView textView = new TextView(mActivity);
                    textView.setTag(sentence);
                    layoutParams.topMargin = (int) topMargin;
                    layoutParams.leftMargin = (int) leftMargin;
                    textView.setLayoutParams(layoutParams);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(0, 0, 0, 0);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.7f);
                    textView.setMaxLines(1);
                    textView.setTextColor(ContextCompat.getColor(mActivity, R.color.md_blue_grey_900));
                    textView.setOnClickListener(mSentenceClickListener);
                    textView.setOnLongClickListener(mSentenceLongClickListener);
                    // An answer already on the sentence is shown and coloured at once, so earlier
                    // choices appear marked when the page is rebuilt.
                    if(!TextUtils.isEmpty(sentence.getAnswer())){
                        textView.setText(sentence.getAnswer());
                    }
                    answerHandler(sentence, textView);
                    fl_page_container.addView(textView);

                    viewAreas.put(sentence.getSentenceId(), textView);
                    setTouchableHint(textView);
                    break;
                case SENTENCE_FILL_KIND_ID:
                    EditText editText = new EditText(mActivity);
                    editText.setTag(sentence);
                    layoutParams.topMargin = (int) topMargin;
                    layoutParams.leftMargin = (int) leftMargin;
                    editText.setLayoutParams(layoutParams);
                    editText.setGravity(Gravity.CENTER_VERTICAL);
                    editText.setPadding(15, 0, 0, 0);
                    editText.setSingleLine(true);
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.7f);
                    editText.setMaxLines(1);
                    editText.setTextColor(ContextCompat.getColor(mActivity, R.color.md_blue_grey_900));
                    // Each edit stores the text on the sentence, writes it to the database through
                    // saveAnswer and recolours the box, so every keystroke is saved.
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            sentence.setAnswer(s.toString());
                            saveAnswer(sentence, s.toString());
                            answerHandler(sentence, editText);
                        }
                    });
                    // Setting the text after the watcher is attached fires afterTextChanged once,
                    // which saves the existing answer again and colours the box.
                    if(!TextUtils.isEmpty(sentence.getAnswer())){
                        editText.setText(sentence.getAnswer());
                    }
                    fl_page_container.addView(editText);

                    viewAreas.put(sentence.getSentenceId(), editText);
                    setTouchableHint(editText);
                    break;
            }
        }
    }

    /**
     * Scale from image-pixel coordinates to screen pixels: screen width divided by the full image
     * width, where a half-size drawable has its width doubled first. Example: a 1080-pixel screen
     * and a 540-wide low-quality drawable give 1080 / 1080 = 1.0. Returns -1 while no drawable is
     * set.
     */
    private float getRatio_w() {
        if (ivPageImage == null || ivPageImage.getDrawable() == null) {
            return -1;
        }
        int w = ivPageImage.getDrawable().getIntrinsicWidth();
        Boolean defaultMode = true;
        try {
            defaultMode = ImageUtils.isImageHighQuality();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!defaultMode) {
            w = w * 2;
        }
        return (float) (DensityUtil.getScreenWidth()) / (float) (w);
    }

    /**
     * Shows the A marker only when this sentence's id equals the id stored under
     * MODE_PLAY_A2B_REPEAT_A, parsed from the text after the first underscore (the whole value
     * when there is none). Example: a stored "p_37" matches sentence 37; an empty value leaves the
     * id at -1.
     */
    public void updateAPointIcon(Sentence sentence) {
        L.d(TAG, "----updateAPointIcon()");
        String aPointSentence = C.getPreference("MODE_PLAY_A2B_REPEAT_A", "");
        int aSentenceId = -1;
        if (!TextUtils.isEmpty(aPointSentence)) {
            aSentenceId = Integer.valueOf(aPointSentence.substring(aPointSentence.indexOf("_") + 1));
        }
        if (sentence.getSentenceId() == aSentenceId) {//当前句子显示A点
            float ratio_w = getRatio_w();
            if (ratio_w < 0) {
                return;
            }
            float topMargin = Float.valueOf(sentence.getStartY()) * ratio_w;
            float leftMargin = Float.valueOf(sentence.getStartX()) * ratio_w;
            setABPointImage(sentence, topMargin, leftMargin, R.drawable.a_point);
        }
    }

    /**
     * Works like updateAPointIcon for MODE_PLAY_A2B_REPEAT_B, with an extra check that the
     * sentence is on the given page; a null sentence does nothing.
     */
    public void updateBPointIcon(Sentence sentence, int pageNo) {
        L.d(TAG, "----updateBPointIcon()");
        if (sentence != null) {
            String bPointSentence = C.getPreference("MODE_PLAY_A2B_REPEAT_B", "");
            int bSentenceId = -1;
            if (!TextUtils.isEmpty(bPointSentence)) {
                bSentenceId = Integer.valueOf(bPointSentence.substring(bPointSentence.indexOf("_") + 1));
            }
            if (sentence.getSentenceId() == bSentenceId) {//当前句子显示B点
                if(sentence.getPageNo() == pageNo){
                    float ratio_w = getRatio_w();
                    if (ratio_w < 0) {
                        return;
                    }
                    float topMargin = Float.valueOf(sentence.getStartY()) * ratio_w;
                    float leftMargin = Float.valueOf(sentence.getStartX()) * ratio_w;
                    setABPointImage(sentence, topMargin, leftMargin, R.drawable.b_point);
                }

            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Overlays are rebuilt each time the page becomes the one the user sees; renderTouchArea
        // returns early while the model or the view is missing.
        if(isVisibleToUser){
            renderTouchArea();
        }
    }


    /**
     * In this class only A/B markers get an Integer tag (overlays carry a Sentence), so this
     * removes a marker of the given sentence, at most one per call.
     */
    public void clearABPointIcon(int sentenceId) {
        for (int i = 0; i < fl_page_container.getChildCount(); i++) {
            Object tag = fl_page_container.getChildAt(i).getTag();
            if (tag instanceof Integer) {
                Integer tagSentenceId = (Integer) tag;
                if (sentenceId == tagSentenceId) {
                    fl_page_container.removeView(fl_page_container.getChildAt(i));
                    break;
                }
            }
        }
    }

    /**
     * Only in A-to-B repeat mode: parses both stored point ids as updateAPointIcon does and adds
     * each matching marker at the sentence's top-left corner, so a sentence that is both A and B
     * gets two markers.
     */
    public void updateABImage(Sentence sentence) {
        int playMode = C.getPreference(PapaMediaService.PREF_KEY_PLAY_MODE, PapaMediaService.MODE_PLAY_DEFAULT);
        if (playMode == PapaMediaService.MODE_PLAY_A2B_REPEAT) {
            String aPointSentence = C.getPreference("MODE_PLAY_A2B_REPEAT_A", "");
            String bPointSentence = C.getPreference("MODE_PLAY_A2B_REPEAT_B", "");
            int aSentenceId = -1;
            int bSentenceId = -1;
            if (!TextUtils.isEmpty(aPointSentence)) {
                aSentenceId = Integer.valueOf(aPointSentence.substring(aPointSentence.indexOf("_") + 1));

            }
            if (!TextUtils.isEmpty(bPointSentence)) {
                bSentenceId = Integer.valueOf(bPointSentence.substring(bPointSentence.indexOf("_") + 1));
            }


            float ratio_w = getRatio_w();
            if (ratio_w < 0) {
                return;
            }
            float topMargin = Float.valueOf(sentence.getStartY()) * ratio_w;
            float leftMargin = Float.valueOf(sentence.getStartX()) * ratio_w;
            if (sentence.getSentenceId() == aSentenceId) {//当前句子显示A点
                setABPointImage(sentence, topMargin, leftMargin, R.drawable.a_point);
            }

            if (sentence.getSentenceId() == bSentenceId) {//当前句子显示B点
                setABPointImage(sentence, topMargin, leftMargin, R.drawable.b_point);
            }
        }
    }

    /**
     * Places a marker icon by the sentence's top-left corner. When topMargin is below the icon
     * height it sits at the corner, shifted left by one icon width if leftMargin allows; otherwise
     * it sits one icon height above the corner. Example: a 40 by 40 icon with top 20 and left 300
     * goes to top 20, left 260.
     */
    private void setABPointImage(Sentence sentence, float topMargin, float leftMargin, int pointRes) {
        Bitmap pointBitmap = BitmapFactory.decodeResource(getResources(), pointRes);
        //创建一个ImageView
        ImageView imageView = new ImageView(mActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        if (topMargin < pointBitmap.getHeight() && leftMargin < pointBitmap.getWidth()) {//图标超出半径区域
            layoutParams.topMargin = (int) topMargin;
            layoutParams.leftMargin = (int) leftMargin;
        } else if (topMargin < pointBitmap.getHeight() && leftMargin >= pointBitmap.getWidth()) {//图标超出半径区域
            layoutParams.topMargin = (int) topMargin;
            layoutParams.leftMargin = (int) (leftMargin - pointBitmap.getWidth());
        } else {
            layoutParams.topMargin = (int) (topMargin - pointBitmap.getHeight());
            layoutParams.leftMargin = (int) leftMargin;
        }
        layoutParams.gravity = Gravity.NO_GRAVITY;
        imageView.setLayoutParams(layoutParams);
        // This Integer tag is what clearABPointIcon searches for.
        imageView.setTag(sentence.getSentenceId());
        fl_page_container.addView(imageView);
        imageView.setImageBitmap(pointBitmap);
    }

    /**
     * Same background rule as renderTouchArea(int), applied to a newly built overlay.
     */
    private void setTouchableHint(View v) {
        int hintRes = 0;
        boolean show = C.getPreference("switch_show_touch_hint", false);
        if (show) {
            hintRes = R.drawable.bg_hint_touch_area;
        }
        v.setBackgroundResource(hintRes);
    }

    /**
     * A long press opens the score popup for record sentences only; returning false leaves the
     * event unconsumed.
     */
    View.OnLongClickListener mSentenceLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Object o = v.getTag();
            if (o instanceof Sentence) {
                Sentence s = (Sentence) o;
                if (s.getKindId() == SENTENCE_RECORD_KIND_ID) {//跟读句子长按弹出评分
                    showRecordPopUp(s, false);
                }
            }
            return false;
        }
    };

    /**
     * Every overlay tap is passed to the presenter together with the sentence from the view tag.
     */
    View.OnClickListener mSentenceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object o = v.getTag();
            if (o instanceof Sentence) {
                Sentence s = (Sentence) o;
                bookPagePresenter.onSentenceClicked(s);
            }
        }
    };


    private void renderPageImage() {

        // Nothing is shown when decoding fails, since getBitmap returns null for a missing, empty
        // or undecodable file.
        if (this.bookPageModel != null) {

            Bitmap finalBitmap = getBitmap();

            if (finalBitmap != null && ivPageImage != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(C.get().getResources(), finalBitmap);
                ivPageImage.setImageDrawable(bitmapDrawable);
            }

        }

    }

    /**
     * Loads the page from app files at bookId, the BookUtil data folder name, bookId, pageImage
     * and the raw page number with .jpg, decrypts the bytes through BookUtil and decodes them.
     * inSampleSize 2 halves width and height in low quality, which is why other methods scale
     * coordinates by 0.5; RGB_565 uses two bytes per pixel.
     */
    @Nullable
    private Bitmap getBitmap() {
        String rawPageNo = BookUtil.getRawPageNo(bookId, pageNo);
        String pageImageFileName = bookId + File.separator + BookUtil.getBookDataFolderName(bookId, publishingId, subjectId)
                + bookId + File.separator + "pageImage" + File.separator + rawPageNo + ".jpg";

        Bitmap bitmap = null;

        if (BookUtil.hasDataFileInFiles(C.get(), pageImageFileName)) {
            File page = new File(C.get().getFilesDir(), pageImageFileName);
            // An empty file is treated like a missing one and yields null.
            if (page.length() > 0) {
                try {
                    InputStream is = new FileInputStream(page);
                    final byte[] data;
                    try {
                        data = IOUtils.toByteArray(is);
                    } finally {
                        is.close();
                    }

                    L.d(TAG, "图片size：" + data.length);

                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    if (ImageUtils.isImageHighQuality()) {
                        opts.inSampleSize = 1;
                    } else {
                        opts.inSampleSize = 2;
                    }
                    opts.inPurgeable = true;
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;

                    bitmap = BitmapFactory.decodeByteArray(BookUtil.decryptedByteArray(data), 0, data.length, opts);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    C.setPreference("KEY_IMAGE_ZOOM_SAMPLE_SIZE", false);
                    loadBookPage();
                    showToast("手机内存不足，图片加载失败,请尝试在右上角设置清晰度");
                } catch (Exception e) {

                }
            }
        }
        return bitmap;
    }

    /**
     * *****************************  录音功能 ****************************************
     */
    @Override
    public void onSentenceClicked(Sentence sentence) {
        // Read and record sentences go to the host listener, record ones also opening the score
        // popup in sentence-follow play mode; choice sentences open a menu and match sentences the
        // matching dialog. Fill sentences need nothing, since their EditText takes input directly.
        this.currentClickSentence = sentence;
        switch (sentence.getKindId()) {
            case SENTENCE_READ_KIND_ID:
                if (bookPageFragmentListener != null) {
                    bookPageFragmentListener.onSentenceClicked(sentence);
                }
                break;
            case SENTENCE_RECORD_KIND_ID:
                if (bookPageFragmentListener != null) {
                    bookPageFragmentListener.onSentenceClicked(sentence);
                }

                int playMode = C.getPreference(PapaMediaService.PREF_KEY_PLAY_MODE, PapaMediaService.MODE_PLAY_DEFAULT);
                if (playMode == PapaMediaService.MODE_PLAY_SENTENCE_FOLLOW) {//触摸跟读句子弹出评分
                    showRecordPopUp(sentence, false);
                }
                break;
            case SENTENCE_CHOOSE_KIND_ID:
                showChoosePopup(sentence);
                break;
            case SENTENCE_CHOOSE_MATCH:
                showChooseMatch(sentence, true);
                break;
        }
    }

    /**
     * 听音选图片
     *
     * @param chosenSentence 选中的句子
     * @param isRead         是否读选中的句子
     */
    private void showChooseMatch(Sentence chosenSentence, boolean isRead) {

        // Builds a dialog pager with one ChooseMatchView per match sentence, each showing that
        // sentence's crop of the page bitmap, and opens it on the tapped sentence. With isRead
        // true, the sentence of each selected page is passed to the listener's readSentence.
        if (chooseMatchDialog != null && chooseMatchDialog.isShowing()) {
            chooseMatchDialog.dismiss();
        }

        int chosenPosition = 0;

        Bitmap bgBitmap = getBitmap();
        final List<ChooseMatchView> chooseMatchViewList = new ArrayList<>();
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_choose_match, null);
        final ViewPager viewPager = (ViewPager) dialogView.findViewById(R.id.vp_choose);

        View iv_cancel = dialogView.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseMatchDialog != null) {
                    chooseMatchDialog.dismiss();
                }
            }
        });

        // ratio_w is 0.5 when the page is decoded at inSampleSize 2, as in getBitmap.
        float ratio_w = 1f;
        try {
            if (!ImageUtils.isImageHighQuality()) {
                ratio_w = 0.5f;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < chooseMatchList.size(); i++) {
            Sentence sentence = chooseMatchList.get(i);

            // The tapped sentence is found by id, so chosenPosition is its index in
            // chooseMatchList; with no match the dialog opens on the first page.
            if (sentence.getSentenceId() == chosenSentence.getSentenceId()) {
                chosenPosition = i;
            }

            // Crops use sentence coordinates scaled to the decoded page bitmap by ratio_w.
            int x = (int) (Float.parseFloat(sentence.getStartX()) * ratio_w);
            int y = (int) (Float.parseFloat(sentence.getStartY()) * ratio_w);
            int width = (int) ((Float.parseFloat(sentence.getEndX()) - Float.parseFloat(sentence.getStartX())) * ratio_w);
            int height = (int) ((Float.parseFloat(sentence.getEndY()) - Float.parseFloat(sentence.getStartY())) * ratio_w);
            Bitmap dest = Bitmap.createBitmap(bgBitmap, x, y, width, height);

            ChooseMatchView chooseMatchView = new ChooseMatchView(mActivity, null, dest, sentence, chooseMatchList, isRead);
            chooseMatchView.setOnChooseMatchListener(new ChooseMatchView.OnChooseMatchListener() {
                @Override
                public void doResult(boolean result) {
                    // A correct match waits one second on a worker thread, then on the UI thread
                    // moves to the next page or, on the last page, closes the dialog.
                    if (result) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    if (mActivity != null) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                if (viewPager.getCurrentItem() < chooseMatchList.size() - 1) {
                                                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                                } else {
                                                    if (chooseMatchDialog != null) {
                                                        chooseMatchDialog.dismiss();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                        }).start();

                    }
                }
            });
            chooseMatchViewList.add(chooseMatchView);

        }

        // Pages are prebuilt views, so the adapter only attaches and detaches them and uses each
        // view itself as its page key.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return chooseMatchViewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(chooseMatchViewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(chooseMatchViewList.get(position));
                return chooseMatchViewList.get(position);
            }
        });
        if (isRead) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (bookPageFragmentListener != null) {
                        bookPageFragmentListener.stopPlayingSentence();
                        bookPageFragmentListener.readSentence(chooseMatchList.get(position));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // setCurrentItem below reports no page selection when the pager is already on item 0,
            // so the first sentence is read here directly.
            if (chosenPosition == 0) {
                if (bookPageFragmentListener != null) {
                    bookPageFragmentListener.stopPlayingSentence();
                    bookPageFragmentListener.readSentence(chooseMatchList.get(chosenPosition));
                }
            }

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.dialogCommon);
        builder.setView(dialogView).
                setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Closing the dialog in any way stops the sentence audio.
                        if (bookPageFragmentListener != null) {
                            bookPageFragmentListener.stopPlayingSentence();
                        }
                    }
                });
        chooseMatchDialog = builder.create();
        chooseMatchDialog.show();

        // Called after show; for any position other than 0 this fires onPageSelected, which reads
        // that sentence when isRead is true.
        viewPager.setCurrentItem(chosenPosition);
    }

    /**
     * Advances the matching dialog when a sentence's reading ends; after the last page it reopens
     * the dialog on the first sentence with isRead false, so the new dialog reads nothing on its
     * own.
     */
    public void onChooseMatchSentenceEnd(Sentence sentence) {
        if (chooseMatchDialog != null) {
            ViewPager viewPager = (ViewPager) chooseMatchDialog.findViewById(R.id.vp_choose);
            if (viewPager != null) {
                if (viewPager.getCurrentItem() == chooseMatchList.size() - 1) {
                    chooseMatchDialog.dismiss();
                    showChooseMatch(chooseMatchList.get(0), false);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        }
    }

    /**
     * Lists the sentence's choices in a popup menu anchored to its TextView; a sentence without
     * choices opens nothing.
     */
    private void showChoosePopup(Sentence sentence) {
        L.d(TAG, "---showChoosePopup");
        if (sentence.getChoises() == null || sentence.getChoises().length == 0) {
            return;
        }
        final TextView rootView = touchChoiseAreas.get(sentence.getSentenceId());
        PopupMenu popup = new PopupMenu(mActivity, rootView);
        Menu menu = popup.getMenu();

        for (String choise : sentence.getChoises()) {
            menu.add(choise);
        }

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // Picking an item writes it into the box and onto the sentence, saves it and colours
            // it; returning false reports the click as not consumed.
            public boolean onMenuItemClick(MenuItem item) {
                rootView.setText(item.getTitle());
                sentence.setAnswer((String) item.getTitle());
                saveAnswer(sentence, sentence.getAnswer());
                answerHandler(sentence, rootView);
                return false;
            }
        });

        popup.show();
    }


    /**
     * Colours the answer green when it equals the solution ignoring case, red otherwise, and
     * leaves the colour unchanged when either is empty. Example: solution "Apple" and answer
     * "apple" give green. The view must be a TextView or subclass, which the choice, match and
     * fill widgets are.
     */
    private void answerHandler(Sentence sentence, View view) {
        if (TextUtils.isEmpty(sentence.getSolution()) || TextUtils.isEmpty(sentence.getAnswer())) {
            return;
        }
        if (sentence.getSolution().equalsIgnoreCase(sentence.getAnswer())) {
            ((TextView) view).setTextColor(ContextCompat.getColor(mActivity, R.color.md_green_500));
        } else {
            ((TextView) view).setTextColor(ContextCompat.getColor(mActivity, R.color.md_red_600));
        }
    }

    private void saveAnswer(Sentence sentence, String answer) {
        // Stored per book, publishing, subject and sentence id through IndependentDbHelper.
        IndependentDbHelper.getInstance(mActivity).saveSentenceAnswer(bookId, publishingId, subjectId, sentence.getSentenceId(), answer);
    }


    /**
     * 此处不录音，只是一个回调
     */
    @Override
    public void recordSentence(Sentence sentence, ImageView iv_record) {
        // Sentence playback is stopped before the listener is asked to record.
        if (bookPageFragmentListener != null) {
            bookPageFragmentListener.stopPlayingSentence();
            bookPageFragmentListener.recordSentence(sentence, iv_record);
        }
    }

    @Override
    public void stopRecordSentence(Sentence sentence, ImageView iv_record) {
        if (bookPageFragmentListener != null) {
            bookPageFragmentListener.stopRecordSentence(sentence, iv_record);
        }
    }

    @Override
    public void showTouchHintArea() {

    }

    @Override
    public void hideTouchHintArea() {

    }


    @Override
    public void turnToNextPage() {

    }

    @Override
    public void turnToLastPage() {

    }


    /**
     * *****************************  录音功能 ****************************************
     */
    @Override
    public void playRecordSenetence(Sentence sentence, ImageView item) {
        // Same order for playing a recording: sentence playback stops first.
        if (bookPageFragmentListener != null) {
            bookPageFragmentListener.stopPlayingSentence();
            bookPageFragmentListener.playRecordSentence(sentence, item);
        }
    }

    @Override
    public void stopPlayRecordSenetence(Sentence sentence, ImageView item) {
        if (bookPageFragmentListener != null) {
            bookPageFragmentListener.stopPlayingSentence();
            bookPageFragmentListener.stopPlayRecordSentence(sentence, item);
        }
    }

    @Override
    public void showLoading() {
        // Bound views are null after onDestroyView, so these calls are skipped once the view is
        // gone.
        if (rlProgress != null) {
            rlProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (rlProgress != null) {
            rlProgress.setVisibility(View.GONE);
        }

    }

    @Override
    public void showRetry() {
        if (rlRetry != null) {
            rlRetry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRetry() {
        if (rlRetry != null) {
            rlRetry.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        // The class's simple name prefixes the message.
        showToast(TAG + ":" + message);
    }

    /**
     * Copies the new score and attribute text into every model sentence with the same id; if the
     * open score popup belongs to that sentence, it is dismissed and reopened with isPlayRecord
     * true, which also starts playing the recording.
     */
    public void refreshSentenceScore(Sentence sentence) {
        if (sentence != null) {
            for (Sentence s : bookPageModel.sentenceList) {
                if (s.getSentenceId() == sentence.getSentenceId()) {
                    s.setScore(sentence.getScore());
                    s.setAttributeTextJson(sentence.getAttributeTextJson());
                }
            }
            if (recordPopupWindow != null) {
                // The tag read here is the sentence id set in showRecordPopUp.
                int showingSentenceId = (int) recordPopupWindow.getContentView().getTag();
                if (sentence.getSentenceId() == showingSentenceId) {
                    if (recordPopupWindow.isShowing()) {
                        recordPopupWindow.dismiss();
                        showRecordPopUp(sentence, true);
                    }
                }
            }
        }
    }


    /**
     * Opens a popup by a read or record overlay with the score, the attribute text, a record
     * button and, when a recording exists, a play button. It also stays closed when
     * sentence_follow_switch is off, or for text such as "...", and when the sentence has no
     * overlay in touchAreas.
     */
    public void showRecordPopUp(Sentence sentence, boolean isPlayRecord) {

        if (subjectId == null || subjectId.equalsIgnoreCase("CN")) {//语文学科不显示跟读评分
            return;
        }
        boolean sentenceFollow = C.getPreference("sentence_follow_switch", true);
        if (!sentenceFollow) {
            return;
        }
        //没有英文内容或只有句点的句子不弹出
        if (sentence.getDisplayEN() == null || !sentence.getDisplayEN().isEmpty() && sentence.getDisplayEN().replaceAll("\\.", "").isEmpty()) {
            return;
        }
        View touchArea = touchAreas.get(sentence.getSentenceId());
        if (touchArea != null) {


            View popView = getActivity().getLayoutInflater().inflate(R.layout.dialog_record_2, null);
            popView.setTag(sentence.getSentenceId());
            LinearLayout ll_bg = (LinearLayout) popView.findViewById(R.id.ll_bg);
            TextView tv_score = (TextView) popView.findViewById(R.id.tv_score);
            // Score bands: 80 and above green, below 60 red, 60 to 79 black; a null or zero score
            // hides the label. Example: 75 shows in black.
            if (sentence.getScore() == null || sentence.getScore() == 0) {
                tv_score.setVisibility(View.GONE);
            } else {
                tv_score.setVisibility(View.VISIBLE);
                tv_score.setText(sentence.getScore() + "分");
                if (sentence.getScore() >= 80) {
                    tv_score.setTextColor(ContextCompat.getColor(mActivity, R.color.md_green_300));
                } else if (sentence.getScore() < 60) {
                    tv_score.setTextColor(ContextCompat.getColor(mActivity, R.color.md_red_400));
                } else {
                    tv_score.setTextColor(ContextCompat.getColor(mActivity, R.color.md_black));
                }

            }

            AttributeTextView tv_content = (AttributeTextView) popView.findViewById(R.id.tv_content);
            if (!TextUtils.isEmpty(sentence.getAttributeTextJson())) {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setAttributeText(sentence.getAttributeTextJson(), sentence.getDisplayEN());
            } else {
                tv_content.setVisibility(View.GONE);
            }

            // Not focusable, so the page behind keeps key input; outside touches are allowed, and
            // a background drawable is set, which older platform releases need before an outside
            // tap closes the window.
            recordPopupWindow = new PopupWindow(popView);
            recordPopupWindow.setFocusable(false);
            recordPopupWindow.setOutsideTouchable(true);
            recordPopupWindow.setBackgroundDrawable(new ColorDrawable());
            recordPopupWindow.setTouchable(true);


            int[] location = new int[2];
            touchArea.getLocationOnScreen(location);

            // The side is chosen from the overlay centre against the screen centre: in the upper
            // half the popup opens below the overlay, in the lower half above it, centred on the
            // overlay and 8 dp away. Example: on a 1080 by 1920 screen, an overlay at (100, 300)
            // sized 200 by 80 has centre (200, 340), so the popup goes at y = 380 plus the offset.
            int centerScreenX = DensityUtil.getScreenWidth() / 2;
            int centerScreenY = DensityUtil.getScreenHeight() / 2;
            int centerTouchX = location[0] + touchArea.getWidth() / 2;
            int centerTouchY = location[1] + touchArea.getHeight() / 2;


            int offsetPix = DensityUtil.dip2px(getContext(), 8);
            if (centerTouchX <= centerScreenX && centerTouchY <= centerScreenY) {//左上弹框
                if (sentence.getScore() == null || sentence.getScore() == 0) {
                    ll_bg.setBackgroundResource(R.drawable.bg_record_dialog_up);
                } else {
                    ll_bg.setBackgroundResource(R.drawable.bg_record_dialog_score_up);
                }

                // measure(0, 0) passes unspecified specs, so the content reports its natural size,
                // which then sizes the window and centres it.
                popView.measure(0, 0);
                recordPopupWindow.setHeight(popView.getMeasuredHeight());
                recordPopupWindow.setWidth(popView.getMeasuredWidth());
                recordPopupWindow.showAtLocation(touchArea, Gravity.NO_GRAVITY,
                        location[0] + touchArea.getWidth() / 2 - popView.getMeasuredWidth() / 2, location[1] + touchArea.getHeight() + offsetPix);
            } else if (centerTouchX >= centerScreenX && centerTouchY <= centerScreenY) {//右上弹框
                if (sentence.getScore() == null || sentence.getScore() == 0) {
                    ll_bg.setBackgroundResource(R.drawable.bg_record_dialog_up);
                } else {
                    ll_bg.setBackgroundResource(R.drawable.bg_record_dialog_score_up);
                }
                popView.measure(0, 0);
                recordPopupWindow.setHeight(popView.getMeasuredHeight());
                recordPopupWindow.setWidth(popView.getMeasuredWidth());
                recordPopupWindow.showAtLocation(touchArea, Gravity.NO_GRAVITY,
                        location[0] + touchArea.getWidth() / 2 - popView.getMeasuredWidth() / 2, location[1] + touchArea.getHeight() + offsetPix);
            } else if (centerTouchX <= centerScreenX && centerTouchY >= centerScreenY) {//左下弹框
                if (sentence.getScore() == null || sentence.getScore() == 0) {
                    ll_bg.setBackgroundResource(R.drawable.bg_record_dialog_down);
                } else {
                    ll_bg.setBackgroundResource(R.drawable.bg_record_dialog_score_down);
                }

                popView.measure(0, 0);
                recordPopupWindow.setHeight(popView.getMeasuredHeight());
                recordPopupWindow.setWidth(popView.getMeasuredWidth());
                recordPopupWindow.showAtLocation(touchArea, Gravity.NO_GRAVITY,
                        location[0] + touchArea.getWidth() / 2 - popView.getMeasuredWidth() / 2, location[1] - popView.getMeasuredHeight() - offsetPix);
            } else {//右下弹框
                if (sentence.getScore() == null || sentence.getScore() == 0) {
                    ll_bg.setBackgroundResource(R.drawable.bg_record_dialog_down);
                } else {
                    ll_bg.setBackgroundResource(R.drawable.bg_record_dialog_score_down);
                }

                popView.measure(0, 0);
                recordPopupWindow.setHeight(popView.getMeasuredHeight());
                recordPopupWindow.setWidth(popView.getMeasuredWidth());
                recordPopupWindow.showAtLocation(touchArea, Gravity.NO_GRAVITY,
                        location[0] + touchArea.getWidth() / 2 - popView.getMeasuredWidth() / 2, location[1] - popView.getMeasuredHeight() - offsetPix);
            }

            final LinearLayout ll_record = (LinearLayout) popView.findViewById(R.id.ll_record);
            final LinearLayout ll_play = (LinearLayout) popView.findViewById(R.id.ll_play);
            iv_play = (ImageView) popView.findViewById(R.id.iv_play);
            iv_record = (ImageView) popView.findViewById(R.id.iv_record);
            // Recording first stops playback of a recording through the presenter and calls
            // Statistic.clickRecording.
            ll_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bookPagePresenter.stopPlayRecordSentence(sentence, iv_play);
                    bookPagePresenter.recordSenetence(sentence, iv_record);
                    Statistic.clickRecording(mActivity);
                }
            });


            //录音文件存在时才显示回放按钮
            String dirName = RecordUtil.getRecordFileDirectoryName(publishingId, bookId, sentence.getLessonId());
            String fileName = RecordUtil.getRecordFileName(sentence.getSentenceId());
            File _3gp = new File(dirName, fileName + ".3gp");
            String wav = RecordUtil.getLatestRecording(dirName, fileName);

            // The play button shows only when a .3gp recording or a timestamped .wav recording (the
            // one the play button plays) exists for this sentence.
            if (!_3gp.exists() && wav == null) {
                ll_play.setVisibility(View.GONE);
            } else {
                ll_play.setVisibility(View.VISIBLE);
            }
            // Playing first stops any recording through the presenter, using the popup's record
            // button.
            ll_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bookPagePresenter.stopRecordSenetence(sentence, iv_record);
                    bookPagePresenter.playRecordSentence(sentence, iv_play);
                }
            });


            // refreshSentenceScore passes true here so the recording plays as soon as the popup
            // reopens.
            if (isPlayRecord) {
                bookPagePresenter.stopRecordSenetence(sentence, iv_record);
                bookPagePresenter.playRecordSentence(sentence, iv_play);
            }

        }

    }


    private void loadBookPage() {
        // Reloads with the current ids; used by the retry button and by getBitmap after it runs
        // out of memory.
        this.bookPagePresenter.initialize(bookId, pageNo, getMP3);
    }

    @OnClick(R.id.btn_retry)
    void onButtonRetryClick() {
        this.loadBookPage();
    }

    @OnClick(R.id.iv_page_image)
    void onPageImageTouch() {

        // A tap on the page background first hides the soft keyboard that a fill box may have
        // opened.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

        // With switch_show_touch_out_hint on (true by default), a tap shows a toast that the page
        // has no tappable areas when touchAreas is empty; otherwise it flips
        // switch_show_touch_hint and stores the new value, so overlays built later use it.
        boolean showTouchOutHint = C.getPreference("switch_show_touch_out_hint", true);
        if (showTouchOutHint) {//切换全部点读区域背景
            // Only read and record overlays count here, so a page with just choice or fill boxes
            // still shows the toast.
            if (touchAreas != null && touchAreas.size() == 0) {
                if (emptyContentToast == null) {
                    emptyContentToast = Toast.makeText(mActivity, "当前页没有可点读区域", Toast.LENGTH_SHORT);
                    emptyContentToast.show();
                } else {
                    emptyContentToast.cancel();
                    emptyContentToast = Toast.makeText(mActivity, "当前页没有可点读区域", Toast.LENGTH_SHORT);
                    emptyContentToast.show();
                }
            } else if (touchAreas != null && touchAreas.size() > 0) {
                new Thread() {
                    @Override
                    public void run() {
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    boolean showTouchHint = C.getPreference("switch_show_touch_hint", false);
                                    if (!showTouchHint) {
                                        renderAllTouchAreaHint(R.drawable.bg_hint_touch_area);
                                    } else {
                                        renderAllTouchAreaHint(0);
                                    }
                                    C.setPreference("switch_show_touch_hint", !showTouchHint ? true : false);
                                }
                            });
                        }
                    }
                }.start();
            }


        }
    }

    /**
     * Applies one background to every overlay in all four maps; resource 0 clears it.
     */
    private void renderAllTouchAreaHint(int bg_hint_touch_area) {

        Collection<View> views = touchAreas.values();
        for (View v : views) {
            v.setBackgroundResource(bg_hint_touch_area);
        }
        Collection<TextView> choiseView = touchChoiseAreas.values();
        for (TextView v : choiseView) {
            v.setBackgroundResource(bg_hint_touch_area);
        }
        Collection<EditText> fillView = touchFillAreas.values();
        for (EditText v : fillView) {
            v.setBackgroundResource(bg_hint_touch_area);
        }
        Collection<TextView> matchView = touchMatchAreas.values();
        for (TextView v : matchView) {
            v.setBackgroundResource(bg_hint_touch_area);
        }
    }


    /**
     * Callbacks the host activity implements; the fragment forwards sentence taps and reading,
     * recording and playback requests to it and does no audio work itself.
     */
    public interface BookPageFragmentListener {
        void onSentenceClicked(Sentence sentence);

        void stopPlayingSentence();

        void readSentence(Sentence sentence);

        void recordSentence(Sentence sentence, ImageView iv_record);

        void stopRecordSentence(Sentence sentence, ImageView iv_record);

        void playRecordSentence(Sentence sentence, ImageView iv_play);

        void stopPlayRecordSentence(Sentence sentence, ImageView iv_play);
    }

}
