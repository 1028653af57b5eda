/*
 * Unchecked exception that carries another throwable as its cause.
 */
package app.api;

public final class RuntimeWrapperException extends RuntimeException {
    private static final long serialVersionUID = 663038727503637969L;

    public RuntimeWrapperException(Throwable th) {
        super(th);
    }
}
