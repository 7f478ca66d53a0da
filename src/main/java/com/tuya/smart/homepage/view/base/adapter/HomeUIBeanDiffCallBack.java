/*
 * Compares the old and new home list for DiffUtil. Device and group rows match by ui id, any other
 * row matches a row of the same class, and contents match when both items serialize to the same
 * fastjson string.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.support.v7.util.DiffUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

/**
 * Tells the home list's rows apart for DiffUtil: items by ui id, other rows by kind; contents by
 * their data.
 */
public class HomeUIBeanDiffCallBack extends DiffUtil.Callback {
    private final List<IHomeUIItem> oldList;
    private final List<IHomeUIItem> newList;

    public HomeUIBeanDiffCallBack(List<IHomeUIItem> oldList, List<IHomeUIItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        IHomeUIItem before = oldList.get(oldPosition);
        IHomeUIItem after = newList.get(newPosition);
        if (before instanceof HomeItemUIBean && after instanceof HomeItemUIBean) {
            // The old item's id must not be null, or equals throws.
            return ((HomeItemUIBean) before).getId().equals(((HomeItemUIBean) after).getId());
        }
        return before.getClass() == after.getClass();
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // IgnoreNonFieldGetter keeps getters without a backing field, such as isGroup(), out of
        // the comparison; any difference in a serialized field counts as changed.
        return JSON.toJSONString(oldList.get(oldPosition), SerializerFeature.IgnoreNonFieldGetter)
                .equals(JSON.toJSONString(newList.get(newPosition), SerializerFeature.IgnoreNonFieldGetter));
    }
}
