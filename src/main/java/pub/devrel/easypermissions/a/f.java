package pub.devrel.easypermissions.a;

import android.app.Activity;
import android.content.Context;

/**
 * Both request paths throw and a(String) always returns false, so nothing may be requested through
 * this form.
 */
class f<T> extends g<T> {
    public f(T host) {
        super(host);
    }

    @Override
    public void a(int requestCode, String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public void a(String positiveButtonText, String negativeButtonText, String rationale, int theme, int requestCode, String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public Context b() {
        // The Context depends on the type of c(). A support Fragment that is not attached returns
        // null, and any other type throws.
        if (c() instanceof Activity) {
            return (Context) c();
        } else if (c() instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) c()).getContext();
        } else if (c() instanceof android.app.Fragment) {
            return ((android.app.Fragment) c()).getActivity();
        } else {
            throw new IllegalStateException("Unknown host: " + c());
        }
    }

    @Override
    public boolean a(String perm) {
        return false;
    }
}
