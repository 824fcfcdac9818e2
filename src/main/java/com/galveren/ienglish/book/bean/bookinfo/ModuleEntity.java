package com.galveren.ienglish.book.bean.bookinfo;

import java.io.Serializable;

/**
 * A module of the book (units.xml moduleobj) and the range of content pages it covers, both ends
 * included.
 */
public class ModuleEntity implements Serializable {

    private String module_name;
    private int start_index;
    private int end_index;

    public ModuleEntity(String module_name, int start_index, int end_index) {
        this.module_name = module_name;
        this.start_index = start_index;
        this.end_index = end_index;
    }

    public String getModule_name() {
        return module_name;
    }

    public int getStart_index() {
        return start_index;
    }

    public int getEnd_index() {
        return end_index;
    }
}
