package app.api;

/**
 * Listener of one request: the requesters call onSuccess with the answer, or onFailure when the
 * request fails. onStart and onFinish are there for the screens that override them.
 */
public abstract class ApiCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T response);

    public void onFailure() {
    }

    public void onFinish() {
    }
}
