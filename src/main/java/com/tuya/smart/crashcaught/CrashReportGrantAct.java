package com.tuya.smart.crashcaught;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.uispecs.component.loading.dialog.LoadingStyleDialog;
import com.tuyasmart.stencil.utils.ActivityUtils;

import unnamed.CrashPermissionHelper;
import unnamed.CrashUploader;

public class CrashReportGrantAct extends Activity {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i("CrashReportGrantAct", "onCreate");
        context = this;
        setContentView(R.layout.activity_crash_report_grant);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LoadingStyleDialog dialog = new LoadingStyleDialog(context, null);
                dialog.show();
                // The upload and grant run 1500 ms after the click, while the loading dialog stays
                // on screen for that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new CrashUploader().upload("");
                        // The grant call receives a null permission array; the cast to String[]
                        // picks this overload over any other single-argument one.
                        new CrashPermissionHelper(context).grant((String[]) null);
                        dialog.dismiss();
                        // Leaves through ActivityUtils.back with the value 6 rather than finish(),
                        // so no result code is set on this path.
                        ActivityUtils.back((Activity) context, 6);
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void onBackPressed() {
        L.i("CrashReportGrantAct", "onBackPressed");
        // Backing out reports RESULT_CANCELED, so the caller can tell this from the confirm path.
        setResult(RESULT_CANCELED);
        finish();
    }
}
