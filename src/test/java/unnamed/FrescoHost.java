package unnamed;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Host setup for every test: Robolectric gives the app no native library folder, which Fresco's
 * SoLoader reads at app start, so SoLoader runs in its test mode (no native libraries) instead.
 */
public class FrescoHost implements TestEnvironmentLifecyclePlugin {
    /**
     * Robolectric calls this while it sets up each test's application; test mode needs no native
     * library folder.
     */
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
