// Stand-in for RxJava 2's io.reactivex.annotations.NonNull (obfuscated name axt), a marker on accept's parameter.
package app.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.PARAMETER)
public @interface axt {
}
