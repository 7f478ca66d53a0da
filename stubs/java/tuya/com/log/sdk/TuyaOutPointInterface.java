package tuya.com.log.sdk;

import com.tuya.smart.android.network.TuyaSmartNetWork;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the log SDK (stubs/): appends each statistics line to the day's file under the
 * app's files folder ("tuya_stat/yyyyMMdd.log"); a file waits there until it is uploaded and
 * removed. The stand-in keeps one kind of file, so every waiting file is listed.
 */
public class TuyaOutPointInterface {

    public static synchronized void write(String text) {
        File dir = dir();
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, day + ".log"), true)) {
            writer.write(text + "\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized ArrayList<String> getUploadFilesList(boolean isWifiOnly) {
        ArrayList<String> files = new ArrayList<>();
        File[] waiting = dir().listFiles();
        if (waiting != null) {
            for (File file : waiting) {
                files.add(file.getAbsolutePath());
            }
        }
        return files;
    }

    private static File dir() {
        return new File(TuyaSmartNetWork.getAppContext().getFilesDir(), "tuya_stat");
    }
}
