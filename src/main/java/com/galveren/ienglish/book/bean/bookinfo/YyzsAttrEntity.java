package com.galveren.ienglish.book.bean.bookinfo;

/**
 * Language-note area; its cid keys the page's grammar text pair.
 */
public class YyzsAttrEntity extends BaseAttrEntity {

}
