/*
 * Carries three strings, status, pictureUrl and kfqq, with plain accessors; with no constructor
 * declared, all start null until set.
 */
package io.virtualapp.home.net.bean;

public class PraiseResultInfo {
    /**
     * Free text; no value is checked or limited here.
     */
    private String status;
    private String pictureUrl;
    private String kfqq;

    public String getKfqq() {
        return kfqq;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setKfqq(String kfqq) {
        this.kfqq = kfqq;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
