// Stand-in for permissions.dispatcher's @RuntimePermissions, which isn't served here: marks an
// activity whose permission flow a *PermissionsDispatcher class drives. The dispatcher classes are
// committed, so no annotation processor reads it.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
