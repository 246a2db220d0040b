package pub.devrel.easypermissions.a;

import android.support.v4.app.FragmentManager;
import android.util.Log;

import pub.devrel.easypermissions.i;

public abstract class d_2<T> extends g<T> {

    public d_2(T o) {
        super(o);
    }

    abstract public FragmentManager a();

    @Override
    public void a(String positiveButtonText, String negativeButtonText, String rationale, int theme, int requestCode, String... perms) {
        // The tag checked here must match the one used when adding below, so a second call finds
        // the first dialog and shows no other.
        FragmentManager fragmentManager = a();

        // Check if fragment is already showing
        if (fragmentManager.findFragmentByTag("RationaleDialogFragmentCompat") instanceof i) {
            Log.d("BSPermissionsHelper", "Found existing fragment, not showing rationale.");
            return;
        }

        // Builds the dialog from these arguments and adds it under the same tag.
        i
                .a(positiveButtonText,
                        negativeButtonText,
                        rationale,
                        theme,
                        requestCode,
                        perms)
                .a(fragmentManager, "RationaleDialogFragmentCompat");
    }
}
