package com.callelin.app6.colorManager;

/**
 * One colour swatch, as "#RRGGBB".
 */
public class ModelColor {
    public String color;
}
