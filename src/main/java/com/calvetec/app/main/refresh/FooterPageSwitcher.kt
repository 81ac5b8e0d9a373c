package com.calvetec.app.main.refresh

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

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

/**
 * The coroutine body that DispatchTask kind 14 launches on the main thread for each timer tick:
 * one page step, which never suspends.
 */
internal class FooterPageSwitcher(private val footer: VelronorClassicFooter) : (CoroutineScope, Continuation<Unit>) -> Any? {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        footer.advanceFooterPage()
        return Unit
    }
}
