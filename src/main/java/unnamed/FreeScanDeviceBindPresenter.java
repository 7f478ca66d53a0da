package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * Base of the bind screens' presenters: bind() starts binding the screen's device.
 */
public abstract class FreeScanDeviceBindPresenter extends BasePresenter {
    public FreeScanDeviceBindPresenter(Context context) {
        super(context);
    }

    /**
     * Each subclass adds its own kind of device and reports the outcome itself.
     */
    public abstract void bind();
}
