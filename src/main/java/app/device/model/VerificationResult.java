/*
 * Carries the outcome of one verification request: request id, success flag, status, message and
 * code. Only the constructor assigns the fields and there are no setters, so an instance does not
 * change after it is built.
 */
package app.device.model;

import java.io.Serializable;

public class VerificationResult implements Serializable {
    private String status = null;
    private String message = null;
    private String code = null;
    /**
     * This is nullable. After the no-arg constructor it stays null, so unboxing getSuccess() into
     * a boolean would throw a NullPointerException.
     */
    private Boolean success = null;
    private String requestId = null;

    public VerificationResult() {}

    /**
     * The parameter order is requestId, success, status, message, code, which differs from the
     * field order.
     */
    public VerificationResult(String requestId, Boolean success, String status, String message, String code) {
        super();
        this.requestId = requestId;
        this.success = success;
        this.status = status;
        this.message = message;
        this.code = code;
    }

    public String getStatus() {
        return status;
    }
    public String getMessage(){
        return message;
    }
    public String getCode(){
        return code;
    }
    public Boolean getSuccess(){
        return success;
    }
    public String getRequestId(){
        return requestId;
    }
}
