/*
 * A dialog built in code that the user cannot dismiss: a LinearLayout, horizontal by default,
 * holding a progress bar and, only when the message is not null, a text beside it.
 */
package com.tuya.smart.uispecs.component.loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal dialog with a spinning progress bar and, when given, a message.
 */
public class LoadingStyleDialog extends Dialog {
    public LoadingStyleDialog(Context context, String message) {
        super(context);
        // The back key and outside taps do not close it, so the caller must dismiss it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(new ProgressBar(context));
        if (message != null) {
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
        }
        setContentView(layout);
    }
}
