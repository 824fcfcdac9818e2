/*
 * Turns XML text into book data with dom4j: one page's hotspots, menus, words and grammar areas;
 * the module list; the book's page layout; per-page speech-read regions; and a list of video ids.
 * Audio, image and PDF paths are built from rootPath, then encodeName16 of the module name, then
 * encodeName32 of a relative data path, using the CoreService obtained through SDKClient. Each
 * parse method stores its result in the shared static document field. parseBookPage catches every
 * exception and returns what it collected, and parseMusicVideos catches only DocumentException.
 * The other methods let exceptions reach the caller.
 */
package com.galveren.ienglish.book.module;

import android.text.TextUtils;
import android.util.Log;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.ienglish.book.bean.bookinfo.BookInfo;
import com.galveren.ienglish.book.bean.bookinfo.ClickReadAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.FanyiAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.IEnglishBean;
import com.galveren.ienglish.book.bean.bookinfo.MenuAttriEntity;
import com.galveren.ienglish.book.bean.bookinfo.MenuItemAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.ModuleEntity;
import com.galveren.ienglish.book.bean.bookinfo.SpeechReadEntity;
import com.galveren.ienglish.book.bean.bookinfo.WordAttrEntity;
import com.galveren.ienglish.book.bean.bookinfo.YyzsAttrEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class BookXmlParser {

    /**
     * Each parse method assigns this field and reads its root straight away, so after any call it
     * holds the most recently parsed document, shared by all callers.
     */
    public static Document document=null;

    /**
     * 解析某一页的jxb文件资源
     * @param content xml内容
     * @param rootPath 根目录
     * @param yypcPath yypc目录
     * @param moduleName 模块名
     * @return 页面数据
     */
    public static IEnglishBean parseBookPage(String content,String rootPath,String yypcPath,String moduleName) {
        IEnglishBean bean;
        //对应数据
        Map<String, String[]> graSqlMap = new HashMap<>();
        Map<String, String> tranSqlMap = new HashMap<>();
        //对应数据对象
        ArrayList<ClickReadAttrEntity> clickReads = new ArrayList<>();
        ArrayList<MenuAttriEntity> menus = new ArrayList<>();
        ArrayList<FanyiAttrEntity> translates = new ArrayList<>();
        ArrayList<WordAttrEntity> words = new ArrayList<>();
        ArrayList<YyzsAttrEntity> grammars = new ArrayList<>();
        // Both stay null if parsing fails before the background element is read; the bean is still
        // built with them.
        String bgJpgPath = null;
        String page = null;
        // Any exception below, such as a missing element, a non-numeric attribute or a short point
        // list, ends parsing and is logged. Lists keep what was added so far, and page or bgJpgPath may
        // stay null.
        try {
            document = DocumentHelper.parseText(content);
            Element root = document.getRootElement();

            //背景图路径
            Element background = root.element("background");
            // page is the background file name. It selects the hotspot format below and is copied
            // into every menu item's eid.
            page = background.attributeValue("file");
            // Every "swf" in the name becomes "jpg", so "p12.swf" is encoded as "jpgPage/p12.jpg".
            // Unlike the audio paths, this path has no module folder between rootPath and the
            // encoded name.
            bgJpgPath = rootPath + SDKClient.getService(CoreService.class).encodeName32("jpgPage/" + page.replace("swf", "jpg"));

            // Names containing "jh" are checked first and use block elements with corner points.
            // Names containing "1l" or "3l" use clickRead and translate elements with x, y, width
            // and height. Any other page gets no click-read hotspots.
            if (page.contains("jh")) {

                //点读
                Element blockInfos = root.element("blockInfos");

                for (Element block : blockInfos.elements("block")) {
                    String visible = block.attributeValue("visible");
                    // Only blocks whose visible is exactly "1" become hotspots; a block with no
                    // visible attribute is skipped as well.
                    if (!"1".equals(visible)) {
                        continue;
                    }
                    String position = block.attributeValue("point");
                    // point holds two corners x1,y1,x2,y2, and width and height are their
                    // differences. For example, "10,20,110,60" gives x 10, y 20, width 100 and
                    // height 40. Fewer than four numbers throws and ends the page parse.
                    String[] point = position.split(",");

                    ClickReadAttrEntity clickReadAttr = new ClickReadAttrEntity();
                    clickReadAttr.setCid(block.attributeValue("code"));
                    clickReadAttr.setX(Integer.parseInt(point[0]));
                    clickReadAttr.setY(Integer.parseInt(point[1]));
                    clickReadAttr.setWidth(Integer.parseInt(point[2]) - Integer.parseInt(point[0]));
                    clickReadAttr.setHeight(Integer.parseInt(point[3]) - Integer.parseInt(point[1]));

                    String jumpAddress = block.attributeValue("goto");
                    // The audio name is the part of goto before the first ':', cut to whatever
                    // follows its last backslash and trimmed. For example, a\b\s1.mp3:3 gives
                    // "s1.mp3". With no backslash, lastIndexOf returns -1 and the whole part is
                    // kept.
                    String[] gotos = jumpAddress.split(":");
                    String mp3Name = gotos[0].substring(gotos[0].lastIndexOf("\\") + 1, gotos[0].length()).trim();

                    clickReadAttr.setText(rootPath + SDKClient.getService(CoreService.class).encodeName16(moduleName) + "/" + SDKClient.getService(CoreService.class).encodeName32("data/" + moduleName + "/audio/" + mp3Name));
                    clickReads.add(clickReadAttr);
                }

            } else if (page.contains("1l") || page.contains("3l")) {
                //点读
                for (Element click : root.elements("clickRead")) {
                    String mp3Name = click.attributeValue("text");
                    // clickRead elements with an empty or missing text are skipped. Names without
                    // ".mp3" get it appended, so "s3" and "s3.mp3" resolve to the same file.
                    if(!TextUtils.isEmpty(mp3Name)){
                        if(!mp3Name.endsWith(".mp3")){
                            mp3Name += ".mp3";
                        }
                        ClickReadAttrEntity clickReadAttr = new ClickReadAttrEntity();
                        clickReadAttr.setCid(click.attributeValue("cid"));
                        clickReadAttr.setX(Integer.parseInt(click.attributeValue("x")));
                        clickReadAttr.setY(Integer.parseInt(click.attributeValue("y")));
                        clickReadAttr.setWidth(Integer.parseInt(click.attributeValue("width")));
                        clickReadAttr.setHeight(Integer.parseInt(click.attributeValue("height")));
                        clickReadAttr.setText(rootPath + SDKClient.getService(CoreService.class).encodeName16(moduleName) + "/" + SDKClient.getService(CoreService.class).encodeName32("data/" + moduleName + "/audio/" + mp3Name));
                        clickReads.add(clickReadAttr);
                        if(Integer.parseInt(click.attributeValue("x"))==307&&Integer.parseInt(click.attributeValue("y"))==272&&Integer.parseInt(click.attributeValue("width"))==28&& Integer.parseInt(click.attributeValue("height"))==11){
                            Log.i("cifcif",clickReadAttr.getText());
                        }
                    }
                }

                //翻译（仅添加音频文件存在的）
                for (Element translate : root.elements("translate")) {
                    // The translate cid serves both as the audio base name (with ".mp3" added) and
                    // as the hotspot cid.
                    String mp3Name = translate.attributeValue("cid");
                    String fanyiPath = rootPath + SDKClient.getService(CoreService.class).encodeName16(moduleName) + "/" + SDKClient.getService(CoreService.class).encodeName32("data/" + moduleName + "/audio/" + mp3Name + ".mp3");
                    // A translate area whose audio file is missing is left out of clickReads, but
                    // it still enters the translates list built later, which does no file check.
                    if(!FileUtil.exists(fanyiPath))continue;
                    int translateX = Integer.parseInt(translate.attributeValue("x"));
                    int translateY = Integer.parseInt(translate.attributeValue("y"));
                    int translateWidth = Integer.parseInt(translate.attributeValue("width"));
                    int translateHeight = Integer.parseInt(translate.attributeValue("height"));

                    ClickReadAttrEntity clickReadAttr = new ClickReadAttrEntity();
                    clickReadAttr.setCid(mp3Name);
                    clickReadAttr.setX(translateX);
                    clickReadAttr.setY(translateY);
                    clickReadAttr.setWidth(translateWidth);
                    clickReadAttr.setHeight(translateHeight);
                    clickReadAttr.setText(fanyiPath);
                    clickReads.add(clickReadAttr);
                }
            }

            // 菜单 -----------------------------------------------------------------------------------
            for (Element menu : root.elements("menu")) {
                MenuAttriEntity menuAttri = new MenuAttriEntity();
                ArrayList<MenuItemAttrEntity> menuItemList = new ArrayList<>();
                String menuCid = menu.attributeValue("cid");
                int menuX = Integer.parseInt(menu.attributeValue("x"));
                int menuY = Integer.parseInt(menu.attributeValue("y"));

                for (Element menuItem : menu.elements("item")) {
                    MenuItemAttrEntity menuItemAttri = new MenuItemAttrEntity();
                    menuItemAttri.setCid(menuItem.attributeValue("cid"));
                    menuItemAttri.setName(menuItem.attributeValue("name"));
                    menuItemAttri.setEid(page);
                    menuItemAttri.setAction(menuItem.attributeValue("action"));
                    menuItemAttri.setVersion(menuItem.attributeValue("version"));
                    menuItemAttri.setText(menuItem.attributeValue("text"));

                    // PlayFlash with name "播放动画" keeps a relative file with .swf swapped for .mp4.
                    // PlayFlash with "导教" points into the module's pdf folder. FollowRead, Read,
                    // RolePlay and Recite keep a folder name plus the roots needed to resolve it
                    // later. Every other action is treated as module audio. A missing action or
                    // name throws and ends the page parse.
                    if (menuItem.attributeValue("action").equals("PlayFlash") && menuItem.attributeValue("name").equals("播放动画")) {
                        menuItemAttri.setFile(menuItem.attributeValue("file").replace(".swf", ".mp4").toString());
                    } else if (menuItem.attributeValue("action").equals("PlayFlash") && menuItem.attributeValue("name").equals("导教")) {
                        menuItemAttri.setFile(rootPath + SDKClient.getService(CoreService.class).encodeName16(moduleName) + "/" + SDKClient.getService(CoreService.class).encodeName32("data/" + moduleName + "/pdf/" + menuItem.attributeValue("file")));
                    } else if (menuItem.attributeValue("action").equals("FollowRead") ||
                            menuItem.attributeValue("action").equals("Read")
                            ||menuItem.attributeValue("action").equals("RolePlay")
                            ||menuItem.attributeValue("action").equals("Recite")) {
                        String filePath = menuItem.attributeValue("file");
                        // The folder is the text of file before its first '/', so
                        // "dialog1/index.xml" gives "dialog1". A file with no '/' makes indexOf
                        // return -1, and substring then throws.
                        String resName = filePath.substring(0, filePath.indexOf("/"));
                        menuItemAttri.setYypc_path(yypcPath);
                        menuItemAttri.setRoot_path(rootPath);
                        menuItemAttri.setModule_name(moduleName);
                        menuItemAttri.setFolder_name(resName);
                        menuItemAttri.setFile(resName);
                    } else {
                        menuItemAttri.setFile(rootPath + SDKClient.getService(CoreService.class).encodeName16(moduleName) + "/" + SDKClient.getService(CoreService.class).encodeName32("data/" + moduleName + "/audio/" +menuItem.attributeValue("file")) );
                    }
                    menuItemList.add(menuItemAttri);
                    // The menu's own fields are set again on every item with the same values.
                    menuAttri.setCid(menuCid);
                    // The hit box is a fixed 60x60 square placed 30 left of and 10 above the menu
                    // point. For example, a point at (200,100) gives a box at (170,90).
                    menuAttri.setX(menuX - 30);
                    menuAttri.setY(menuY - 10);
                    menuAttri.setHeight(60);
                    menuAttri.setWidth(60);
                    menuAttri.setMenuItemList(menuItemList);
                }
                menus.add(menuAttri);
            }

            //点读翻译区域
            List<Element> translateElements = root.elements("translate");
            // Every translate element is listed here, in both the "jh" and "1l"/"3l" formats and
            // on pages of neither format.
            for (Element clickTran : translateElements) {
                FanyiAttrEntity translateAttr = new FanyiAttrEntity();
                translateAttr.setCid(clickTran.attributeValue("cid"));
                translateAttr.setX(Integer.parseInt(clickTran.attributeValue("x")));
                translateAttr.setY(Integer.parseInt(clickTran.attributeValue("y")));
                translateAttr.setWidth(Integer.parseInt(clickTran.attributeValue("width")));
                translateAttr.setHeight(Integer.parseInt(clickTran.attributeValue("height")));
                translates.add(translateAttr);
            }

            //点词
            for (Element clickWord : root.elements("word")) {
                WordAttrEntity word = new WordAttrEntity();
                word.setCid(clickWord.attributeValue("cid"));
                word.setX(Integer.parseInt(clickWord.attributeValue("x")));
                word.setY(Integer.parseInt(clickWord.attributeValue("y")));
                word.setWidth(Integer.parseInt(clickWord.attributeValue("width")));
                word.setHeight(Integer.parseInt(clickWord.attributeValue("height")));
                word.setText(clickWord.attributeValue("text"));

                words.add(word);
            }

            //语法
            for (Element grammarClick : root.elements("grammar")) {
                YyzsAttrEntity yyzsAttr = new YyzsAttrEntity();
                yyzsAttr.setCid(grammarClick.attributeValue("cid"));
                yyzsAttr.setX(Integer.parseInt(grammarClick.attributeValue("x")));
                yyzsAttr.setY(Integer.parseInt(grammarClick.attributeValue("y")));
                yyzsAttr.setWidth(Integer.parseInt(grammarClick.attributeValue("width")));
                yyzsAttr.setHeight(Integer.parseInt(grammarClick.attributeValue("height")));
                grammars.add(yyzsAttr);
            }

            //翻译和语法
            Element highLightSqlRoot = root.element("sql");
            // The sql element is optional, and without it both maps stay empty. A repeated cid
            // keeps its last entry, because put overwrites.
            if(highLightSqlRoot!=null){
                List<Element> translateSqls = highLightSqlRoot.elements("tranSql");
                List<Element> grammarSqls = highLightSqlRoot.elements("graSql");
                if (translateElements != null) {
                    for (Element doc : translateSqls) {
                        tranSqlMap.put(doc.attributeValue("cid"), doc.attributeValue("des"));
                    }
                }

                if (grammarSqls != null) {
                    for (Element doc : grammarSqls) {
                        graSqlMap.put(doc.attributeValue("cid"), new String[]{doc.attributeValue("text"), doc.attributeValue("des")});
                    }
                }
            }

        } catch (Exception e) {
            Log.e("BookXmlParser", "parseBookPage failed", e);
        }
        // The bean is built even after a failure, from whatever the lists and maps collected up to
        // that point.
        bean = new IEnglishBean(bgJpgPath, page, graSqlMap, tranSqlMap, clickReads, menus, translates, words, grammars);
        return bean;
    }


    /**
     * 解析模块列表
     * @param content xml内容
     * @return 模块列表
     * @throws DocumentException
     */
    public static ArrayList<ModuleEntity> parseModules(String content) throws DocumentException {
        ArrayList<ModuleEntity> modules = new ArrayList<>();
        document= DocumentHelper.parseText(content);
        Element root = document.getRootElement();
        // moduleobj holds '|'-separated records of at least three comma fields, passed as
        // ModuleEntity(obj[2], obj[0], obj[1]). For example, "1,12,A" gives ModuleEntity("A", 1,
        // 12). A missing moduleobj element, a short record or a non-numeric field throws to the
        // caller.
        String[] allModuleText = root.elementText("moduleobj").split("\\|");
        for(String text:allModuleText){
            String[] obj = text.split(",");
            ModuleEntity moduleEntity = new ModuleEntity(obj[2],Integer.parseInt(obj[0]),Integer.parseInt(obj[1]));
            modules.add(moduleEntity);
        }
        return modules;
    }

    /**
     * 解析册书页码信息
     * @param content xml内容
     * @return 页码信息
     * @throws DocumentException
     */
    public static BookInfo parseBookInfo(String content)throws DocumentException{
        BookInfo bookInfo;
        Map<Integer,String> pagenameMap = new HashMap<>();
        document= DocumentHelper.parseText(content);
        Element root = document.getRootElement();

        // The stored totalpages value is raised by 2 before the other page numbers are derived
        // from it. For example, totalpages 100, coverpages 2 and contentpages 4 give totalPages
        // 102, textStartPage 102-2-4-2 = 94 and textEndPage 102-2-1 = 99.
        int totalPages = Integer.parseInt(root.elementText("totalpages"))+2;//总页数
        int coverPages = Integer.parseInt(root.elementText("coverpages"));//封面页数
        int contentPages = Integer.parseInt(root.elementText("contentpages"));//目录页数
        int textStartPage = totalPages - coverPages-contentPages-2 ;//正文开始页
        int textEndPage = totalPages - coverPages -1;//正文结束页

        // pagename holds '|'-separated "number,name" pairs keyed by the integer; a repeated number
        // keeps its last name. Any fields after the second comma are ignored, and a pair with no
        // comma throws.
        String[] pagenames = root.elementText("pagename").split("\\|");

        for(String pagename : pagenames){
            String[] parts = pagename.split(",");
            pagenameMap.put(Integer.parseInt(parts[0]),parts[1]);//初始化map
        }

        // The width element is halved with integer division, so 2048 gives 1024 and 2049 also
        // gives 1024.
        int pageWidth = Integer.parseInt(root.elementText("width"))/2;//单页宽
        int pageHeight = Integer.parseInt(root.elementText("height"));//单页高

        bookInfo = new BookInfo(pagenameMap,totalPages,coverPages,contentPages,textStartPage,textEndPage,pageWidth,pageHeight);
        return bookInfo;
    }


    /**
     * 解析某一页的点读文件 -- xml文档
     * @param pageSqlfilePath
     * @param rootDir
     * @param sqlData
     * @param moduleName
     * @return 点读列表
     * @throws DocumentException
     */
    public static ArrayList<SpeechReadEntity> parseSpeechReads(String pageSqlfilePath,String rootDir,String sqlData,String moduleName) throws DocumentException {
        // pageSqlfilePath is used only to choose the coordinate format, and rootDir is the base
        // for the audio paths.
        ArrayList<SpeechReadEntity> speechReadEntities = new ArrayList<>();
        document= DocumentHelper.parseText(sqlData);
        Element root = document.getRootElement();
        // Each entity's cid is pageFullName with every "page" removed, so "page12" gives "12". A
        // missing pageFullName throws when replace is called.
        String page = root.attributeValue("pageFullName");
        for(Element sRead : root.elements("SRead")){
            String point = sRead.attributeValue("point");
            // One SRead may list several ';'-separated rectangles. Each becomes its own entity
            // sharing the same mp3, sequenced and translate values.
            String[] positions =  point.split(";");
            for(String position:positions){
                SpeechReadEntity entity = new SpeechReadEntity();
                entity.setMp3( rootDir + SDKClient.getService(CoreService.class).encodeName16(moduleName) + "/" + SDKClient.getService(CoreService.class).encodeName32("data/" + moduleName + "/audio/" + sRead.attributeValue("mp3")));
                entity.setSequenced(Integer.parseInt(sRead.attributeValue("sequenced")));
                entity.setTranslate(sRead.attributeValue("translate"));
                String[] pointCoors = position.split(",");
                entity.setX(Integer.parseInt(pointCoors[0]));
                entity.setY(Integer.parseInt(pointCoors[1]));
                // For example, "10,20,110,60" gives width 100 and height 40 for a "jh" path, and
                // width 110 and height 60 otherwise.
                if(pageSqlfilePath.contains("jh")){//坐标为两角点
                    entity.setWidth(Integer.parseInt(pointCoors[2])-Integer.parseInt(pointCoors[0]));
                    entity.setHeight(Integer.parseInt(pointCoors[3]) - Integer.parseInt(pointCoors[1]));
                }else{//坐标为起点加宽高
                    entity.setWidth(Integer.parseInt(pointCoors[2]));
                    entity.setHeight(Integer.parseInt(pointCoors[3]));
                }
                entity.setCid(page .replace("page",""));
                if(Integer.parseInt(pointCoors[0])==307&&Integer.parseInt(pointCoors[1])==272&&Integer.parseInt(pointCoors[2])==28&& Integer.parseInt(pointCoors[3])==11){
                }
                speechReadEntities.add(entity);
            }
        }
        // The order comes from SpeechReadEntity's natural ordering, which Collections.sort needs
        // the element type to define through Comparable.
        Collections.sort(speechReadEntities);
        return  speechReadEntities;
    }

    /**
     * 获取视频文件
     * @param sqlData
     * @return 视频列表
     */
    public static ArrayList<String> parseMusicVideos(String sqlData){
        ArrayList<String> videos= new ArrayList<String>();
        try {
            document = DocumentHelper.parseText(sqlData);
            Element root = document.getRootElement();
            root.elementText("bookid");
            // musicVideo holds '|'-separated ids, returned in their order in a modifiable
            // ArrayList copy. On a DocumentException the empty list is returned, while a missing
            // musicVideo element throws NullPointerException to the caller.
            String musicVideoIds = root.elementText("musicVideo");
            String[] videoIdArray = musicVideoIds.split("\\|");
            videos = new ArrayList<>(Arrays.asList(videoIdArray));
        }catch (DocumentException e){
            e.printStackTrace();
        }
        return videos;
    }

}
