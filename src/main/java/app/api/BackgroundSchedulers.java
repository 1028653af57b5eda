package app.api;

/**
 * Another name of IoScheduler.
 */
public class BackgroundSchedulers extends IoScheduler {
}
