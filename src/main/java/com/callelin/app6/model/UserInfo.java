/*
 * Holds the signed-in user's fields with plain getters and setters. toMap copies every field into
 * a map keyed by the JSON names.
 */
package com.callelin.app6.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user as the user API sends it. Snake_case names match the JSON keys.
 */
public class UserInfo implements Serializable {
    /**
     * A primitive, so an absent uid reads as 0 rather than null.
     */
    private int uid;
    private String email;
    private String password;
    private String user_name;
    private String phone;
    /**
     * A primitive boolean, so an absent value reads as false.
     */
    private boolean sex;
    private String signature;
    private String avatar;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isSex() {
        return sex;
    }

    public void setSex(boolean sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The fields an update sends, keyed as in the JSON.
     */
    public Map<String, Object> toMap() {
        // Builds a new map on each call, so later changes to the map do not reach this object.
        Map<String, Object> map = new HashMap<>();
        // Primitive fields are boxed. All eight fields are always put, and null strings are kept
        // as null values rather than left out.
        map.put("uid", uid);
        map.put("email", email);
        map.put("password", password);
        map.put("user_name", user_name);
        map.put("phone", phone);
        map.put("sex", sex);
        map.put("signature", signature);
        map.put("avatar", avatar);
        return map;
    }
}
