package com.solvolin.goodbaba.app.presentation.bean;

/**
 * Something the user can buy: a single book or a collection, with its price in yuan and how many
 * days it stays valid (null or 0 for no limit).
 */
public class Production {

    private String itemId;
    private int productionId;
    private int productionTypeId;
    private String name;
    private float price;
    private boolean free;
    private Integer validity;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getProductionId() {
        return productionId;
    }

    public void setProductionId(int productionId) {
        this.productionId = productionId;
    }

    public int getProductionTypeId() {
        return productionTypeId;
    }

    public void setProductionTypeId(int productionTypeId) {
        this.productionTypeId = productionTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public Integer getValidity() {
        return validity;
    }

    public void setValidity(Integer validity) {
        this.validity = validity;
    }
}
