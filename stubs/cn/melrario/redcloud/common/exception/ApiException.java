// Stand-in for the news-server SDK's ApiException (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.exception;

/**
 * Thrown by {@link cn.melrario.redcloud.app.sdk.JsonClient#call} when a request gets no answer
 * (the network or transport failure of the real SDK). Business failures come back as a response
 * whose {@code isSuccess()} is false instead.
 */
public class ApiException extends Exception {
    private static final long serialVersionUID = 1L;

    private String mErrCode;

    public ApiException(String errCode, String message) {
        super(message);
        mErrCode = errCode;
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Returns the error code, or null when the failure had none.
     */
    public String getErrCode() {
        return mErrCode;
    }
}
