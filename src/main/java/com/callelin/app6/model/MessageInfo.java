package com.callelin.app6.model;

import java.io.Serializable;

/**
 * A message the server sends to the users of an app.
 */
public class MessageInfo implements Serializable {
    private Integer id;
    private String title;
    private String content;
    private String create_date;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_date() {
        return create_date;
    }
}
