// Stand-in for the news-server SDK's response base (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk;

import java.io.Serializable;

/**
 * Base of every SDK response: the business status of the call. On failure {@link #getCode()}
 * holds a non-null code and {@link #getMessage()} a readable message.
 */
public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean success;
    private String message;
    private String code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Marks this response successful and returns it.
     */
    public <R extends BaseResponse> R ok() {
        success = true;
        code = "0";
        message = "success";
        @SuppressWarnings("unchecked")
        R self = (R) this;
        return self;
    }

    /**
     * Marks this response failed with the given code and message and returns it.
     */
    public <R extends BaseResponse> R fail(String failCode, String failMessage) {
        success = false;
        code = failCode;
        message = failMessage;
        @SuppressWarnings("unchecked")
        R self = (R) this;
        return self;
    }
}
