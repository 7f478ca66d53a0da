package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores whether the user allowed crash reports to be uploaded.
 */
public class CrashPermissionHelper {
    private final SharedPreferences preferences;

    public CrashPermissionHelper(Context context) {
        // Kept in its own "crash_report" file, apart from the settings and global files.
        preferences = context.getSharedPreferences("crash_report", Context.MODE_PRIVATE);
    }

    /** Grants the upload; the permission list is not used. */
    public void grant(String[] permissions) {
        // Once granted, the flag stays set, because nothing here clears it.
        preferences.edit().putBoolean("granted", true).apply();
    }

    public boolean isGranted() {
        // False until grant is called.
        return preferences.getBoolean("granted", false);
    }
}
