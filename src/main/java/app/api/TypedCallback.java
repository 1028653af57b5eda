/*
 * Generic callback: success carries a T value (FeedbackManager passes null), failure a message.
 */
package app.api;

public interface TypedCallback<T> {
    void onSuccess(T data);

    void onError(String error);
}
