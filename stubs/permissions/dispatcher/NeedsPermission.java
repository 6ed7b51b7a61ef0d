/* Stand-in for PermissionsDispatcher's @NeedsPermission (the library is not served; its generated
   dispatchers are written by hand in the app): marks a method that needs the given permissions. */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
