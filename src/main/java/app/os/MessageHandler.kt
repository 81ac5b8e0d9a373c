/*
 * Subclasses Handler with a type fixed at construction, and handleMessage hands every message to
 * the base Handler whatever that type is.
 */
package app.os

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * A [Handler] whose message handling depends on [type].
 */
open class MessageHandler : Handler {
    @JvmField
    val type: Int

    /**
     * type is final; the two constructors differ only in whether a Handler.Callback reaches the
     * base class.
     */
    constructor(looper: Looper, type: Int) : super(looper) {
        this.type = type
    }

    override fun handleMessage(msg: Message) {
        when (type) {
            DISPATCH_MESSAGE -> {
                super.handleMessage(msg)
                val what = msg.what
            }
            else -> super.handleMessage(msg)
        }
    }

    constructor(looper: Looper, callback: Handler.Callback?, type: Int) : super(
        looper,
        callback
    ) {
        this.type = type
    }

    companion object {
        private const val DISPATCH_MESSAGE = 4
    }
}
