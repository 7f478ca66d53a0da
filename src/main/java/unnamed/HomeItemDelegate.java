/*
 * Each bind builds a new template item from the row's data, wraps it in a controller and swaps it
 * into the row in place of the last rendering. The controller is stored as the row's tag, and that
 * controller is destroyed the next time the row is bound. The controllers list is shared by binds,
 * setPresenter and onDestroy, so a presenter given at any time reaches every live controller.
 * Being an AdapterDelegate, subclasses still decide which items this delegate takes.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.homepage.view.base.bean.MistHomeBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.classic.controller.BaseHomepageController;
import com.tuya.smart.homepage.view.classic.controller.HomepageFewStyleController;
import com.tuya.smart.homepage.view.classic.controller.HomepageMultiStyleController;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders one kind of home page row through its template, with a few-style or multi-style
 * controller that takes the template's events to the presenter. The row's data is the item
 * ("homeItemBean"), and in multi style also the list's items ("mistHomeBean").
 */
public abstract class HomeItemDelegate extends AdapterDelegate<List<IHomeUIItem>> {
    private final Context context;
    private final Env env;
    private final String template;
    private final boolean multiStyle;
    /**
     * Null until setPresenter runs; controllers made before that get the presenter through
     * setPresenter's loop.
     */
    private FamilyHomePresenter presenter;
    /**
     * Holds one controller per bound row, because each rebind takes the row's old controller out
     * before adding the new one.
     */
    private final List<BaseHomepageController> controllers = new ArrayList<>();

    protected HomeItemDelegate(Context context, Env env, String template, boolean multiStyle) {
        this.context = context;
        this.env = env;
        this.template = template;
        this.multiStyle = multiStyle;
    }

    /**
     * Also updates controllers that already exist, so setPresenter may come before or after the
     * first bind.
     */
    public void setPresenter(FamilyHomePresenter presenter) {
        this.presenter = presenter;
        for (BaseHomepageController controller : controllers) {
            controller.setPresenter(presenter);
        }
    }

    /**
     * Clearing the list afterwards keeps a later setPresenter from reaching controllers that are
     * already destroyed.
     */
    public void onDestroy() {
        for (BaseHomepageController controller : controllers) {
            controller.destroy();
        }
        controllers.clear();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The row starts empty and gets its content only at bind, so one holder can host any
        // number of renderings over time.
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, so an empty anonymous subclass is enough.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    protected void onBindViewHolder(List<IHomeUIItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        JSONObject data = new JSONObject();
        data.put("homeItemBean", items.get(position));
        if (multiStyle) {
            // Every row gets the HomeItemUIBean items of the whole list, not only its own; e.g.
            // items [deviceA, other, deviceB] give [deviceA, deviceB] to each row.
            List<HomeItemUIBean> deviceItems = new ArrayList<>();
            for (IHomeUIItem item : items) {
                if (item instanceof HomeItemUIBean) {
                    deviceItems.add((HomeItemUIBean) item);
                }
            }
            data.put("mistHomeBean", new MistHomeBean(deviceItems));
        }
        // A new template item on each bind, even when the same row is bound again.
        MistItem mistItem = MistCore.getInstance().createMistItem(context, new TemplateModel(template, null, null), env, data);
        FrameLayout row = (FrameLayout) holder.itemView;
        // A recycled row still carries its previous controller, which must leave the list and be
        // destroyed so it does not linger.
        if (row.getTag() != null) {
            controllers.remove(row.getTag());
            ((BaseHomepageController) row.getTag()).destroy();
        }
        BaseHomepageController controller = multiStyle ? new HomepageMultiStyleController(mistItem)
                : new HomepageFewStyleController(mistItem);
        // May pass null if no presenter is set yet.
        controller.setPresenter(presenter);
        controllers.add(controller);
        row.setTag(controller);
        // Clearing first leaves only the new rendering in the row.
        row.removeAllViews();
        row.addView(mistItem.render(context, row));
    }
}
