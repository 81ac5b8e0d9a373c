package com.calvetec.app.main.refresh

/**
 * Wraps to 0 after the last page, so with pageCount 3 the dots cycle 0, 1, 2, 0.
 */
internal fun SloganClassicHeader.advanceHeaderPage() {
    pageIndex++
    if (pageIndex >= pageCount) {
        pageIndex = 0
    }
    indicator.onPageSelected(pageIndex)
}
