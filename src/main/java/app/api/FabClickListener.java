/*
 * Bound at creation to one Guide, it dismisses that guide rather than GuideManager.currentGuide,
 * which showAddBtnGuide never assigns, and then calls its owner's listener.
 */
package app.api;

import android.view.View;

final class FabClickListener implements View.OnClickListener {
    final Guide guide;
    final FabGuideViewCallback owner;

    FabClickListener(FabGuideViewCallback owner, Guide guide) {
        this.owner = owner;
        this.guide = guide;
    }

    @Override
    public final void onClick(View view) {
        // 下面两行代码是关键，点击后guide消失，如果要响应自定义的点击事件，就回调给owner.listener
        this.guide.dismiss();
        this.owner.listener.onClick(view);
    }
}
