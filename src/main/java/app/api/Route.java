/*
 * Defines a runtime-retained annotation that applies only to other annotation types, carrying a
 * path, name, description, interceptors and an enum type that defaults to the empty NoType.
 */
package app.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    enum NoType {
    }

    String path();

    String name();

    String description();

    Interceptor[] interceptors() default {};

    Class<? extends Enum<?>> type() default NoType.class;
}
