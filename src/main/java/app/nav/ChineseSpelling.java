package app.nav;

import android.icu.text.Transliterator;
import android.os.Build;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Spells Chinese characters in Latin letters for the country list's index letters. spellCodes
 * holds, in ascending order, the first GB2312 code of each pinyin syllable and spellings the
 * syllable; a character's spelling is that of the last entry not above its code. The codes are
 * the two GB2312 bytes as a signed value (high * 256 + low - 65536), as the list screen computes
 * them. The table is built once from the platform's Han-Latin transliterator over the GB2312
 * level-1 characters, which GB2312 orders by pinyin; below Android 10 the transliterator is not
 * public and the table stays empty.
 */
public final class ChineseSpelling {
    public static final ChineseSpelling instance = new ChineseSpelling();
    public static final int[] spellCodes;
    public static final String[] spellings;

    /** Spelling of the name being converted; the caller resets and fills it. */
    public StringBuilder buffer = new StringBuilder();

    static {
        List<Integer> codes = new ArrayList<>();
        List<String> syllables = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            Charset gb2312 = Charset.forName("GB2312");
            // Level 1 runs from B0A1 to D7F9, sorted by pinyin.
            for (int high = 0xB0; high <= 0xD7; high++) {
                for (int low = 0xA1; low <= 0xFE; low++) {
                    String character = new String(new byte[]{(byte) high, (byte) low}, gb2312);
                    if (character.length() != 1 || Character.UnicodeScript.of(character.charAt(0)) != Character.UnicodeScript.HAN) {
                        continue;
                    }
                    String syllable = transliterator.transliterate(character).trim();
                    if (syllable.isEmpty() || !syllable.matches("[a-z]+")) {
                        continue;
                    }
                    codes.add(high * 256 + low - 65536);
                    syllables.add(syllable);
                }
            }
        }
        List<Integer> firstCodes = new ArrayList<>();
        List<String> runSyllables = new ArrayList<>();
        String current = null;
        for (int i = 0; i < syllables.size(); i++) {
            String syllable = syllables.get(i);
            if (current != null && syllable.compareTo(current) <= 0) {
                continue;
            }
            // A character read differently from its GB2312 place (another reading of a
            // polyphone) would break the ascending runs, so a new syllable starts a run only
            // when the next character reads the same or a later syllable.
            if (current != null && i + 1 < syllables.size() && syllables.get(i + 1).compareTo(syllable) < 0) {
                continue;
            }
            current = syllable;
            firstCodes.add(codes.get(i));
            runSyllables.add(syllable);
        }
        spellCodes = new int[firstCodes.size()];
        spellings = new String[runSyllables.size()];
        for (int i = 0; i < spellCodes.length; i++) {
            spellCodes[i] = firstCodes.get(i);
            spellings[i] = runSyllables.get(i);
        }
    }
}
