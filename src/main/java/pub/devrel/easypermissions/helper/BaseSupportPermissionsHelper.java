/*
 * Shows the permission rationale as a RationaleDialogFragmentCompat on a support FragmentManager
 * that each subclass supplies. The request and context hooks of PermissionHelper are left to those
 * subclasses. A fixed tag lets a repeated call find a dialog that was already added and return
 * instead of stacking a second one.
 */
package pub.devrel.easypermissions.helper;

import android.support.v4.app.FragmentManager;
import android.util.Log;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public abstract class BaseSupportPermissionsHelper<T> extends PermissionHelper<T> {

    public BaseSupportPermissionsHelper(T host) {
        super(host);
    }

    abstract public FragmentManager getSupportFragmentManager();

    @Override
    public void showRequestPermissionRationale(String positiveButtonText, String negativeButtonText, String rationale, int theme, int requestCode, String... perms) {
        // The lookup below uses instanceof, which is false for null. So when no fragment has the
        // tag, or the fragment under it is of another type, a new dialog is shown.
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Check if fragment is already showing
        if (fragmentManager.findFragmentByTag("RationaleDialogFragmentCompat") instanceof RationaleDialogFragmentCompat) {
            Log.d("BSPermissionsHelper", "Found existing fragment, not showing rationale.");
            return;
        }

        // This tag must match the one looked up above, or the duplicate check would never find
        // this dialog.
        RationaleDialogFragmentCompat
                .newInstance(positiveButtonText,
                        negativeButtonText,
                        rationale,
                        theme,
                        requestCode,
                        perms)
                .showAllowingStateLoss(fragmentManager, "RationaleDialogFragmentCompat");
    }
}
