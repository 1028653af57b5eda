package app.api;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection lookups that also find private members of superclasses. Each returns null when
 * nothing matches, and makes what it finds accessible.
 */
public final class ReflectUtil {

    /**
     * The field of that name declared by the class or the nearest superclass declaring one.
     */
    public static Field getField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The method of that name without parameters, declared by the object's class or the nearest
     * superclass declaring one.
     */
    public static Method getMethod(Object target, String name) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look further up
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same as getField.
     */
    public static Field findField(Class<?> cls, String name) {
        return getField(cls, name);
    }

    /**
     * Same as getMethod.
     */
    public static Method findMethod(Object target, String name) {
        return getMethod(target, name);
    }
}
