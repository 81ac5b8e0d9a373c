/*
 * Holds one text entry for the AniSelectView; its string form reports clickable as true for every
 * item, since that value is a literal.
 */
package app.device;

public final class AniSelectItem {
    public final String text;

    public AniSelectItem(String text) {
        this.text = text;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AniSelectItem{text='");
        sb.append(this.text);
        sb.append("', clickable=");
        sb.append(true);
        sb.append("}");
        return sb.toString();
    }
}
