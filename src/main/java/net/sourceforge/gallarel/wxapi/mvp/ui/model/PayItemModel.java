/*
 * View model for one pay option. It copies the title, price, sprice and their description strings
 * from a PriceInfo at construction and adds a selection flag; getters and setters then work only
 * on its own fields.
 */
package net.sourceforge.gallarel.wxapi.mvp.ui.model;

import net.sourceforge.gallarel.bean.PriceInfo;

public class PayItemModel {

    private String title;
    private float price;
    private float sprice;
    private String priceDesc;
    private String spriceDesc;
    /**
     * Package-private, so same-package code can flip it directly; the constructor always
     * overwrites the false default.
     */
    boolean isSelected = false;

    /**
     * priceInfo must be non-null; its values are read once, so later changes to priceInfo do not
     * reach this model.
     */
    public PayItemModel(PriceInfo priceInfo, boolean isSelected) {
        title = priceInfo.getTitle();
        price = priceInfo.getPrice();
        sprice = priceInfo.getSprice();
        priceDesc = priceInfo.getPriceDesc();
        spriceDesc = priceInfo.getSpriceDesc();
        this.isSelected = isSelected;
    }

    public float getPrice() {
        return price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public float getSprice() {
        return sprice;
    }

    public String getSpriceDesc() {
        return spriceDesc;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSprice(float sprice) {
        this.sprice = sprice;
    }

    public void setSpriceDesc(String spriceDesc) {
        this.spriceDesc = spriceDesc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
