/*
 * Tests for BookXmlParser and UnitListParser, run on the test book's files as read through `read`.
 * Inline XML strings cover the "jh" layouts and input that fails part way. Each parser is given
 * XML text, not a path, along with the book directory and module it resolves file names against.
 * `loadCatalog` is the exception: it reads units.xml from disk itself, so rewriting that file
 * changes its next result.
 */
package com.galveren.ienglish.book.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.ienglish.book.ReaderTestBase;
import com.galveren.ienglish.book.bean.bookinfo.BookInfo;
import com.galveren.ienglish.book.bean.bookinfo.ClickReadAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.IEnglishBean;
import com.galveren.ienglish.book.bean.bookinfo.MenuAttriEntity;
import com.galveren.ienglish.book.bean.bookinfo.MenuItemAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.ModuleEntity;
import com.galveren.ienglish.book.bean.bookinfo.SpeechReadEntity;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The parsers' rules, on the test book's files.
 */
public class BookXmlParserTest extends ReaderTestBase {

    /**
     * Joins the book directory with c32(name) and returns the file's text through
     * FileUtil.readFile.
     */
    private String read(String name) {
        return FileUtil.readFile(book + c32(name));
    }

    @Test
    public void bookXmlGivesThePagerLayout() throws Exception {
        // parseBookInfo works on the XML text and returns counts for the pager, not the pages
        // themselves.
        BookInfo info = BookXmlParser.parseBookInfo(read("book.xml"));
        // 4 inner pages and the two covers
        assertEquals(6, info.getViewPagerTotal());
        // One cover page and one appended page, which together with the 4 inner pages make the 6
        // pager slots.
        assertEquals(1, info.getCoverPageTotal());
        assertEquals(1, info.getAppendTotal());
        // numbers count from the first text page: the back cover is number 4
        assertEquals(4, info.getShowPagerToal());
        // width is of the two-page spread
        assertEquals(1000, info.getBook_width());

        // Video names come from bookExt.xml in document order, kept as bare file names.
        assertEquals(Arrays.asList("v1.mp4", "v2.mp4"), BookXmlParser.parseMusicVideos(read("bookExt.xml")));
    }

    @Test
    public void unitsGiveTheModulesAndTheCatalogue() throws Exception {
        List<ModuleEntity> modules = BookXmlParser.parseModules(read("units.xml"));
        assertEquals(2, modules.size());
        assertEquals(UNIT2, modules.get(1).getModule_name());
        // Module 2 starts and ends at index 2, so it covers a single page.
        assertEquals(2, modules.get(1).getStart_index());
        assertEquals(2, modules.get(1).getEnd_index());

        String host = sdk().getHost();
        // The first argument picks which value comes back, with one entry per catalogue row. Mode
        // 1 gives the row titles, with a unit row indented four spaces under its module. Modes 2
        // and 3 give other per-row values, and the unit row is empty in mode 3.
        assertEquals(Arrays.asList("MODULE 1  Hello", "    Unit 1 Hi, Tom", "MODULE 2  Goodbye"), UnitListParser.loadCatalog(1, BOOK, host));
        assertEquals(Arrays.asList("1", "1", "2"), UnitListParser.loadCatalog(2, BOOK, host));
        assertEquals(Arrays.asList("1", "", "0"), UnitListParser.loadCatalog(3, BOOK, host));

        // a module without hasUnit ends the list after its own row
        write(new File(book + c32("units.xml")), "<units><moduleList><module><name>A</name></module>"
                + "<module><name>B</name><hasUnit>0</hasUnit></module></moduleList></units>");
        // The rewritten units.xml is picked up, so loadCatalog rereads the file on each call.
        assertEquals(Arrays.asList("A"), UnitListParser.loadCatalog(1, BOOK, host));
    }

    @Test
    public void speechPointsSplitIntoAreasInReadingOrder() throws Exception {
        // Takes the book id, the book directory, the page XML and the module that audio names are
        // resolved against.
        List<SpeechReadEntity> points = BookXmlParser.parseSpeechReads(BOOK_ID, book, read("sr/page001.xml"), UNIT1);
        assertEquals(3, points.size());
        SpeechReadEntity second = points.get(1);
        // The second point in the list carries sequenced 1, so the list follows reading order.
        assertEquals(1, second.getSequenced());
        assertEquals(130, second.getY());
        assertEquals(200, second.getWidth());
        // The cid is the number taken from the page name: page001 gives "001", and page007 gives
        // "007" below.
        assertEquals("001", second.getCid());
        assertEquals("Hello.", second.getTranslate());
        // The mp3 name is turned into a path under the module's audio folder.
        assertEquals(module(UNIT1, "audio/s1.mp3"), second.getMp3());
        assertEquals("Goodbye.", points.get(2).getTranslate());

        // on "jh" books the points are two corners
        SpeechReadEntity corners = BookXmlParser.parseSpeechReads("jh01_A", book,
                "<SReads pageFullName=\"page007\"><SRead point=\"10,20,110,60\" mp3=\"a.mp3\" sequenced=\"1\"/></SReads>", UNIT1).get(0);
        assertEquals(100, corners.getWidth());
        assertEquals(40, corners.getHeight());
        assertEquals("007", corners.getCid());
    }

