package com.callelin.app6.common;

/**
 * Posted when a painting is saved on the device.
 */
public class ImageEvent {
}
