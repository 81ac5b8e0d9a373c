package com.google.common.base;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class x_2 implements Iterator {
    // The next computed item
    public String I;
    // Iteration state
    public State l = State.NOT_READY;
    // Current offset in the input, -1 when exhausted
    public int c = 0;
    // Matcher for characters trimmed from each item
    public final CharMatcher a;
    // Whether empty items are skipped
    public final boolean b;
    // Remaining item limit
    public int d;
    // The input being split
    public final CharSequence o;

    public x_2(y_2 splitter, CharSequence input) {
        a = splitter.trimmer;
        b = false;
        d = splitter.limit;
        this.o = input;
    }

    public final Object I() {
        if (!l()) {
            throw new NoSuchElementException();
        }
        this.l = State.NOT_READY;
        String result = this.I;
        this.I = null;
        return result;
    }

    @Override
    public final boolean hasNext() {
        return l();
    }

    public final boolean l() {
        if (this.l == State.FAILED) {
            throw new IllegalStateException();
        }
        switch (this.l) {
            case DONE:
                return false;
            case READY:
                return true;
            default:
                break;
        }
        this.l = State.FAILED;
        int i = this.c;
        String result;
        while (true) {
            int separatorPosition;
            if (this.c == -1) {
                this.l = State.DONE;
                result = null;
                break;
            }
            v_2 splitting = (v_2) this;
            separatorPosition = ((CharMatcher) splitting.strategy.I).indexIn(splitting.o, splitting.c);
            if (separatorPosition == -1) {
                separatorPosition = this.o.length();
                this.c = -1;
            } else {
                this.c = separatorPosition + 1;
            }
            int offset = this.c;
            if (offset == i) {
                this.c = offset + 1;
                if (this.c <= this.o.length()) {
                    continue;
                } else {
                    this.c = -1;
                }
            } else {
                CharSequence sequence;
                int spos = i;
                while (true) {
                    sequence = this.o;
                    if (spos >= separatorPosition || !this.a.matches(sequence.charAt(spos))) {
                        break;
                    }
                    spos++;
                }
                for (; separatorPosition > spos && this.a.matches(sequence.charAt(separatorPosition - 1)); separatorPosition--) {
                }
                if (this.b && spos == separatorPosition) {
                    i = this.c;
                } else {
                    if (this.d == 1) {
                        separatorPosition = sequence.length();
                        this.c = -1;
                        while (separatorPosition > spos && this.a.matches(sequence.charAt(separatorPosition - 1))) {
                            separatorPosition--;
                        }
                    } else {
                        this.d--;
                    }
                    result = sequence.subSequence(spos, separatorPosition).toString();
                    break;
                }
            }
        }
        this.I = result;
        if (this.l == State.DONE) {
            return false;
        }
        this.l = State.READY;
        return true;
    }

    @Override
    public final Object next() {
        return I();
    }

    public final void o() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void remove() {
        o();
    }

    // Guava's own iterator state is private to its AbstractIterator, so the copy keeps its own.
    public enum State {
        READY, NOT_READY, DONE, FAILED
    }
}
