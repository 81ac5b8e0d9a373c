/*
 * Supplies the section title text for a given adapter position.
 */
package photo.section.title;

public interface SectionTextProvider {
    String getSectionTitle(int position);
}
