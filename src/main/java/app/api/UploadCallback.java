package app.api;

/**
 * Result of a picture upload (EvaluationUploader): success, or the message to show.
 */
public interface UploadCallback extends ActionCallback {
}
