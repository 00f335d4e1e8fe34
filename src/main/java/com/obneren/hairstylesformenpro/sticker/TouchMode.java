package com.obneren.hairstylesformenpro.sticker;

/**
 * Gesture state of StickerView. It is set on touch down and returns to NONE when any finger lifts.
 */
enum TouchMode{
    /**
     * initial in case of no any touch
     */
    NONE,
    /**
     * Move
     */
    DRAG,
    /**
     * Zoom with the scale icon
     */
    ZOOM_WITH_ICON,
    /**
     * Zoom with two fingers
     */
    ZOOM_WITH_TWO_FINGER,
    /**
     * Delete the sticker
     */
    DELETE
}
