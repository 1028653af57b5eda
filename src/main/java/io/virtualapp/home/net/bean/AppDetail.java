package io.virtualapp.home.net.bean;

import java.util.List;

/**
 * The details of an app offered for download, result.data of /sxhzs/appInfo/get: its icon (cover),
 * name, one-line title, description, screenshots, the link its APK downloads from and its package.
 */
public class AppDetail {
    private String cover;
    private String name;
    private String title;
    private String description;
    private List<String> pictureList;
    private String downloadLink;
    private String packageName;

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getPackageName() {
        return packageName;
    }
}
