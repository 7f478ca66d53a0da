/*
 * A screen that asks the user to allow crash reports. Tapping confirm shows a loading dialog, and
 * 1.5 seconds later it uploads crash data, records the grant, closes the dialog and leaves the
 * screen. Pressing back instead ends the screen with a cancelled result and makes neither call.
 */
package com.tuya.smart.crashcaught;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.uispecs.component.loading.dialog.LoadingStyleDialog;
import com.tuyasmart.stencil.utils.ActivityUtils;

import unnamed.CrashPermissionHelper;
import unnamed.CrashUploader;

public class CrashReportGrantAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i("CrashReportGrantAct", "onCreate");
        setContentView(R.layout.activity_crash_report_grant);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LoadingStyleDialog dialog = new LoadingStyleDialog(CrashReportGrantAct.this, null);
                dialog.show();
                // A Handler made without a Looper binds to the current thread, here the UI thread
                // running onClick, so the delayed work may safely touch the dialog and the
                // activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new CrashUploader().upload("");
                        // grant does not use the permission list.
                        new CrashPermissionHelper(CrashReportGrantAct.this).grant(null);
                        // The dialog is dismissed before the screen is left, so its window is not
                        // left attached to a finishing activity.
                        dialog.dismiss();
                        // ActivityUtils.back just calls finish().
                        ActivityUtils.back(CrashReportGrantAct.this, 6);
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void onBackPressed() {
        L.i("CrashReportGrantAct", "onBackPressed");
        // Sets RESULT_CANCELED and closes the screen.
        setResult(RESULT_CANCELED);
        finish();
    }
}
