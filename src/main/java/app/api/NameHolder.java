package app.api;

/**
 * A mutable wrapper around one name string.
 */
public final class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }

    private String getName() {
        return this.name;
    }

    private void setName(String name) {
        this.name = name;
    }
}
