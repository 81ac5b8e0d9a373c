package com.calvetec.app.main.refresh

/**
 * Wraps after the last page, so with pageCount 3 the index goes 0, 1, 2, 0.
 */
internal fun VelronorClassicFooter.advanceFooterPage() {
    pageIndex++
    if (pageIndex >= pageCount) {
        pageIndex = 0
    }
    indicator.onPageSelected(pageIndex)
}
