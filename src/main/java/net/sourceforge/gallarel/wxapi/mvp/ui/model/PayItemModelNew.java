/*
 * View model for one pay option built from a PriceInfoNew, like PayItemModel but with prices held
 * as strings and extra id, type, alias and priceType fields. The constructor reads every field
 * once and adds a selection flag that the source does not carry.
 */
package net.sourceforge.gallarel.wxapi.mvp.ui.model;

import net.sourceforge.gallarel.bean.PriceInfoNew;

public class PayItemModelNew {


    private int id;
    /**
     * Kept as the string PriceInfoNew gives; nothing here parses it, so formatting and numeric
     * checks fall to whoever reads it.
     */
    private String sprice;
    private String price;//价格
    private String type;
    private String spriceDesc;
    private String alias;//别名
    private String priceDesc;//价格描述
    private int priceType;//价格类型
    /**
     * Package-private and overwritten by the constructor; both setSelected and direct writes from
     * same-package code change it.
     */
    boolean isSelected = false;

    /**
     * priceInfoNew must be non-null; later changes to it are not reflected, because each value is
     * stored in this model's own field.
     */
    public PayItemModelNew(PriceInfoNew priceInfoNew, boolean isSelected) {
        this.id = priceInfoNew.getId();
        this.price = priceInfoNew.getPrice();
        this.spriceDesc = priceInfoNew.getSpriceDesc();
        this.alias = priceInfoNew.getAlias();
        this.sprice = priceInfoNew.getSprice();
        this.type = priceInfoNew.getType();
        this.priceDesc = priceInfoNew.getPriceDesc();
        this.priceType = priceInfoNew.getPriceType();
        this.isSelected = isSelected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSprice() {
        return sprice;
    }

    public void setSprice(String sprice) {
        this.sprice = sprice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSpriceDesc() {
        return spriceDesc;
    }

    public void setSpriceDesc(String spriceDesc) {
        this.spriceDesc = spriceDesc;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
