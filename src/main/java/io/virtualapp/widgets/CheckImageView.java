/*
 * Image view with a checked flag that XML can preset through the CheckImageView styleable and
 * setCheck can change at runtime. The flag is plain state: setting it does not change the drawable
 * or redraw the view.
 */
package io.virtualapp.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import io.virtualapp.R;

public class CheckImageView extends AppCompatImageView {
    public boolean checked=false;

    public CheckImageView(Context context) {
        this(context, null);
    }

    public CheckImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors pass through here with defStyleAttr 0, so attributes are read
     * once whichever constructor is used.
     */
    public CheckImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, @Nullable AttributeSet attrs) {
        // Views built in code pass null attrs and keep the default of false.
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckImageView);
                // Index 0 is the first attribute in the styleable; when it is missing, the current
                // value, false, stays.
                checked = typedArray.getBoolean(0, checked);
            } finally {
                // Recycling in finally returns the TypedArray even if reading the attribute
                // throws.
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
    }

    private boolean isChecked() {
        return checked;
    }

    public void setCheck(boolean checked) {
        this.checked = checked;
    }
}
