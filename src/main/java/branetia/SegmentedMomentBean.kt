/*
 * Holds one selectable video segment's state, from its index and optional MomentCommand through
 * the trimmed clip path, duration and completion flag. The hand-written equals and hashCode cover
 * the body fields as well as the constructor ones. So changing isSelected, isComplete,
 * segmentedVideoPath or segmentedDuration changes both equality and hash; keep them fixed while
 * the bean is a key in a hash-based collection.
 */
package branetia

import app.camera.command.MomentCommand

data class SegmentedMomentBean(val videoIndex: Int, var isSelected: Boolean, val momentCommand: MomentCommand?){
    var isComplete  = false
    var segmentedVideoPath:String?=null//裁剪视频的路径
    var segmentedDuration:Float = 5f//默认5秒

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SegmentedMomentBean) return false
        if (this.videoIndex != other.videoIndex) return false
        // Float.compareTo rather than == so that NaN equals NaN and 0.0f differs from -0.0f, which
        // matches Float.hashCode used below.
        if (this.segmentedDuration.compareTo(other.segmentedDuration) != 0) return false
        if (this.isSelected != other.isSelected) return false
        if (this.isComplete != other.isComplete) return false
        if (this.momentCommand != other.momentCommand) return false
        if (this.segmentedVideoPath != other.segmentedVideoPath) return false


        return true
    }

    override fun hashCode(): Int {
        var result = this.videoIndex
        result = 31 * result + segmentedDuration.hashCode()
        result = 31 * result + (if (this.isSelected) 1 else 0)
        result = 31 * result + (if (this.isComplete) 1 else 0)
        // The nullable hashCode() extension yields 0 when momentCommand is null, so a bean without
        // a command still hashes.
        result = 31 * result + this.momentCommand.hashCode()
        result = 31 * result + (this.segmentedVideoPath?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "SegmentedMomentBean(videoIndex=$videoIndex, segmentedDuration=$segmentedDuration, isSelected=$isSelected, isComplete=$isComplete, momentCommand=$momentCommand, segmentedVideoPath=$segmentedVideoPath)"
    }
}
