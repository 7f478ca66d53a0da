package com.tuya.smart.android.network.http;

/** Stand-in for the SDK's api answer (stubs/): success, or an error code and message. */
public class BusinessResponse {
    private final boolean success;
    private final String errorCode;
    private final String errorMsg;
    private final String result;

    public BusinessResponse(boolean success, String errorCode, String errorMsg, String result) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The answer as JSON text. */
    public String getResult() {
        return result;
    }
}
