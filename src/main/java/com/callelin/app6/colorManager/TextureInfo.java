package com.callelin.app6.colorManager;

/**
 * A texture or filter entry: its name, its thumbnail asset, its full texture asset and, for a
 * filter, the ordinal of its PhotoFilter.
 */
public class TextureInfo {
    public String name;
    public String small;
    public String image;
    public int index;
}
