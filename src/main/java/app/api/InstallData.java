package app.api;

/**
 * What an install hands on from one step to the next: the grid tile of the app once it is in the
 * virtual space.
 */
final class InstallData {
    PackageItem item;
}
