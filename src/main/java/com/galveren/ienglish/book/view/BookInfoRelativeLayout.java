/*
 * Overlays a book page with tap buttons and turns taps into menu popups, translation bubbles, word
 * and language dialogs, and sentence audio playback. The host passes scale, offsets, entity lists,
 * maps, config and callback through the setters before the view is attached. onAttachedToWindow
 * then adds menu buttons (full open type only) followed by buttons for the current
 * BookContentActivity.readMode, so menu buttons fill the first child indexes. Each button stores
 * its kind and data in view tags, which onClick reads back to pick a branch. Sentence playback
 * shares speechPosition, sequencedPlaying and playSession with the MediaPlayerHelp player and the
 * listener objects it installs, and reads shared settings from BookContentActivity.
 */
package com.galveren.ienglish.book.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galveren.flippedjxb.dialog.ActionSheetDialog;
import com.galveren.flippedjxb.sdk.Help.FlippedConstans;
import com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.flippedjxb.sdk.data.BookInfoState;
import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.book.R;
import com.galveren.ienglish.book.activity.BookContentActivity;
import com.galveren.ienglish.book.bean.bookinfo.BaseAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.ClickReadAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.FanyiAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.MenuAttriEntity;
import com.galveren.ienglish.book.bean.bookinfo.MenuItemAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.SpeechReadEntity;
import com.galveren.ienglish.book.bean.bookinfo.WordAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.WordNodeEntity;
import com.galveren.ienglish.book.bean.bookinfo.YyzsAttrEntity;
import com.galveren.ienglish.book.config.BookDetail;
import com.galveren.ienglish.book.dialog.LanguageDialog;
import com.galveren.ienglish.book.dialog.WordDialog2;
import com.galveren.ienglish.book.event.PlayState;
import com.galveren.ienglish.book.listener.BookActionCallback;
import com.galveren.ienglish.book.menu.ActionMenuPopup;
import com.galveren.ienglish.book.module.ClassChecker;
import com.galveren.ienglish.book.view.htmltextview.HtmlTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.Text;

/**
 * Every button this view creates uses the view itself as its click listener, so onClick tells
 * buttons apart only by their type tag.
 */
