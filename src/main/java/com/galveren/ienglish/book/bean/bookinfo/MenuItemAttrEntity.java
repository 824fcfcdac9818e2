/*
 * Serializable bag of one menu item's strings plus a flag, filled field by field through setters.
 * MenuAttriEntity keeps these items in its list, so this class being Serializable lets a whole
 * menu serialize. Any field never set stays null, or false for the flag.
 */
package com.galveren.ienglish.book.bean.bookinfo;

import java.io.Serializable;

/**
 * One item of a page menu (play audio, show text, play flash, follow read ...).
 */
public class MenuItemAttrEntity implements Serializable {

    private String cid;
    /**
     * eid, yypc_path and root_path have setters but no getters in this class.
     */
    private String eid;
    private String name;
    private String action;
    private String version;
    private String text;
    private String file;
    private String yypc_path;
    private String root_path;
    private String module_name;
    private String folder_name;
    /**
     * No method in this class sets checkDaTi, so an item built with the default constructor
     * reports false from isCheckDaTi.
     */
    private boolean checkDaTi;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setYypc_path(String yypc_path) {
        this.yypc_path = yypc_path;
    }

    public void setRoot_path(String root_path) {
        this.root_path = root_path;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public boolean isCheckDaTi() {
        return checkDaTi;
    }
}
