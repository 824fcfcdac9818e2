/*
 * Before each test, clears the mediaPlayer and bitmapUtils fields of two SDK helper classes, makes
 * every media source last AUDIO_MS, registers text packs for both units and writes the book
 * folder. Subclasses then call openReader, move the pager and advance the main looper with idle,
 * so timed playback and delayed steps run on demand. put and putModule write files under the same
 * name shapes that module() computes, so these must change together.
 */
package com.galveren.ienglish.book;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galveren.flippedjxb.sdk.SdkTestBase;
import com.galveren.ienglish.book.activity.BookContentActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/**
 * The SDK's test setup (save folder, server stand-in) plus a small textbook, book 1001: its
 * modules listed on the server, its folder written where the reader reads it. Pager items: 0 front
 * cover, 1 cover001, 2 page001 (MODULE 1 - Unit 1, the free sample), 3 page002 (MODULE 2 -
 * Unit 1), 4 append001, 5 back cover.
 */
public abstract class ReaderTestBase extends SdkTestBase {
    /**
     * Also the second entry of units.xml's moduleobj and the name of its module folder, so every
     * place takes it from this one constant.
     */
    protected static final String UNIT2 = "MODULE 2 - Unit 1";
    /** Every audio file plays for this long. */
    protected static final int AUDIO_MS = 1000;

    /**
     * Set in setUpBook from bookDir(BOOK). module() builds on it, so it is only valid after setup
     * has run.
     */
    protected String book;

    @Before
    public void setUpBook() throws Exception {
        // Cleared before every test so that player or image state from one test is not seen by the
        // next.
        clear("com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp", "mediaPlayer");
        clear("com.galveren.flippedjxb.sdk.Help.BitmapHelp", "bitmapUtils");
        // Every data source reports AUDIO_MS as its duration with a preparation delay of 0, so a
        // clip ends exactly AUDIO_MS after it starts once the looper is idled that far.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(AUDIO_MS, 0));
        // Both units get a text pack at version 1, matching the two modules listed in units.xml.
        modulePack(BOOK, UNIT1, "text", 1);
        modulePack(BOOK, UNIT2, "text", 1);
        book = bookDir(BOOK);
        writeBook(book);
    }

    /** Opens book 1001 in the reader and waits for the SDK's module list to load it. */
    protected BookContentActivity openReader() throws Exception {
        Intent intent = new Intent(app, BookContentActivity.class).putExtra("bookID", BOOK_ID);
        ActivityController<BookContentActivity> controller = Robolectric.buildActivity(BookContentActivity.class, intent).setup();
        BookContentActivity activity = controller.get();
        // The first fragment appearing is taken as the sign that the book has loaded.
        await(() -> activity.getSupportFragmentManager().getFragments().size() > 0);
        return activity;
    }

