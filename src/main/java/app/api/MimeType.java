package app.api;

/**
 * Another name of MediaType.
 */
public class MimeType extends MediaType {

    private MimeType() {
        super(null);
    }
}
