/*
 * Holds a user's profile, coin balance, invite data, payment and VIP flags, and a list of
 * per-function entries. UserDetail, its inner VIP and Function classes and the static
 * FunctionsBeanX all implement Serializable, so the whole object graph can go through Java
 * serialization as long as the lists it holds are serializable too. VIP and Function are inner,
 * non-static classes, so each instance keeps a hidden reference to a UserDetail and must be
 * created through one; FunctionsBeanX is static and has no such link. Accessors only store and
 * return values, with no checks.
 */
package io.virtualapp.home.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户基本信息和开通的功能信息
 */
public class UserDetail implements Serializable {

    private String userId;
    private String nickname;
    private String gender;
    private long birthday;
    private String portrait;
    private String inviteCode;
    private String inviteCodeDesc;
    private int coin;
    private String bindMobile;
    /**
     * The is-prefixed boolean fields have setters that drop the prefix, such as setPayUser and
     * setVip(boolean), while their getters keep it.
     */
    private boolean isPayUser;
    /**
     * The VIP object and the isVip flag below are separate fields; nothing here keeps them
     * consistent, so a true flag can sit beside a null vip.
     */
    private VIP vip;
    private boolean isVip;
    /**
     * A String, unlike the int coin balance, so any arithmetic on it needs parsing by the caller.
     */
    private String inviteCoin;
    /**
     * Because the field name already starts with get, its accessors are getGetBenefitMonthCount
     * and setGetBenefitMonthCount.
     */
    private int getBenefitMonthCount;
    private String parentInviteCode;
    private boolean hasInviteUser;
    private int inviteUserCount;
    private boolean usedFreeTrial;
    private boolean isWnbsqUser;
    private boolean isWnbsqVip;
    /**
     * Holds FunctionsBeanX entries, a different type from the Function objects listed under VIP.
     */
    private List<FunctionsBeanX> functions;

    public String getBindMobile() {
        return bindMobile;
    }

    public long getBirthday() {
        return birthday;
    }

    public int getCoin() {
        return coin;
    }

    public List<FunctionsBeanX> getFunctions() {
        return functions;
    }

    public String getGender() {
        return gender;
    }

    public int getGetBenefitMonthCount() {
        return getBenefitMonthCount;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteCodeDesc() {
        return inviteCodeDesc;
    }

    public String getInviteCoin() {
        return inviteCoin;
    }

    public int getInviteUserCount() {
        return inviteUserCount;
    }

    public String getNickname() {
        return nickname;
    }

    public String getParentInviteCode() {
        return parentInviteCode;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getUserId() {
        return userId;
    }

    public VIP getVip() {
        return vip;
    }

    public boolean isHasInviteUser() {
        return hasInviteUser;
    }

    public boolean isPayUser() {
        return isPayUser;
    }

    public boolean isUsedFreeTrial() {
        return usedFreeTrial;
    }

    public boolean isVip() {
        return isVip;
    }

    public boolean isWnbsqUser() {
        return isWnbsqUser;
    }

    public boolean isWnbsqVip() {
        return isWnbsqVip;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setFunctions(List<FunctionsBeanX> functions) {
        this.functions = functions;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGetBenefitMonthCount(int getBenefitMonthCount) {
        this.getBenefitMonthCount = getBenefitMonthCount;
    }

    public void setHasInviteUser(boolean hasInviteUser) {
        this.hasInviteUser = hasInviteUser;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setInviteCodeDesc(String inviteCodeDesc) {
        this.inviteCodeDesc = inviteCodeDesc;
    }

    public void setInviteCoin(String inviteCoin) {
        this.inviteCoin = inviteCoin;
    }

    public void setInviteUserCount(int inviteUserCount) {
        this.inviteUserCount = inviteUserCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setParentInviteCode(String parentInviteCode) {
        this.parentInviteCode = parentInviteCode;
    }

    public void setPayUser(boolean payUser) {
        isPayUser = payUser;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setUsedFreeTrial(boolean usedFreeTrial) {
        this.usedFreeTrial = usedFreeTrial;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Overloaded with setVip(boolean): this one replaces the VIP object, the other sets only the
     * isVip flag.
     */
    public void setVip(VIP vip) {
        this.vip = vip;
    }

    /**
     * Sets only the flag; the VIP object from the other overload is left as it was.
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void setWnbsqUser(boolean wnbsqUser) {
        isWnbsqUser = wnbsqUser;
    }

    public void setWnbsqVip(boolean wnbsqVip) {
        isWnbsqVip = wnbsqVip;
    }

    /**
     * Inner class, so it can only be created from an existing UserDetail instance and serializes
     * that instance along with itself.
     */
    public class Function implements Serializable {

        private String name;
        private String color;
        private String cover;

        public String getColor() {
            return color;
        }

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Also an inner class; its own functions list holds Function objects, separate from
     * UserDetail's FunctionsBeanX list.
     */
    public class VIP implements Serializable {

        private long expireTime;
        private List<Function> functions;

        public long getExpireTime() {
            return expireTime;
        }

        public List<Function> getFunctions() {
            return functions;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setFunctions(List<Function> functions) {
            this.functions = functions;
        }
    }

    /**
     * Static nested, so instances exist without a UserDetail; functionId is only a plain int here,
     * and nothing in this class links it to another record.
     */
    public static class FunctionsBeanX implements Serializable {

        private int functionId;
        private boolean isOpen;
        private long expireTime;
        private int autoFee;
        private boolean isForever;

        public int getAutoFee() {
            return autoFee;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public int getFunctionId() {
            return functionId;
        }

        /**
         * Named isIsForever because the field itself starts with is; setIsForever mirrors it.
         */
        public boolean isIsForever() {
            return isForever;
        }

        public boolean isIsOpen() {
            return isOpen;
        }

        public void setAutoFee(int autoFee) {
            this.autoFee = autoFee;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setFunctionId(int functionId) {
            this.functionId = functionId;
        }

        public void setIsForever(boolean isForever) {
            this.isForever = isForever;
        }

        public void setIsOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }
    }
}
