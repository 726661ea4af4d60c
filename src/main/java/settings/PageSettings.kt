package settings

/** The settings a page is shown with. */
data class PageSettings(
    val zoom: Int,
    val desktopMode: Boolean,
    val theme: Int,
    val userAgent: String?,
    val tabIndex: Int,
    val fullscreen: Boolean,
    val nightMode: Boolean,
) {
    /** Bit i of [mask] set gives argument i its default: zoom 100, else 0, false or empty. */
    constructor(
        zoom: Int, desktopMode: Boolean, theme: Int, userAgent: String?, tabIndex: Int,
        fullscreen: Boolean, nightMode: Boolean, mask: Int,
    ) : this(
        if (mask and 1 != 0) 100 else zoom,
        mask and 2 == 0 && desktopMode,
        if (mask and 4 != 0) 0 else theme,
        if (mask and 8 != 0) "" else userAgent,
        if (mask and 16 != 0) 0 else tabIndex,
        mask and 32 == 0 && fullscreen,
        mask and 64 == 0 && nightMode,
    )
}
