package app.api;

/**
 * An entry of a selection list: its label, and a way back to its unselected state.
 */
public interface SelectableItem {
    String getLabel();

    void setLabel(String label);

    void reset();
}
