package com.tuya.smart.tuyaconfig.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts one configuration page of the scan flow (the gateway bind or the Wi-Fi choose fragment),
 * named by the intent, with the intent's extras as its arguments.
 */
public class ConfigHostActivity extends AppCompatActivity {
    private static final String EXTRA_PAGE = "config_page";

    /** Opens the page from the scan tab; its result comes back to that activity. */
    public static void start(Activity from, Class<? extends Fragment> page, Bundle args, int requestCode) {
        // The page name is put after the args, so it overrides a config_page key in them. The
        // whole extras bundle, name included, becomes the page's arguments.
        Intent intent = new Intent(from, ConfigHostActivity.class).putExtras(args).putExtra(EXTRA_PAGE, page.getName());
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After recreation the fragment manager restores the page, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment page = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_PAGE), getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        }
    }
}
