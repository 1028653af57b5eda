package app.api;

/**
 * A pair of key and value strings with a state flag that starts at 1.
 */
public final class NamedValue {
    public String key;
    public String value;
    public int state = 1;

    public NamedValue(String s, String s1) {
        this.key = s;
        this.value = s1;
    }

    private int getState() {
        return this.state;
    }

    private void setValue(String s) {
        this.value = s;
    }

    /**
     * Sets state to 0; nothing in this class sets it back to 1.
     */
    private void deactivate() {
        this.state = 0;
    }

    private void setKey(String s) {
        this.key = s;
    }

    private String getValue() {
        return this.value;
    }

    private String getKey() {
        return this.key;
    }
}
