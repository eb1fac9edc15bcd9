/*
 * Names seven editing tools: brush, text, eraser, filter, texture, emoji and sticker.
 */
package com.callelin.app6.photoeditor.tools;

public enum ToolType {
    BRUSH,
    TEXT,
    ERASER,
    FILTER,
    TEXTURE,
    EMOJI,
    STICKER
}
