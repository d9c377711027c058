package com.tencent.microblog.component;

/**
 * Enum of wallpaper action.
 * <p>
 */
public enum WallpaperAction {
    // Add wallpaper.
    ADD(0),
    // Delete wallpaper.
    DELETE(1),
    // Reset wallpaper.
    RESET(2);

    // Code of action type
    private final int code;

    /**
     * Constructor of ItemWallpaper action Type.
     * 
     * @param code
     *            Code of wallpaper action.
     */
    private WallpaperAction(final int code) {
        // Codes follow declaration order: ADD 0, DELETE 1, RESET 2.
        this.code = code;
    }
}
