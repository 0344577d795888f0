/*
 * Unchecked base exception for the SDK; its four constructors match RuntimeException's, and
 * userException starts true until setUserException changes it.
 */
package com.fendatro.sdk.net.exception;

/**
 * SDK 异常基类，userException 区分用户引起的异常与内部异常
 */
public class BaseException extends RuntimeException {
    private boolean userException = true;

    public BaseException() {
    }

    public BaseException(String msg) {
        super(msg);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }


    public void setUserException(boolean userException) {
        this.userException = userException;
    }
}
