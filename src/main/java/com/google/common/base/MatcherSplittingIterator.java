package com.google.common.base;

/**
 * The splitting iterator of CharSplitter: each separator is found by the CharMatcher that the strategy
 * holds.
 */
public final class MatcherSplittingIterator extends SplittingIterator {

    // Strategy whose I is the separator matcher
    public final MultiListener strategy;

    public MatcherSplittingIterator(MultiListener strategy, CharSplitter splitter, CharSequence input) {
        super(splitter, input);
        this.strategy = strategy;
    }
}
