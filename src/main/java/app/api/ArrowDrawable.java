/*
 * Draws a filled arrow that points down and fills the drawable's bounds, using the paint inherited
 * from PaintDrawable. The outline is cached in arrowPath and rebuilt only when the bounds size
 * changes.
 */
package app.api;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.NonNull;

public final class ArrowDrawable extends PaintDrawable {
    private int lastWidth = 0, lastHeight = 0; private Path arrowPath;
    public ArrowDrawable() { super(); this.arrowPath = new Path(); }
    @Override public final void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds(); int width = bounds.width(); int height = bounds.height();
        // lastWidth and lastHeight start at 0, so the first draw with non-empty bounds builds the
        // path. Zero-size bounds leave it empty.
        if (this.lastWidth != width || this.lastHeight != height) {
            this.arrowPath.reset(); // make arrow shape
            // The stem is 30/225 of the width in integer math, so a width of 225 gives 30.
            // headInset is stem·sin45 (about 21.2) and diagonal is stem/sin45 (about 42.4).
            int stemWidth = width * 30 / 225; float headInset = (float) (stemWidth * Math.sin(Math.PI / 4)); float diagonal = (float) (stemWidth / Math.sin(Math.PI / 4));
            // The outline starts at the bottom-centre tip, crosses to the left head corner, runs
            // up the stem's left side to y 0, and returns down the right side.
            this.arrowPath.moveTo(width / 2, height); this.arrowPath.lineTo(0, height / 2);
            this.arrowPath.lineTo(headInset, height / 2 - headInset);
            // The stem's lower end sits diagonal plus half a stem above the bottom. For a height
            // of 225 and a stem of 30, that is 225 - 42.4 - 15 = 167.6.
            this.arrowPath.lineTo(width / 2 - stemWidth / 2, height - diagonal - stemWidth / 2);
            this.arrowPath.lineTo(width / 2 - stemWidth / 2, 0);
            this.arrowPath.lineTo(width / 2 + stemWidth / 2, 0);
            this.arrowPath.lineTo(width / 2 + stemWidth / 2, height - diagonal - stemWidth / 2);
            this.arrowPath.lineTo(width - headInset, height / 2 - headInset);
            this.arrowPath.lineTo(width, height / 2); this.arrowPath.close();
            this.lastWidth = width; this.lastHeight = height;
        }
        canvas.drawPath(this.arrowPath, this.paint); /* draw arrow shape */
    }
}
