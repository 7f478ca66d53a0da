/*
 * Shows one notice from the launching Intent's extras, with the content read from the "Uri" extra,
 * and closes on the button.
 */
package com.tuya.smart.homepage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.homepage.R;

/**
 * Shows a notice: its title, its content and a button that closes it.
 */
public class UserTipsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold tv_notice_title, tv_notice_content and btn_notice; a missing extra
        // shows as empty text.
        setContentView(R.layout.homepage_activity_user_tips);
        ((TextView) findViewById(R.id.tv_notice_title)).setText(getIntent().getStringExtra("notice title"));
        ((TextView) findViewById(R.id.tv_notice_content)).setText(getIntent().getStringExtra("Uri"));
        Button button = (Button) findViewById(R.id.btn_notice);
        button.setText(getIntent().getStringExtra("notice button text"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whatever screen launched the notice.
                finish();
            }
        });
    }
}
