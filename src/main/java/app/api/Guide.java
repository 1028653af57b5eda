package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A shown guided tour. show() adds a dimmed layer over the activity's decor view that leaves the
 * current page's highlights uncovered, with the page's layout and tip layouts on top. Pages follow
 * one another until the last one is left, then the layer is removed.
 */
public class Guide {
    private static final String RECORDS = "guide_labels";
    private static final int DIM_COLOR = 0xB2000000;

    /**
     * True from show() until dismiss(), or until the layer leaves the window with its activity,
     * so a guide left behind by a closed screen never blocks the next one.
     */
    public boolean showing;
    final GuideOverlay overlay;
    private Layer layer;
    private int pageIndex;

    public Guide(GuideOverlay overlay) {
        this.overlay = overlay;
    }

    /**
     * Forgets that the guide labelled key has been shown, so it shows again even without
     * alwaysShow.
     */
    public void addKey(String key) {
        Activity activity = overlay.getActivity();
        if (activity != null && key != null) {
            records(activity).edit().remove(key).apply();
        }
    }

    static SharedPreferences records(Context context) {
        return context.getSharedPreferences(RECORDS, Context.MODE_PRIVATE);
    }

    /**
     * Shows the first page. A labelled guide that is not alwaysShow shows only once; its label is
     * recorded here.
     */
    void show() {
        Activity activity = overlay.getActivity();
        if (activity == null || activity.isFinishing() || overlay.pages.isEmpty()) {
            return;
        }
        String label = overlay.resolvedLabel();
        if (label != null) {
            SharedPreferences records = records(activity);
            if (!overlay.showsAlways() && records.getBoolean(label, false)) {
                return;
            }
            records.edit().putBoolean(label, true).apply();
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layer = new Layer(activity);
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        // Posted so the layer has its size before the tips are placed against it.
        layer.post(new Runnable() {
            @Override
            public void run() {
                showPage(0);
            }
        });
    }

    private void showPage(int index) {
        if (layer == null) {
            return;
        }
        if (index >= overlay.pages.size()) {
            dismiss();
            return;
        }
        pageIndex = index;
        HighlightStep page = overlay.pages.get(index);
        layer.removeAllViews();
        layer.areas.clear();
        layer.areas.addAll(page.areas);
        if (page.layoutRes != 0) {
            View view = LayoutInflater.from(layer.getContext()).inflate(page.layoutRes, layer, false);
            layer.addView(view);
            if (page.viewCallback != null) {
                page.viewCallback.onViewReady(view, this);
            }
        }
        for (HighlightArea area : page.areas) {
            if (area.options != null && area.options.relativeGuide != null) {
                area.options.relativeGuide.addTo(layer, area.rect(layer), this);
            }
        }
        layer.invalidate();
    }

    /**
     * Removes the layer. Safe to call more than once.
     */
    public void dismiss() {
        showing = false;
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
    }

    /**
     * The dimmed layer. It draws the dim colour outside the highlights and takes every touch: a
     * tap inside a highlight goes to that highlight's click listener, and a tap elsewhere moves to
     * the next page when the page is cancelable everywhere or highlights nothing.
     */
    private final class Layer extends FrameLayout {
        final List<HighlightArea> areas = new ArrayList<>();
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Layer(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            paint.setColor(DIM_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            for (HighlightArea area : areas) {
                area.addTo(path, this);
            }
            path.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            for (HighlightArea area : areas) {
                if (area.options != null && area.options.onClickListener != null
                        && area.rect(this).contains(event.getX(), event.getY())) {
                    area.options.onClickListener.onClick(area.view);
                    return true;
                }
            }
            // A page left with nothing to tap moves on from anywhere, so it cannot trap the user.
            if (areas.isEmpty() || overlay.pages.get(pageIndex).isCancelableEverywhere()) {
                showPage(pageIndex + 1);
            }
            return true;
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            showing = false;
        }
    }
}
