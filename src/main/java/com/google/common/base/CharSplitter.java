/*
 * Splits a character sequence into an unmodifiable list of strings, with separators located by the
 * MultiListener strategy through a MatcherSplittingIterator that also reads this splitter's
 * settings.
 */
package com.google.common.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CharSplitter {
    // Strategy that locates separators
    public final MultiListener strategy;
    // Matcher for characters trimmed from each item
    public final CharMatcher trimmer;
    // Maximum number of items
    public final int limit;

    /**
     * Trims nothing and sets no item cap, so every piece the iterator yields is kept.
     */
    public CharSplitter(MultiListener strategy) {
        this.strategy = strategy;
        this.trimmer = CharMatcher.none();
        this.limit = Integer.MAX_VALUE;
    }

    public final List splitToList(CharSequence sequence) {
        // getClass() throws NullPointerException on a null input before any work starts.
        sequence.getClass();
        MultiListener delimiter = this.strategy;
        delimiter.getClass();
        SplittingIterator iterator = new MatcherSplittingIterator(delimiter, this, sequence);
        ArrayList list = new ArrayList<>();
        while (iterator.hasNextItem()) {
            list.add((String) iterator.nextItem());
        }
        return Collections.unmodifiableList(list);
    }
}
