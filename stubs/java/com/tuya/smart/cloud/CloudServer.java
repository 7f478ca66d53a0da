/*
 * Keeps one shared server in memory: start replaces it with a freshly loaded store, getInstance
 * starts it on first use only, and no change is ever written back to the store file.
 */
package com.tuya.smart.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the cloud server and the devices behind it (stubs/, not the real service). Its
 * state lives in memory, loaded from the JSON store file that the system property
 * {@code cloud.store} names (default stubs/cloud.json). Every answer is computed from that state
 * and the request; an entry under "errors" (api name to code and msg) makes that api fail.
 */
public class CloudServer {

    private static CloudServer instance;

    private final JSONObject store;

    private CloudServer(JSONObject store) {
        this.store = store;
    }

    /** (Re)loads the store file, as a fresh server. */
    public static synchronized CloudServer start() {
        String path = System.getProperty("cloud.store", "stubs/cloud.json");
        try {
            instance = new CloudServer(JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)),
                    StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("cloud store " + path, e);
        }
        return instance;
    }

    public static synchronized CloudServer getInstance() {
        return instance == null ? start() : instance;
    }

    /** The server's state, which the device stand-ins read and change. */
    public JSONObject store() {
        return store;
    }

    public JSONArray list(String name) {
        JSONArray list = store.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            store.put(name, list);
        }
        return list;
    }

    public JSONObject map(String name) {
        JSONObject map = store.getJSONObject(name);
        if (map == null) {
            map = new JSONObject();
            store.put(name, map);
        }
        return map;
    }

    /** Answers one api call. */
    public synchronized Object request(String api, JSONObject params) throws CloudException {
        JSONObject error = map("errors").getJSONObject(api);
        if (error != null) {
            throw new CloudException(error.getString("code"), error.getString("msg"));
        }
        JSONObject user = store.getJSONObject("user");
        switch (api) {
            case "tuya.p.time.get":
                // Unlike a real server clock, this answer is the device's own time plus the
                // store's serverTimeOffset in milliseconds, so a clock skew is imitated only
                // through that number.
                return System.currentTimeMillis() + store.getLongValue("serverTimeOffset");
            case "tuya.m.file.upload":
                list("uploads").add(params);
                return true;
            case "tuya.m.push.token.register":
                if (user == null) {
                    throw new CloudException("USER_SESSION_INVALID", "not signed in");
                }
                map("pushTokens").put(params.getString("token"), user.getString("uid"));
                return true;
            case "tuya.m.push.token.unregister":
                return map("pushTokens").remove(params.getString("token")) != null;
            case "tuya.m.home.detail":
                return home(params.getLongValue("homeId"));
            case "tuya.m.group.dismiss":
                return dismissGroup(params.getLongValue("groupId"));
            case "tuya.m.device.dp.publish":
                return publish(params.getString("devId"), params.getJSONObject("dps"));
            case "tuya.m.notice.get":
                return list("notices").isEmpty() ? null : list("notices").get(0);
            case "tuya.m.msg.unread.count":
                int unread = 0;
                for (Object message : list("messages")) {
                    unread += ((JSONObject) message).getBooleanValue("read") ? 0 : 1;
                }
                return unread;
            case "tuya.m.ipc.storage.served":
                for (Object value : map("camera").values()) {
                    JSONObject camera = (JSONObject) value;
                    if (camera.getString("uuid").equals(params.getString("uuid"))
                            && camera.getString("productId").equals(params.getString("productId"))) {
                        JSONObject served = new JSONObject();
                        if (camera.containsKey("servedStatus")) {
                            served.put("servedStatus", camera.getString("servedStatus"));
                        }
                        return served;
                    }
                }
                throw new CloudException("100001", "no cloud service");
            case "tuya.m.ipc.storage.days":
                return cameraDays(camera(params), TimeZone.getTimeZone(params.getString("timeZone")));
            case "tuya.m.ipc.storage.secret":
                JSONObject secret = new JSONObject();
                secret.put("encryptKey", camera(params).getString("encryptKey"));
                return secret;
            case "tuya.m.ipc.storage.authority":
                JSONObject authority = camera(params).getJSONObject("authority");
                return authority == null ? new JSONObject() : authority;
            case "tuya.m.ipc.storage.ranges":
                return cameraRanges(camera(params), params);
            case "tuya.m.device.config.history":
                return list("configHistory");
            case "tuya.m.device.category.list":
                return list("categories");
            case "tuya.m.device.activate":
                return activate(params);
            default:
                throw new CloudException("API_NOT_FOUND", "unknown api " + api);
        }
    }

    private JSONObject home(long homeId) throws CloudException {
        for (Object home : list("homes")) {
            if (((JSONObject) home).getLongValue("homeId") == homeId) {
                return (JSONObject) home;
            }
        }
        throw new CloudException("HOME_NOT_EXIST", "no home " + homeId);
    }

    /** Removes an own group from its home and rooms; a shared group can't be dismissed. */
    private boolean dismissGroup(long groupId) throws CloudException {
        for (Object home : list("homes")) {
            JSONArray groups = ((JSONObject) home).getJSONArray("groupList");
            if (groups != null && removeById(groups, "id", groupId)) {
                JSONArray rooms = ((JSONObject) home).getJSONArray("rooms");
                for (int i = 0; rooms != null && i < rooms.size(); i++) {
                    JSONArray roomGroups = rooms.getJSONObject(i).getJSONArray("groupList");
                    if (roomGroups != null) {
                        removeById(roomGroups, "id", groupId);
                    }
                }
                return true;
            }
        }
        throw new CloudException("GROUP_NOT_EXIST", "no own group " + groupId);
    }

    private static boolean removeById(JSONArray list, String key, long id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getLongValue(key) == id) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /** A device takes the published dp values when it is online. */
    private boolean publish(String devId, JSONObject dps) throws CloudException {
        for (Object home : list("homes")) {
            for (String name : new String[]{"deviceList", "sharedDeviceList"}) {
                JSONArray devices = ((JSONObject) home).getJSONArray(name);
                for (int i = 0; devices != null && i < devices.size(); i++) {
                    JSONObject device = devices.getJSONObject(i);
                    if (devId.equals(device.getString("devId"))) {
                        if (!device.getBooleanValue("online")) {
                            throw new CloudException("DEVICE_OFFLINE", "device " + devId + " is offline");
                        }
                        device.getJSONObject("dps").putAll(dps);
                        return true;
                    }
                }
            }
        }
        throw new CloudException("DEVICE_NOT_EXIST", "no device " + devId);
    }

    /** Whether a call of this api gets an answer; the store's "unanswered" list stands for lost answers. */
    public boolean answers(String api) {
        return !list("unanswered").contains(api);
    }

    /** The camera with cloud storage named by the request's devId. */
    private JSONObject camera(JSONObject params) throws CloudException {
        JSONObject camera = map("camera").getJSONObject(params.getString("devId"));
        if (camera == null) {
            throw new CloudException("100001", "no cloud service");
        }
        return camera;
    }

    /** The days (start and end in the given time zone) on which the camera's stored ranges start. */
    private static JSONArray cameraDays(JSONObject camera, TimeZone zone) {
        JSONArray days = new JSONArray();
        Set<Long> seen = new HashSet<>();
        for (Object value : camera.getJSONArray("ranges")) {
            Calendar day = Calendar.getInstance(zone);
            day.setTimeInMillis(((JSONObject) value).getLongValue("startTime") * 1000);
            day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            day.set(Calendar.MILLISECOND, 0);
            if (seen.add(day.getTimeInMillis())) {
                JSONObject bean = new JSONObject();
                bean.put("currentStartDayTime", day.getTimeInMillis() / 1000);
                day.add(Calendar.DAY_OF_MONTH, 1);
                bean.put("currentDayEndTime", day.getTimeInMillis() / 1000 - 1);
                days.add(bean);
            }
        }
        return days;
    }

    /** The camera's ranges starting between startTime and endTime, one page of them. */
    private static JSONObject cameraRanges(JSONObject camera, JSONObject params) {
        JSONArray found = new JSONArray();
        for (Object value : camera.getJSONArray("ranges")) {
            long start = ((JSONObject) value).getLongValue("startTime");
            if (start >= params.getLongValue("startTime") && start <= params.getLongValue("endTime")) {
                found.add(value);
            }
        }
        int from = Math.min(params.getIntValue("offset"), found.size());
        JSONObject page = new JSONObject();
        page.put("totalCount", found.size());
        page.put("datas", new JSONArray(found.subList(from, Math.min(from + params.getIntValue("limit"), found.size()))));
        return page;
    }

    /**
     * A nearby device in pairing mode (or a nearby mesh's sub-device) joins the home and stops
     * advertising. It fails when the store marks it "fail", and a Wi-Fi device (type 1) also needs
     * the name and password of the store's "router".
     */
    private JSONObject activate(JSONObject params) throws CloudException {
        String uuid = params.getString("uuid");
        List<JSONArray> lists = new ArrayList<>();
        lists.add(list("nearby"));
        for (Object nearby : list("nearby")) {
            if (((JSONObject) nearby).containsKey("devices")) {
                lists.add(((JSONObject) nearby).getJSONArray("devices"));
            }
        }
        for (JSONArray devices : lists) {
            for (int i = 0; i < devices.size(); i++) {
                JSONObject found = devices.getJSONObject(i);
                if (!uuid.equals(found.getString("id"))) {
                    continue;
                }
                if (found.getBooleanValue("fail")) {
                    throw new CloudException("DEVICE_NO_ANSWER", "device " + uuid + " did not answer");
                }
                JSONObject router = map("router");
                if (found.getIntValue("type") == 1 && !(router.getString("ssid").equals(params.getString("ssid"))
                        && router.getString("password").equals(params.getString("password")))) {
                    throw new CloudException("WIFI_PASSWORD_WRONG", "wrong Wi-Fi name or password");
                }
                devices.remove(i);
                JSONObject device = new JSONObject();
                // The new device id is only the uuid with a "dev-" prefix, not an id issued by a
                // cloud.
                device.put("devId", "dev-" + uuid);
                device.put("uuid", uuid);
                device.put("name", found.getString("name"));
                device.put("iconUrl", found.getString("icon"));
                device.put("capability", found.getIntValue("capability"));
                device.put("online", true);
                // The joined device starts with an empty schema, no dp values and no productId,
                // where the SDK's activated device carries its product's schema.
                device.put("schema", new JSONArray());
                device.put("dps", new JSONObject());
                JSONObject home = home(params.getLongValue("homeId"));
                if (!home.containsKey("deviceList")) {
                    home.put("deviceList", new JSONArray());
                }
                home.getJSONArray("deviceList").add(device);
                return device;
            }
        }
        throw new CloudException("DEVICE_NOT_FOUND", "no device " + uuid + " in pairing mode");
    }

    /** A failed call, with the server's error code. */
    public static class CloudException extends Exception {
        public final String code;

        public CloudException(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
