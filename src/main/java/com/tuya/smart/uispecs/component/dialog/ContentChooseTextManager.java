/*
 * Supplies a dialog body that lists text choices in a vertical RecyclerView, following the
 * footer-manager contract. The constructor inflates the layout and sets the layout manager. The
 * adapter is attached only when getContentView receives the dialog, because each row needs that
 * dialog to dismiss it. Tapping a row passes its index to the confirm callback, and a true result
 * closes the dialog.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

import java.lang.ref.WeakReference;

import unnamed.ClickUtils;

public class ContentChooseTextManager implements IFooterManager {

    /**
     * Weak so this manager does not keep the activity alive; get() may return null once the
     * activity has been collected.
     */
    private WeakReference<Activity> activityRef;

    private View contentView;

    private RecyclerView recyclerView;

    private Dialog dialog;

    private BooleanConfirmManager clickManager;

    private String[] items;


    public ContentChooseTextManager(Activity activity, String[] items, BooleanConfirmManager clickManager) {
        this.clickManager = clickManager;
        this.activityRef = new WeakReference<>(activity);
        this.items = items;
        // Inflated with a null parent, so the root's layout params are not resolved against any
        // container here.
        this.contentView = LayoutInflater.from(activityRef.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_list, null);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
    }

    @Override
    public View getContentView(Dialog dialog) {
        // The dialog is stored before setupAdapter runs, since that method builds nothing when the
        // dialog is null; a null argument therefore leaves the list without an adapter.
        this.dialog = dialog;
        setupAdapter();
        return contentView;
    }

    private void setupAdapter() {
        if (dialog != null) {
            // A fresh adapter is built on each call, so calling getContentView again rebinds the
            // list to the newest dialog.
            ChooseTextAdapter adapter = new ChooseTextAdapter(activityRef.get(), items, dialog);
            adapter.setClickManager(clickManager);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void setContentManager(IContentManager manager) {

    }

    static class ChooseTextViewHolder extends RecyclerView.ViewHolder {

        private View line;
        private TextView tv;

        public ChooseTextViewHolder(View view) {
            super(view);
            line = view.findViewById(R.id.v_line);
            tv = (TextView) view.findViewById(R.id.tv_choose);
        }
    }


    static class ChooseTextAdapter extends RecyclerView.Adapter<ChooseTextViewHolder> {

        private Context mContext;
        private String[] items;
        private Dialog dialog;
        private BooleanConfirmManager mClickManager;

        public ChooseTextAdapter(Context mContext, String[] items, Dialog dialog) {
            this.mContext = mContext;
            this.items = items;
            this.dialog = dialog;
        }

        public void setClickManager(BooleanConfirmManager clickManager) {
            this.mClickManager = clickManager;
        }

        @Override
        public ChooseTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChooseTextViewHolder(View.inflate(mContext, R.layout
                    .uipsecs_item_family_dialog_content_choose_text_vertical, null));
        }

        @Override
        public void onBindViewHolder(ChooseTextViewHolder holder, final int position) {

            // Hides the divider on the first row; every other row shows it.
            if (position == 0) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.tv.setText(items[position]);
            ClickUtils.setOnClickListener(holder.itemView,new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // The bound position is boxed as the confirm parameter. Only a true result
                    // closes the dialog, and the field is then set to null, so later taps still
                    // call confirm but cannot dismiss it again.
                    if (mClickManager != null && mClickManager.confirm(position)) {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // items must not be null; its length sets the row count.
            return items.length;
        }
    }
}
