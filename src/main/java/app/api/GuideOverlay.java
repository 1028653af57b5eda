package app.api;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Guide: its label, whether it shows every time, and its pages in order. build() and
 * show() both show the guide and return it. GuideBuilder and GuideOverlayBuilder are this builder
 * under the names other callers use.
 */
public class GuideOverlay {
    /**
     * The name a guide is recorded under once shown. Without alwaysShow a labelled guide shows
     * only once.
     */
    public String label;
    /**
     * GuideManager's name for label.
     */
    public String tag;
    public boolean alwaysShow;
    /**
     * GuideManager's name for alwaysShow.
     */
    public boolean interceptTouch;
    final List<HighlightStep> pages = new ArrayList<>();
    private final Activity activity;
    private final Fragment fragment;

    public GuideOverlay(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    /**
     * The guide goes over the fragment's activity, as it is when the guide is shown.
     */
    public GuideOverlay(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    Activity getActivity() {
        return activity != null ? activity : fragment.getActivity();
    }

    String resolvedLabel() {
        return label != null ? label : tag;
    }

    boolean showsAlways() {
        return alwaysShow || interceptTouch;
    }

    public GuideOverlay addPage(HighlightStep page) {
        pages.add(page);
        return this;
    }

    public GuideOverlay addStep(HighlightStep step) {
        return addPage(step);
    }

    public Guide show() {
        Guide guide = new Guide(this);
        guide.show();
        return guide;
    }

    public Guide build() {
        return show();
    }

    /**
     * Forgets that the guide with this label was shown, so it shows again.
     */
    public void reset() {
        Activity host = getActivity();
        String name = resolvedLabel();
        if (host != null && name != null) {
            Guide.records(host).edit().remove(name).apply();
        }
    }
}
