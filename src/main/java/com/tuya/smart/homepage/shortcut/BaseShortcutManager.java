/*
 * Base for a dialog that edits one shortcut's data-point settings. The constructor inflates the
 * subclass's layout, lets the subclass bind its views, sets the title, shows a confirm dialog and
 * then fills the views. update swaps in a new uiId and bean and refreshes the title and views in
 * place, without reopening the dialog.
 */
package com.tuya.smart.homepage.shortcut;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.R;

public abstract class BaseShortcutManager<T extends IDpParseBean> {

    protected T bean;
    public String uiId;
    protected TextView titleView;
    public OnShortcutConfirmListener listener;
    View contentView;
    protected Activity activity;

    public BaseShortcutManager(Activity activity, String uiId, T bean, OnShortcutConfirmListener listener) {
        this.listener = listener;
        this.bean = bean;
        this.uiId = uiId;
        this.activity = activity;
        // getLayoutId, bindView, getTitle and refreshView run inside this constructor, before any
        // subclass field initialisers or constructor body, so those overrides must not rely on
        // subclass fields.
        contentView = activity.getLayoutInflater()
                .inflate(getLayoutId(),
                        null);
        // The layout must contain a tv_title view, or titleView is null and the setText calls
        // below throw.
        titleView = contentView.findViewById(R.id.tv_title);
        bindView(contentView);
        titleView.setText(getTitle());
        // The confirm callback here is empty, and listener is never called by this class.
        FamilyDialogUtils.showConfirmDialog(activity, "", "", activity.getString(R.string.done), contentView, new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        refreshView();
    }

    public void update(String uiId, T bean){
        this.uiId = uiId;
        this.bean = bean;
        titleView.setText(getTitle());
        refreshView();
    }

    public abstract String getTitle();

    public abstract void bindView(View contentView);

    public abstract void refreshView();

    public abstract int getLayoutId();

    public abstract String getDps();

    public interface OnShortcutConfirmListener {
        void onConfirm(String uiId, String dps);
    }
}