public class BookInfoRelativeLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Multiplier from page coordinates to view pixels, applied to each entity's x, y, width and
     * height. If setLayoutMetrics is not called before buttons are built, every size and margin is
     * computed from 0.
     */
    private float scale;

    /**
     * Added after scaling, so a page point lands at x*scale+offsetX; e.g. x=100, scale 1.5 and
     * offsetX 20 give a left margin of 170 before rounding.
     */
    private float offsetX;

    private float offsetY;

    /**
     * Count of menu (sun) buttons added so far. It is also the child index where entity buttons
     * begin, which clearButtons relies on. It is never decremented.
     */
    private int sunButtonCount;

    private Context context;

    /**
     * Per-kind hotspot lists supplied by the host. addEntityButtons reads only the list matching
     * readMode, and a null list adds no buttons.
     */
    private ArrayList<MenuAttriEntity> menuAttriEntities;
    private ArrayList<WordAttrEntity> wordEntities;
    private ArrayList<YyzsAttrEntity> yyzsEntities;
    private ArrayList<ClickReadAttrEntity> clickReadEntities;
    private ArrayList<FanyiAttrEntity> fanyiEntities;
    /**
     * Maps a translate button's cid to translation markup. A cid with no entry sends the tap to
     * openSpeech instead of showing a bubble.
     */
    private Map<String, String> translationMap;
    /**
     * Maps a language button's cid to the pair of strings shown in LanguageDialog. Anything other
     * than two non-null strings falls back to openSpeech.
     */
    private Map<String, String[]> languageMap;

    /**
     * Receives every outcome that leaves this view: menu actions, download requests, playback and
     * speech calls. It is dereferenced without null checks, so it must be set before any tap or
     * playback.
     */
    BookActionCallback updateListener;

    /**
     * Filtered menu items keyed by the menu's index in menuAttriEntities. The same index is stored
     * as the sun button's position tag, which lets showMenuPopup find the items.
     */
    private SparseArray<ArrayList<MenuItemAttrEntity>> menuItemMap = new SparseArray<>();
    /**
     * Supplies the book name, id, path and cover used in nearly every tap path. It must be set
     * before attach in full mode and before any click.
     */
    BookDetail bookConfig;

    /**
     * Sentences in page order; the position tag on each sentence button is an index into this
     * list.
     */
    ArrayList<SpeechReadEntity> speechReadEntities;

    /**
     * Sequence number of the sentence group last started. Each start path resets it to -1 before
     * calling playSpeechAt, which then stores the sequence of the entry it loads. addEntityButton
     * highlights buttons whose sequence equals this value.
     */
    int sequencedPlaying = 0;
    /**
     * Index into speechReadEntities of the sentence to play next. playSpeechAt writes it, and
     * sentence-button taps set it from the position tag.
     */
    int speechPosition = 0;
    /**
     * Copy of the settings' play session, taken at each start. playSpeechAt only skips forward
     * while this still equals the current settings value, so a new session in settings ends the
     * skip chain.
     */
    int playSession = 0;
    /**
     * Part of the skip test in playSpeechAt; this class only reads it, so it stays false unless
     * assigned outside this class.
     */
    boolean playing = false;

    /**
     * Latest popup built by showMenuPopup, kept so dismissMenuPopup and onDetachedFromWindow can
     * close it.
     */
    private ActionMenuPopup menuPopup;

    /**
     * Number of entity buttons added after the menu buttons. clearButtons removes exactly this
     * many starting at sunButtonCount, then resets it to 0 before adding them again.
     */
    private int entityCount;
    /**
     * Menu button with the smallest top margin (the first one wins on ties); showSunGuide anchors
     * the guide popup to it.
     */
    private View sunButton;

    /**
     * Each constructor only stores the context, which is later used to create buttons, inflate the
     * bubble and open dialogs; all content arrives through the setters.
     */
    public BookInfoRelativeLayout(Context context) {
        super(context);
        this.context= context;
    }

    public BookInfoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context= context;
    }

    public BookInfoRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context= context;
    }

    /**
     * Only buttons created after this call use the new values. clearButtons rebuilds entity
     * buttons but not menu buttons, so call this before attach.
     */
    public void setLayoutMetrics(float scale, float offsetX, float offsetY) {
        this.scale = scale;
        this.offsetY = offsetY;
        this.offsetX = offsetX;

    }

    /**
     * Read only by loadMenuItems on attach in the full open type; a later call does not change
     * buttons already built.
     */
    public void setMenuItemList(ArrayList<MenuAttriEntity> list) {
        this.menuAttriEntities = list;
    }

    public void setWordAttrEntityArrayList(ArrayList<WordAttrEntity> list) {
        this.wordEntities = list;
    }

    public void setYyzsAttrEntityArrayList(ArrayList<YyzsAttrEntity> list) {
        this.yyzsEntities = list;
    }

    public void setClickReadAttrEntity(ArrayList<ClickReadAttrEntity> list) {
        this.clickReadEntities=list;
    }

    public void setFanyiAttrEntityArrayList(ArrayList<FanyiAttrEntity> list) {
        this.fanyiEntities=list;
    }


    public void setTranslationMap(Map<String, String> translationMap) {
        this.translationMap = translationMap;
    }

    public void setLanguageMap(Map<String, String[]> languageMap) {
        this.languageMap = languageMap;
    }


    public void setUpdateListener(BookActionCallback updateListener) {
        this.updateListener = updateListener;
    }


    public void setSpeechReadEntityArrayList(ArrayList<SpeechReadEntity> list) {
        speechReadEntities = list;
    }

    public void setConfig(BookDetail config){
        this.bookConfig=config;
    }

    /**
     * Sets the entry that onPlayClick resumes from when no repeat start rule overrides it.
     */
    public void setSpeechReadPosition(int current){
        this.speechPosition=current;
    }

    /**
     * Sets which sequence addEntityButton highlights; it takes effect only for buttons built after
     * the call, e.g. after clearButtons.
     */
    public void setSpeechReadNum(int num){
        this.sequencedPlaying=num;
    }
    @Override
    protected void onAttachedToWindow() {
        // Menu buttons must be added before entity buttons, because clearButtons removes entity
        // buttons by index starting at sunButtonCount.
        super.onAttachedToWindow();
        // openType is compared as a string, and only the FULL type gets menu buttons.
        if (BookContentActivity.openType.equals(FlippedConstans.OPENBOOK_TYPE.FULL.toString())){
            loadMenuItems();
        }
        addEntityButtons();
        // A new runnable is created on every attach, and onDetachedFromWindow removes it from the
        // handler by this reference.
        sendMessageRunnable=new SendMessageRunnable();
    }

    /**
     * Rebuilds only the entity buttons for the current readMode and keeps the menu buttons, so
     * colors that depend on sequencedPlaying are redrawn. The translation bubble is removed first
     * so it does not outlive the buttons it pointed at.
     */
    public void clearButtons(){
        removeTranslationView();
        // Assumes the children from index sunButtonCount onward begin with exactly entityCount
        // entity buttons; e.g. 2 menu buttons and 5 entities remove children 2 through 6.
        removeViews(sunButtonCount, entityCount);
        entityCount=0;
        addEntityButtons();
    }



    /**
     * Chooses one list by readMode and adds a button for each entry, incrementing entityCount so
     * clearButtons knows how many to remove. Only the sentence mode passes the real index, because
     * only sentence taps read a position; the other kinds get 0.
     */
    private void addEntityButtons() {
        switch (BookContentActivity.readMode) {
            case CLICKREAD:
                if (clickReadEntities!=null) {
                    for (ClickReadAttrEntity entity : clickReadEntities) {
                        entityCount++;
                        addEntityButton(entity,0);
                    }
                }
                break;
            case TRANSLATE:
                if (fanyiEntities!=null) {
                    for (FanyiAttrEntity entity : fanyiEntities) {
                        entityCount++;
                        addEntityButton(entity,0);
                    }
                }
                break;
            case WORD:
                if (wordEntities != null) {
                    for (WordAttrEntity entity : wordEntities) {
                        entityCount++;
                        addEntityButton(entity,0);
                    }
                }
                break;
            case LANGUAGE:
                if (yyzsEntities != null) {
                    for (YyzsAttrEntity entity : yyzsEntities) {
                        entityCount++;
                        addEntityButton(entity,0);
                    }
                }
                break;
            case CONCATEREADE:
                if (speechReadEntities != null) {
                    for (int i=0;i<speechReadEntities.size();i++) {
                        SpeechReadEntity entity = speechReadEntities.get(i);
                        entityCount++;
                        addEntityButton(entity,i);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one absolutely placed button. Its size is the entity size times scale, its left and
     * top margins are the scaled coordinates plus the offsets, and its right and bottom margins
     * come from a dimension resource. The entity's runtime class selects the tags and the
     * semi-transparent ARGB color, and an entity matching none of the listed types becomes a sun
     * menu button.
     */
    public void addEntityButton(final BaseAttrEntity attrEntity, int position) {
        Button button = new Button(context);
        // Example: width 80 and height 40 at scale 1.5 give a 120 by 60 pixel button before
        // convertFloatToInt rounds.
        RelativeLayout.LayoutParams params = new LayoutParams(FlippedjxbUtils.convertFloatToInt(attrEntity.getWidth() * scale), FlippedjxbUtils.convertFloatToInt(attrEntity.getHeight() * scale));
        params.setMargins(FlippedjxbUtils.convertFloatToInt(attrEntity.getX() * scale + offsetX),
                FlippedjxbUtils.convertFloatToInt(attrEntity.getY() * scale + offsetY),
                context.getResources().getDimensionPixelOffset(R.dimen.ienglish_right_bottom),
                context.getResources().getDimensionPixelOffset(R.dimen.ienglish_right_bottom));
        button.setLayoutParams(params);

        if (attrEntity instanceof ClickReadAttrEntity){
            button.setTag(R.id.type, BookInfoState.CLICKREAD);
            button.setTag(R.id.text,((ClickReadAttrEntity) attrEntity).getText());
            button.setBackgroundColor(Color.parseColor("#6644A6FF"));
            button.setOnClickListener(this);
        }else if (attrEntity instanceof FanyiAttrEntity){
            button.setBackgroundColor(Color.parseColor("#6646cbc9"));
            // Translate and language buttons keep their cid in the untyped default tag, which
            // onClick reads with getTag() rather than with a keyed tag.
            button.setTag(((FanyiAttrEntity) attrEntity).getCid());
            button.setTag(R.id.type, BookInfoState.TRANSLATE);
            button.setOnClickListener(this);
        }else if (attrEntity instanceof YyzsAttrEntity) {
            button.setTag(R.id.type, BookInfoState.LANGUAGE);
            button.setTag( ((YyzsAttrEntity) attrEntity).getCid());
            button.setBackgroundColor(Color.parseColor("#66c400fd"));
            button.setOnClickListener(this);
        } else if (attrEntity instanceof WordAttrEntity) {
            button.setTag(R.id.type, BookInfoState.WORD);
            button.setTag(R.id.text, ((WordAttrEntity) attrEntity).getText());
            button.setBackgroundColor(Color.parseColor("#66fdd300"));
            button.setOnClickListener(this);
        }  else if (attrEntity instanceof SpeechReadEntity) {
            // A sentence button carries its mp3 path, list position, cid and translation as keyed
            // tags. The playback and repeat-range branches of onClick read the position and cid.
            button.setTag(R.id.text, ((SpeechReadEntity) attrEntity).getMp3());
            button.setTag(R.id.type, BookInfoState.CONCATEREADE);
            button.setTag(R.id.position, position);
            button.setTag(R.id.cid, ((SpeechReadEntity) attrEntity).getCid());
            button.setTag(R.id.translate, ((SpeechReadEntity) attrEntity).getTranslate());
            // A sentence whose sequence equals sequencedPlaying gets the highlight color and all
            // others get the normal color. Because the color is fixed here, a highlight change
            // needs the buttons rebuilt.
            if(((SpeechReadEntity) attrEntity).getSequenced()==sequencedPlaying){
                 button.setBackgroundColor(Color.parseColor("#66FF7777"));
            }else{
                button.setBackgroundColor(Color.parseColor("#463f36ea"));
            }
            button.setOnClickListener(this);
        }  else {
            button.setTag(R.id.type, BookInfoState.SUN);
            button.setTag(R.id.position, position);
            // Counts menu buttons. Combined with the order of steps in onAttachedToWindow, this
            // count is the index where entity buttons start.
            sunButtonCount++;
            button.setBackgroundResource(R.drawable.ienglish_sun);
            if (sunButton==null){
                sunButton=button;
            }else {
                // Keeps the topmost sun button by comparing top margins; a later button replaces
                // the current one only when it is strictly higher.
                if (params.topMargin<((RelativeLayout.LayoutParams) sunButton.getLayoutParams()).topMargin){
                    sunButton=button;
                }
            }
            button.setOnClickListener(this);
        }

        // Every button also keeps its unscaled page geometry as tags, next to the scaled layout
        // params.
        button.setTag(R.id.x, attrEntity.getX());
        button.setTag(R.id.y, attrEntity.getY());
        button.setTag(R.id.width, attrEntity.getWidth());
        button.setTag(R.id.height, attrEntity.getHeight());
        addView(button);
    }


    public void showSunGuide(){
        // Shows the topmost menu popup only while the static loginFlag is false, then sets it, so
        // repeated calls skip the guide. Nothing happens when the page has no menu button.
        if (!BookContentActivity.loginFlag&&sunButton!=null){
            BookContentActivity.loginFlag=true;
            showMenuPopup(sunButton);
        }
    }

    /**
     * 加载菜单项
     */
    private void loadMenuItems() {
        // For each menu, keeps items by action and by whether the needed activity class can be
        // loaded, and stamps kept items with the book name. A sun button is added only when at
        // least one item survives; loop index i ties that button's position tag to its menuItemMap
        // entry.
        if (menuAttriEntities!=null){
            for (int i = 0; i < menuAttriEntities.size(); i++) {
                MenuAttriEntity attrEntity = menuAttriEntities.get(i);

                ArrayList<MenuItemAttrEntity> entities = new ArrayList<>();
                if (attrEntity.getMenuItemList() != null) {
                    for (MenuItemAttrEntity itemattrEntity : attrEntity.getMenuItemList()) {
                        // A PlayFlash item with the given name literal is kept only if the video
                        // activity class is available. A RolePlay item for the same file is then
                        // appended unless bookExtList contains that file; a null list counts as
                        // not containing it.
                        if (itemattrEntity.getAction().equals("PlayFlash") && itemattrEntity.getName().equals("播放动画")) {
                            if (ClassChecker.isClassAvailable("com.galveren.ienglish.video.activity.WatchVideoActivity")) {
                                itemattrEntity.setModule_name(bookConfig.getBookName());
                                entities.add(itemattrEntity);
                                if (BookContentActivity.bookExtList == null || !BookContentActivity.bookExtList.contains(itemattrEntity.getFile())) {
                                    MenuItemAttrEntity rolePlayEntity = new MenuItemAttrEntity();
                                    rolePlayEntity.setAction("RolePlay");
                                    rolePlayEntity.setName("扮角色");
                                    rolePlayEntity.setModule_name(bookConfig.getBookName());
                                    rolePlayEntity.setFile(itemattrEntity.getFile());
                                    entities.add(rolePlayEntity);
                                }
                            }
                        } else if (itemattrEntity.getAction().equals("FollowRead")) {
                            // FollowRead items require the speech activity class to be loadable.
                            if (ClassChecker.isClassAvailable("com.galveren.ienglish.speech.activity.SpeechActivity")) {
                                itemattrEntity.setModule_name(bookConfig.getBookName());
                                entities.add(itemattrEntity);
                            }
                        } else if (itemattrEntity.getAction().equals("PlayAudio") ||
                                (itemattrEntity.getAction().equals("PlayFlash") && itemattrEntity.getName().equals("导教") && "3".equals("4"))) {
                            // PlayAudio items are kept without any class check, as are ShowText
                            // items below.
                            itemattrEntity.setModule_name(bookConfig.getBookName());
                            entities.add(itemattrEntity);
                        }else if (itemattrEntity.getAction().equals("ShowText")){
                            itemattrEntity.setModule_name(bookConfig.getBookName());
                            entities.add(itemattrEntity);
                        }
                    }
                }
                // Menus whose items were all filtered out get neither a button nor a map entry, so
                // menuItemMap keys can have gaps.
                if (entities.size() > 0) {
                    addEntityButton( attrEntity,i);
                    menuItemMap.put(i,entities);
                }
            }

        }
    }


    private void showMenuPopup(View view) {
        // Looks up the items by the button's position tag, then measures the popup content
        // unconstrained so its height can be tested before showing.
        ArrayList<MenuItemAttrEntity> menuItems = menuItemMap.get((int) view.getTag(R.id.position));
        menuPopup = new ActionMenuPopup(context, menuItems, updateListener,bookConfig.getPath());
        menuPopup.getContentView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // If button top plus popup height plus 55dp reaches the screen height minus 40dp, the
        // popup opens above the button. Example at density 2 on a 1920 px screen: the limit is
        // 1840, and top 1500 with a 300 px popup gives 1500+300+110=1910, so it opens above.
        int top=view.getTop()+menuPopup.getContentView().getMeasuredHeight()+FlippedjxbUtils.dip2px(context,55f);
        int bottom=FlippedjxbUtils.getScreenHeight(context)-FlippedjxbUtils.dip2px(context,40f);
        if (top>= bottom){
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Places the popup over the button's on-screen position, lifted by its measured height
            // and shifted 50 pixels right; the drop-down case uses the same 50 pixel shift.
            menuPopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + 50, location[1] - menuPopup.getContentView().getMeasuredHeight());
        }else {
            menuPopup.showAsDropDown(view, 50, 0);
        }
    }

    public void dismissMenuPopup() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    public void onPlayClick(){
        // Playback starts only when the player state is not 1.
        if (MediaPlayerHelp.getState() != 1) {
            // Purchased books, and books whose name contains the unit literal, may play. Each
            // start takes the current session and resets sequencedPlaying to -1, so no group is
            // treated as already playing.
            if (BookContentActivity.purchased || bookConfig.getBookName().contains("MODULE 1 - Unit 1")) {
                playSession = BookContentActivity.speechSettings.getPlaySession();
                sequencedPlaying = -1;
                // In single mode playback resumes at speechPosition. Every start stops the player
                // and sets state 2, because playSpeechAt only loads a file in state 2.
                if (BookContentActivity.speechSettings.isSingle()) {
                    MediaPlayerHelp.stop();
                    MediaPlayerHelp.setState(2);
                    playSpeechAt(speechPosition);
                } else {
                    if (BookContentActivity.speechSettings.getPlayMode() == PlayState.REPEAT.getCode()) {
                        // In repeat mode the start is 0 when from-beginning is set; otherwise it
                        // is the stored start position unless keep-position is set, in which case
                        // speechPosition stays. The UNNORMAL mode starts nothing.
                        if (BookContentActivity.speechSettings.isFromBeginning()) {
                            speechPosition = 0;
                        } else if (!BookContentActivity.speechSettings.isKeepPosition()) {
                            // The start position is kept as a string, so a non-numeric value
                            // throws NumberFormatException out of onPlayClick.
                            speechPosition = Integer.parseInt(BookContentActivity.speechSettings.getStartPosition());
                        }
                        MediaPlayerHelp.stop();
                        MediaPlayerHelp.setState(2);
                        playSpeechAt(speechPosition);
                    } else if (BookContentActivity.speechSettings.getPlayMode() == PlayState.UNNORMAL.getCode()) {
                    } else {
                        MediaPlayerHelp.stop();
                        MediaPlayerHelp.setState(2);
                        playSpeechAt(speechPosition);
                    }
                }

            } else {
                // Books that may not play report FLIPP when there are no sentences. Otherwise the
                // callback dismisses with a message and then asks for a download.
                if (speechReadEntities==null){
                    updateListener.onMenuAction(PlayState.FLIPP, "");
                }else {
                    updateListener.onMenuAction(PlayState.DISMISS, "正在检查权限");
                    updateListener.onDownloadNeeded();
                }
            }
        }
    }

    /**
     * Plays the entry at position or moves past it. A missing list or a position past the end
     * reports FLIPP. Otherwise the entry is skipped or stopped at if it belongs to the running
     * group, loaded if its audio is available, and sent to the download dialog if not.
     */
    void playSpeechAt(final int position) {
        try {
            speechPosition = position;
            if(speechReadEntities==null){
                updateListener.onMenuAction(PlayState.FLIPP, "");
            }else if(position < speechReadEntities.size()) {
                // Skip test: outside single playback, while a run is active in the same session,
                // an entry whose sequence equals sequencedPlaying is passed over by recursing with
                // position+1. Example: positions 3 and 4 share sequence 7 with sequencedPlaying 7,
                // so a call at 3 recurses to 4 and then to 5, and the first entry with another
                // sequence plays.
                if (BookContentActivity.speechSettings.getPlayMode() != PlayState.SINGLE.getCode() && !BookContentActivity.speechSettings.isSingle() && playing && sequencedPlaying == speechReadEntities.get(speechPosition).getSequenced() && playSession == BookContentActivity.speechSettings.getPlaySession()) {
                    // In repeat mode the run stops with FLIPP "false" at the entry whose cid
                    // equals the end cid, but only if the entry at the stored end position also
                    // belongs to the current group. That position is parsed from its string form.
                    if (BookContentActivity.speechSettings.getPlayMode() == PlayState.REPEAT.getCode() && speechReadEntities.get(speechPosition).getCid().equals(BookContentActivity.speechSettings.getEndCid()) && speechReadEntities.get(Integer.parseInt(BookContentActivity.speechSettings.getEndPosition())).getSequenced() == sequencedPlaying) {
                        updateListener.onMenuAction(PlayState.FLIPP, "false");
                    } else {
                        playSpeechAt(position + 1);
                    }
                } else if (new File(speechReadEntities.get(speechPosition).getMp3()).exists() && (SDKClient.getService(CoreService.class).isFileReady(context, bookConfig.getCover(), bookConfig.getBookName()) || bookConfig.getBookName().contains("MODULE 1 - Unit 1"))) {
                    // Only state 2 loads the file; in any other state the player is left alone, so
                    // callers set state 2 first.
                    if (MediaPlayerHelp.getState() == 2) {
                        // Records the group now playing, so later calls use the skip test to pass
                        // over the rest of that group.
                        sequencedPlaying = speechReadEntities.get(speechPosition).getSequenced();
                        final MediaPlayer mp = MediaPlayerHelp.getInstance();
                        // reset returns the shared player to its idle state, the only state in
                        // which setDataSource is accepted.
                        mp.reset();
                        FileInputStream fis = new FileInputStream(speechReadEntities.get(speechPosition).getMp3());
                        try {
                            mp.setDataSource(fis.getFD());
                        } finally {
                            // MediaPlayer keeps its own reference to the descriptor, so the stream
                            // can be closed as soon as setDataSource returns.
                            fis.close();
                        }
                        // The listeners are attached after prepareAsync. Preparation reports back
                        // through the looper, so the prepared callback cannot run before this
                        // method returns on the UI thread.
                        mp.prepareAsync();
                        mp.setOnPreparedListener(new SpeechPlayPreparedListener(this));
                        mp.setOnCompletionListener(new SpeechCompletionListener(this));
                    }
                } else {
                    updateListener.onMenuAction(PlayState.DISMISS, "");
                    showDownloadDialog();
                }
            }else {
                updateListener.onMenuAction(PlayState.FLIPP, "");
            }
        } catch (IOException e) {
            // Only IOException from opening the file or setting the source is reported as ERROR
            // with its message; other exceptions propagate.
            updateListener.onMenuAction(PlayState.ERROR, "播放错误：" + e.getMessage());
        }
    }

    @Override
    public void onClick(final View v) {
        // The type tag selects the branch. Sun buttons always open their menu; every other kind
        // runs only for a purchased book or the named unit, and otherwise falls through to the
        // download routing at the end.
        BookInfoState viewMode = (BookInfoState) v.getTag(R.id.type);
        if (viewMode == BookInfoState.SUN) {
            showMenuPopup(v);
            return;
        }
        if (bookConfig.getBookName().equals("MODULE 1 - Unit 1")|| BookContentActivity.purchased){
            switch (viewMode) {
                case TRANSLATE:
                    // Removes any previous bubble, then looks up the markup by the button's cid.
                    String cid = (String) v.getTag();
                    if (popupView!=null){
                        removeView(popupView);
                    }
                    String html=null;
                    html=translationMap.get(cid);
                    if (null==html){
                        updateListener.openSpeech(bookConfig.getCover(),bookConfig.getBookName(),true);
                    }else{
                        popupView = LayoutInflater.from(context).inflate(R.layout.ienglish_pop_webview, null);
                        HtmlTextView webView = (HtmlTextView) popupView.findViewById(R.id.webview);
                        // Flattens the markup to one line of text: the ellipsis literal is
                        // swapped, every tag is stripped, and whitespace runs become one space;
                        // e.g. "<p>Hi\n  there</p>" becomes "Hi there".
                        String html1 = html.replaceAll("……","······").replaceAll("<[^>]*>","").replaceAll("\\s{1,}"," ");
                        webView.setText(html1);
                        // measure(0,0) is an unspecified measure that yields the bubble's natural
                        // size. The width is capped to this view's width when the natural width
                        // exceeds both the button and the view.
                        popupView.measure(0,0);
                        int width = popupView.getMeasuredWidth();
                        // Room the bubble needs below the button: 20% of this view's height,
                        // rounded; e.g. 1000 px gives 200.
                        int viewHeight = (int)(getHeight()*0.2+ 0.5);
                        if (popupView.getMeasuredWidth()>v.getWidth()){
                            if (popupView.getMeasuredWidth()>getWidth()){
                                width=getWidth();
                            }
                        }
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
                        // When that room fits below the button, the bubble starts 15dp above the
                        // button's bottom edge. If the button also starts left of 0, the bubble is
                        // pinned to 0 and its height capped at the room.
                        if ((v.getBottom()+viewHeight)<getHeight()) {
                            if (v.getLeft()<0){
                                params.leftMargin = 0;
                                int height = popupView.getMeasuredHeight();
                                if (height>viewHeight){
                                    params.height = viewHeight;
                                }
                            }else{
                                params.leftMargin = v.getLeft();
                            }
                            params.topMargin = v.getTop() + v.getHeight() - FlippedjxbUtils.dip2px(context, 15);
                        } else {
                            if (v.getLeft()<0){
                                params.leftMargin = 0;
                            }else{
                                params.leftMargin = v.getLeft();
                            }
                            // Otherwise the bubble's top is the button's top minus the bubble's
                            // measured height, so it sits above the button.
                            params.topMargin = v.getTop() - popupView.getMeasuredHeight();
                        }
                        // The margins are measured from the top-left corner, so the bubble is
                        // aligned to the parent top.
                        params.addRule(ALIGN_PARENT_TOP, TRUE);
                        ViewTreeObserver viewTreeObserver = popupView.getViewTreeObserver();
                        // The bubble is added invisible and fixed up after its first layout. The
                        // listener removes itself so it runs once, shifts the bubble and picks a
                        // background, then makes it visible, so the bubble is never drawn at its
                        // unadjusted spot.
                        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                ViewTreeObserver observer = popupView.getViewTreeObserver();
                                // removeGlobalOnLayoutListener is the pre-API-16 name of the same
                                // call.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    observer.removeGlobalOnLayoutListener(this);
                                } else {
                                    observer.removeOnGlobalLayoutListener(this);
                                }
                                // Bubbles below the button are lifted by 7.2% of the view height
                                // minus half a pixel; e.g. 1000 px gives a lift of 71.5 px.
                                float moveTop= -(getHeight()*0.072f-0.5f);
                                float moveLeft=getHeight()*0.948f;
                                if ((v.getBottom()+viewHeight) < getHeight()) {
                                    popupView.setBackgroundResource(R.drawable.ienglish_pop_background2);
                                    popupView.setTranslationY(moveTop) ;
                                } else
                                if (v.getLeft()+popupView.getMeasuredWidth()>getWidth()){
                                    int left = getWidth()-(v.getLeft()+popupView.getMeasuredWidth());
                                    popupView.setTranslationX(left) ;
                                }else {
                                    popupView.setBackgroundResource(R.drawable.ienglish_pop_background);
                                    popupView.setTranslationX(moveLeft) ;
                                }
                                popupView.setVisibility(VISIBLE);
                            }
                        });
                        addView(popupView, params);
                        // Visibility is set right after addView, before any frame can draw, so the
                        // bubble first appears from the layout listener.
                        popupView.setVisibility(INVISIBLE);
                    }
                    break;
                case WORD:
                    // Builds the word entry from the word's XML file in the book folder. The path
                    // is the book id plus encodeName16 of the book name, then encodeName32 of the
                    // data-relative path. fetchJson turns the file contents into text that dom4j
                    // parses as XML.
                    WordNodeEntity mWordNodeEntity = null;
                    String word = (String) v.getTag(R.id.text);
                    try {
                        WordNodeEntity mContent=new WordNodeEntity();
                        mContent.setWord(word);
                        List<WordNodeEntity.DefinitionList> dt_list=new ArrayList<>();
                        List<String> exampleList = new ArrayList<>();
                        String json = SDKClient.getService(CoreService.class).fetchJson(FileUtil.readFile(bookConfig.getBookId() + SDKClient.getService(CoreService.class).encodeName16(bookConfig.getBookName()) + "/" + SDKClient.getService(CoreService.class).encodeName32("data/" + bookConfig.getBookName() + "/word/xml/" + word + ".xml")));
                        Element root = DocumentHelper.parseText(json).getRootElement();
                        Element features = root.element("features");
                        // In entry a fixed marker is replaced with a hyphen, and in frequency +
                        // and ^ become empty and filled stars. A missing element leaves the field
                        // null.
                        mContent.setEntry(null==features.elementText("entry")?null:features.elementText("entry").replace("##183;","-"));
                        mContent.setFrequency(null==features.elementText("frequency")?null:features.elementText("frequency").replace("+","☆").replace("^","★"));
                        String pronunciationPath=features.elementText("pronunciationPath");
                        // The pronunciation folder is pronunciationPath up to its last slash, and
                        // the mp3 is named after the word; e.g. "audio/us/x.mp3" gives "audio/us".
                        // A missing path or one without a slash throws, and the catch below turns
                        // that into the toast.
                        String pronunciationPath_=pronunciationPath.substring(0,pronunciationPath.lastIndexOf("/"));
                        mContent.setPronunciationPath(bookConfig.getBookId() + SDKClient.getService(CoreService.class).encodeName16(bookConfig.getBookName()) + "/" + SDKClient.getService(CoreService.class).encodeName32("data/" + bookConfig.getBookName() + "/word/" + pronunciationPath_ + "/" + word + ".mp3"));
                        // Each definitionList under every definitions element becomes one
                        // DefinitionList sharing the word's image path. Its definition starts as
                        // the first definition's text and is replaced by the rebuilt markup
                        // whenever that markup is non-empty.
                        List definitionss = root.elements("definitions");
                        for (Iterator i = definitionss.iterator(); i.hasNext(); ) {
                            Element definitions = (Element) i.next();
                            List definitionList = definitions.elements("definitionList");
                            for (Iterator j = definitionList.iterator(); j.hasNext(); ) {
                                Element dtItem = (Element) j.next();
                                WordNodeEntity.DefinitionList dt_item = mContent.new DefinitionList();
                                dt_item.setImagePath(bookConfig.getBookId() + SDKClient.getService(CoreService.class).encodeName16(bookConfig.getBookName()) + "/" + SDKClient.getService(CoreService.class).encodeName32("data/" + bookConfig.getBookName() + "/word/img/" + word + ".jpg"));
                                dt_item.setPos(dtItem.elementText("pos"));
                                dt_item.setDefinition(null==dtItem.elementText("definition")?null:dtItem.elementText("definition").replace("……","······"));
                                List definition = dtItem.elements("definition");
                                String definition_ = "";
                                if (null != definition && definition.size() > 0) {
                                    // Each definition's mixed content is rebuilt as simple HTML.
                                    // Text is copied; a b with neither class nor style gets a line
                                    // break before it and is bolded; glossterms spans and i become
                                    // italics, with i adding two non-breaking spaces; font keeps
                                    // only its face. Other elements are dropped, and kept elements
                                    // add only their own text via getText.
                                    for (int k = 0; k < definition.size(); k++) {
                                        Element dtitempro = (Element) definition.get(k);
                                        if (null != dtitempro) {
                                            List<Node> nodesproinfo = dtitempro.content();
                                            StringBuffer itemproinfosb = new StringBuffer();
                                            for (Iterator itproinfo = nodesproinfo.iterator(); itproinfo.hasNext(); ) {
                                                Object itemproinfo = itproinfo.next();
                                                if (itemproinfo instanceof Text) {
                                                    Text itemtext = (Text) itemproinfo;
                                                    itemproinfosb.append(itemtext.getText());
                                                } else if (itemproinfo instanceof Element) {
                                                    Element itemproinfoelement = (Element) itemproinfo;
                                                    String qualifinameb = itemproinfoelement.getQualifiedName();
                                                    if (qualifinameb.equals("b")) {
                                                        String elementClass = itemproinfoelement.attributeValue("class");
                                                        String elementStyle = itemproinfoelement.attributeValue("style");
                                                        // only a plain <b> without class or style starts a new line
                                                        boolean existDirtData = elementClass == null && elementStyle == null;
                                                        if (existDirtData) {
                                                            itemproinfosb.append("<br>");
                                                        }
                                                        itemproinfosb.append("<b>");
                                                        itemproinfosb.append(itemproinfoelement.getText());
                                                        itemproinfosb.append("</b>");
                                                        itemproinfosb.append(" ");
                                                    } else if (qualifinameb.equals("span")) {
                                                        if ("glossterms".equals(itemproinfoelement.attributeValue("class"))) {
                                                            itemproinfosb.append("<i>");
                                                            itemproinfosb.append(itemproinfoelement.getText());
                                                            itemproinfosb.append("</i>");
                                                        }
                                                    } else if (qualifinameb.equals("font")) {
                                                        itemproinfosb.append("<font");
                                                        if (itemproinfoelement.attributeValue("face") != null) {
                                                            itemproinfosb.append(" face='");
                                                            itemproinfosb.append(itemproinfoelement.attributeValue("face"));
                                                            itemproinfosb.append("'");
                                                        }
                                                        itemproinfosb.append(">");
                                                        itemproinfosb.append(itemproinfoelement.getText());
                                                        itemproinfosb.append("</font>");
                                                    } else if (qualifinameb.equals("i")) {
                                                        itemproinfosb.append("<i>");
                                                        itemproinfosb.append(itemproinfoelement.getText());
                                                        itemproinfosb.append("</i>");
                                                        itemproinfosb.append("&nbsp;&nbsp;");
                                                    }
                                                }
                                            }
                                            String proinforesult = null;
                                            // Definitions after the first are prefixed with </br>;
                                            // e.g. two definitions "a" and "b" give "a</br>b".
                                            if (k > 0) {
                                                proinforesult = "</br>" + itemproinfosb.toString().replace("……","······");
                                                definition_ = definition_ + proinforesult;
                                            } else {
                                                proinforesult = itemproinfosb.toString().replace("……","······");
                                                definition_ = definition_ + proinforesult;
                                            }
                                        }

                                    }
                                }
                                if (!"".equals(definition_)) {
                                    dt_item.setDefinition(definition_);
                                }
                                dt_list.add(dt_item);
                            }
                        }
                        // Examples come from entry_examples when that element exists, otherwise
                        // from exampleList children of the root. Only text, i and br content is
                        // kept.
                        Element entry_examples = root.element("entry_examples");
                        List exampleList_ = null == entry_examples ? root.elements("exampleList") : entry_examples.elements("exampleList");
                        for (Iterator k = exampleList_.iterator(); k.hasNext(); ) {
                            Element item = (Element) k.next();
                            if (null != item) {
                                List<Node> nodes = item.content();
                                StringBuffer itemsb = new StringBuffer();
                                for (Iterator it = nodes.iterator(); it.hasNext(); ) {
                                    Object itemt = it.next();
                                    if (itemt instanceof Text) {
                                        Text itemtext = (Text) itemt;
                                        itemsb.append(itemtext.getText());
                                    } else if (itemt instanceof Element) {
                                        Element itemelement = (Element) itemt;
                                        String elementName = itemelement.getQualifiedName();
                                        if (elementName.equals("i")) {
                                            itemsb.append("<i>");
                                            itemsb.append(itemelement.getText());
                                            itemsb.append("</i>");
                                        } else if (elementName.equals("br")) {
                                            itemsb.append("<br>");
                                            itemsb.append(itemelement.getText());
                                            itemsb.append("</br>");
                                        }
                                    }
                                }
                                exampleList.add(itemsb.toString());
                            }
                        }
                        mContent.setDt_list(dt_list);
                        mContent.setExampleList(exampleList);
                        mWordNodeEntity = mContent;
                        WordDialog2 wordDialog2=new WordDialog2(context,mWordNodeEntity);
                    }catch (Exception e){
                        // Any exception in reading or parsing, including a missing file or a
                        // missing element, ends in this one toast.
                        FlippedjxbUtils.showToast(context, "词汇错误：可能未下载！", Toast.LENGTH_SHORT);
                    }
                    break;
                case LANGUAGE:
                    // The cid comes from the untyped tag. A valid entry is exactly two non-null
                    // strings, which are passed to LanguageDialog.
                    String cid1 = (String) v.getTag();
                    String[] text = languageMap.get(cid1);
                    if (text==null||text.length != 2 || text[0] == null || text[1] == null) {
                        updateListener.openSpeech(bookConfig.getCover(),bookConfig.getBookName(),true);
                    }else{
                        final LanguageDialog dialog = new LanguageDialog(context, text[0], text[1], false);
                    }
                    break;
                case CONCATEREADE:
                    // Behavior depends on the numeric play mode in settings. Modes 6 and 5 restart
                    // playback at the tapped sentence, using the same steps as the start path of
                    // onPlayClick.
                    switch (BookContentActivity.speechSettings.getPlayMode()) {
                        case 6:
                            sequencedPlaying = -1;
                            speechPosition = (int) v.getTag(R.id.position);
                            playSession = BookContentActivity.speechSettings.getPlaySession();
                            MediaPlayerHelp.stop();
                            MediaPlayerHelp.setState(2);
                            playSpeechAt(speechPosition);
                            break;
                        case 5:
                            sequencedPlaying = -1;
                            speechPosition = (int) v.getTag(R.id.position);
                            playSession = BookContentActivity.speechSettings.getPlaySession();
                            MediaPlayerHelp.stop();
                            MediaPlayerHelp.setState(2);
                            playSpeechAt(speechPosition);
                            break;
                        case 4:
                            // In mode 4 a tap while single is on switches to SINGLE at the
                            // tapped entry. Otherwise it only reports that repeat has stopped.
                            if (BookContentActivity.speechSettings.isSingle()) {
                                BookContentActivity.speechSettings.setPlayMode(PlayState.SINGLE.getCode());
                                BookContentActivity.speechSettings.setSingle(false);
                                sequencedPlaying = -1;
                                speechPosition = (int) v.getTag(R.id.position);
                                playSession = BookContentActivity.speechSettings.getPlaySession();
                                updateListener.onMenuAction(PlayState.REPEATSWITCHSINGLE, "");
                            } else {
                                updateListener.onMenuAction(PlayState.DISMISS, "复读模式已停止！");
                            }
                            break;
                        case 10:
                            // Mode 10 chooses a repeat range by two taps and ignores taps while
                            // audio is playing.
                            if (MediaPlayerHelp.getInstance().isPlaying()) {
                                updateListener.onMenuAction(PlayState.DISMISS, "复读模式已停止！");
                            } else {
                                String cid2 = (String) v.getTag(R.id.cid);
                                speechPosition = (int) v.getTag(R.id.position);
                                // sequencedPlaying is set before clearButtons, so the rebuilt
                                // buttons highlight the tapped group.
                                sequencedPlaying = speechReadEntities.get(speechPosition).getSequenced();
                                // The first tap stores the start cid and position and asks for an
                                // end. A later tap is accepted as the end only if it comes after
                                // the start, comparing cids as integers and then positions.
                                // Example: start cid 3 at position 5; cid 3 at 7 is accepted, cid
                                // 3 at 5 or 4 is rejected, cid 2 is rejected.
                                if (BookContentActivity.speechSettings.getStartCid()==null){
                                    BookContentActivity.speechSettings.setStartCid(cid2);
                                    BookContentActivity.speechSettings.setStartPosition(speechPosition + "");
                                    //start
                                    clearButtons();
                                    updateListener.onMenuAction(PlayState.REPEAT, "请选择复读的终点");
                                } else{
                                    if (Integer.parseInt(BookContentActivity.speechSettings.getStartCid())>Integer.parseInt(cid2)){
                                        FlippedjxbUtils.showToast(context, "请选择复读起点位置之后的终点", Toast.LENGTH_SHORT);
                                    }else if (Integer.parseInt(BookContentActivity.speechSettings.getStartCid())==Integer.parseInt(cid2)){
                                        if (Integer.parseInt(BookContentActivity.speechSettings.getStartPosition())>speechPosition){
                                            FlippedjxbUtils.showToast(context, "请选择复读起点位置之后的终点", Toast.LENGTH_SHORT);
                                        }else if (Integer.parseInt(BookContentActivity.speechSettings.getStartPosition())==speechPosition){
                                            FlippedjxbUtils.showToast(context, "起始位置与终点位置不可以相同", Toast.LENGTH_SHORT);
                                        }else{
                                            //end
                                            BookContentActivity.speechSettings.setEndCid(cid2);
                                            BookContentActivity.speechSettings.setEndPosition(speechPosition + "");
                                            clearButtons();
                                            updateListener.onMenuAction(PlayState.REPEAT, "start");
                                        }
                                    }else{
                                        //end
                                        BookContentActivity.speechSettings.setEndCid(cid2);
                                        BookContentActivity.speechSettings.setEndPosition(speechPosition + "");
                                        clearButtons();
                                        updateListener.onMenuAction(PlayState.REPEAT, "start");
                                    }
                                }
                            }
                            break;
                        default:
                            // Other modes play only the tapped sentence, after calling
                            // playFile(false, null), with the translate listeners. The player
                            // state is not changed here, and a missing mp3 goes to openSpeech.
                            try {
                                speechPosition = (int) v.getTag(R.id.position);
                                sequencedPlaying = speechReadEntities.get(speechPosition).getSequenced();
                                if (new File(speechReadEntities.get(speechPosition).getMp3()).exists()) {
                                    updateListener.playFile(false, null);
                                    final MediaPlayer mp = MediaPlayerHelp.getInstance();
                                    mp.reset();
                                    FileInputStream fis = new FileInputStream(speechReadEntities.get(speechPosition).getMp3());
                                    try {
                                        mp.setDataSource(fis.getFD());
                                    } finally {
                                        fis.close();
                                    }
                                    mp.prepareAsync();
                                    mp.setOnPreparedListener(new SpeechTranslatePreparedListener(BookInfoRelativeLayout.this));
                                    mp.setOnCompletionListener(new TranslateDismissCompletionListener(BookInfoRelativeLayout.this));
                                }else {
                                    updateListener.openSpeech(bookConfig.getCover(),bookConfig.getBookName(),true);
                                }
                            } catch (IOException e) {
                                // An IOException while loading the tapped sentence shows a toast
                                // with the exception message instead of reaching the callback.
                                FlippedjxbUtils.showToast(context, "播放错误：" + e.getMessage() + "，请带上该信息联系我们", Toast.LENGTH_SHORT);
                            }
                            break;
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Non-sun taps on a book that is neither purchased nor the named unit end here.
            if (BookContentActivity.purchased || bookConfig.getBookName().equals("MODULE 1 - Unit 1")) {
                showDownloadDialog();
            }else{
                updateListener.onDownloadNeeded();
            }
        }
    }

    /**
     * The translation bubble currently added, if any. A new translate tap replaces it, and a touch
     * on this layout or clearButtons removes it. The reference is kept after removal, and
     * removeView on a view that is not a child does nothing.
     */
    View popupView;


    public void removeTranslationView() {
        if (popupView != null) {
            removeView(popupView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach this layout itself close the bubble. Returning false leaves the
        // gesture unconsumed, so it goes on to the parent.
        removeTranslationView();
        return false;
    }



    private void showDownloadDialog(){
        // A three-choice sheet that back presses and outside taps cannot dismiss. The unit choice
        // calls openSpeech for this book, the whole-book choice calls onLoginRequired, and the
        // cancel choice runs no action.
        new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .setTitle("您还未下载该模块数据包，请选择模式下载!").addSheetItem("本单元下载", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                String title=bookConfig.getBookName();
                                updateListener.openSpeech(bookConfig.getCover(),title,true);
                            }
                        }).addSheetItem("整书下载", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                updateListener.onLoginRequired();
            }
        }).addSheetItem("取消", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {

            }
        }).show();
    }

    public void checkDownloadThenPlay() {
        // Same routing as the locked branch of onClick: the download sheet for purchased books and
        // the named unit, the download-needed callback for all others.
        if (BookContentActivity.purchased ||bookConfig.getBookName().equals("MODULE 1 - Unit 1")){
            showDownloadDialog();
        }else{
            updateListener.onDownloadNeeded();
        }
    }

    /**
     * Built when the view is constructed. SendMessageRunnable sends it one empty message per run,
     * and BookInfoHandler receives this view.
     */
    Handler handler=new BookInfoHandler(this);
    public class SendMessageRunnable implements Runnable{
        @Override
        public void run() {
            handler.obtainMessage().sendToTarget();
        }
    }
    SendMessageRunnable sendMessageRunnable;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching removes the pending runnable and drops the handler, then closes any open menu
        // popup so it does not stay on screen without its anchor.
        if (handler!=null){
            handler.removeCallbacks(sendMessageRunnable);
            handler=null;
        }
        dismissMenuPopup();
    }
}
