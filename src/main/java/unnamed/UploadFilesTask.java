/*
 * run uploads the paths one after another on the calling thread and waits for each answer. A
 * failed file stays on disk, and the loop goes on with the next one.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.stat.FileCore;

import java.io.File;
import java.util.List;

/**
 * Uploads the listed statistics files with the header, each removed once the cloud has it.
 */
public class UploadFilesTask implements Runnable {
    private final List<String> files;

    public UploadFilesTask(List<String> files) {
        this.files = files;
    }

    @Override
    public void run() {
        // The header is read once and sent with every file.
        String header = FileCore.getHeaderText();
        for (String path : files) {
            File file = new File(path);
            JSONObject params = new JSONObject();
            params.put("type", "stat");
            params.put("header", header);
            BusinessResponse response = new Business().syncUpload("tuya.m.file.upload", file, params);
            // Only a successful upload removes the file; a failure is just logged with its path.
            if (response.isSuccess()) {
                file.delete();
            } else {
                StatLogger.debug("UploadFilesTask", path + ": " + response.getErrorMsg());
            }
        }
    }
}
