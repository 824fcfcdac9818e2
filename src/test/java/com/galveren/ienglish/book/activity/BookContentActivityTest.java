/*
 * Drives BookContentActivity on the book that ReaderTestBase writes, going through navigation, the
 * reading modes, the sun menu, locked units and the more menu. Tests use the activity's fields
 * directly and walk the current page fragment's view tree by child index. Time is advanced with
 * idle, so each AUDIO_MS clip and each reader delay runs on schedule. The helpers depend on the
 * reader's view structure (the hotspot layer at index 2, the translation bar inside pic_ll), so a
 * layout change there breaks them first.
 */
package com.galveren.ienglish.book.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp;
import com.galveren.ienglish.book.R;
import com.galveren.ienglish.book.ReaderTestBase;
import com.galveren.ienglish.book.dialog.SpeechReadSetDialog;
import com.galveren.ienglish.book.view.BookInfoRelativeLayout;
import com.galveren.ienglish.book.view.MoveRelative;

import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BookContentActivityTest extends ReaderTestBase {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The message of the SDK's alert dialog on top. */
    private static String dialogMessage() {
        // Reads the most recently shown dialog. That dialog must be the SDK alert that holds
        // txt_msg, or the lookup finds nothing.
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg));
    }

    /** The hotspot layer of the page showing. */
    private static BookInfoRelativeLayout hotspots(BookContentActivity activity) {
        // The hotspot layer is taken to be child 2 of the current page fragment's root view.
        ViewGroup page = (ViewGroup) activity.pagerAdapter.getCurrentFragment().getView();
        return (BookInfoRelativeLayout) page.getChildAt(2);
    }

    private static MoveRelative translationBar(BookContentActivity activity) {
        // Found by type rather than by position among pic_ll's children. The AssertionError fires
        // if no bar exists yet.
        ViewGroup pictures = activity.findViewById(R.id.pic_ll);
        for (int i = 0; i < pictures.getChildCount(); i++) {
            if (pictures.getChildAt(i) instanceof MoveRelative) {
                return (MoveRelative) pictures.getChildAt(i);
            }
        }
        throw new AssertionError("no translation bar");
    }

    private static void turnTo(BookContentActivity activity, int item) {
        activity.pager.setCurrentItem(item);
        // A short idle lets the page change and its fragment settle before anything is inspected.
        idle(10);
    }

    @Test
    public void opensTheBookAtItsPages() throws Exception {
        BookContentActivity activity = openReader();

        assertEquals(6, activity.pager.getAdapter().getCount());
        assertEquals("0/4", text(activity.findViewById(R.id.tv_page)));
        assertEquals(java.util.Arrays.asList("v1.mp4", "v2.mp4"), BookContentActivity.bookExtList);
    }

    @Test
    public void turnsPagesJumpsToAPageAndPicksAUnit() throws Exception {
        BookContentActivity activity = openReader();
        turnTo(activity, 2);
        // Item 2 is page001, shown as page 1 of 4.
        assertEquals("1/4", text(activity.findViewById(R.id.tv_page)));

        // Typing 3 lands on pager item 4. A page number p maps to pager item p + 1, just as item 2
        // shows as page 1.
        activity.pageInput.setText("3");
        activity.findViewById(R.id.btn_true).performClick();
        assertEquals(4, activity.pager.getCurrentItem());

        activity.findViewById(R.id.fyyl_img).performClick();
        ListView units = activity.catalogView.getListView();
        // The three rows are MODULE 1, its Unit 1 indented by four spaces, and MODULE 2.
        assertEquals(3, units.getAdapter().getCount());
        View row = units.getAdapter().getView(1, null, units);
        assertEquals("    Unit 1 Hi, Tom", text(row.findViewById(R.id.tv_danyuan2)));
        // The view passed belongs to row 1, but position 2 (MODULE 2, start page 2) decides the
        // target: item 3, page 2 of 4.
        units.performItemClick(row, 2, 0);
        assertEquals(3, activity.pager.getCurrentItem());
        assertEquals("2/4", text(activity.findViewById(R.id.tv_page)));
    }

    @Test
    public void clickToReadPlaysTheTappedSentence() throws Exception {
        BookContentActivity activity = openReader();
        turnTo(activity, 2);
        BookInfoRelativeLayout page = hotspots(activity);
        // the sun menu first, then the sentences in reading order: s1 (two areas), s2
        assertEquals(4, page.getChildCount());

        // Child 3 is s2. Its translation shows while it plays, and the bar hides once the AUDIO_MS
        // clip has ended.
        page.getChildAt(3).performClick();
        idle(10);
        assertTrue(MediaPlayerHelp.getInstance().isPlaying());
        assertEquals("Goodbye.", translationBar(activity).getTranlate());
        idle(AUDIO_MS);
        assertFalse(MediaPlayerHelp.getInstance().isPlaying());
        assertEquals(View.INVISIBLE, translationBar(activity).getVisibility());
    }

    @Test
    public void continuousReadingReadsThePageThenTurnsIt() throws Exception {
        BookContentActivity activity = openReader();
        turnTo(activity, 2);
        // Turns translation on, then starts serial reading from the page's first sentence.
        activity.findViewById(R.id.speech_read_translate).performClick();
        activity.findViewById(R.id.speech_read_serialread).performClick();
        idle(10);
        assertEquals("Hello.", translationBar(activity).getTranlate());
        assertEquals(View.VISIBLE, translationBar(activity).getVisibility());
        // s1 starts after 10 ms, s2 after another AUDIO_MS, and once s2 ends the pager moves to
        // item 3.
        idle(AUDIO_MS);
        assertEquals("Goodbye.", translationBar(activity).getTranlate());
        idle(AUDIO_MS);
        assertEquals(3, activity.pager.getCurrentItem());
        // page 2 is not the free unit and nothing is bought: reading stops at the login prompt
        idle(1000);
        assertFalse(MediaPlayerHelp.getInstance().isPlaying());
        assertEquals("您还未登陆，请登陆再操作！", dialogMessage());
    }

    @Test
    public void repeatReadingLoopsFromTheChosenStartToTheChosenEnd() throws Exception {
        BookContentActivity activity = openReader();
        turnTo(activity, 2);
        // In repeat mode the next two hotspot taps pick the start (child 1, s1's first area) and
        // the end (child 3, s2).
        activity.findViewById(R.id.speech_read_repeat).performClick();
        assertEquals(View.VISIBLE, activity.speechChooseView.getVisibility());
        hotspots(activity).getChildAt(1).performClick();
        hotspots(activity).getChildAt(3).performClick();
        idle(10);
        assertEquals("Hello.", translationBar(activity).getTranlate());
        idle(AUDIO_MS);
        assertEquals("Goodbye.", translationBar(activity).getTranlate());
        // the end: back to the start after the page refresh
        idle(AUDIO_MS + 1000);
        assertEquals("Hello.", translationBar(activity).getTranlate());
        assertTrue(MediaPlayerHelp.getInstance().isPlaying());
    }

    @Test
    public void readingSettingsRepeatEachSentenceAfterAPause() throws Exception {
        BookContentActivity activity = openReader();
        turnTo(activity, 2);
        activity.findViewById(R.id.speech_read_set).performClick();
        SpeechReadSetDialog settings = (SpeechReadSetDialog) ShadowDialog.getLatestDialog();
        // Twice per sentence, with the seek bar at 2. The timings below expect a 2000 ms pause
        // between the two plays.
        settings.findViewById(R.id.ienglish_dialog_speech_read_set_twice).performClick();
        ((SeekBar) settings.findViewById(R.id.ienglish_dialog_speech_read_set_seekbar)).setProgress(2);
        settings.findViewById(R.id.ienglish_dialog_speech_read_set_save).performClick();

        activity.findViewById(R.id.speech_read_serialread).performClick();
        idle(10);
        assertEquals("Hello.", translationBar(activity).getTranlate());
        idle(AUDIO_MS);
        // After s1's first play the player is stopped for the pause. s1 then plays again, and s2
        // follows after its own pause.
        assertFalse(MediaPlayerHelp.getInstance().isPlaying());
        idle(2000);
        assertEquals("Hello.", translationBar(activity).getTranlate());
        assertTrue(MediaPlayerHelp.getInstance().isPlaying());
        idle(AUDIO_MS + 2000);
        assertEquals("Goodbye.", translationBar(activity).getTranlate());
    }

    @Test
    public void translationModeShowsTheAreasTranslation() throws Exception {
        BookContentActivity activity = openReader();
        turnTo(activity, 2);
        activity.findViewById(R.id.fy_layout).performClick();
        BookInfoRelativeLayout page = hotspots(activity);
        // the sun menu, then t1 and q1
        assertEquals(3, page.getChildCount());

        page.getChildAt(1).performClick();
        // Child 3 is the view added for the open translation. The des HTML is expected with tags
        // removed and its double space collapsed.
        assertEquals("Hello! 你好！", text(page.getChildAt(3).findViewById(R.id.webview)));
        // q1 has no translation: the unit's data is missing
        page.getChildAt(2).performClick();
        assertEquals("未找到资源文件，可能是第三方软件误删造成，需要重新下载。确定重新下载该单元吗？", dialogMessage());
    }

    @Test
    public void wordModeLooksTheWordUp() throws Exception {
        BookContentActivity activity = openReader();
        turnTo(activity, 2);
        activity.findViewById(R.id.ch_layout).performClick();
        // Child 1 is the w1 hotspot for apple.
        hotspots(activity).getChildAt(1).performClick();

        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("apple", text(card.findViewById(R.id.tv_word)));
        ViewGroup content = card.findViewById(R.id.ll);
        // Non-breaking spaces become plain spaces before comparing, so the check does not depend
        // on how the card pads its text.
        String features = text(content.getChildAt(0)).replace('\u00a0', ' ');
        assertTrue(features, features.contains("Entry: apple-s\n    •  Frequency:☆★"));
        ViewGroup definition = (ViewGroup) content.getChildAt(1);
        assertEquals("n.", text(definition.getChildAt(0)).replace('\u00a0', ' ').trim());
        // <b> without a class starts a line, glossterms spans show, the definitions are joined
        String meaning = text(definition.getChildAt(1));
        assertTrue(meaning, meaning.startsWith("a fruit \nred sweet") && meaning.endsWith("a tree"));
        assertEquals("I eat an apple.", text(((ViewGroup) content.getChildAt(3)).getChildAt(1)));
        // The voice button only has to run without throwing; nothing about playback is asserted.
        card.findViewById(R.id.btn_voice).performClick();
    }

    @Test
    public void languageModeShowsTheNote() throws Exception {
        BookContentActivity activity = openReader();
        turnTo(activity, 2);
        activity.findViewById(R.id.yyzs_layout).performClick();
        hotspots(activity).getChildAt(1).performClick();

        Dialog note = ShadowDialog.getLatestDialog();
        // The graSql text and des are shown together with tags stripped, as "be am, is, are".
        assertEquals("be am, is, are", text(note.findViewById(R.id.webview)));
        note.findViewById(R.id.pop_webview_ll_close).performClick();
        assertFalse(note.isShowing());
    }

    @Test
    public void theSunMenuPlaysTheTapeAndShowsTheText() throws Exception {
        BookContentActivity activity = openReader();
        turnTo(activity, 2);
        hotspots(activity).getChildAt(0).performClick();
        // The sun menu opens as a popup window, so its content is taken from the latest popup
        // Robolectric has recorded.
        ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        // follow-read and video need the speech and video screens, which are absent
        assertEquals(3, menu.getChildCount());
        assertEquals("听磁带", text(menu.getChildAt(0)));
        menu.getChildAt(0).performClick();
        idle(10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listen_music).getVisibility());
        assertTrue(MediaPlayerHelp.getInstance().isPlaying());
        // The total time reads 00:01 for the 1000 ms clip.
        assertEquals("00:01", text(activity.findViewById(R.id.textView1_total_time)));

        hotspots(activity).getChildAt(0).performClick();
        menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        // Index 2 is the text entry. Opening it is expected to hide the listen bar and show the
        // text panel.
        menu.getChildAt(2).performClick();
        idle(10);
        assertEquals(View.GONE, activity.findViewById(R.id.listen_music).getVisibility());
        View text = activity.findViewById(R.id.activity_ienglish_bookcontent_yuanwen);
        assertEquals(View.VISIBLE, text.getVisibility());
        ViewGroup row = (ViewGroup) ((ViewGroup) text.findViewById(R.id.yuanwen_layout)).getChildAt(0);
        assertEquals("Tom:\u00a0", text(row.getChildAt(0)));
        assertEquals("Hello, Jenny.", text(row.getChildAt(1)));
        // a label alone and a speaker with an empty line keep their rows
        ViewGroup rows = text.findViewById(R.id.yuanwen_layout);
        assertEquals(4, rows.getChildCount());
        assertEquals("Look", text(((ViewGroup) rows.getChildAt(2)).getChildAt(0)));
        assertEquals(":", text(((ViewGroup) rows.getChildAt(2)).getChildAt(1)));
        assertEquals("Tom:\u00a0", text(((ViewGroup) rows.getChildAt(3)).getChildAt(0)));
        assertEquals("", text(((ViewGroup) rows.getChildAt(3)).getChildAt(1)));
        text.findViewById(R.id.close).performClick();
        assertEquals(View.INVISIBLE, text.getVisibility());
    }

    @Test
    public void unitsBeyondTheFreeOneStayBehindLoginAndPurchase() throws Exception {
        BookContentActivity activity = openReader();
        // Item 3 is page002, MODULE 2, which is not the free unit; its download overlay is
        // visible.
        turnTo(activity, 3);
        View download = activity.pagerAdapter.getCurrentFragment().getView().findViewById(R.id.fragment_ienglish_bookcontent_download);
        assertEquals(View.VISIBLE, download.getVisibility());

        hotspots(activity).getChildAt(1).performClick();
        assertFalse(MediaPlayerHelp.getInstance().isPlaying());
        assertEquals("您还未登陆，请登陆再操作！", dialogMessage());
        // Dismisses the login prompt before the tape is tried, so the next dialog check sees a
        // newly shown prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();

        hotspots(activity).getChildAt(0).performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.listen_music).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您还未登陆，请登陆再操作！", dialogMessage());
    }

    @Test
    public void theMenuOpensTheQuestionsPage() throws Exception {
        BookContentActivity activity = openReader();
        activity.findViewById(R.id.activity_bookcontent_more).performClick();
        // The idle lets the context menu fragment create its view before its children are read.
        idle(10);
        ViewGroup menu = (ViewGroup) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ContextMenuDialogFragment.TAG)).getView();
        // close, whole-book download, questions, about
        menu.getChildAt(4).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("常见问题", page.getStringExtra("title"));
        // The questions page is expected as a WebViewActivity carrying the SDK's query URL and
        // that title.
        assertEquals(sdk().getQueryUrl(), page.getStringExtra("url"));
    }
}
