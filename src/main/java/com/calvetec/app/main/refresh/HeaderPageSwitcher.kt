package com.calvetec.app.main.refresh

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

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

/**
 * The coroutine body that DispatchTask kind 15 launches on the main thread for each timer tick:
 * one page step, which never suspends.
 */
internal class HeaderPageSwitcher(private val header: SloganClassicHeader) : (CoroutineScope, Continuation<Unit>) -> Any? {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        header.advanceHeaderPage()
        return Unit
    }
}
