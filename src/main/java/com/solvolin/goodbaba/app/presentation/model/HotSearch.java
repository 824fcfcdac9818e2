package com.solvolin.goodbaba.app.presentation.model;

/**
 * A keyword many people search for, as the server's keyword list gives it.
 */
public class HotSearch {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
