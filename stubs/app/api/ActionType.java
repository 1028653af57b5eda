// Stand-in for the Alipay SDK's internal action type (ActionType), for H5PayController's FormAction.
package app.api;

public enum ActionType {
    WapPay
}
