/*
 * Rows are CheckedTextViews built in code. updateList pairs display names with values by index and
 * checks those equal to current; a tap only reports the row's DataBean, so check marks change only
 * on the next updateList.
 */
package com.tuya.smart.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.tuyasmart.stencil.adapter.TagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of an enum dp, one row each, the current one checked; a tap tells the listener.
 */
public class EnumDpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnEnumDpCheckListener {
        void onDpChecked(TagAdapter.DataBean dataBean);
    }

    private final Context context;
    private final List<TagAdapter.DataBean> data = new ArrayList<>();
    private OnEnumDpCheckListener listener;

    public EnumDpAdapter(Context context) {
        this.context = context;
    }

    public void setOnDpCheckListener(OnEnumDpCheckListener listener) {
        this.listener = listener;
    }

    /**
     * names needs at least as many entries as values, and no value may be null; a null current
     * checks nothing.
     */
    public void updateList(List<String> names, List<String> values, String current) {
        data.clear();
        for (int i = 0; i < values.size(); i++) {
            data.add(new TagAdapter.DataBean(names.get(i), values.get(i), values.get(i).equals(current)));
        }
        notifyDataSetChanged();
    }

    public List<TagAdapter.DataBean> getData() {
        return data;
    }

    /** The checked value, or null. */
    public Object getCheckedId() {
        // Returns the first checked row's id, so with duplicate values equal to current the
        // earliest wins.
        for (TagAdapter.DataBean bean : data) {
            if (bean.isChecked()) {
                return bean.getId();
            }
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckedTextView row = new CheckedTextView(context);
        row.setCheckMarkDrawable(android.R.drawable.btn_radio);
        // Padding is in raw pixels, not dp.
        row.setPadding(32, 24, 32, 24);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TagAdapter.DataBean bean = data.get(position);
        CheckedTextView row = (CheckedTextView) holder.itemView;
        row.setText(bean.getName());
        row.setChecked(bean.isChecked());
        // The click listener is rebound on every bind so a recycled row reports its current bean;
        // setOnDpCheckListener must be called before any row is tapped.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDpChecked(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
