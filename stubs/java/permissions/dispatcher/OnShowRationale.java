// Stand-in for permissions.dispatcher's @OnShowRationale, which isn't served here: marks the method
// that explains why the permissions are asked. The dispatcher classes are committed, so no
// annotation processor reads it.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {

    String[] value();
}
