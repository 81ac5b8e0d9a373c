/*
 * Mutable draft holding a name, a moment string, an audio type and path, and an optional list of
 * SegmentedMomentBean. Equality and hash cover all five fields. The list is compared by list
 * equality, which in turn calls each bean's own equals, so two drafts match only when their
 * segments match element by element in the same order.
 */
package branetia

class SegmentedMomentDraft {
    var name: String? = null

    var segmentedList : List<SegmentedMomentBean>? = null

    var moment : String? = null

    var audioType: Int = 0
    //记录音频文件地址
    var audioPath: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SegmentedMomentDraft) return false
        if (this.name != other.name) return false
        if (this.segmentedList != other.segmentedList) return false
        if (this.moment != other.moment) return false
        if (this.audioType != other.audioType) return false
        if (this.audioPath != other.audioPath) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0 to the hash, so two drafts with all fields null or zero hash equal.
        var result = this.name?.hashCode() ?: 0
        result = 31 * result + (this.segmentedList?.hashCode() ?: 0)
        result = 31 * result + (this.moment?.hashCode() ?: 0)
        result = 31 * result + this.audioType
        result = 31 * result + (audioPath?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "SegmentedMomentDraft(name=$name, segmentedList=$segmentedList, moment=$moment, audioType=$audioType, audioPath=$audioPath)"
    }


}
