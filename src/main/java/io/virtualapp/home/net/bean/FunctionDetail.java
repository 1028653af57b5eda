/*
 * Holds one function entry: two separate int ids, a display name, cover and brief strings, a coin
 * cost with its text description, and a nested DetailBean carrying tutorial strings, a package
 * name and a list of introduction lines. No constructor is declared, so a new instance has zero
 * ints and null references until its setters run. Every accessor stores or returns the value as
 * given, with no checks, so nulls and negative numbers pass through unchanged.
 */
package io.virtualapp.home.net.bean;

import java.util.List;

public class FunctionDetail {

    private int id;
    /**
     * Kept apart from id; each has its own getter and setter, and nothing here ties the two values
     * together.
     */
    private int functionId;
    private String name;
    private String cover;
    private String brief;
    private int coin;
    private String coinDesc;
    /**
     * Stays null until setDetail is called, so callers of getDetail must handle null.
     */
    private DetailBean detail;

    public String getBrief() {
        return brief;
    }

    public int getCoin() {
        return coin;
    }

    public String getCoinDesc() {
        return coinDesc;
    }

    public String getCover() {
        return cover;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public int getFunctionId() {
        return functionId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCoinDesc(String coinDesc) {
        this.coinDesc = coinDesc;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Static nested class, so a DetailBean can be created without any FunctionDetail instance.
     */
    public static class DetailBean {

        private String tutorial;
        private String tutorial2;
        private String openPackageName;
        private List<String> introduce;

        public List<String> getIntroduce() {
            return introduce;
        }

        public String getOpenPackageName() {
            return openPackageName;
        }

        public String getTutorial() {
            return tutorial;
        }

        public String getTutorial2() {
            return tutorial2;
        }

        public void setIntroduce(List<String> introduce) {
            // Stores the caller's list reference rather than a copy, so later changes to that list
            // show through getIntroduce.
            this.introduce = introduce;
        }

        public void setOpenPackageName(String openPackageName) {
            this.openPackageName = openPackageName;
        }

        public void setTutorial(String tutorial) {
            this.tutorial = tutorial;
        }

        public void setTutorial2(String tutorial2) {
            this.tutorial2 = tutorial2;
        }
    }
}
