/*
 * Mutable, serializable base of every hotspot kind, filled through setters; subclasses add their
 * own fields, which must also be serializable for a whole entity to serialize.
 */
package com.galveren.ienglish.book.bean.bookinfo;

import java.io.Serializable;

/**
 * A hotspot on a book page: its id and its box in page coordinates (before scaling).
 */
public class BaseAttrEntity implements Serializable {

    /**
     * FanyiAttrEntity and YyzsAttrEntity add no fields, so this cid is what keys their text in the
     * page's maps.
     */
    private String cid;
    private int x;
    private int y;
    private int width;
    private int height;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
