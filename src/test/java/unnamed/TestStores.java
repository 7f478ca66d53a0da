package unnamed;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.cloud.CloudServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** Points the cloud stand-in at a store file that a test writes; installs other modules' pages. */
public class TestStores {
    public static CloudServer use(String json) {
        try {
            File file = File.createTempFile("cloud", ".json");
            file.deleteOnExit();
            // Single quotes become double quotes, so tests can write {'a':1} for {"a":1}; any
            // apostrophe inside a value is turned as well.
            Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
            System.setProperty("cloud.store", file.getPath());
        } catch (IOException e) {
            // Wrapped unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        return CloudServer.start();
    }

    public static JSONObject lastUpload() {
        // Needs at least one upload; with none the index is size() - 1 = -1.
        return CloudServer.getInstance().list("uploads").getJSONObject(CloudServer.getInstance().list("uploads").size() - 1);
    }

    /** Installs a page of another module that opens the URL of this route target. */
    public static void installPage(String target) {
        Application app = RuntimeEnvironment.getApplication();
        // The activity class is "module." plus the target, e.g. "scene" gives module.scene in the
        // app's own package.
        ComponentName page = new ComponentName(app.getPackageName(), "module." + target);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(page);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tuyasmart");
        filter.addDataAuthority(target, null);
        packages.addIntentFilterForActivity(page, filter);
    }

    /** The next page started, or null; permission requests are passed over. */
    public static Intent nextPage() {
        // Each call consumes the next queued intent, so every intent is returned once; null means
        // none are left.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
}
