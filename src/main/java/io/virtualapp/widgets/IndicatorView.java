/*
 * Draws a horizontal row of equal-size circular indicators. The one at currentIndicator is filled
 * and the rest are outlined. Size, indicator colour and gravity come from the IndicatorView
 * styleable in the XML constructor. The count is set by setIndicatorCount and the selection by
 * setCurrentIndicator, which queues a redraw through a Handler. onDraw reads only these fields, so
 * nothing appears until the count is positive.
 */
package io.virtualapp.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import io.virtualapp.R;

import app.api.DensityUtil;

/**
 * Description: 指示绘图View. <br>
 */

public class IndicatorView extends View {

    private int normalColor = Color.rgb(0,0,0),
                indicatorColor = Color.rgb(0,0,0),
                indicatorSize = 0,
                indicatorGravity = 0;

    private int indicatorCount = 0,
                currentIndicator = 0;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(attrs!=null){
            // Attributes are read by index into the styleable array, so indices 0 to 3 must match
            // its declared order. The size is taken as a dp integer and converted to pixels, and
            // any missing attribute leaves black or 0.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorView);
            normalColor = a.getColor(0, Color.rgb(0,0,0));
            indicatorColor =  a.getColor(1, Color.rgb(0,0,0));
            indicatorSize =  DensityUtil.dpToPx(context, a.getInt(2, 0));
            indicatorGravity =  a.getInt(3, 0);
            a.recycle();
        }
    }

    public IndicatorView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect2;
        int left,
            top,
            width = getWidth(),
            height = getHeight(),
            sWidth = indicatorSize * (indicatorCount*2-1),
            i,b,r;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if(indicatorCount>0){
            for(i=0;i<indicatorCount;i++){
                left = (width-sWidth)/2+i*2*indicatorSize;
                // Gravity 0 centres the row, 1 starts it at the left edge and 2 ends it at the
                // right edge; any other value keeps the centred left from the line above. With
                // width 200, size 10 and 3 dots, the centred lefts are 75, 95 and 115, and the
                // right-aligned ones are 150, 170 and 190.
                switch (indicatorGravity){
                    case 0:
                        left = (width-sWidth)/2+i*2*indicatorSize;
                        break;
                    case 1:
                        left = 0+i*2*indicatorSize;
                        break;
                    case 2:
                        left = width-sWidth+i*2*indicatorSize;
                        break;
                }
                // Each dot is a square of side indicatorSize, centred vertically, with the circle
                // inscribed in it.
                top = (height-indicatorSize)/2;
                r = left+indicatorSize;
                b = top+indicatorSize;
                rect2 = new RectF(left,top,r,b);

                paint.setColor(indicatorColor);
                float currentRadius = (r - left) / 2.0F;
                if (i==currentIndicator){
                    paint.setStrokeWidth(0.0F);//线的宽度
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle((float) left + currentRadius,
                            (float) top + currentRadius, currentRadius, paint);
                }else {
                    // A 2 px stroke straddles its path, so shrinking the radius by 1 keeps the
                    // outline inside the same square as the filled dot.
                    paint.setStrokeWidth(2.0F);//线的宽度
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle((float) left + currentRadius,
                            (float) top + currentRadius, currentRadius - 1, paint);
                }
            }
        }
    }

    /**
     * The redraw is posted through redrawHandler instead of calling invalidate() here, so it runs
     * on the looper the handler was bound to.
     */
    public void setCurrentIndicator(int currentIndicator) {
        this.currentIndicator = currentIndicator;
        redrawHandler.sendEmptyMessage(18);
    }

    /**
     * Only stores the count and does not invalidate the view, so the new count shows at the next
     * draw, for example after setCurrentIndicator.
     */
    public void setIndicatorCount(int indicatorCount) {
        this.indicatorCount = indicatorCount;
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread constructing the
     * view. Only messages whose what matches the value sent by setCurrentIndicator lead to
     * invalidate().
     */
    private Handler redrawHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 18){
                invalidate();
            }
        }
    };

}
