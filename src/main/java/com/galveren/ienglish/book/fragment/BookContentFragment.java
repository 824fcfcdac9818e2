/*
 * Shows one page of a book inside a pager. It places a transparent hotspot overlay over a zoomable
 * page image. onActivityCreated reads the page position, book info and config from the arguments,
 * then builds the book folder and per-user cache paths. loadPage picks the page's layout file by
 * position (front cover, numbered cover pages, content pages, appended pages or back cover),
 * parses it and hands the results to the overlay. After that, every change to the image's zoom or
 * pan calls onMatrixChanged, which moves each overlay child from its stored page coordinates to
 * screen coordinates.
 */
package com.galveren.ienglish.book.fragment;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.iss.access.BitmapUtils;
import com.galveren.flippedjxb.dialog.AlertDialog;
import com.galveren.flippedjxb.sdk.Help.BitmapHelp;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.book.R;
import com.galveren.ienglish.book.activity.BookContentActivity;
import com.galveren.ienglish.book.bean.bookinfo.BookInfo;
import com.galveren.ienglish.book.bean.bookinfo.IEnglishBean;
import com.galveren.ienglish.book.bean.bookinfo.SpeechReadEntity;
import com.galveren.ienglish.book.config.BookDetail;
import com.galveren.ienglish.book.listener.BookActionCallback;
import com.galveren.ienglish.book.module.BookXmlParser;
import com.galveren.ienglish.book.view.BookInfoRelativeLayout;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 课本内容Fragment
 */
public class BookContentFragment extends Fragment implements PhotoViewAttacher.OnMatrixChangedListener {
    /**
     * Zoomable page picture; this fragment listens to its matrix changes, which drive where the
     * overlay's children are placed.
     */
    private PhotoView pageImage;
    private RelativeLayout pageContainer;

    private IEnglishBean pageBean;

    private BitmapUtils bitmapUtils;
    private ArrayList<SpeechReadEntity> speechReadEntities;

    private String bookDirPath;
    private String moduleVersion;
    private String dataCachePath;
    /**
     * Last transform from page coordinates to screen coordinates, written by onMatrixChanged and
     * passed on to the overlay.
     */
    private float scale;
    private float offsetX;
    private float offsetY;

    private int pagePosition;
    /**
     * Content page number counted after the cover pages, for example position 5 with 2 cover pages
     * gives 3.
     */
    private int bookPageIndex;

    private BookInfo bookInfo;

