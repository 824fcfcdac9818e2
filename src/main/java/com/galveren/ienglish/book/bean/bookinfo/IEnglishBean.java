/*
 * Plain holder built once through its constructor with a page's image path, its two cid-keyed text
 * maps and five hotspot lists, then read through getters. The constructor keeps the passed maps
 * and lists themselves and each getter returns that same reference, so a change made by a caller
 * shows in the bean. Unlike the hotspot entities it is not Serializable.
 */
package com.galveren.ienglish.book.bean.bookinfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Everything one page layout (page&xml/.../layout.xml) holds: its background image, its hotspots
 * by kind, and the translation and grammar texts keyed by cid.
 */
public class IEnglishBean {

    private String img_src;
    private String page;
    /** Grammar notes: cid to {text, description}. */
    private Map<String, String[]> yyzs_map;
    /** Translations: cid to text. */
    private Map<String, String> fanyi_map;
    private ArrayList<ClickReadAttrEntity> clickReadAttrEntityArrayList;
    private ArrayList<MenuAttriEntity> menuAttriEntityArrayList;
    /**
     * Hotspots in this list and in yyzsAttrEntityArrayList carry no text of their own; their cid
     * is looked up in fanyi_map or yyzs_map respectively.
     */
    private ArrayList<FanyiAttrEntity> fanyiAttrEntityArrayList;
    private ArrayList<WordAttrEntity> wordAttrEntityArrayList;
    private ArrayList<YyzsAttrEntity> yyzsAttrEntityArrayList;

    /**
     * The two maps come before the five lists; because each map and list has its own element type,
     * passing them in the wrong order does not compile.
     */
    public IEnglishBean(String img_src, String page, Map<String, String[]> yyzs_map, Map<String, String> fanyi_map,
                        ArrayList<ClickReadAttrEntity> clickReads, ArrayList<MenuAttriEntity> menus,
                        ArrayList<FanyiAttrEntity> translates, ArrayList<WordAttrEntity> words,
                        ArrayList<YyzsAttrEntity> grammars) {
        this.img_src = img_src;
        this.page = page;
        this.yyzs_map = yyzs_map;
        this.fanyi_map = fanyi_map;
        this.clickReadAttrEntityArrayList = clickReads;
        this.menuAttriEntityArrayList = menus;
        this.fanyiAttrEntityArrayList = translates;
        this.wordAttrEntityArrayList = words;
        this.yyzsAttrEntityArrayList = grammars;
    }

    public String getImg_src() {
        return img_src;
    }

    public Map<String, String[]> getYyzs_map() {
        return yyzs_map;
    }

    public Map<String, String> getFanyi_map() {
        return fanyi_map;
    }

    public ArrayList<ClickReadAttrEntity> getClickReadAttrEntityArrayList() {
        return clickReadAttrEntityArrayList;
    }

    public ArrayList<MenuAttriEntity> getMenuAttriEntityArrayList() {
        return menuAttriEntityArrayList;
    }

    public ArrayList<FanyiAttrEntity> getFanyiAttrEntityArrayList() {
        return fanyiAttrEntityArrayList;
    }

    public ArrayList<WordAttrEntity> getWordAttrEntityArrayList() {
        return wordAttrEntityArrayList;
    }

    public ArrayList<YyzsAttrEntity> getYyzsAttrEntityArrayList() {
        return yyzsAttrEntityArrayList;
    }
}
