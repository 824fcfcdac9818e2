// Stand-in for context-menu-android's MenuObject (not served by any registry): one menu row, an icon and a title on a background colour.
package com.yalantis.contextmenu.lib;

public class MenuObject {
    final String title;
    int resource;
    int bgColor;
    int dividerColor;

    public MenuObject() {
        this("");
    }

    public MenuObject(String title) {
        this.title = title;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }
}
