package com.galveren.ienglish.book.bean.bookinfo;

/**
 * Word area; text is the word looked up in the module's word files.
 */
public class WordAttrEntity extends BaseAttrEntity {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
