package branetia

/**
 * One cell of the segmented progress bar of a multi-clip moment: the clip's index, its planned
 * duration and recorded progress (both in seconds), whether it has been shot, and whether the
 * user has it selected.
 */
class MergerItem(
    val index: Int,
    val duration: Float,
    var progress: Float = 0f,
    var done: Boolean = false
) {
    var selected = false

    /** A shot clip draws as full. */
    val isRecord: Boolean
        get() = done

    override fun toString(): String {
        return "MergerItem(index=$index, duration=$duration, progress=$progress, done=$done, selected=$selected)"
    }
}
