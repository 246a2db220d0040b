/* Stand-in for easypermissions 1.x's pub.devrel.easypermissions.RationaleDialogFragmentCompat (1.x is not served
   here; the given BaseSupportPermissionsHelper shows it): the rationale with buttons, the positive one requesting the
   permissions. */
package pub.devrel.easypermissions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

public class RationaleDialogFragmentCompat extends AppCompatDialogFragment {
    public static RationaleDialogFragmentCompat newInstance(String positiveButton, String negativeButton,
            String rationale, int theme, int requestCode, String[] perms) {
        Bundle args = new Bundle();
        args.putString("positiveButton", positiveButton);
        args.putString("negativeButton", negativeButton);
        args.putString("rationale", rationale);
        args.putInt("theme", theme);
        args.putInt("requestCode", requestCode);
        args.putStringArray("permissions", perms);
        RationaleDialogFragmentCompat fragment = new RationaleDialogFragmentCompat();
        fragment.setArguments(args);
        return fragment;
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Plain show commits normally, so it can throw once the host's state is saved, unlike
        // easypermissions, which allows state loss.
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        int theme = args.getInt("theme");
        AlertDialog.Builder builder = theme > 0 ? new AlertDialog.Builder(getActivity(), theme)
                : new AlertDialog.Builder(getActivity());
        // The negative button only dismisses in this stub, whereas easypermissions reports the
        // permissions as denied.
        return builder.setMessage(args.getString("rationale"))
                .setPositiveButton(args.getString("positiveButton"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(getActivity(), args.getStringArray("permissions"),
                                args.getInt("requestCode"));
                    }
                })
                .setNegativeButton(args.getString("negativeButton"), null)
                .create();
    }
}
