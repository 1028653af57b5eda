/*
 * Documented parameter annotation, kept at run time, that carries one boolean flag readable
 * through reflection.
 */
package app.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface FlagParam {
    /**
     * A parameter annotated without a value reads as false.
     */
    boolean value() default false;
}