    BookDetail bookConfig;
    BookInfoRelativeLayout contentLayout;
    RelativeLayout downloadLayout;
    /**
     * Last value passed to setUserVisibleHint; DelayedShowRunnable reads it so the guide only
     * appears on the page the user is looking at.
     */
    boolean visibleToUser;
    private BookActionCallback updateListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement BookActionCallback or this cast throws; the callback is
        // later handed to the overlay in loadPage.
        updateListener = (BookActionCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and returned as the fragment's view. The overlay created below
        // is not attached here; loadPage adds it the first time it runs.
        pageContainer = (RelativeLayout) inflater.inflate(R.layout.fragment_ienglish_bookcontent, null);
        pageImage = (PhotoView) pageContainer.findViewById(R.id.page_img);

        downloadLayout = (RelativeLayout) pageContainer.findViewById(R.id.fragment_ienglish_bookcontent_download);

        contentLayout = new BookInfoRelativeLayout(getActivity());
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setBackgroundResource(R.color.transparent);
        // Registers this fragment so every zoom or pan of the image repositions the overlay
        // children.
        pageImage.setOnMatrixChangeListener(this);
        return pageContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bitmapUtils = BitmapHelp.getBitmapUtils(getActivity());
        pagePosition = getArguments().getInt("position");
        moduleVersion = getArguments().getString("moduleVersion");
        bookInfo = (BookInfo) getArguments().getSerializable("bookInfo");
        bookConfig = (BookDetail) getArguments().getSerializable("bookInfoConfig");
        // Requires the "bookInfo" and "bookInfoConfig" arguments; a missing one makes this line
        // throw before any path is built.
        bookPageIndex = pagePosition - bookInfo.getCoverPageTotal();
        //创建页内资源路径bookId/page&xml/page00/xx
        bookDirPath = SDKClient.getService(CoreService.class).getHost()
                + SDKClient.getService(CoreService.class).encodeName32("bookDown")
                + File.separator + SDKClient.getService(CoreService.class).encodeName32(bookConfig.getCover()
                .substring(0, bookConfig.getCover().length() - 2)) + File.separator;
        // Any failure in this block, such as missing user data, shows a dialog whose button closes
        // the activity, and the page is not loaded.
        try {
            String userId = SDKClient.getService(CoreService.class).getUser(getActivity()).getUserID();
            // The config's book id is overwritten with the full folder path before loadPage and
            // the overlay use the config.
            bookConfig.setBookId(bookDirPath);
            // The cache folder sits two levels above the book folder, under
            // data_cache/<userId>/<cover>/yypc/, so each user gets a separate cache.
            dataCachePath = new File(bookDirPath).getParentFile().getParentFile().toString()
                    + File.separator + "data_cache" + File.separator
                    + userId + File.separator + bookConfig.getCover()
                    + File.separator + "yypc" + File.separator;
            loadPage();
            downloadLayout.setOnClickListener(new DownloadClickListener(this));
        } catch (Exception e) {
            new AlertDialog(getActivity()).builder().setMsg("用户信息丢失，请联网获取信息").setPositiveButton("确定", new FinishClickListener(this)).show();
        }
        // When the activity's loginFlag is off, the sun guide is offered after a one second delay;
        // the runnable checks again whether the page is still visible.
        if (!BookContentActivity.loginFlag) {
            new Handler().postDelayed(new DelayedShowRunnable(this), 1000);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager can call this before the views exist, so contentLayout is checked for null.
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser && contentLayout != null) {
            updateReadMode();
        }
        // bookConfig is only set in onActivityCreated, which runs after onCreateView, so past this
        // check contentLayout and downloadLayout exist.
        if (bookConfig == null) {
            return;
        }
        contentLayout.dismissMenuPopup();
        if (!"normal".equals("henan")) {
            // The "MODULE 1 - Unit 1" unit never shows the download button. Other units show it
            // only when the config has a non-empty attribute for the unit and its file is not
            // ready.
            if (bookConfig.getBookName().equals("MODULE 1 - Unit 1")) {
                downloadLayout.setVisibility(View.INVISIBLE);
            } else if (!TextUtils.isEmpty((CharSequence) bookConfig.getAttrs().get(bookConfig.getBookName()))) {
                if (SDKClient.getService(CoreService.class).isFileReady(getActivity(), bookConfig.getCover(), bookConfig.getBookName())) {
                    downloadLayout.setVisibility(View.INVISIBLE);
                } else {
                    downloadLayout.setVisibility(View.VISIBLE);
                }
            } else {
                downloadLayout.setVisibility(View.INVISIBLE);
            }
        }
        // When the page leaves view, the speech reading position and count are reset and the
        // overlay buttons are cleared, so nothing carries over when the user comes back.
        if (!isVisibleToUser) {
            contentLayout.setSpeechReadPosition(0);
            contentLayout.setSpeechReadNum(-1);
            contentLayout.clearButtons();
        }
    }

