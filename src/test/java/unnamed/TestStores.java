package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.cloud.CloudServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Points the cloud stand-in at a store file that a test writes. */
public class TestStores {
    public static CloudServer use(String json) {
        try {
            File file = File.createTempFile("cloud", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
            System.setProperty("cloud.store", file.getPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return CloudServer.start();
    }

    public static JSONObject lastUpload() {
        return CloudServer.getInstance().list("uploads").getJSONObject(CloudServer.getInstance().list("uploads").size() - 1);
    }
}
