/*
 * Caches a camera's cloud-storage state (served status, the sorted recorded days, encryption key,
 * authority JSON and time ranges) in a lazily created singleton and reports results through
 * ICloudCacheManagerCallback. initCameraCloud combines four CameraBusiness queries with
 * Observable.zip, fills the cache and maps the outcome to one result code on the main thread.
 * queryCloudMediaCount runs the same queries one after another and pushes each piece to the
 * callback as it arrives. getTimeRange fetches clip ranges for one day. The day, range and piece
 * lists are static, so they outlive an instance until onDestroy clears them and drops the
 * singleton.
 */
package com.tuya.smart.camera.cache;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.business.CameraBusiness;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.cmera.uiview.bean.TimePieceBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import unnamed.TimeZoneUtils;

public class CameraCloudCacheManager {
    private static volatile CameraCloudCacheManager cacheManager;
    private CameraBusiness mCameraBusiness;
    private String mEncryptKey;
    private static List<CloudDayBean> mDayBeanList = new ArrayList<>();
    private static List<TimeRangeBean> mTimeRangeList = new ArrayList<>();
    private static List<TimePieceBean> mTimePieceList = new ArrayList<>();
    private String mAuthorityJson;
    /**
     * Stays null until initCameraCloud reads a services response, and getCloudServiced maps null
     * or any unknown value to NO_SERVES.
     */
    private String servedStatus;//running:云存储已开通，expire：开通过但已过期，unServed：未开通过
    private final static String TAG = "CameraCloudCacheManager";

    //  100001 无云服务，100006 没数据
    private int code;
    /**
     * NO_DATA and DATA are input flags for getCloudServiced, not result codes.
     */
    public final static int NO_DATA = 0;
    public final static int DATA = 1;
    /**
     * Result codes handed to onSuccess or onError by initCameraCloud.
     */
    public final static int NO_SERVES = 10001;
    public final static int SERVES_NO_CLOUD_DATA = 10002;
    public final static int SERVES_DATA = 10003;
    public final static int EXPIRED_SERVES_DATA = 10004;
    public final static int EXPIRED_SERVES_NO_CLOUD_DATA = 10005;
    public final static int ERROR_QUERY_CODE = 10006;
    /**
     * Compared against a Throwable's message in initCameraCloud's error consumer, and mapped to
     * NO_SERVES and ERROR_QUERY_CODE.
     */
    public final static String ERROR_NO_SERVES = "100001";
    public final static String ERROR_QUERY = "100006";

    /**
     * Combines servedStatus with the data flag, and any flag other than DATA counts as no data:
     * with servedStatus equal to Constants.CLOUD_EXPIRE and NO_DATA it returns
     * EXPIRED_SERVES_NO_CLOUD_DATA (10005). Calling equals on the constant keeps a null status
     * safe and yields NO_SERVES.
     */
    public int getCloudServiced(int dataFlag) {
        if (Constants.CLOUD_RUNNING.equals(servedStatus)) {
            return dataFlag == DATA ? SERVES_DATA : SERVES_NO_CLOUD_DATA;
        } else if (Constants.CLOUD_EXPIRE.equals(servedStatus)) {
            return dataFlag == DATA ? EXPIRED_SERVES_DATA : EXPIRED_SERVES_NO_CLOUD_DATA;
        } else {
            return NO_SERVES;
        }
    }

    private CameraCloudCacheManager() {
        mCameraBusiness = new CameraBusiness();

    }

