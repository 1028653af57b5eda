/*
 * Mutable holder for a tooltip's text, width and height, plus a visible flag that starts at 1 and
 * that hide() sets to 0. The fields are public while every accessor is private, so outside code
 * reads and writes the fields directly.
 */
package app.api;

public final class Tooltip {
    public String text;
    public int height;
    public int width;
    public int visible = 1;

    public Tooltip(String text, int width, int height) {
        this.text = text;
        this.width = width;
        this.height = height;
    }

    private int getVisible() {
        return this.visible;
    }

    private void setHeight(int height) {
        this.height = height;
    }

    private void setText(String text) {
        this.text = text;
    }

    private void hide() {
        this.visible = 0;
    }

    private void setWidth(int width) {
        this.width = width;
    }

    private int getHeight() {
        return this.height;
    }

    private String getText() {
        return this.text;
    }

    private int getWidth() {
        return this.width;
    }
}
