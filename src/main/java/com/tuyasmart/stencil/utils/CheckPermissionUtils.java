package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests runtime permissions.
 */
public class CheckPermissionUtils {
    private final Activity activity;

    public CheckPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * This only checks the permission and never prompts.
     */
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when granted; otherwise the fragment asks for it and gets the answer. */
    public boolean checkSinglePermissionWhitFragment(Fragment fragment, String permission, int requestCode) {
        if (hasPermission(permission)) {
            return true;
        }
        // The answer comes to the fragment's onRequestPermissionsResult under this requestCode,
        // not to the activity's.
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    /** True when every asked permission was granted. */
    public boolean onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // permissions is not read; only the results count.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An interrupted request gives empty results. The loop alone would then return true, so an
        // empty result counts as denied.
        return grantResults.length > 0;
    }
}
