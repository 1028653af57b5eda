package app.api;

/**
 * The handle on the app's account that VActivity and BaseFragment obtain from
 * AccountFactory.getAccount(). No screen reads anything from it; the session itself is in
 * UserStore.
 */
public final class Account {
}
