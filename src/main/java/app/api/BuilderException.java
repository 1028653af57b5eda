package app.api;

/**
 * Thrown by TooltipBuilder when it is used after build() or given no view.
 */
public class BuilderException extends RuntimeException {

    public BuilderException(String message) {
        super(message);
    }
}
