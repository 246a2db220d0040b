/* Stand-in for easypermissions 1.x's pub.devrel.easypermissions.AfterPermissionGranted (1.x is not served here):
   marks the method to run once every permission of its request code is granted. */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
