/*
 * Holds one comment as the server sends it, with replies nested as child CommentInfo objects, so a
 * thread forms a tree. Serializable lets a comment, with its replies, travel in Intent extras.
 * Apart from the create date, every getter returns its field as stored.
 */
package com.callelin.app6.model;

import com.callelin.app6.utils.TimeUtil;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on an upload (news_id), or a reply to one when parent_id names it; replies come back
 * as the comment's children.
 */
public class CommentInfo implements Serializable {
    /**
     * Integer rather than int, so an absent value stays null instead of becoming 0.
     */
    private Integer id;
    private String title;
    private String content;
    private Integer user_uid;
    private String user_name;
    private String avatar;
    private Integer news_id;
    private Integer parent_id;
    private String create_date;
    /**
     * Each child can hold its own children, so the nesting depth is whatever the server returns;
     * null when absent.
     */
    private List<CommentInfo> children;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(Integer user_uid) {
        this.user_uid = user_uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getNews_id() {
        return news_id;
    }

    public void setNews_id(Integer news_id) {
        this.news_id = news_id;
    }

    public Integer getParent_id() {
        return parent_id;
    }

    public void setParent_id(Integer parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * Returns TimeUtil's formatted form, not the stored string. Passing this result back to
     * setCreate_date would store the formatted text in place of the raw value.
     */
    public String getCreate_date() {
        return TimeUtil.timeFormat(create_date);
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public List<CommentInfo> getChildren() {
        return children;
    }

    public void setChildren(List<CommentInfo> children) {
        this.children = children;
    }
}
