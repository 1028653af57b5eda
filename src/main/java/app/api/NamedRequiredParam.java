/*
 * Documented, runtime-retained parameter annotation that gives a required name string and an
 * optional boolean.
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
public @interface NamedRequiredParam {
    String value();

    /**
     * Reads as false when the annotation leaves it out.
     */
    boolean optional() default false;

}