    /**
     * ViewPager滑动或者点击放大后图片的缩放和位置都是改变的，需要矫正准确位置
     *
     * @param rect 图片当前的显示区域
     */
    @Override
    public void onMatrixChanged(RectF rect) {
        try {
            // Example: a book 1000 wide drawn 500 wide starting at left 20 gives scale 0.5, so a
            // child tagged x 200 gets a left margin of 0.5*200+20 = 120.
            scale = rect.width() / bookInfo.getBook_width();
            offsetX = rect.left;
            offsetY = rect.top;
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                View childView = contentLayout.getChildAt(i);
                // Each child carries its page-space size and position as Integer tags under
                // R.id.width, height, x and y.
                LayoutParams rParams = new LayoutParams(
                        FlippedjxbUtils.convertFloatToInt((Integer) childView.getTag(R.id.width) * scale),
                        FlippedjxbUtils.convertFloatToInt((Integer) childView.getTag(R.id.height) * scale));
                rParams.setMargins(
                        FlippedjxbUtils.convertFloatToInt((Integer) childView.getTag(R.id.x) * scale + offsetX),
                        FlippedjxbUtils.convertFloatToInt((Integer) childView.getTag(R.id.y) * scale + offsetY),
                        -255, -255);
                childView.setLayoutParams(rParams);
            }
            // Any exception in this method is caught and ignored, so children after the failing
            // one keep their old layout.
            contentLayout.setLayoutMetrics(scale, offsetX, offsetY);
        } catch (Exception e) {
        }
    }

    public void loadPage() {
        // Sets the download button's visibility with the same rules as setUserVisibleHint, so the
        // button is right even before the page becomes visible.
        if (bookConfig.getBookName().equals("MODULE 1 - Unit 1")) {
            downloadLayout.setVisibility(View.INVISIBLE);
        } else if (!TextUtils.isEmpty((CharSequence) bookConfig.getAttrs().get(bookConfig.getBookName()))) {
            if (!SDKClient.getService(CoreService.class).isFileReady(getActivity(), bookConfig.getCover(), bookConfig.getBookName()) && !"normal".equals("henan")) {
                downloadLayout.setVisibility(View.VISIBLE);
            } else {
                downloadLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            downloadLayout.setVisibility(View.INVISIBLE);
        }
        try {
            // Positions run: 0 is the front cover, then the cover pages, then content pages, then
            // the appended pages, and the last pager position is the back cover.
            if (pagePosition == 0) {
                pageBean = BookXmlParser.parseBookPage(SDKClient.getService(CoreService.class).fetchJson(FileUtil
                                .readFile(bookDirPath + SDKClient.getService(CoreService.class).encodeName32("page&xml/cover/layout.xml"))), bookDirPath, dataCachePath,
                        bookConfig.getBookName());
            } else if (pagePosition <= bookInfo.getCoverPageTotal()) {
                StringBuffer coverPageBuffer = new StringBuffer();
                // Pads to three digits, for example 7 becomes "007" and 42 becomes "042"; 100 and
                // above is used unpadded.
                if (pagePosition < 10) {
                    coverPageBuffer.append(0);
                    coverPageBuffer.append(0);
                    coverPageBuffer.append(pagePosition);
                } else if (pagePosition >= 10 && pagePosition < 100) {
                    coverPageBuffer.append(0);
                    coverPageBuffer.append(pagePosition);
                } else {
                    coverPageBuffer.append(pagePosition);
                }
                pageBean = BookXmlParser.parseBookPage(SDKClient.getService(CoreService.class).fetchJson(FileUtil.readFile(bookDirPath
                                + SDKClient.getService(CoreService.class).encodeName32("page&xml/cover" + coverPageBuffer + "/layout.xml"))), bookDirPath, dataCachePath,
                        bookConfig.getBookName());
            } else if (bookInfo.getViewPagerTotal() - bookInfo.getAppendTotal() - 2 < pagePosition
                    && pagePosition < bookInfo.getViewPagerTotal() - 1) {
                // Example: with 50 pager pages and 3 appended pages the threshold is 45, so
                // positions 46 to 48 map to appended pages 1 to 3 and position 49 is the back
                // cover.
                int appendPagePosition = pagePosition - (bookInfo.getViewPagerTotal() - bookInfo.getAppendTotal() - 2);
                StringBuffer appendPageBuffer = new StringBuffer();
                if (appendPagePosition < 10) {
                    appendPageBuffer.append(0);
                    appendPageBuffer.append(0);
                    appendPageBuffer.append(appendPagePosition);
                } else if (appendPagePosition >= 10 && appendPagePosition < 100) {
                    appendPageBuffer.append(0);
                    appendPageBuffer.append(appendPagePosition);
                } else {
                    appendPageBuffer.append(appendPagePosition);
                }
                pageBean = BookXmlParser.parseBookPage(SDKClient.getService(CoreService.class).fetchJson(FileUtil.readFile(bookDirPath
                                + SDKClient.getService(CoreService.class).encodeName32("page&xml/append" + appendPageBuffer + "/layout.xml"))), bookDirPath, dataCachePath,
                        bookConfig.getBookName());
            } else if (pagePosition == bookInfo.getViewPagerTotal() - 1) {
                pageBean = BookXmlParser.parseBookPage(SDKClient.getService(CoreService.class).fetchJson(FileUtil
                                .readFile(bookDirPath + SDKClient.getService(CoreService.class).encodeName32("page&xml/backcover/layout.xml"))), bookDirPath, dataCachePath,
                        bookConfig.getBookName());
            } else {
                // Content pages use bookPageIndex instead of the pager position, so cover pages
                // don't shift the file numbers.
                StringBuffer contentPageBuffer = new StringBuffer();
                if (bookPageIndex < 10) {
                    contentPageBuffer.append(0);
                    contentPageBuffer.append(0);
                    contentPageBuffer.append(bookPageIndex);
                } else if (bookPageIndex >= 10 && bookPageIndex < 100) {
                    contentPageBuffer.append(0);
                    contentPageBuffer.append(bookPageIndex);
                } else {
                    contentPageBuffer.append(bookPageIndex);
                }
                pageBean = BookXmlParser.parseBookPage(SDKClient.getService(CoreService.class).fetchJson(FileUtil.readFile(bookDirPath
                                + SDKClient.getService(CoreService.class).encodeName32("page&xml/page" + contentPageBuffer + "/layout.xml"))), bookDirPath, dataCachePath,
                        bookConfig.getBookName());
                // Speech reading data is optional per content page. If the file is absent,
                // speechReadEntities keeps its previous value, which is null until a file is
                // found.
                String srXmlPath = SDKClient.getService(CoreService.class).encodeName32("sr/page" + contentPageBuffer + ".xml");
                if (new File(bookDirPath + srXmlPath).exists()) {
                    String srXmlContent = SDKClient.getService(CoreService.class).fetchJson(FileUtil
                            .readFile(bookDirPath + srXmlPath));
                    speechReadEntities = BookXmlParser.parseSpeechReads(bookConfig.getCover(),
                            bookDirPath, srXmlContent, bookConfig.getBookName());
                }
            }
            // If no branch produced a page bean, or parsing failed, the catch below shows the
            // damaged file toast.
            String imgSrc = pageBean.getImg_src();
            contentLayout.setClickReadAttrEntity(pageBean.getClickReadAttrEntityArrayList());
            contentLayout.setFanyiAttrEntityArrayList(pageBean.getFanyiAttrEntityArrayList());
            contentLayout.setWordAttrEntityArrayList(pageBean.getWordAttrEntityArrayList());
            contentLayout.setYyzsAttrEntityArrayList(pageBean.getYyzsAttrEntityArrayList());
            contentLayout.setMenuItemList(pageBean.getMenuAttriEntityArrayList());

            contentLayout.setTranslationMap(pageBean.getFanyi_map());
            contentLayout.setLanguageMap(pageBean.getYyzs_map());
            contentLayout.setUpdateListener(updateListener);
            contentLayout.setConfig(bookConfig);
            contentLayout.setSpeechReadEntityArrayList(speechReadEntities);

            // The overlay and image are added only once. A later refreshState just refreshes the
            // data and clears the buttons.
            if (pageContainer.getChildCount() == 2) {
                pageContainer.addView(contentLayout);
                bitmapUtils.display(pageImage, imgSrc);
            } else {
                contentLayout.clearButtons();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FlippedjxbUtils.showToast(getActivity(), "文件破损，请重新下载", Toast.LENGTH_SHORT);
        }
    }


    public void updateReadMode() {
        // Clearing the overlay's buttons is all that switching the read mode does here.
        contentLayout.clearButtons();
    }

    public void resumePlay() {
        // Hands playback back to the overlay.
        contentLayout.onPlayClick();
    }

    public void refreshState() {
        // Reloads the page data; since the overlay is already attached, loadPage only refreshes
        // its data and clears the buttons.
        loadPage();
    }

}
