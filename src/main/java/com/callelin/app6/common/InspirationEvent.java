package com.callelin.app6.common;

/**
 * Posted when an inspiration is liked or unliked.
 */
public class InspirationEvent {
}
