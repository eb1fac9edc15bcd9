package com.callelin.app6.model;

import java.io.Serializable;

/**
 * The envelope of every server reply: a code (0 for success), a message, the payload and, for
 * paged lists, the number of pages.
 */
public class Result<T> implements Serializable {
    private int code;
    private String message;
    private T data;
    private int pageCount;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
