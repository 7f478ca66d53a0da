/*
 * Lists category names, one TextView row each, and highlights the row at mCheckedPosition with its
 * own text colour and background. A tap only reports the row's position to the callback; the
 * adapter does not move the check itself. The owner must call setCheckedPosition to change it. The
 * names list is held by reference, so later changes to it appear after the next notify.
 */
package com.tuya.smart.tuyaconfig.base.tynetall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.tynetall.interfaces.IHandClickCallBack;

import java.util.List;

/**
 * Left-hand list of category names; the checked one stands out, and a tap reports its position.
 */
public class ConfigAllHandLeftAdapter extends RecyclerView.Adapter<ConfigAllHandLeftAdapter.ViewHolder> {
    private final Context mContext;
    private final List<String> mNames;
    private final IHandClickCallBack mCallBack;
    /**
     * Defaults to 0, so the first row is checked until setCheckedPosition is called. A value
     * outside the list checks no row.
     */
    private int mCheckedPosition;

    public ConfigAllHandLeftAdapter(Context context, List<String> names, IHandClickCallBack callBack) {
        mContext = context;
        mNames = names;
        mCallBack = callBack;
    }

    public void setCheckedPosition(int position) {
        mCheckedPosition = position;
        // Redraws every row because both the previously checked row and the new one must change.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.config_item_hand_left, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The cast assumes the item layout's root view is a TextView.
        TextView name = (TextView) holder.itemView;
        boolean checked = position == mCheckedPosition;
        name.setText(mNames.get(position));
        name.setTextColor(mContext.getResources().getColor(checked ? R.color.primary_button_bg_color : R.color.config_22242C));
        name.setBackgroundResource(checked ? R.color.config_checked_bg : R.color.config_unchecked_bg);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, because rows
                // can be rebound or moved. During a layout change it can be NO_POSITION (-1),
                // which is passed on as is.
                mCallBack.leftClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNames.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
