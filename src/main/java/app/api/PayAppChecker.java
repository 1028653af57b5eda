package app.api;

/**
 * The function library's name for AppInstallChecker.
 */
public final class PayAppChecker extends AppInstallChecker {
}
