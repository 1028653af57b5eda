package io.virtualapp.home.net.bean;

/**
 * One line of a function's introduction, as the features list shows it.
 */
public class FeaturesInfo {
    private String text;

    public FeaturesInfo(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
