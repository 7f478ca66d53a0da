/*
 * Backs a RecyclerView of device types in which each row shows a name, a capability label in
 * parentheses and an icon, and a tap reports the row's bean to IHandClickCallBack.rightClick. The
 * rows come from the mDeviceTypeBeans list given to the constructor. setCheckedPosition refills
 * that same list from the entry stored under a given key in listSparseArray and redraws every row.
 * Because the list is cleared and refilled rather than replaced, the caller's list object changes
 * as well.
 */
package com.tuya.smart.tuyaconfig.base.tynetall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.tynetall.interfaces.IHandClickCallBack;

import java.util.List;

public class ConfigAllHandRightAdapter extends RecyclerView.Adapter<ConfigAllHandRightAdapter.ViewHolder> {
    private Context mContext;
    private List<DeviceTypeBean> mDeviceTypeBeans;
    private SparseArray<List<DeviceTypeBean>> listSparseArray;
    private IHandClickCallBack iHandClickCallBack;

    public ConfigAllHandRightAdapter(Context mContext, List<DeviceTypeBean> mDeviceTypeBeans, SparseArray<List<DeviceTypeBean>> listSparseArray, IHandClickCallBack iHandClickCallBack) {
        this.mContext = mContext;
        this.mDeviceTypeBeans = mDeviceTypeBeans;
        this.listSparseArray = listSparseArray;
        this.iHandClickCallBack = iHandClickCallBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.config_item_hand_right, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The item is taken at the holder's layout position rather than the passed index.
        final DeviceTypeBean deviceType = mDeviceTypeBeans.get(viewHolder.getLayoutPosition());
        viewHolder.config_right_item_tv.setText(deviceType.getName());
        // Maps capability to a suffix: 4 gives "(GPRS)", 1024, 2048 and 2049 give the Bluetooth
        // string, and 4096 and 4097 give the Zigbee string. Any other value sets empty text, which
        // also clears a label left over from a recycled row.
        switch (deviceType.getCapability()) {
            case 4:
                viewHolder.config_right_item_category.setText("(GPRS)");
                break;
            case 1024:
            case 2048:
            case 2049:
                viewHolder.config_right_item_category.setText("(" + mContext.getResources().getString(R.string.ty_add_device_config_bluetooth) + ")");
                break;
            case 4096:
            case 4097:
                viewHolder.config_right_item_category.setText("(" + mContext.getResources().getString(R.string.zigbee_dev) + ")");
                break;
            default:
                viewHolder.config_right_item_category.setText("");
                break;
        }
        if (!TextUtils.isEmpty(deviceType.getIcon())) {
            Uri uri = Uri.parse(deviceType.getIcon());
            viewHolder.config_right_item_img.setImageURI(uri);
        } else {
            // Without an icon the image is set to an empty URI instead of being left alone, so the
            // row does not keep the URI from the item it showed before.
            viewHolder.config_right_item_img.setImageURI(Uri.parse(""));
        }
        // A new listener is attached on every bind, and it captures this row's bean, so a recycled
        // row reports its current item.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iHandClickCallBack.rightClick(deviceType);
            }
        });
    }


    /**
     * position is used as a key in the sparse array, not as a list index. When no sparse array was
     * supplied, the call does nothing.
     */
    public void setCheckedPosition(int position) {
        if (listSparseArray != null) {
            List<DeviceTypeBean> list = listSparseArray.get(position);
            mDeviceTypeBeans.clear();
            mDeviceTypeBeans.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDeviceTypeBeans.size();
    }

    /**
     * Caches the icon, name and capability views so that binding does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView config_right_item_tv, config_right_item_category;
        private ImageView config_right_item_img;

        public ViewHolder(View itemView) {
            super(itemView);
            config_right_item_img = (ImageView) itemView.findViewById(R.id.config_right_item_img);
            config_right_item_tv = itemView.findViewById(R.id.config_right_item_tv);
            config_right_item_category = itemView.findViewById(R.id.config_right_item_category);
        }
    }
}
