/*
 * A generic envelope for a server answer, read through getters only; callers such as
 * BaseActivity.checkResponse compare status with "ok" before reading data.
 */
package app.api.response;

import app.api.model.UpdateInfo;

/**
 * The server's answer: {"status":"ok"|other, "message":"...", "data":T, "update":{...}}.
 */
public class ApiResponse<T> {

    private String status;
    private String message;
    private T data;
    private UpdateInfo update;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public UpdateInfo getUpdateInfo() {
        return update;
    }

    @Override
    public String toString() {
        // The update info is left out of this text.
        return "ApiResponse{status=" + status + ", message=" + message + ", data=" + data + "}";
    }
}
