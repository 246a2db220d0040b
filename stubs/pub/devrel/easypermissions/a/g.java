/* Stand-in for easypermissions 1.x's host wrapper base (1.x is not served here; the given b_2, d_2 and f extend it
   under this name): holds the host that permissions are asked through. */
package pub.devrel.easypermissions.a;

import android.content.Context;

public abstract class g<T> {
    private final T host;

    public g(T host) {
        this.host = host;
    }

    public T c() {
        return host;
    }

    /** Requests perms with requestCode. */
    public abstract void a(int requestCode, String... perms);

    /** Whether a rationale should be shown for perm. */
    public abstract boolean a(String perm);

    public abstract Context b();

    /** Shows the rationale, whose positive button requests perms. */
    public abstract void a(String positiveButtonText, String negativeButtonText, String rationale, int theme,
            int requestCode, String... perms);
}
