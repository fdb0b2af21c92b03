/*
 * Holds a status string, an optional message and a typed payload, with shortcuts that set the
 * status to OK or error.
 */
package com.soltavan.sdk.mode;

/**
 * Result of a request: status "1" means success, info holds a message or raw body.
 */
public class ResponseBean<T> {
    public static final String STATUS_OK = "1";
    public static final String STATUS_ERROR = "0";

    /**
     * Defaults to error, so a bean never marked OK reads as a failure.
     */
    private String status = STATUS_ERROR;
    private String info;
    private T object;

    /**
     * Type-inferred factory for an error bean with no info or object.
     */
    public static <T> ResponseBean<T> getErrorBean() {
        ResponseBean<T> bean = new ResponseBean<>();
        bean.setStatusError();
        return bean;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusOK() {
        status = STATUS_OK;
    }

    public void setStatusError() {
        status = STATUS_ERROR;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    @Override
    public String toString() {
        // Prints the payload through its own toString.
        return "ResponseBean{status=" + status + ", info=" + info + ", object=" + object + "}";
    }
}
