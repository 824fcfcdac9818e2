package com.galveren.flippedjxb.sdk.data;

/**
 * Kind of a downloadable file; value() is the name used in file keys ("bookId%module#value"),
 * in URLs and in the module lists.
 */
public enum FileType {
    WORD("word"),
    VOICE("voice"),
    TEXT("text"),
    PDF("pdf"),
    MP4("mp4"),
    AUDIO("audio"),
    BOOK("book"),
    GRAMMERS("grammers"),
    DICT("dict");

    private final String value;

    FileType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * An unknown name gives null.
     */
    public static FileType stringToFileType(String value) {
        for (FileType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
