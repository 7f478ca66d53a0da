package com.tuya.smart.camera.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.CameraMotionDesignatedScreenBean;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void permissionsProbesFoldersAlarmBeanAndImages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String record = Manifest.permission.RECORD_AUDIO;
        // Without a rationale, the request returns false and asks the system with the given
        // request code.
        assertFalse(Constants.requestPermission(activity, record, Constants.EXTERNAL_AUDIO_REQ_CODE, R.string.app_name));
        assertEquals(Constants.EXTERNAL_AUDIO_REQ_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(record, true);
        // With a rationale, the message resource is shown as a toast and the call still returns
        // false.
        assertFalse(Constants.requestPermission(activity, record, Constants.EXTERNAL_AUDIO_REQ_CODE, R.string.app_name));
        assertEquals(app.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getApplication()).grantPermissions(record);
        // Only a granted permission returns true.
        assertTrue(Constants.requestPermission(activity, record, Constants.EXTERNAL_AUDIO_REQ_CODE, R.string.app_name));

        assertTrue(Constants.hasStoragePermission());
        assertTrue(Constants.hasRecordPermission());
        assertTrue(new File(Constants.recordThumbnailPath()).isDirectory());
        assertTrue(new File(Constants.recordSnapshotPath()).isDirectory() && new File(Constants.recordPath()).isDirectory());

        AlarmDpBean alarm = Constants.alarmParam("134", "motion", "On", "Off", 1);
        // Selected 1 marks the first of the two range keys; the two labels become the range values
        // in order.
        assertEquals("134 motion 1 [true, false] [On, Off]", alarm.getDpId() + " " + alarm.getDpName() + " "
                + alarm.getSelected() + " " + alarm.getRangeKeys() + " " + alarm.getRangeValues());

        Constants.saveImage(app, "snap.png", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        // The context overload takes the name without its extension; the other takes a full file
        // path.
        assertEquals(4, Constants.getImage("snap", app).getWidth());
        assertEquals(3, Constants.getImage(new File(app.getFilesDir(), "snap.png").getPath()).getHeight());
    }

    @Test
    public void fahrenheitOnlyForItsDialingCodesAndZeroShowsNothing() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("us");
        // The SIM country decides the unit: 25 × 1.8 + 32 = 77.0 and -18 × 1.8 + 32 = -0.4.
        assertEquals("77.0℉", Constants.translateTemperatureUnit(app, "25"));
        assertEquals("-0.4℉", Constants.translateTemperatureUnit(app, "-18"));
        // Zero and empty text both show "--" rather than a temperature.
        assertEquals("--", Constants.translateTemperatureUnit(app, "0"));
        assertEquals("--", Constants.translateTemperatureUnit(app, ""));
        shadowOf(telephony).setSimCountryIso("bs");
        assertEquals("77.0℉", Constants.translateTemperatureUnit(app, "25"));
        shadowOf(telephony).setSimCountryIso("cn");
        // For "cn" and the unknown "zz", the value stays in Celsius without a decimal.
        assertEquals("25℃", Constants.translateTemperatureUnit(app, "25"));
        shadowOf(telephony).setSimCountryIso("zz");
        assertEquals("25℃", Constants.translateTemperatureUnit(app, "25"));
    }

    @Test
    public void regionsScaleBetweenActualPixelsAndViewUnits() {
        // Corners (100,50)-(300,250) in a 2000×1000 source map to a 1000×500 view: x =
        // 100·1000/2000 = 50, y = 25, and both lengths are 200/2 = 100.
        CameraMotionDesignatedScreenBean.Region region = Constants.nativeToRegion(100, 50, 300, 250, 1000, 500, 2000, 1000);
        assertEquals("50 25 100 100", region.getX() + " " + region.getY() + " " + region.getXlen() + " " + region.getYlen());
        // The reverse mapping must restore the exact corners, so no rounding is lost at these
        // sizes.
        assertArrayEquals(new int[]{100, 50, 300, 250}, Constants.regionToNative(region, 1000, 500, 2000, 1000));
    }
}