    protected static void idle(long ms) {
        // Advances the main looper's clock by ms and runs each posted or delayed task that falls
        // due, so audio completion and timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Path of a module's file inside the book folder, e.g. module(UNIT1, "audio/s1.mp3"). */
    protected String module(String module, String file) {
        return book + c16(module) + "/" + c32("data/" + module + "/" + file);
    }

    /** Writes the textbook's files, under the SDK's names, into the folder dir. */
    protected void writeBook(String dir) throws Exception {
        // pagename lists six pager items, 0 to 5. The reader test expects six items and a "0/4"
        // counter on the front cover.
        put(dir, "book.xml", "<book><totalpages>4</totalpages><coverpages>1</coverpages><contentpages>1</contentpages>"
                + "<pagename>0,封面|1,扉页|2,Hello|3,Goodbye|4,Words|5,封底</pagename><width>2000</width><height>1400</height></book>");
        // MODULE 1 has one unit and MODULE 2 has none (hasUnit 0). The catalog test expects three
        // rows from this: the module, its unit and the second module.
        put(dir, "units.xml", "<units><moduleobj>1,1," + UNIT1 + "|2,2," + UNIT2 + "</moduleobj><moduleList>"
                + "<module><name>MODULE 1</name><title>Hello</title><hasUnit>1</hasUnit><startPage>1</startPage>"
                + "<units><unit><name>Unit 1</name><title>Hi, Tom</title><startPage>1</startPage></unit></units></module>"
                + "<module><name>MODULE 2</name><title>Goodbye</title><hasUnit>0</hasUnit><startPage>2</startPage></module>"
                + "</moduleList></units>");
        // The two musicVideo names separated by '|' are expected to end up in
        // BookContentActivity.bookExtList.
        put(dir, "bookExt.xml", "<bookExt><bookid>1001</bookid><musicVideo>v1.mp4|v2.mp4</musicVideo></bookExt>");
        // The non-content pages get only a background layout and its picture.
        for (String page : new String[]{"cover", "cover001", "append001", "backcover"}) {
            put(dir, "page&xml/" + page + "/layout.xml", "<page><background file=\"" + page + ".swf\"/></page>");
            put(dir, "jpgPage/" + page + ".jpg", IMAGE);
        }
        // Each row holds the unit, its number n and its word. n selects the page00n layout and the
        // numbered hotspot and audio names.
        String[][] units = {{UNIT1, "1", "apple"}, {UNIT2, "2", "pear"}};
        for (String[] unit : units) {
            String n = unit[1];
            put(dir, "jpgPage/p" + n + "_1l.jpg", IMAGE);
            // Each content page gets one hotspot of every kind. q{n} has no matching tranSql,
            // which the translation test expects to raise the missing-data dialog. ShowText's
            // lines are separated by the escaped </TEXTFORMAT> marker, and the sun-menu test
            // expects [s] and [b] to be stripped, leaving four rows.
            put(dir, "page&xml/page00" + n + "/layout.xml", "<page><background file=\"p" + n + "_1l.swf\"/>"
                    + "<clickRead text=\"c" + n + "\" x=\"100\" y=\"100\" width=\"200\" height=\"50\"/>"
                    + "<clickRead text=\"\" x=\"0\" y=\"0\" width=\"1\" height=\"1\"/>"
                    + "<translate cid=\"t" + n + "\" x=\"100\" y=\"200\" width=\"300\" height=\"50\"/>"
                    + "<translate cid=\"q" + n + "\" x=\"100\" y=\"260\" width=\"300\" height=\"50\"/>"
                    + "<word cid=\"w" + n + "\" x=\"100\" y=\"300\" width=\"100\" height=\"40\" text=\"" + unit[2] + "\"/>"
                    + "<grammar cid=\"g" + n + "\" x=\"100\" y=\"400\" width=\"100\" height=\"40\"/>"
                    + "<menu cid=\"m" + n + "\" x=\"500\" y=\"100\">"
                    + "<item cid=\"i1\" name=\"播放录音\" action=\"PlayAudio\" file=\"tape" + n + ".mp3\"/>"
                    + "<item cid=\"i2\" name=\"原文\" action=\"ShowText\" text=\"1|Tom:[s]Hello, [b]Jenny[/b].&lt;/TEXTFORMAT&gt;Jenny: Hi!&lt;/TEXTFORMAT&gt;Look:&lt;/TEXTFORMAT&gt;Tom:[s]&lt;/TEXTFORMAT&gt;\"/>"
                    + "<item cid=\"i3\" name=\"跟读\" action=\"FollowRead\" file=\"u" + n + "/read.xml\"/>"
                    + "<item cid=\"i4\" name=\"播放动画\" action=\"PlayFlash\" file=\"v" + n + ".swf\"/></menu>"
                    + "<sql><tranSql cid=\"t" + n + "\" des=\"&lt;p&gt;Hello!&lt;/p&gt;  你好！\"/>"
                    + "<graSql cid=\"g" + n + "\" text=\"&lt;b&gt;be&lt;/b&gt; \" des=\"am, is, are\"/></sql></page>");
            // s2 is listed before s1, yet the tests expect reading order to follow sequenced
            // ("Hello." before "Goodbye."). s1's point holds two rectangles separated by ';',
            // which gives it two hotspots.
            put(dir, "sr/page00" + n + ".xml", "<SReads pageFullName=\"page00" + n + "\">"
                    + "<SRead point=\"100,200,200,20\" mp3=\"s2.mp3\" sequenced=\"2\" translate=\"Goodbye.\"/>"
                    + "<SRead point=\"100,100,200,20;100,130,200,20\" mp3=\"s1.mp3\" sequenced=\"1\" translate=\"Hello.\"/></SReads>");
            String module = unit[0];
            // Audio files for the click-read, translate, both sentences and the tape, each
            // AUDIO_MS long once played.
            for (String audio : new String[]{"c" + n, "t" + n, "s1", "s2", "tape" + n}) {
                putModule(dir, module, "audio/" + audio + ".mp3", AUDIO);
            }
            // The word markup is shaped to what the word-card test checks: a <b> without a class,
            // a glossterms span, two definitions to be joined and an italic example.
            putModule(dir, module, "word/xml/" + unit[2] + ".xml", "<word><features><entry>" + unit[2] + "##183;s</entry>"
                    + "<frequency>+^</frequency><pronunciationPath>audio/" + unit[2] + ".mp3</pronunciationPath></features>"
                    + "<definitions><definitionList><pos>n.</pos><definition>a fruit <b>red</b> <span class=\"glossterms\">sweet</span>"
                    + "</definition><definition>a tree</definition></definitionList></definitions>"
                    + "<entry_examples><exampleList>I eat an <i>" + unit[2] + "</i>.</exampleList></entry_examples></word>");
            putModule(dir, module, "word/audio/" + unit[2] + ".mp3", AUDIO);
        }
    }

    private static void put(String dir, String name, String text) throws Exception {
        write(new File(dir, c32(name)), text);
    }

    private static void putModule(String dir, String module, String name, String text) throws Exception {
        // Module files go in a folder named by c16 of the module, under names from c32 of
        // "data/<module>/<name>", the same shape module() returns.
        write(new File(dir, c16(module) + "/" + c32("data/" + module + "/" + name)), text);
    }

    /** Stand-ins for a page picture and a short audio clip: the reader only checks they exist. */
    private static final String IMAGE = "GIF89a";
    private static final String AUDIO = "ID3 clip";
}
