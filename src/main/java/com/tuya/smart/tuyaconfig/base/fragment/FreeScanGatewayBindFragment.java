package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Intent;
import android.os.Bundle;

import unnamed.FreeScanDeviceBindPresenter;
import unnamed.FreeScanGatewayBindPresenter;

/**
 * Gateway variant of the bind screen that uses FreeScanGatewayBindPresenter and sends its outcome back to the
 * caller.
 */
public class FreeScanGatewayBindFragment extends FreeScanDeviceBindFragment {

    @Override
    protected FreeScanDeviceBindPresenter initPresenter() {
        return new FreeScanGatewayBindPresenter(getActivity(),this,this);
    }

    public void showConfigStatus(Bundle bundle, boolean status) {
        Intent intent =new Intent();
        intent.putExtra("configId",bundle.getString("configId"));
        intent.putExtra("configStatus", status);
        // Result code 10011 carries "configId" and "configStatus" extras, which the caller reads.
        getActivity().setResult(10011,intent);
        finishActivity();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
