package app.api;

/**
 * An app item whose enabled state comes from FeatureSwitch for its user and package.
 */
public final class VirtualAppItem extends BaseAppItem {
    public VirtualAppItem(int i) {
        super(i);
    }

    private boolean isEnabled() {
        return FeatureSwitch.get().isEnable(this.userId, this.packageName);
    }
}
