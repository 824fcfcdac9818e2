package com.galveren.flippedjxb.sdk.data;

/**
 * Reading mode of the book page: none, click-to-read, translation, language, word, continuous
 * reading, or the sun (explanation) layer.
 */
public enum BookInfoState {
    NONE,
    CLICKREAD,
    TRANSLATE,
    LANGUAGE,
    WORD,
    CONCATEREADE,
    SUN
}
