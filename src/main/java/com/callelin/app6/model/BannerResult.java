/*
 * Holds a result code and message, protected and without accessors.
 */
package com.callelin.app6.model;

public class BannerResult {
    protected int resultCode;
    protected String message;
}
