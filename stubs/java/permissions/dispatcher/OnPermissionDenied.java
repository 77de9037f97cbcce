// Stand-in for permissions.dispatcher's @OnPermissionDenied, which isn't served here: marks the
// method run when the permissions are denied. The dispatcher classes are committed, so no
// annotation processor reads it.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnPermissionDenied {

    String[] value();
}
