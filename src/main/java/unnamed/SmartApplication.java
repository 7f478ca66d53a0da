package unnamed;

import android.app.Application;

import com.tuya.smart.crashcaught.CrashCaughtPipleLine;
import com.tuya.smart.fcmpush.FcmApp;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * The app: sets the context holders and the SDK, runs the startup tasks and registers the
 * modules' routers.
 */
public class SmartApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setContext(this);
        TuyaSdk.init(this);
        new CrashCaughtPipleLine().run();
        RouteManager.register("fcmpush", new FcmApp());
    }
}
