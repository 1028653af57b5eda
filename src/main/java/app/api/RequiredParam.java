/*
 * Documented parameter annotation, kept at run time, that names a parameter and has a required
 * flag defaulting to false.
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
public @interface RequiredParam {
	String value();

	boolean required() default false;
}
