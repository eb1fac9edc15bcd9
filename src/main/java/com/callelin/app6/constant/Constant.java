package com.callelin.app6.constant;

/**
 * Server addresses and the app id. Every address hangs off one setting, the system property
 * "app6.server", which points at this machine unless it is set.
 */
public class Constant {
    public static final String SERVER = System.getProperty("app6.server", "http://127.0.0.1:8080/");

    public static final String BASE_URL = SERVER;
    public static final String BASE_URL_USER = SERVER;
    public static final String BASE_IMAGE_URL = SERVER + "images/";
    public static final String BASE_URL_UPLOAD_IMAGES = SERVER + "uploads/";
    public static final String BASE_URL_USER_AVATAR = SERVER + "avatars/";
    public static final String ABOUT_URL = SERVER + "about.html";

    public static final int APP_ID = 1;
}
