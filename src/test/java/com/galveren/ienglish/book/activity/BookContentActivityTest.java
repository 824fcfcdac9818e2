package com.galveren.ienglish.book.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BookContentActivityTest extends ReaderTestBase {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The message of the SDK's alert dialog on top. */
    private static String dialogMessage() {
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg));
    }

    /** The hotspot layer of the page showing. */
    private static BookInfoRelativeLayout hotspots(BookContentActivity activity) {
        ViewGroup page = (ViewGroup) activity.pagerAdapter.getCurrentFragment().getView();
        return (BookInfoRelativeLayout) page.getChildAt(2);
    }

    private static MoveRelative translationBar(BookContentActivity activity) {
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
        assertEquals("1/4", text(activity.findViewById(R.id.tv_page)));

        activity.pageInput.setText("3");
        activity.findViewById(R.id.btn_true).performClick();
        assertEquals(4, activity.pager.getCurrentItem());

        activity.findViewById(R.id.fyyl_img).performClick();
        ListView units = activity.catalogView.getListView();
        assertEquals(3, units.getAdapter().getCount());
        View row = units.getAdapter().getView(1, null, units);
        assertEquals("    Unit 1 Hi, Tom", text(row.findViewById(R.id.tv_danyuan2)));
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
        activity.findViewById(R.id.speech_read_translate).performClick();
        activity.findViewById(R.id.speech_read_serialread).performClick();
        idle(10);
        assertEquals("Hello.", translationBar(activity).getTranlate());
        assertEquals(View.VISIBLE, translationBar(activity).getVisibility());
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
    public void readingSettingsRepeatEachSentenceAfterAPause() throws Exception {
        BookContentActivity activity = openReader();
        turnTo(activity, 2);
        activity.findViewById(R.id.speech_read_set).performClick();
        SpeechReadSetDialog settings = (SpeechReadSetDialog) ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.ienglish_dialog_speech_read_set_twice).performClick();
        ((SeekBar) settings.findViewById(R.id.ienglish_dialog_speech_read_set_seekbar)).setProgress(2);
        settings.findViewById(R.id.ienglish_dialog_speech_read_set_save).performClick();

        activity.findViewById(R.id.speech_read_serialread).performClick();
        idle(10);
        assertEquals("Hello.", translationBar(activity).getTranlate());
        idle(AUDIO_MS);
        assertFalse(MediaPlayerHelp.getInstance().isPlaying());
        idle(2000);
        assertEquals("Hello.", translationBar(activity).getTranlate());
        assertTrue(MediaPlayerHelp.getInstance().isPlaying());
        idle(AUDIO_MS + 2000);
        assertEquals("Goodbye.", translationBar(activity).getTranlate());
    }
}
