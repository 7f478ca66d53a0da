package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * The part of a family dialog below its title: gives the dialog its view.
 */
public interface IFooterManager {
    /**
     * Called with the dialog it builds the view for.
     */
    View getContentView(Dialog dialog);

    void setContentManager(IContentManager manager);
}
