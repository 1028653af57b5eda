// Stand-in for Umeng share's web-link content (com.umeng.socialize.media.UMWeb), for the app's share
// glue (ShareUtils).
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "UMWeb{" + url + ", " + title + ", " + description + "}";
    }
}
