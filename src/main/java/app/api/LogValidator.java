package app.api;

/**
 * Decides whether the newest older log file of LogCleaner is worth keeping. It is given the file's
 * text wrapped as {"type":"id","error":text}, or "" when that could not be built; true lets the
 * file be deleted with the others, false keeps it.
 */
public interface LogValidator {
    boolean validate(String json);
}
