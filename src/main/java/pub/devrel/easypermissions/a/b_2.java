package pub.devrel.easypermissions.a;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Host form for AppCompatActivity, using its support FragmentManager and ActivityCompat.
 */
class b_2 extends d_2<AppCompatActivity> {

    public b_2(AppCompatActivity host) {
        super(host);
    }

    @Override
    public FragmentManager a() {
        return c().getSupportFragmentManager();
    }

    @Override
    public void a(int requestCode, String... perms) {
        // The result arrives in the activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(c(), perms, requestCode);
    }

    @Override
    public boolean a(String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(c(), perm);
    }

    @Override
    public Context b() {
        return c();
    }
}
