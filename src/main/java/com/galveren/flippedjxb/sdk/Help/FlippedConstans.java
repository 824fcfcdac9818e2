package com.galveren.flippedjxb.sdk.Help;

/**
 * Constants shared by the SDK and the reader.
 */
public class FlippedConstans {

    /**
     * How a book is opened; FULL opens the whole book.
     */
    public enum OPENBOOK_TYPE {
        FULL
    }
}
