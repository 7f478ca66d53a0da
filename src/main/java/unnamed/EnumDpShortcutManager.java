/*
 * Drives a shortcut dialog for an enum data point. bindView builds a vertical list and creates the
 * adapter, and refreshView loads the bean's display names, range and current value into it. Each
 * tap makes the tapped item the only checked one and at once reports the dps string through the
 * listener. getDps builds that string from the adapter's checked id, so bindView must run before
 * refreshView or getDps, since both use the adapter it creates.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.adapter.EnumDpAdapter;
import com.tuya.smart.homepage.shortcut.BaseShortcutManager;
import com.tuyasmart.stencil.adapter.TagAdapter;

public class EnumDpShortcutManager extends BaseShortcutManager<IEnumDpParseBean> {
    /**
     * Created in bindView; it stays null until then, and refreshView and getDps both need it.
     */
    private EnumDpAdapter enumAdapter;

    public EnumDpShortcutManager(Activity activity, String uiId, IEnumDpParseBean bean, OnShortcutConfirmListener listener) {
        super(activity, uiId, bean, listener);
    }

    @Override
    public String getTitle() {
        return bean != null ? bean.getName() : "";
    }

    @Override
    public void bindView(View contentView) {
        RecyclerView rvValue = (RecyclerView) contentView.findViewById(R.id.homepage_rv_enum_dps);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvValue.setLayoutManager(layoutManager);
        enumAdapter = new EnumDpAdapter(activity);
        rvValue.setAdapter(enumAdapter);
        enumAdapter.setOnDpCheckListener(new EnumDpAdapter.OnEnumDpCheckListener() {
            @Override
            public void onDpChecked(TagAdapter.DataBean dataBean) {
                // Checks the tapped item and unchecks every other, so the list keeps a single
                // selection; the choice is sent right away, with no separate confirm step.
                dataBean.setChecked(true);
                for(TagAdapter.DataBean data : enumAdapter.getData()){
                    if(!data.equals(dataBean)){
                        data.setChecked(false);
                    }
                }
                enumAdapter.notifyDataSetChanged();
                listener.onConfirm(uiId, getDps());
            }
        });
    }

    @Override
    public void refreshView() {
        // The current value is passed as text, so a null current value arrives as the string
        // "null".
        enumAdapter.updateList(bean.getDisplayNameList(), bean.getRangList(), String.valueOf(bean.getCurDpValue()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.homepage_dialog_shortcut_enum;
    }

    @Override
    public String getDps() {
        Object selected = enumAdapter.getCheckedId();
        // With nothing checked the dps are empty, not a dp payload.
        if (selected == null) {
            return "";
        }
        return bean == null?"":bean.getDps(selected);
    }
}
