/*
 * Static helpers for the camera screens, with no shared mutable state. They format a temperature
 * in Celsius or Fahrenheit depending on the SIM country's dialing code. They check microphone and
 * storage access, either through the runtime permission API or by actually opening a recorder or
 * creating a file. They create and return folders under external storage, and build an on/off
 * AlarmDpBean. They scale rectangles between view and frame coordinates, and load or save PNG
 * bitmaps.
 */
package com.tuya.smart.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.CameraMotionDesignatedScreenBean;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtils;

public final class Constants {
    /**
     * Celsius to Fahrenheit is C × 1.8 + 32.
     */
    private static final int TEMPERATURE_DIFF = 32;
    private static final float TEMPERATURE_RATIO = 1.8f;

    private Constants() {
    }

    /**
     * Looks up the SIM's ISO country code in R.array.CountryCodes, whose entries are read as
     * "dialingCode,ISO". It returns the dialing code of the first match, or an empty string when
     * no entry matches.
     */
    private static String getCountryDialingCode(Context context) {
        String dialingCode = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM code is upper-cased, so array entries must hold upper-case ISO codes to match.
        String simCountryIso = telephonyManager.getSimCountryIso().toUpperCase();
        String[] countryCodes = context.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < countryCodes.length; i++) {
            String[] parts = countryCodes[i].split(",");
            // parts[1] must exist, so every array entry needs a comma or this throws
            // ArrayIndexOutOfBoundsException.
            if (parts[1].trim().equals(simCountryIso.trim())) {
                dialingCode = parts[0];
                break;
            }
        }
        return dialingCode;
    }

    /**
     * Returns "--" for a missing or "0" reading. Otherwise it returns the value in Fahrenheit with
     * one decimal when the SIM's dialing code is one of the five listed, and in Celsius as given
     * for any other code.
     */
    public static String translateTemperatureUnit(Context context, String temperature) {
        if (TextUtils.isEmpty(temperature) || "0".equals(temperature)) {
            return "--";
        } else {
            String dialingCode = getCountryDialingCode(context);
            if ("1".equals(dialingCode) || "242".equals(dialingCode) || "501".equals(dialingCode) || "345".equals(dialingCode) || "680".equals(dialingCode)) {
                // The input must be an integer string: "25.5" throws NumberFormatException.
                // Example: "25" gives 25 × 1.8 + 32 = 77, shown as "77.0℉".
                double fahrenheit = Integer.parseInt(temperature) * TEMPERATURE_RATIO + TEMPERATURE_DIFF;
                // "0.0" keeps one decimal place and the leading zero, e.g. "-0.4".
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                return decimalFormat.format(fahrenheit) + "℉";
            } else {
                // The Celsius branch does not parse the input, so any text is passed through with
                // "℃" appended.
                return (temperature + "℃");
            }
        }
    }

    public static final String CAMERA_CONFIG = "camera_config";
    public static final String DUPLEX_MARK = "duplex";
    /**
     * 摄像机保存状态
     */
    public static final int BT_STATUS_UNENABLE = 0;
    public static final int BT_STATUS_NORMAL = 1;
    public static final int BT_STATUS_SELECTED = 2;

    public static final int CAMERA_CLOUD_POINT_EDIT_NAME_LIMIT = 20;

    public static final int RESULT_UPGRADE_SUCC = 11100;
    public static final int RESULT_REMOVE_DEVICE = 11102;
    public static final int RESULT_RESTART_DEVICE = 11103;

    public static final int TIP_SUCCESS = 0;
    public static final int TIP_ERROR = 1;
    public static final int TIP_ALARM = 2;

    public static final int ASPECT_RATIO_DENO = 16;
    public static final int ASPECT_RATIO_ELEMENT = 9;

    public static final String CLOUD_CREATE = "create";
    public static final String CLOUD_RUNNING = "running";
    public static final String CLOUD_EXPIRE = "expire";
    public static final String CLOUD_RELEASE = "release";


    public static final int SELECTED_WRONG_YEAR = -3;

    public static final int DisMissCloudTipDelayTime = 6 * 1000;

    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    public static final int EXTERNAL_AUDIO_REQ_CODE = 11;

    public static final int SINGLE_SPEAK = 1;
    public static final int DOUBLE_SPEAK = 2;
    public static final String EXTRA_HAS_FORMART_SDCARD = "extra_has_formart_sdcard";

    /**
     * Returns true only when the permission is already held. Otherwise it shows the rationale
     * toast (tipResId is a string resource id) or fires the system request, then returns false; the
     * result arrives later in onRequestPermissionsResult with reqCode. mContext must be an
     * Activity, or the casts throw.
     */
    public synchronized static boolean requestPermission(Context mContext, String permission, int reqCode, int tipResId) {
        // Before Android M, permissions are granted at install time, so there is nothing to ask
        // for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // If the package lookup fails, targetSdkVersion stays 0 and the support-library check
        // below is used.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        boolean hasPermission = false;
        // Apps targeting below M can have permissions revoked by the user while
        // checkSelfPermission still reports them as granted. PermissionChecker also consults
        // app-ops, so it is used in that case.
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            //使用官方的api校验
            hasPermission = (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED);
        } else {
            //使用support library 中的兼容方法校验
            hasPermission = (PermissionChecker.checkSelfPermission(mContext, permission) == PermissionChecker.PERMISSION_GRANTED);
        }
        if (!hasPermission) {
            // When a rationale is due, only the toast is shown and no request is made, so the
            // caller has to call again to trigger the system dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permission)) {
                ToastUtils.showToast(mContext, mContext.getResources().getString(tipResId));
            } else {
                //申请用户权限
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{permission}, reqCode);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Probes storage access by creating "a.log" in the external storage root and deleting it
     * again. It returns true only when that file did not exist and was created. An existing file
     * makes it return false, although the file is still deleted, so a second call can then
     * succeed. Any exception also gives false.
     */
    public synchronized static boolean hasStoragePermission() {
        boolean hasStoragePermission = false;
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "a.log";
        try {
            File imagePath = new File(sdcard);
            if (!imagePath.exists()) {
                if (imagePath.createNewFile()) {
                    hasStoragePermission = true;
                    imagePath.delete();
                }
            } else {
                hasStoragePermission = false;
                imagePath.delete();
            }
        } catch (Exception ex) {
            hasStoragePermission = false;
        }
        return hasStoragePermission;

    }

    /**
     * Probes microphone access by actually recording. It opens an 8 kHz mono 16-bit recorder with
     * the minimum buffer size. It returns false if construction or startRecording throws, if the
     * recorder is not in the recording state, or if a read yields no bytes. Every path that
     * created a recorder releases it before returning.
     */
    public static boolean hasRecordPermission() {
        int audioSampleRateInHz = 8000;
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int min = AudioRecord.getMinBufferSize(audioSampleRateInHz, channelConfig, audioFormat);
        // 640 bytes at 8000 samples/s × 2 bytes per sample is 320 samples, which is 40 ms of
        // audio.
        byte[] buffer = new byte[640];
        AudioRecord recorder = null;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                    audioSampleRateInHz, channelConfig, audioFormat,
                    min);
            recorder.startRecording();
        } catch (Exception ex) {
            if (null != recorder) {
                recorder.release();
            }
            return false;
        }
        if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) { // no audio permission
            if (null != recorder) {
                recorder.stop();
                recorder.release();
            }
            return false;
        } else {
            // Some devices let startRecording succeed without permission but deliver no data, so a
            // real read is needed to confirm access.
            int len = recorder.read(buffer, 0, 640);
            if (len <= 0) {
                if (null != recorder) {
                    recorder.stop();
                    recorder.release();
                }
                L.e("ss", "没有获取到录音数据，无录音权限");
                return false;
            }
        }
        if (null != recorder) {
            recorder.stop();
            recorder.release();
        }
        return true;
    }

    /**
     * Zero-pads to two digits: 7 gives "07" and 12 gives "12". Negative values also get the "0"
     * prefix, so -5 gives "0-5".
     */
    public static String formatCalender(int index) {
        if (index < 10)
            return "0" + String.valueOf(index);
        return String.valueOf(index);
    }

    /**
     * Returns "<external storage>/Camera/" with a trailing slash, creating the folder first if
     * needed. The result of mkdirs is ignored, so the path is returned even if creation failed.
     */
    public static String recordSnapshotPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Camera/";
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }

        return path;
    }

    /**
     * Returns the same "Camera/Thumbnail/" folder as recordThumbnailPath, created if needed.
     */
    public static String recordPath() {
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Camera/Thumbnail/";
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }

        return path;
    }

    public static String recordThumbnailPath() {
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Camera/Thumbnail/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Builds a two-option switch: key true pairs with the label on and key false with off, matched
     * by list index. rateValue is passed straight to setSelected.
     */
    public static AlarmDpBean alarmParam(String dpId, String dpName, String on, String off, int rateValue) {
        AlarmDpBean alarmDpBean = new AlarmDpBean();
        alarmDpBean.setDpId(dpId);
        alarmDpBean.setDpName(dpName);
        List<Object> rangeKeys = new ArrayList<>();
        rangeKeys.add(true);
        rangeKeys.add(false);
        alarmDpBean.setRangeKeys(rangeKeys);
        List<String> rangeValues = new ArrayList<>();
        rangeValues.add(on);
        rangeValues.add(off);
        alarmDpBean.setSelected(rateValue);
        alarmDpBean.setRangeValues(rangeValues);
        return alarmDpBean;
    }


    /**
     * Scales a frame-pixel rectangle given as edges into view space as origin plus length,
     * truncating each value. Example: left 100 with actualWith 1920 and viewWith 100 gives x = 100
     * × 100 / 1920 = 5.
     */
    public static CameraMotionDesignatedScreenBean.Region nativeToRegion(int left, int top, int right, int bottom, float viewWith, float viewHeight
            , float actualWith, float actualHeight) {
        CameraMotionDesignatedScreenBean.Region region = new CameraMotionDesignatedScreenBean.Region();
        region.setX((int) (left * viewWith / actualWith));
        region.setY((int) (top * viewHeight / actualHeight));
        region.setXlen((int) ((right - left) * viewWith / actualWith));
        region.setYlen((int) ((bottom - top) * viewHeight / actualHeight));
        return region;
    }

    /**
     * Inverse of nativeToRegion, returning {left, top, right, bottom} in frame pixels. Because
     * both directions truncate, a round trip can drift: x 5 with the sizes above maps back to left
     * 96, not 100.
     */
    public static int[] regionToNative(CameraMotionDesignatedScreenBean.Region region, float viewWith, float viewHeight
            , float actualWith, float actualHeight) {
        int[] location = new int[4];
        location[0] = (int) (region.getX() * actualWith / viewWith);
        location[1] = (int) (region.getY() * actualHeight / viewHeight);
        location[2] = (int) ((region.getXlen() + region.getX()) * actualWith / viewWith);
        location[3] = (int) ((region.getYlen() + region.getY()) * actualHeight / viewHeight);
        return location;
    }

    public static int[] regionToNative(int left, int top, int right, int bottom, float viewWith, float actualWith
            , float actualHeight) {
        int[] location = new int[4];
        location[0] = (int) (left * actualWith / viewWith);
        location[1] = (int) (top * actualHeight / viewWith);
        location[2] = (int) ((right - left) * actualWith / viewWith + left);
        location[3] = (int) ((bottom - top) * actualHeight / viewWith + top);
        return location;
    }

    /**
     * Reads <name>.png from the app's private files directory. Returns null if the file is missing
     * or unreadable; the stream is closed also when decoding throws.
     */
    public static Bitmap getImage(String name, Context context) {
        Bitmap bitMap = null;
        try (FileInputStream fis = context.openFileInput(name + ".png")) {
            bitMap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitMap;
    }

    /**
     * Returns null when the path does not exist. BitmapFactory.decodeFile also returns null for
     * content it cannot decode.
     */
    public static Bitmap getImage(String fileName) {
        File imageFile = new File(fileName);
        if (!imageFile.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(fileName);
    }

    /**
     * Writes the bitmap as PNG into the app's private files, replacing any file of that name; the
     * quality value of 100 is ignored for PNG. The name is used exactly as given, so for
     * getImage(name, context) to read it back, fileName must end in ".png". Errors are only
     * logged.
     */
    public static void saveImage(Context context, String fileName, Bitmap bit) {
        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            bit.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
