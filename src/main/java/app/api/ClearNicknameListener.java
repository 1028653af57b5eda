/*
 * Click listener that replaces the EditText's content with an empty string; the clicked view
 * itself is ignored.
 */
package app.api;

import android.view.View;
import android.widget.EditText;

public final class ClearNicknameListener implements View.OnClickListener {
    final EditText text;

    public ClearNicknameListener(EditText editText) {
        this.text = editText;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.text.setText("");
    }
}
