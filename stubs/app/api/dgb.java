// Stand-in for the obfuscated one-method library callback `dgb` (a value consumer) that SplashResultCallback implements.
package app.api;

public interface dgb {
    void a(Object obj);
}
