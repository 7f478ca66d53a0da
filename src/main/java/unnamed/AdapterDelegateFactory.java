/*
 * Builds the home list's row delegates, each bound to a named template and matching rows by their
 * class; the two HomeItemUIBean delegates split further by how many such rows the whole list
 * holds.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.android.mist.api.Env;
import com.tuya.smart.homepage.view.base.bean.HomeUIEmpty;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.base.bean.HomeUIShareTip;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home page's row delegates: device and group rows in few style while the home shows at most
 * FEW_STYLE_MAX_ITEMS of them, in multi style beyond; and the empty, share tip and last rows.
 */
public class AdapterDelegateFactory {
    /**
     * Four device or group rows show few style; a fifth switches every such row to multi style.
     */
    static final int FEW_STYLE_MAX_ITEMS = 4;

    public static List<HomeItemDelegate> createDelegates(Context context, LayoutInflater inflater, Env env) {
        // A fresh ArrayList, so the returned list can grow, unlike the fixed-size Arrays.asList
        // view.
        return new ArrayList<>(Arrays.asList(
                delegate(context, env, "homepage_item_few", HomeItemUIBean.class, false),
                delegate(context, env, "homepage_item_multi", HomeItemUIBean.class, true),
                delegate(context, env, "homepage_empty", HomeUIEmpty.class, false),
                delegate(context, env, "homepage_share_tip", HomeUIShareTip.class, false),
                delegate(context, env, "homepage_last_tip", HomeUILastTip.class, false)));
    }

    private static HomeItemDelegate delegate(Context context, Env env, String template, final Class<?> kind,
                                             final boolean multiStyle) {
        return new HomeItemDelegate(context, env, template, multiStyle) {
            @Override
            protected boolean isForViewType(List<IHomeUIItem> items, int position) {
                // Parsed as multiStyle == (count > 4); other kinds short-circuit past the count.
                // With five HomeItemUIBean rows the multi delegate matches them and the few one
                // does not.
                return kind.isInstance(items.get(position))
                        && (kind != HomeItemUIBean.class || multiStyle == itemCount(items) > FEW_STYLE_MAX_ITEMS);
            }
        };
    }

    private static int itemCount(List<IHomeUIItem> items) {
        // Counts only HomeItemUIBean rows, so empty and tip rows never change the style; recounted
        // on each call.
        int count = 0;
        for (IHomeUIItem item : items) {
            count += item instanceof HomeItemUIBean ? 1 : 0;
        }
        return count;
    }
}
