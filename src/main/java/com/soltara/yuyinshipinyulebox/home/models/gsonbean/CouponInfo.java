/*
 * Plain data holder for a coupon response: a message, a numeric ret code, and a nested result
 * holding the coupon's discount, name, expiry and usage status.
 */
package com.soltara.yuyinshipinyulebox.home.models.gsonbean;

import java.io.Serializable;

public class CouponInfo {

    private String msg;
    private ResultBean result;
    private int ret;

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getRet() {
        return ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Only this nested type is Serializable, so the coupon details alone can go into a Bundle or
     * Intent extra, while the outer wrapper cannot.
     */
    public static class ResultBean implements Serializable{

        /**
         * Values for status; a status that is never set keeps the int default 0 and so reads as
         * UNUSED.
         */
        public static final int HAD_USED= 1;
        public static final int UNUSED=0;
        public static final int NOT_RECOGNIZED=-1;

        private String discount;
        private long expireTime;
        private String name;
        private int status;

        public String getDiscount() {
            return discount;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
