/*
 * Splits a character sequence into pieces at each character the subclass's matcher finds, trims
 * matched characters from both ends of every piece, and caps the number of pieces with a limit.
 * hasNextItem computes one piece ahead and caches it in next, and state records whether a piece is
 * waiting. nextItem and next hand that piece over and clear the cache. offset carries the scan
 * position between calls and becomes -1 once the last piece has been cut.
 */
package com.google.common.base;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class SplittingIterator implements Iterator {
    // The next computed item
    public String next;
    // Iteration state
    public State state = State.NOT_READY;
    // Current offset in the input, -1 when exhausted
    public int offset = 0;
    // Matcher for characters trimmed from each item
    public final CharMatcher trimmer;
    // Whether empty items are skipped
    public final boolean omitEmptyStrings;
    // Remaining item limit
    public int limit;
    // The input being split
    public final CharSequence toSplit;

    public SplittingIterator(CharSplitter splitter, CharSequence input) {
        trimmer = splitter.trimmer;
        omitEmptyStrings = false;
        limit = splitter.limit;
        this.toSplit = input;
    }

    /**
     * Calling hasNextItem first is what computes the piece. Resetting state to NOT_READY makes the
     * following call scan again instead of returning the same piece.
     */
    public final Object nextItem() {
        if (!hasNextItem()) {
            throw new NoSuchElementException();
        }
        this.state = State.NOT_READY;
        String result = this.next;
        this.next = null;
        return result;
    }

    @Override
    public final boolean hasNext() {
        return hasNextItem();
    }

    public final boolean hasNextItem() {
        if (this.state == State.FAILED) {
            throw new IllegalStateException();
        }
        switch (this.state) {
            case DONE:
                return false;
            case READY:
                return true;
            default:
                break;
        }
        // State stays FAILED if anything below throws, so every later call raises
        // IllegalStateException instead of resuming from a half-updated offset.
        this.state = State.FAILED;
        int i = this.offset;
        String result;
        while (true) {
            int separatorPosition;
            if (this.offset == -1) {
                this.state = State.DONE;
                result = null;
                break;
            }
            // The cast requires the object to be a MatcherSplittingIterator; any other subclass
            // throws ClassCastException here.
            MatcherSplittingIterator splitting = (MatcherSplittingIterator) this;
            separatorPosition = ((CharMatcher) splitting.strategy.target).indexIn(splitting.toSplit, splitting.offset);
            // With no separator left, the piece runs to the end of the input, and offset -1 makes
            // the next call report DONE.
            if (separatorPosition == -1) {
                separatorPosition = this.toSplit.length();
                this.offset = -1;
            } else {
                this.offset = separatorPosition + 1;
            }
            int offset = this.offset;
            if (offset == i) {
                this.offset = offset + 1;
                if (this.offset <= this.toSplit.length()) {
                    continue;
                } else {
                    this.offset = -1;
                }
            } else {
                CharSequence sequence;
                int spos = i;
                while (true) {
                    sequence = this.toSplit;
                    if (spos >= separatorPosition || !this.trimmer.matches(sequence.charAt(spos))) {
                        break;
                    }
                    spos++;
                }
                // For trailing trim, take a comma separator and a whitespace trimmer on " a ,b":
                // spos skips to 1 and the end of 3 backs down to 2, so the piece is "a".
                for (; separatorPosition > spos && this.trimmer.matches(sequence.charAt(separatorPosition - 1)); separatorPosition--) {
                }
                if (this.omitEmptyStrings && spos == separatorPosition) {
                    i = this.offset;
                } else {
                    // When one item remains, the piece takes the rest of the input, separators
                    // included: "a,b,c" with limit 2 yields "a", then "b,c", because its end is
                    // reset to the length and trimmed again.
                    if (this.limit == 1) {
                        separatorPosition = sequence.length();
                        this.offset = -1;
                        while (separatorPosition > spos && this.trimmer.matches(sequence.charAt(separatorPosition - 1))) {
                            separatorPosition--;
                        }
                    } else {
                        this.limit--;
                    }
                    result = sequence.subSequence(spos, separatorPosition).toString();
                    break;
                }
            }
        }
        this.next = result;
        if (this.state == State.DONE) {
            return false;
        }
        this.state = State.READY;
        return true;
    }

    @Override
    public final Object next() {
        return nextItem();
    }

    public final void removeUnsupported() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void remove() {
        removeUnsupported();
    }

    // Guava's own iterator state is private to its AbstractIterator, so the copy keeps its own.
    public enum State {
        READY, NOT_READY, DONE, FAILED
    }
}
