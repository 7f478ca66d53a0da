/*
 * Tells the user when a device group has no devices or no online devices for the given dps.
 * checkGroupDevices gets a status code from the status model, and for -3 or -2 it calls
 * showGroupDialog with the matching message. Non-admins see only a toast, and shared groups get a
 * plain confirm dialog. Owned groups offer a choice between dismissing the group, which needs a
 * second confirmation before the SDK call, and opening the group detail page.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.model.IDpStatusModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class GroupActionHelper {

    private IDpStatusModel statusModel;

    private String dps;

    private String groupUiId;

    private Activity activity;
    private boolean isAdmin;

    public GroupActionHelper(Activity activity, IDpStatusModel statusModel, String dps, String groupUiId, boolean isAdmin) {
        this.statusModel = statusModel;
        this.dps = dps;
        this.groupUiId = groupUiId;
        this.activity = activity;
        this.isAdmin = isAdmin;
    }

    /**
     * Returns -1 only when there is no status model, and 0 otherwise, whatever the status; other
     * status codes show nothing.
     */
    public int checkGroupDevices(GroupBean groupBean) {

        if (statusModel != null) {

            int status = statusModel.getGroupStatus(groupUiId, dps);
            switch (status) {
                case -3:
                    showGroupDialog(groupBean, activity.getString(R.string.group_no_online_device));
                    break;
                case -2:
                    showGroupDialog(groupBean, activity.getString(R.string.group_no_device));
                    break;
                default:
                    break;
            }
            return 0;
        }

        return -1;
    }

    protected void showGroupDialog(final GroupBean groupBean, String title) {
        // A null group shows nothing, not even the toast for non-admins.
        if (groupBean == null) {
            return;
        }
        if (!isAdmin) {
            ToastUtils.showToast(activity, title);
            return;
        }

        if (groupBean.isShare()) {
            FamilyDialogUtils.showConfirmDialog(activity, title, null);
        } else {
            // onConfirmClick leads to the dismiss confirmation, and onCancelClick opens the group
            // detail page.
            FamilyDialogUtils.showConfirmAndCancelDialog(activity, null, title,
                    activity.getString(R.string.group_no_device_dismiss),
                    activity.getString(R.string.group_no_device_manage), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            confirmDismissGroup(groupBean.getId());
                        }

                        @Override
                        public void onCancelClick() {
                            openGroupDetail(groupBean.getId());
                        }
                    });
        }

    }

    private void confirmDismissGroup(final long groupId) {
        // A second confirmation before dismissing; cancelling it does nothing.
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.ty_simple_confirm_title), activity.getString(R.string.group_dismiss_dialog_title),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtils.showToast(activity, activity.getString(R.string.group_dismiss_success));
                                // After a successful dismiss, the device service is told the group
                                // id; on failure the SDK's error message is only toasted.
                                notifyGroupDissolved(groupId);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                ToastUtils.showToast(activity, errorMessage);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    private void notifyGroupDissolved(long groupId) {
        // The lookup may return null, and then no notification is sent.
        AbsDeviceService deviceService = (AbsDeviceService) ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
        if (deviceService != null) {
            deviceService.onGroupDissolved(groupId);
        }
    }

    private void openGroupDetail(long groupId) {
        Bundle bundle = new Bundle();
        // The group page reads the id from the extra_group_id key.
        bundle.putLong("extra_group_id", groupId);
        RouteManager.route(RouteManager.createUrl(activity, "group").putExtras(bundle));
    }
}
