/*
 * Mutable data holder for one price entry: type, title, alias, and two float amounts, price and
 * sprice, each paired with a description string. Accessors read and write the fields directly
 * without checks, so unset strings are null and unset amounts are 0.
 */
package net.sourceforge.gallarel.bean;

public class PriceInfo {

    private String type;
    private String title;
    private String alias;
    /**
     * Amount as a float, with its text in priceDesc; sprice and spriceDesc form the same kind of
     * pair.
     */
    private float price;
    private String priceDesc;
    private float sprice;
    private String spriceDesc;

    public String getAlias() {
        return alias;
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

    public String getType() {
        return type;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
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

    public void setType(String type) {
        this.type = type;
    }
}
