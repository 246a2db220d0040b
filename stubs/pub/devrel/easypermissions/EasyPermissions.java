/* Stand-in for easypermissions 1.x's pub.devrel.easypermissions.EasyPermissions (1.x is not served here):
   permission checks and the dispatch of a fully granted request to @AfterPermissionGranted methods. */
package pub.devrel.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EasyPermissions {
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
            Object... receivers) {
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Receivers that implement PermissionCallbacks get no granted or denied calls here, unlike
        // in the real EasyPermissions.
        for (Object receiver : receivers) {
            for (Class<?> type = receiver.getClass(); type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                    if (annotation != null && annotation.value() == requestCode) {
                        try {
                            method.setAccessible(true);
                            method.invoke(receiver);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            throw new RuntimeException("Could not run " + method, e);
                        }
                    }
                }
            }
        }
    }
}
