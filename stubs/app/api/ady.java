// Stand-in for the virtualization engine's captured method call (obfuscated ady; the engine is not rebuilt):
// the method, the object it was called on and its arguments, to be made for real.
package app.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ady {
    private final Method method;
    private final Object target;
    private final Object[] args;

    public ady(Method method, Object target, Object[] args) {
        this.method = method;
        this.target = target;
        this.args = args;
    }

    /** Makes the call on the real object. */
    public Object a() throws InvocationTargetException {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new InvocationTargetException(e);
        }
    }
}
