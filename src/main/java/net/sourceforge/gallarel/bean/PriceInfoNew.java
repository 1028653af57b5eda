/*
 * Mutable data holder for a price entry with an int id and priceType, a type and alias, and two
 * amounts, price and sprice, each kept as a string beside its description string. Getters and
 * setters pass values straight through, so nothing parses or checks the amounts; unset strings
 * stay null and unset ints 0.
 */
package net.sourceforge.gallarel.bean;

public class PriceInfoNew {

    private int id;
    private String type;
    /**
     * Held as text, so any numeric use needs the caller to parse it and handle null or non-numeric
     * values.
     */
    private String price;
    private String sprice;
    private int priceType;
    private String priceDesc;
    private String spriceDesc;
    private String alias;

    public String getAlias() {
        return alias;
    }

    public int getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getSprice() {
        return sprice;
    }

    public String getSpriceDesc() {
        return spriceDesc;
    }

    public String getType() {
        return type;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setSprice(String sprice) {
        this.sprice = sprice;
    }

    public void setSpriceDesc(String spriceDesc) {
        this.spriceDesc = spriceDesc;
    }

    public void setType(String type) {
        this.type = type;
    }
}
