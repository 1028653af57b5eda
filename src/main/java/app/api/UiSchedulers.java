package app.api;

/**
 * Another name of AndroidSchedulers.
 */
public class UiSchedulers extends AndroidSchedulers {
}
