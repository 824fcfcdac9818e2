package com.solvolin.goodbaba.app.presentation.model;

import java.io.Serializable;

/**
 * One audio of a picture book's play list: its address and title.
 */
public class MusicModel implements Serializable {
    private String name;
    private String url;

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "MusicModel{name='" + name + "', url='" + url + "'}";
    }
}
