// Stand-in for EasyPermissions (pub.devrel.easypermissions): Maven Central serves only 3.x, built on AndroidX.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and asks for runtime permissions through Android's own permission calls.
 */
public class EasyPermissions
{
    /**
     * True when every named permission is granted.
     */
    public static boolean hasPermissions(Context context, String... perms)
    {
        for (String perm : perms)
        {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions, first showing the rationale when Android says one is due. The answer
     * comes to the activity's onRequestPermissionsResult under requestCode.
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode,
                                          final String... perms)
    {
        boolean showRationale = false;
        for (String perm : perms)
        {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale)
        {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        ActivityCompat.requestPermissions(activity, perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
