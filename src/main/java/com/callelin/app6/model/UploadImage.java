/*
 * Serializable record of an image a user uploaded. It carries the uploader's id, name and avatar,
 * a linked image id, the image string, a creation date, counts of ups and comments, a has-up flag
 * and an app id. Each field has a plain getter and setter, except the date, whose getter formats
 * it.
 */
package com.callelin.app6.model;

import com.callelin.app6.utils.TimeUtil;

import java.io.Serializable;

public class UploadImage implements Serializable {
    private Integer id;
    private Integer user_uid;
    private String user_name;
    private String avatar;
    private Integer image_id;
    private String upload_image;
    /**
     * Kept raw as set; only the getter formats it.
     */
    private String create_date;
    /**
     * Boxed counts are null, not zero, until they are set.
     */
    private Integer up_number;
    private Integer comment_number;
    /**
     * Boxed Boolean, so it is null when never set, and unboxing that null into a boolean throws.
     */
    private Boolean has_up;
    private Integer app_id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name){
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar){
        this.avatar = avatar;
    }

    public Integer getImage_id() {
        return image_id;
    }

    public void setImage_id(Integer image_id) {
        this.image_id = image_id;
    }

    public String getUpload_image() {
        return upload_image;
    }

    public void setUpload_image(String upload_image) {
        this.upload_image = upload_image;
    }

    /**
     * Returns the stored string passed through TimeUtil.timeFormat, so what this returns differs
     * from what setCreate_date stored, and the raw value is not exposed.
     */
    public String getCreate_date() {
        return TimeUtil.timeFormat(create_date);
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public Integer getUp_number() {
        return up_number;
    }

    public void setUp_number(Integer up_number){
        this.up_number = up_number;
    }

    public Integer getComment_number() {
        return comment_number;
    }

    public void setComment_number(Integer comment_number) {
        this.comment_number = comment_number;
    }

    public Boolean getHas_up() {
        return has_up;
    }

    public void setHas_up(Boolean has_up) {
        this.has_up = has_up;
    }

    public Integer getApp_id(){
        return app_id;
    }

    public void setApp_id(Integer app_id){
        this.app_id = app_id;
    }

    public Integer getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(Integer user_uid) {
        this.user_uid = user_uid;
    }
}
