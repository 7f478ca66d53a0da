/*
 * onCreate does all setup in a fixed order: the context holder and SDK first, then image loading,
 * the activity tracker and the crash pipeline. Services and routers are registered after that, and
 * the statistics upload is scheduled last.
 */
package unnamed;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.crashcaught.CrashCaughtPipleLine;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.fcmpush.FcmApp;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.service.HomepageServiceImpl;
import com.tuya.smart.panel.PanelRouter;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.stat.UploadCore;
import com.tuyasmart.stencil.app.Constant;

/**
 * The app: sets the context holders and the SDK, runs the startup tasks, and registers the
 * modules' services and routers, then schedules the upload of pending statistics.
 */
public class SmartApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setContext(this);
        TuyaSdk.init(this);
        Fresco.initialize(this);
        // From here on, Constant.TRACKER receives every activity's lifecycle callbacks.
        registerActivityLifecycleCallbacks(Constant.TRACKER);
        new CrashCaughtPipleLine().run();
        ServiceManager services = ServiceManager.getInstance();
        // Each key is the abstract service class's name, so a caller must look a service up by
        // that same name; any other name finds nothing in ServiceManager's map.
        services.registerService(AbsPanelCallerService.class.getName(), new PanelCallerServiceImpl());
        services.registerService(AbsFamilyService.class.getName(), new FamilyServiceImpl());
        services.registerService(AbsHomepageService.class.getName(), new HomepageServiceImpl());
        services.registerService(AbsFamilyBusinessService.class.getName(), new FamilyBusinessServiceImpl());
        services.registerService(AbsDeviceService.class.getName(), new DeviceServiceImpl());
        // These targets go to their routers instead of URL intents; "panel" is the target
        // PanelCallerServiceImpl routes to.
        RouteManager.register("fcmpush", new FcmApp());
        RouteManager.register("panel", new PanelRouter());
        UploadCore.getInstance().scheduleDefaultUpload();
    }
}
