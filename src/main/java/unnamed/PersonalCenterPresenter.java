/*
 * The presenter registers itself on the SDK event bus when it is built and unregisters in
 * onDestroy, so refresh events reach it only in between. checkRedDot is one async request whose
 * success first writes the preference and then updates the view; a failure changes neither.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.mist.event.FragmentRefreshEvent;
import com.tuya.smart.personal.mist.view.IFragmentRefreshView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.utils.PreferencesUtil;

/**
 * The personal center's presenter: asks the cloud whether the user has unread messages, keeps
 * the answer as "personal_tab_has_new" for the tab's red dot, and renders the page again when its
 * data changes.
 */
public class PersonalCenterPresenter extends BasePresenter implements FragmentRefreshEvent {
    private final IFragmentRefreshView view;
    /**
     * A single Business for all requests, destroyed together with the presenter in onDestroy.
     */
    private final Business business = new Business();

    public PersonalCenterPresenter(Context context, IFragmentRefreshView view) {
        super(context);
        this.view = view;
        TuyaSdk.getEventBus().register(this);
    }

    public void checkRedDot() {
        business.asyncRequest("tuya.m.msg.unread.count", new JSONObject(), Integer.class, new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse response, Integer count, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, Integer count, String apiName) {
                // A count of 0 stores false and hides the dot; e.g. 3 unread stores true and shows
                // it.
                PreferencesUtil.set("personal_tab_has_new", count > 0);
                view.refreshTabRedDot(count > 0);
            }
        });
    }

    @Override
    public void onEvent(FragmentRefreshModel event) {
        // Any refresh event renders the page again; nothing in the event is read.
        view.refreshMist();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        business.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
