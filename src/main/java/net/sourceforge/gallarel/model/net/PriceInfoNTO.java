package net.sourceforge.gallarel.model.net;

/**
 * One entry of the pay page's price list (pay/rechargeOrder result.priceInfos): the price type
 * sent back with an order, its alias, the price and the struck-through old price (yuan) with
 * their descriptions.
 */
public class PriceInfoNTO {
    private String type;
    private String alias;
    private Float price;
    private String priceDesc;
    private float sprice;
    private String spriceDesc;

    public String getType() {
        return type;
    }

    public String getAlias() {
        return alias;
    }

    public Float getPrice() {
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
}
