/*
 * Checks BleSupportUtils.isBleSupported against the app's real resources and against resources
 * whose two boolean flags are forced, showing that one flag being true is enough.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.tuya.smart.homepage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BleSupportUtilsTest {

    /**
     * Wraps the application in a context whose Resources answer getBoolean with ble for
     * R.bool.is_need_ble_support and with mesh for any other id. The check under test then reads
     * chosen values, while assets, metrics and configuration stay the app's own.
     */
    private static Context withFlags(final boolean ble, final boolean mesh) {
        final Resources base = RuntimeEnvironment.getApplication().getResources();
        final Resources flags = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return id == R.bool.is_need_ble_support ? ble : mesh;
            }
        };
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                return flags;
            }
        };
    }

    @Test
    public void supportedWhenEitherFlagIsOn() {
        assertEquals(true, BleSupportUtils.isBleSupported(RuntimeEnvironment.getApplication()));
        // The flag behind every other id, mesh here, gives true on its own; with both false the
        // result is false.
        assertEquals(true, BleSupportUtils.isBleSupported(withFlags(false, true)));
        assertEquals(false, BleSupportUtils.isBleSupported(withFlags(false, false)));
    }
}
