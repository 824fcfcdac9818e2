/*
 * Read-only view of one listed book: every field has a getter, but only isFavorite has a setter,
 * so it is the one field code can change once the object exists.
 */
package com.solvolin.goodbaba.app.domain;

/**
 * A picture book of a "more books" or search list. isFavorite is kept on the device, the other
 * fields come from the server.
 */
public class MoreBook {

    private String bookId;
    private String publishingId;
    private String name;
    private int bookTypeId;
    private String coverImageUrl;
    private String cornerMarkUrl;
    private String description;
    private String tags;
    /**
     * Numbers left unset stay 0 and booleans false, so a book whose isFree or purchased was never
     * filled reads as not free and not bought.
     */
    private int readCount;
    private double firstPrice;
    private boolean isFree;
    private boolean purchased;
    private boolean isFavorite;

    public String getBookId() {
        return bookId;
    }

    public String getPublishingId() {
        return publishingId;
    }

    public String getName() {
        return name;
    }

    public int getBookTypeId() {
        return bookTypeId;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getCornerMarkUrl() {
        return cornerMarkUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getTags() {
        return tags;
    }

    public int getReadCount() {
        return readCount;
    }

    public double getFirstPrice() {
        return firstPrice;
    }

    /**
     * The getter keeps the field's whole name after the is prefix, so callers use isIsFree and
     * isIsFavorite rather than isFree and isFavorite.
     */
    public boolean isIsFree() {
        return isFree;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
}
