package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;

import java.io.File;

/**
 * Uploads the kept crash files to the cloud, each removed once the cloud has it.
 */
public class CrashUploader {

    /**
     * Needs AppContextHolder set. init, record and upload all use this directory.
     */
    static File crashDir() {
        return new File(AppContextHolder.getContext().getFilesDir(), "crash");
    }

    /** The remark is sent along with every file. */
    public void upload(String remark) {
        File[] files = crashDir().listFiles();
        // null when the directory is missing or cannot be listed.
        if (files == null) {
            return;
        }
        for (File file : files) {
            JSONObject params = new JSONObject();
            params.put("type", "crash");
            params.put("remark", remark);
            // Each file gets a new Business. A failed upload leaves the file for the next start.
            if (new Business().syncUpload("tuya.m.file.upload", file, params).isSuccess()) {
                file.delete();
            }
        }
    }
}
