/*
 * Holds a purchase-related response as nested mutable holders: a top-level status code plus a data
 * part that carries a book collection, a single book, or both, and a third-party-pay flag.
 * Collections list their member books by string ids, while the single-book holder carries its own
 * ids and point total. No class here checks the values; every field is set and read through plain
 * getter and setter pairs.
 */
package com.solvolin.goodbaba.app.presentation.bean;

import java.util.List;

public class PurchasingInfo {

    /**
     * No initializer, so an unset code reads as 0.
     */
    private int code;
    /**
     * Null until setData is called; callers should check before descending into it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nothing here forces exactly one of bookCollection or book to be present; either, both or
     * neither may be null.
     */
    public static class DataBean {

        private BookCollectionBean bookCollection;
        private BookBean book;
        /**
         * Defaults to false when never set.
         */
        private boolean thirdPartyPay;

        public boolean isThirdPartyPay() {
            return thirdPartyPay;
        }

        public void setThirdPartyPay(boolean thirdPartyPay) {
            this.thirdPartyPay = thirdPartyPay;
        }

        public BookBean getBook() {
            return book;
        }

        public void setBook(BookBean book) {
            this.book = book;
        }

        public BookCollectionBean getBookCollection() {
            return bookCollection;
        }

        public void setBookCollection(BookCollectionBean bookCollection) {
            this.bookCollection = bookCollection;
        }

        /**
         * Describes a bundle: its numeric ids, pricing, free and pay-point flags, product code and
         * type, validity days, and the books it contains.
         */
        public static class BookCollectionBean {

            private int bookCollectionId;
            private int productionId;
            /**
             * Prices are doubles, so arithmetic on them carries binary rounding, e.g. 0.1 + 0.2
             * gives 0.30000000000000004.
             */
            private double firstPrice;
            /**
             * The getter is isIsFree and the setter setIsFree, which under JavaBeans naming
             * exposes a property called isFree; renaming either changes that property name.
             */
            private boolean isFree;
            private boolean payPoint;
            private String name;
            private double originalPrice;
            private String productionCode;
            private int productionTypeId;
            private int validityDays;
            /**
             * Stays null if never set.
             */
            private List<BookListBean> bookList;

            public int getBookCollectionId() {
                return bookCollectionId;
            }

            public void setBookCollectionId(int bookCollectionId) {
                this.bookCollectionId = bookCollectionId;
            }

            public int getProductionId() {
                return productionId;
            }

            public void setProductionId(int productionId) {
                this.productionId = productionId;
            }

            public double getFirstPrice() {
                return firstPrice;
            }

            public void setFirstPrice(double firstPrice) {
                this.firstPrice = firstPrice;
            }

            public boolean isIsFree() {
                return isFree;
            }

            public void setIsFree(boolean isFree) {
                this.isFree = isFree;
            }

            public boolean isPayPoint() {
                return payPoint;
            }

            public void setPayPoint(boolean payPoint) {
                this.payPoint = payPoint;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(double originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getProductionCode() {
                return productionCode;
            }

            public void setProductionCode(String productionCode) {
                this.productionCode = productionCode;
            }

            public int getProductionTypeId() {
                return productionTypeId;
            }

            public void setProductionTypeId(int productionTypeId) {
                this.productionTypeId = productionTypeId;
            }

            public int getValidityDays() {
                return validityDays;
            }

            public void setValidityDays(int validityDays) {
                this.validityDays = validityDays;
            }

            /**
             * Returns the stored list itself, so changes made by the caller show up in this
             * object.
             */
            public List<BookListBean> getBookList() {
                return bookList;
            }

            /**
             * Stores the caller's list as given, without copying it.
             */
            public void setBookList(List<BookListBean> bookList) {
                this.bookList = bookList;
            }

            /**
             * Names one member book of a collection by two string ids, the same string types
             * BookBean uses for id and publishingId.
             */
            public static class BookListBean {

                private String bookId;
                private String publishingId;

                public String getBookId() {
                    return bookId;
                }

                public void setBookId(String bookId) {
                    this.bookId = bookId;
                }

                public String getPublishingId() {
                    return publishingId;
                }

                public void setPublishingId(String publishingId) {
                    this.publishingId = publishingId;
                }
            }
        }

        /**
         * Single-book counterpart of BookCollectionBean with the same price, flag and product
         * fields; it adds string id, publishingId and totalPoint, and has no book list.
         */
        public static class BookBean {

            /**
             * A String id here, whereas the collection's id is an int.
             */
            private String id;
            private int productionId;
            private String publishingId;
            private double firstPrice;
            private double originalPrice;
            private boolean isFree;
            private boolean payPoint;
            private String name;
            private String productionCode;
            private int productionTypeId;
            /**
             * Present only on single books; defaults to 0 when never set.
             */
            private int totalPoint;
            private int validityDays;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getProductionId() {
                return productionId;
            }

            public void setProductionId(int productionId) {
                this.productionId = productionId;
            }

            public String getPublishingId() {
                return publishingId;
            }

            public void setPublishingId(String publishingId) {
                this.publishingId = publishingId;
            }

            public double getFirstPrice() {
                return firstPrice;
            }

            public void setFirstPrice(double firstPrice) {
                this.firstPrice = firstPrice;
            }

            public double getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(double originalPrice) {
                this.originalPrice = originalPrice;
            }

            /**
             * Same isIsFree naming as in BookCollectionBean, giving a bean property called isFree.
             */
            public boolean isIsFree() {
                return isFree;
            }

            public void setIsFree(boolean isFree) {
                this.isFree = isFree;
            }

            public boolean isPayPoint() {
                return payPoint;
            }

            public void setPayPoint(boolean payPoint) {
                this.payPoint = payPoint;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getProductionCode() {
                return productionCode;
            }

            public void setProductionCode(String productionCode) {
                this.productionCode = productionCode;
            }

            public int getProductionTypeId() {
                return productionTypeId;
            }

            public void setProductionTypeId(int productionTypeId) {
                this.productionTypeId = productionTypeId;
            }

            public int getTotalPoint() {
                return totalPoint;
            }

            public void setTotalPoint(int totalPoint) {
                this.totalPoint = totalPoint;
            }

            public int getValidityDays() {
                return validityDays;
            }

            public void setValidityDays(int validityDays) {
                this.validityDays = validityDays;
            }
        }
    }
}
