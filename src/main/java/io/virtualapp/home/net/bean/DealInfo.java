package io.virtualapp.home.net.bean;

/**
 * One trade record of user/listTradeRecord: what it was for, when (milliseconds), the amount and
 * its unit, and its type ("0" and "1" money or coins coming in, "2" going out).
 */
public class DealInfo {
    private String description;
    private long tradeTime;
    private String tradeValue;
    private String type;
    private String unit;

    public String getDescription() {
        return description;
    }

    public long getTradeTime() {
        return tradeTime;
    }

    public String getTradeValue() {
        return tradeValue;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }
}
