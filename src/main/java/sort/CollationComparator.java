package sort;

import com.calvetec.hohempro.entity.CountryEntity;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders the country list: by index letter first, so the letter sections follow A to Z, then by
 * name in the collation order of the default locale. The country list passes kind 7.
 */
public final class CollationComparator implements Comparator<CountryEntity> {
    public final int kind;
    private final Collator collator = Collator.getInstance();

    public CollationComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(CountryEntity first, CountryEntity second) {
        int byLetter = first.letter.compareTo(second.letter);
        if (byLetter != 0) {
            return byLetter;
        }
        return collator.compare(first.getName(), second.getName());
    }
}
