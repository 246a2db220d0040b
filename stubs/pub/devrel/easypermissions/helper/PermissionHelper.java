/* Stand-in for easypermissions 1.x's pub.devrel.easypermissions.helper.PermissionHelper (1.x is not served here;
   the given helpers extend it): holds the host that permissions are asked through. */
package pub.devrel.easypermissions.helper;

import android.content.Context;

/**
 * The real class also has requestPermissions and other concrete methods, which this one lacks.
 */
public abstract class PermissionHelper<T> {
    private final T host;

    public PermissionHelper(T host) {
        this.host = host;
    }

    public T getHost() {
        return host;
    }

    /** Requests perms with requestCode. */
    public abstract void directRequestPermissions(int requestCode, String... perms);

    /** Whether a rationale should be shown for perm. */
    public abstract boolean shouldShowRequestPermissionRationale(String perm);

    public abstract Context getContext();

    /** Shows the rationale, whose positive button requests perms. */
    public abstract void showRequestPermissionRationale(String positiveButtonText, String negativeButtonText, String rationale, int theme,
            int requestCode, String... perms);
}
