/*
 * A method marker, kept at runtime, whose value lists the permissions that must be granted before
 * the method body goes on.
 */
package app.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method runs only once these permissions are granted
 * ({@code com.evtefen.bmyijg.aop.PermissionsAspect}, called by hand by the annotated methods).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionRequired {

    String[] value();
}
