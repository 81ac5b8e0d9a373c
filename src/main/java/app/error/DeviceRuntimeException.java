/*
 * Unchecked exception, so throwing methods need not declare it; its only constructor passes a
 * message to RuntimeException.
 */
package app.error;

/**
 * Android端异常处理错误
 */
public final class DeviceRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 8773734741709178425L;
    //错误码
    private int code;
    //错误信息
    private String message;

    public DeviceRuntimeException(String message) {
        super(message);
    }


}
