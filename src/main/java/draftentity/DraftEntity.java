package draftentity;

import com.velronor.moudle.camera.bean.PatternType;

/**
 * One row of the `drafts` table: a saved draft of a shooting pattern with its title, creation and
 * modification times and the path of the template it was made from.
 */
public final class DraftEntity {

    private final int mid;
    private final PatternType patternType;
    private final String title;
    private final long createTimestamp;
    private final long modifiedTimestamp;
    private final String templatePath;

    public DraftEntity(int mid, PatternType patternType, String title, long createTimestamp,
                       long modifiedTimestamp, String templatePath) {
        this.mid = mid;
        this.patternType = patternType;
        this.title = title;
        this.createTimestamp = createTimestamp;
        this.modifiedTimestamp = modifiedTimestamp;
        this.templatePath = templatePath;
    }

    public int getMid() {
        return mid;
    }

    public PatternType getPatternType() {
        return patternType;
    }

    public String getTitle() {
        return title;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public long getModifiedTimestamp() {
        return modifiedTimestamp;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    @Override
    public String toString() {
        return "DraftEntity(mid=" + mid + ", patternType=" + patternType + ", title=" + title
                + ", createTimestamp=" + createTimestamp + ", modifiedTimestamp=" + modifiedTimestamp
                + ", templatePath=" + templatePath + ")";
    }
}
