package com.galveren.ienglish.book.bean.bookinfo;

import java.util.ArrayList;

/**
 * Sun menu on a page: its hit box and the items it offers.
 */
public class MenuAttriEntity extends BaseAttrEntity {

    private ArrayList<MenuItemAttrEntity> menuItemList;

    public ArrayList<MenuItemAttrEntity> getMenuItemList() {
        return menuItemList;
    }

    public void setMenuItemList(ArrayList<MenuItemAttrEntity> menuItemList) {
        this.menuItemList = menuItemList;
    }
}
