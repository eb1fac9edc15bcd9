/*
 * Carries one pick from the paint screen: a texture or a filter plus a type string that tells
 * which of the two was picked. The index is the only mutable field.
 */
package com.callelin.app6.common;

import com.callelin.app6.colorManager.TextureInfo;

import ja.burhanrashid52.photoeditor.PhotoFilter;

/**
 * A texture or a filter picked in the paint screen; type is "textureType" or "filterType".
 */
public class TextureFilterEvent {
    /**
     * May be null when the event carries a filter; the type string says which of the two fields to
     * read.
     */
    private final TextureInfo textureInfo;
    private final PhotoFilter photoFilter;
    private final String type;
    /**
     * Not set by the constructor, so it reads 0 until setIndex is called.
     */
    private int index;

    public TextureFilterEvent(TextureInfo textureInfo, PhotoFilter photoFilter, String type) {
        this.textureInfo = textureInfo;
        this.photoFilter = photoFilter;
        this.type = type;
    }

    public TextureInfo getTextureInfo() {
        return textureInfo;
    }

    public PhotoFilter getPhotoFilter() {
        return photoFilter;
    }

    public String getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