    /**
     * Double-checked locking on the volatile field builds one instance. Every call, not just the
     * first, reinstalls the process-wide RxJava error handler.
     */
    public static CameraCloudCacheManager getInstance() {
        if (cacheManager == null) {
            synchronized (CameraCloudCacheManager.class) {
                if (cacheManager == null) {
                    cacheManager = new CameraCloudCacheManager();
                }
            }
        }
        // Handles errors RxJava cannot deliver to a subscriber: UndeliverableException is
        // unwrapped, IO and interruption errors are dropped, NPE, IllegalArgumentException and
        // IllegalStateException go to the thread's uncaught handler, and anything else is silently
        // swallowed.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (e instanceof UndeliverableException) {
                    e = e.getCause();
                }
                if ((e instanceof IOException)) {
                    return;
                }
                if (e instanceof InterruptedException) {
                    return;
                }
                if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
                if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
            }
        });
        return cacheManager;
    }

    /**
     * After the sort in the queries this is the greatest day by CloudDayBean's ordering, or null
     * when no days are cached.
     */
    public CloudDayBean getLastCloudDay() {
        if (mDayBeanList.size() > 0) {
            return mDayBeanList.get(mDayBeanList.size() - 1);
        }
        return null;
    }

    /**
     * A null device returns without any callback. The zip emits once all four queries have each
     * produced an item.
     */
    public void initCameraCloud(DeviceBean deviceBean, ICloudCacheManagerCallback callback) {

        if (null == deviceBean) {
            return;
        }
        Observable.zip(mCameraBusiness.queryCloudStorageServiced(deviceBean.getUuid(), deviceBean.getProductId()), mCameraBusiness.queryCloudMediaCount(deviceBean.getDevId(), TimeZone.getDefault().getID()),
                mCameraBusiness.getCloudSecret(deviceBean.getDevId()), mCameraBusiness.getAuthorityGet(deviceBean.getDevId()), new Function4<JSONObject, JSONArray, JSONObject, JSONObject, String>() {
                    @Override
                    public String apply(JSONObject jsonObjectCloudServices, JSONArray jsonArrayCloudMediaData, JSONObject jsonObjectCloudSecret, JSONObject jsonObjectAuthorityResponseBean) {
                        Log.d(TAG, " o " + jsonObjectCloudServices);
                        if (null == jsonObjectCloudServices) {
                            code = NO_SERVES;
                            return null;
                        }
                        if (jsonObjectCloudServices.size() == 0) {
                            servedStatus = "unServed";
                            code = NO_SERVES;
                            return null;
                        }
                        // Stored before the media check so a device with no recordings still tells
                        // running from expired service.
                        servedStatus = jsonObjectCloudServices.getString("servedStatus");
                        if (null == jsonArrayCloudMediaData) {
                            code = getCloudServiced(NO_DATA);
                            return null;
                        }
                        //record days data
                        mDayBeanList.clear();
                        // Clears the old list first, so references earlier handed out by
                        // getDayBeanList see it empty, then replaces it with a new list object.
                        mDayBeanList = JSONArray.parseArray(jsonArrayCloudMediaData.toJSONString(), CloudDayBean.class);
                        if (null == mDayBeanList || mDayBeanList.size() <= 0) {
                            code = getCloudServiced(NO_DATA);
                            return null;
                        }
                        // Sorting lets getLastCloudDay take the last element.
                        Collections.sort(mDayBeanList);//排序
                        if (null == jsonObjectCloudSecret) {
                            code = ERROR_QUERY_CODE;
                            return null;
                        }
                        mEncryptKey = jsonObjectCloudSecret.getString("encryptKey");
                        if (TextUtils.isEmpty(mEncryptKey)) {
                            code = ERROR_QUERY_CODE;
                            return null;
                        }
                        if (null == jsonObjectAuthorityResponseBean) {
                            code = ERROR_QUERY_CODE;
                            return null;
                        }

                        mAuthorityJson = jsonObjectAuthorityResponseBean.toJSONString();
                        // A non-null empty string lets the zip emit, and the success consumer then
                        // computes the code itself.
                        return "";
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Log.d(TAG, " o " + o);
                        // For example, a running service gives SERVES_DATA (10003).
                        code = getCloudServiced(DATA);
                        callback.onSuccess(code);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, " o " + throwable.getMessage());
                        // If the message matches neither string, code keeps whatever the combiner
                        // last set.
                        if (ERROR_QUERY.equals(throwable.getMessage())) {
                            code = ERROR_QUERY_CODE;
                        } else if (ERROR_NO_SERVES.equals(throwable.getMessage())) {
                            code = NO_SERVES;
                        }
                        callback.onError(code);
                    }
                });
    }

    /**
     * Unlike initCameraCloud, this converts the given zone with TimeZoneUtils.convert. No
     * observeOn is applied, so callbacks are not moved to the main thread.
     */
    public void queryCloudMediaCount(String devId, String timeZone, ICloudCacheManagerCallback callback) {
        mCameraBusiness.queryCloudMediaCount(devId, TimeZoneUtils.convert(timeZone)).subscribeOn(Schedulers.newThread()).concatMap(new Function() {
            @Override
            public Object apply(Object o) {
                mDayBeanList.clear();
                mDayBeanList = JSONArray.parseArray(((JSONArray) o).toJSONString(), CloudDayBean.class);
                if (null != mDayBeanList && mDayBeanList.size() > 0) {
                    Collections.sort(mDayBeanList);
                    callback.getCloudDayList(mDayBeanList);
                    return mCameraBusiness.getCloudSecret(devId);
                }
                // With no days this returns a String and not an ObservableSource, so this
                // concatMap step itself fails (ClassCastException) and onErrorReturn takes over.
                return "";
            }
        }).concatMap(new Function() {
            @Override
            public Object apply(Object o) {
                L.d(TAG, "o  flatMap +++++" + o);
                // Reached only with the secret query's result, so the cast to JSONObject holds
                // here.
                mEncryptKey = ((JSONObject) o).getString("encryptKey");
                callback.getCloudSecret(mEncryptKey);
                return mCameraBusiness.getAuthorityGet(devId);
            }
        }).onErrorReturn(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                L.d(TAG, "o  onErrorReturn +++++" + o);
                return "Error Return";
            }
        }).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) {
                L.d(TAG, "o  +++++" + jsonObject);
                mAuthorityJson = jsonObject.toJSONString();
                callback.getAuthorityGet(mAuthorityJson);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                L.d(TAG, "  Throwable   ++ ++++" + throwable);
                callback.onError(10000);
            }
        });

    }

    /**
     * Requests one page (offset, limit) of the day's range between its start and end times. The
     * callback runs on an io thread, not the main thread.
     */
    public void getTimeRange(CloudDayBean cloudDayBean, String devId, int offset, int limit, ICloudCacheManagerCallback callback) {
        mCameraBusiness.getTimeRange(devId, String.valueOf(cloudDayBean.getCurrentStartDayTime()), String.valueOf(cloudDayBean.getCurrentDayEndTime()), offset, limit)
                .observeOn(Schedulers.io()).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) throws Exception {
                L.d(TAG, "o  getTimeRange +++++ " + jsonObject);
                // A totalCount of zero hands back an empty list. A missing totalCount throws on
                // unboxing, and the callback gets onError like a failed request.
                if (jsonObject.getInteger("totalCount") > 0) {
                    // Clearing first also empties any list earlier returned by getTimeRangeList
                    // before the field is replaced.
                    mTimeRangeList.clear();
                    mTimeRangeList = JSONArray.parseArray(jsonObject.getJSONArray("datas").toJSONString(), TimeRangeBean.class);
                    callback.getTimeRange(mTimeRangeList);
                } else {
                    mTimeRangeList.clear();
                    callback.getTimeRange(mTimeRangeList);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                L.d(TAG, "  getTimeRange Throwable ++++ " + throwable);
                // Every failure reports the fixed code 10000.
                callback.onError(10000);
            }
        });
    }


    /**
     * Returns the live static list, which a later getTimeRange may clear or replace.
     */
    public List<TimeRangeBean> getTimeRangeList() {
        return mTimeRangeList;
    }

    /**
     * Clears the static lists and drops the singleton, so the next getInstance builds a fresh
     * instance with a new CameraBusiness. Callers still holding the old instance keep using it.
     */
    public void onDestroy() {
        mCameraBusiness.onDestroy();
        mDayBeanList.clear();
        mTimeRangeList.clear();
        mTimePieceList.clear();
        cacheManager = null;
    }

    /**
     * Null until a secret query succeeds.
     */
    public String getEncryptKey() {
        return mEncryptKey;
    }

    public String getAuthorityJson() {
        return mAuthorityJson;

    }

    public List<CloudDayBean> getDayBeanList() {
        return mDayBeanList;
    }

    /**
     * initCameraCloud uses onSuccess and onError. queryCloudMediaCount uses getCloudDayList,
     * getCloudSecret, getAuthorityGet and onError. getTimeRange uses getTimeRange and onError.
     */
    public interface ICloudCacheManagerCallback {
        public void onSuccess(int code);

        public void onError(int code);

        public void getCloudDayList(List<CloudDayBean> dayBeanList);

        public void getTimeRange(List<TimeRangeBean> timeRangeList);

        public void getCloudSecret(String encryptKey);

        public void getCloudServiced(String servedStatus);

        public void getAuthorityGet(String authorityJson);
    }

}
