package app.network

/** No-op callback placed in the fallback error response. */
object NullResultLambda : () -> Unit {
    /**
     * This has an empty body, so invoking it never has an effect.
     */
    override fun invoke() {}
}
