package com.solvolin.goodbaba.app.presentation.model;

/**
 * A classify tag to filter books by, and whether it is chosen.
 */
public class TagModel {
    private String id;
    private String name;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isselect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
