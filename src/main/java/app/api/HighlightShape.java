package app.api;

/**
 * The shape a highlight is cut out in. Type is the one enum; HighlightShapeType and
 * HighlightArea.Shape name the same constants for the callers that use those names.
 */
public final class HighlightShape {

    private HighlightShape() {
    }

    public enum Type {
        RECTANGLE,
        CIRCLE,
        ROUND_RECTANGLE
    }

    /**
     * GuideManager's and VoiceChangeActivity's name for Type.
     */
    public interface HighlightShapeType {
        Type RECTANGLE = Type.RECTANGLE;
        Type CIRCLE = Type.CIRCLE;
        Type ROUND_RECTANGLE = Type.ROUND_RECTANGLE;
    }
}
