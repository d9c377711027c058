package com.tencent.microblog.component;

/**
 * Enum of wallpaper status.
 * <p>
 */
public enum WallpaperStatus {
    // Hidden.
    GONE(0),
    // Shows the wallpaper image only.
    DEFAULT(1),
    // Can add wallpaper.
    CAN_ADD(2),
    // Can delete wallpaper.
    CAN_DELETE(3);

    // Code of status type
    private final int code;

    /**
     * Constructor of ItemWallpaper status type.
     * 
     * @param code
     *            Code of wallpaper status.
     */
    private WallpaperStatus(final int code) {
        // Codes follow declaration order, 0 to 3. setStatus switches on the constant, not on this
        // code.
        this.code = code;
    }
}
