// Stand-in for Retrofit 2's retrofit2.http.Query (obfuscated name dka), read at run time by djb's proxy.
package app.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface dka {
    /** value(): the query parameter's name */
    String a();
}
