/*
 * Plain holder for three integer statuses, bind, login and pay, each with a getter and setter. A
 * field that is never set reads as 0.
 */
package io.virtualapp.home.net.bean;

public class CheckStatusInfo {
    private int bindStatus;
    private int loginStatus;
    private int payStatus;

    public int getBindStatus() {
        return bindStatus;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
