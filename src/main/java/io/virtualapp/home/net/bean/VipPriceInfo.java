/*
 * Describes one price option: an id and a type, a float price, an alias, description strings, an
 * int sprice with its own description, and a selection flag. Apart from the flag, which starts
 * false, fields keep their default values until set.
 */
package io.virtualapp.home.net.bean;

public class VipPriceInfo {

    private int id;
    private int type;
    /**
     * A float, so many decimal amounts such as 0.1 are held only approximately; round before
     * showing or comparing it, unlike the int sprice.
     */
    private float price;
    private String alias;
    private String priceDesc;
    private int sprice;
    private String spriceDesc;
    /**
     * Starts false for each new instance and changes only through setSelected.
     */
    private boolean isSelected = false;

    public String getAlias() {
        return alias;
    }

    public int getId() {
        return id;
    }

    public float getPrice() {
        return price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public int getSprice() {
        return sprice;
    }

    public String getSpriceDesc() {
        return spriceDesc;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setSprice(int sprice) {
        this.sprice = sprice;
    }

    public void setSpriceDesc(String spriceDesc) {
        this.spriceDesc = spriceDesc;
    }

    public void setType(int type) {
        this.type = type;
    }
}
