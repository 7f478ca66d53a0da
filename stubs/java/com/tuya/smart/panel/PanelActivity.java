package com.tuya.smart.panel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for a device or group panel (stubs/, a plain stand-in): names what it controls. */
public class PanelActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        Bundle extras = getIntent().getExtras();
        text.setText(extras.containsKey("devId") ? "Panel of device " + extras.getString("devId")
                : "Panel of group " + extras.getLong("groupId"));
        setContentView(text);
    }
}
