package com.galveren.ienglish.book.bean.bookinfo;

/**
 * Translation area; its cid keys the page's translation text.
 */
public class FanyiAttrEntity extends BaseAttrEntity {

}
