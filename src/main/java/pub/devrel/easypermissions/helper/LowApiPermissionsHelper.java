package pub.devrel.easypermissions.helper;

import android.app.Activity;
import android.content.Context;

/**
 * Both request paths throw and shouldShowRequestPermissionRationale always returns false, so
 * nothing may be requested through this form.
 */
class LowApiPermissionsHelper<T> extends PermissionHelper<T> {
    /**
     * Before API 23 permissions are granted at install, so there is no runtime request to make.
     */
    public LowApiPermissionsHelper(T host) {
        super(host);
    }

    @Override
    public void directRequestPermissions(int requestCode, String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public void showRequestPermissionRationale(String positiveButtonText, String negativeButtonText, String rationale, int theme, int requestCode, String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public Context getContext() {
        // The Context depends on the type of getHost(). A support Fragment that is not attached
        // returns null, and any other type throws.
        if (getHost() instanceof Activity) {
            return (Context) getHost();
        } else if (getHost() instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) getHost()).getContext();
        } else if (getHost() instanceof android.app.Fragment) {
            // A framework Fragment gives its Activity, which is null while the fragment is
            // detached.
            return ((android.app.Fragment) getHost()).getActivity();
        } else {
            throw new IllegalStateException("Unknown host: " + getHost());
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        // A rationale only comes before a request, and none can be made here.
        return false;
    }
}
