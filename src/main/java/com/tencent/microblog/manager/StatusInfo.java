package com.tencent.microblog.manager;

/**
 * @file StatusInfo.java
 */
class StatusInfo {

    /** The status code. */
    public Integer statusCode;

    /** The message. */
    public String message;

    /** The success. */
    public boolean success;

    /**
     * Instantiates a new status info.
     * 
     * @param code the code
     * @param msg the msg
     * @param ok the ok
     */
    public StatusInfo(Integer code, String msg, boolean ok) {

        // statusCode is a boxed Integer and may be null. success is stored apart from the code.
        statusCode = code;
        message = msg;
        success = ok;
    }

}
