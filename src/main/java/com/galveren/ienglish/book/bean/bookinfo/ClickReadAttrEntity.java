package com.galveren.ienglish.book.bean.bookinfo;

/**
 * Click-to-read area; text holds the path of the audio file it plays.
 */
public class ClickReadAttrEntity extends BaseAttrEntity {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
