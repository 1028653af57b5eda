package app.api;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * One highlighted view of a page: its shape, corner radius in pixels, padding and options.
 * padding is {left, top, right, bottom} in pixels and grows the view's bounds; negative values
 * shrink them.
 */
public final class HighlightArea {

    /**
     * SelectAppFragment's name for HighlightShape.Type.
     */
    public interface Shape {
        HighlightShape.Type RECTANGLE = HighlightShape.Type.RECTANGLE;
        HighlightShape.Type CIRCLE = HighlightShape.Type.CIRCLE;
        HighlightShape.Type ROUND_RECTANGLE = HighlightShape.Type.ROUND_RECTANGLE;
    }

    final View view;
    final HighlightShape.Type shape;
    final int round;
    final int[] padding;
    final GuideStep options;

    HighlightArea(View view, HighlightShape.Type shape, int round, int[] padding, GuideStep options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding != null && padding.length == 4 ? padding : new int[4];
        this.options = options;
    }

    /**
     * The padded bounds of the view in the coordinates of layer.
     */
    RectF rect(View layer) {
        int[] target = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(target);
        layer.getLocationInWindow(origin);
        float left = target[0] - origin[0];
        float top = target[1] - origin[1];
        return new RectF(left - padding[0], top - padding[1],
                left + view.getWidth() + padding[2], top + view.getHeight() + padding[3]);
    }

    void addTo(Path path, View layer) {
        RectF rect = rect(layer);
        switch (shape) {
            case CIRCLE:
                path.addCircle(rect.centerX(), rect.centerY(),
                        Math.max(rect.width(), rect.height()) / 2, Path.Direction.CW);
                break;
            case ROUND_RECTANGLE:
                path.addRoundRect(rect, round, round, Path.Direction.CW);
                break;
            default:
                path.addRect(rect, Path.Direction.CW);
                break;
        }
    }
}
