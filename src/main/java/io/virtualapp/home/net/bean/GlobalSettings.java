/*
 * Bundles three strings, allowRegister, version and kefuqq, that are all set together by the only
 * constructor and can be replaced afterwards through setters.
 */
package io.virtualapp.home.net.bean;

public class GlobalSettings {

    /**
     * No no-argument constructor exists, so every instance is built with all three values, any of
     * which may be null.
     */
    public GlobalSettings(String allowRegister, String version, String kefuqq) {
        this.allowRegister = allowRegister;
        this.version = version;
        this.kefuqq = kefuqq;
    }

    /**
     * Held as text, not a boolean, so callers must compare its string themselves.
     */
    private String allowRegister;
    private String version;
    private String kefuqq;

    public String getAllowRegister() {
        return allowRegister;
    }

    public String getKefuqq() {
        return kefuqq;
    }

    public String getVersion() {
        return version;
    }

    public void setAllowRegister(String allowRegister) {
        this.allowRegister = allowRegister;
    }

    public void setKefuqq(String kefuqq) {
        this.kefuqq = kefuqq;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