    @Test
    public void pageLayoutsGiveTheHotspotsAndTheirTexts() {
        // The third argument, "yypc/", is passed straight through. The image path that comes back
        // is built from the book directory.
        IEnglishBean page = BookXmlParser.parseBookPage(read("page&xml/page001/layout.xml"), book, "yypc/", UNIT1);
        assertEquals(book + c32("jpgPage/p1_1l.jpg"), page.getImg_src());
        // c1 (".mp3" added), the translation t1 whose audio exists; no empty or silent ones
        List<ClickReadAttrEntity> reads = page.getClickReadAttrEntityArrayList();
        assertEquals(2, reads.size());
        // The audio name is resolved under the module, the same way as the speech points.
        assertEquals(module(UNIT1, "audio/c1.mp3"), reads.get(0).getText());
        assertEquals("t1", reads.get(1).getCid());
        assertEquals(2, page.getFanyiAttrEntityArrayList().size());
        assertEquals("apple", page.getWordAttrEntityArrayList().get(0).getText());
        // fanyi_map keys each translation by its cid and keeps the HTML in the text.
        assertEquals("<p>Hello!</p>  你好！", page.getFanyi_map().get("t1"));
        // Each yyzs_map value is a String array, wrapped as a list here so it can be compared.
        assertEquals(Arrays.asList("<b>be</b> ", "am, is, are"), Arrays.asList(page.getYyzs_map().get("g1")));

        MenuAttriEntity menu = page.getMenuAttriEntityArrayList().get(0);
        assertEquals(470, menu.getX());
        assertEquals(90, menu.getY());
        assertEquals(60, menu.getWidth());
        List<MenuItemAttrEntity> items = menu.getMenuItemList();
        // Menu items differ by kind: audio resolves under the module, a folder item keeps its
        // folder name, and a video keeps its bare name.
        assertEquals(module(UNIT1, "audio/tape1.mp3"), items.get(0).getFile());
        assertEquals("u1", items.get(2).getFolder_name());
        assertEquals("v1.mp4", items.get(3).getFile());

        // "jh" pages list their click areas as visible blocks, by two corners
        IEnglishBean jh = BookXmlParser.parseBookPage("<page><background file=\"jh3.swf\"/><blockInfos>"
                + "<block visible=\"1\" code=\"b1\" point=\"10,20,110,60\" goto=\"snd\\p3.mp3 :2\"/>"
                + "<block visible=\"0\" code=\"b2\" point=\"0,0,1,1\" goto=\"x.mp3\"/></blockInfos></page>", book, "", UNIT1);
        ClickReadAttrEntity block = jh.getClickReadAttrEntityArrayList().get(0);
        // Only the block with visible="1" becomes a click area, so b2 is dropped.
        assertEquals(1, jh.getClickReadAttrEntityArrayList().size());
        // Height is 60−20=40, from the two corners.
        assertEquals(40, block.getHeight());
        // The goto value loses its "snd\" directory and its " :2" suffix, leaving p3.mp3 under the
        // module's audio folder.
        assertEquals(module(UNIT1, "audio/p3.mp3"), block.getText());

        // a broken page keeps what was read before the fault
        IEnglishBean broken = BookXmlParser.parseBookPage("<page><background file=\"p9.swf\"/>"
                + "<word cid=\"w1\" x=\"1\" y=\"1\" width=\"1\" height=\"1\" text=\"a\"/>"
                + "<word cid=\"w2\" x=\"one\" y=\"1\" width=\"1\" height=\"1\" text=\"b\"/></page>", book, "", UNIT1);
        // w2's x value is "one", which is not a number. Parsing stops there, but w1, read before
        // it, stays in the result.
        assertEquals(1, broken.getWordAttrEntityArrayList().size());
        // Text that is not XML gives back a bean with no image path, and no exception is thrown.
        assertNull(BookXmlParser.parseBookPage("not xml", book, "", UNIT1).getImg_src());
    }
}
