package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the pieces of a text split at every character the strategy's matcher accepts, e.g. "a:b:"
 * split at ':' gives "a", "b" and "". Empty pieces are kept and nothing is trimmed.
 */
public final class StringSplitIterator implements Iterator {
    /** The split strategy; its target is the CharMatcher of the separator. */
    public final ResultCallback2 strategy;
    /** The splitter this iterator works for. */
    public final ResultCallback2 splitter;
    public final CharSequence text;
    /** Where the next piece starts; -1 once the last piece was returned. */
    public int offset;
    private String pending;

    public StringSplitIterator(ResultCallback2 strategy, ResultCallback2 splitter, CharSequence text) {
        this.strategy = strategy;
        this.splitter = splitter;
        this.text = text;
    }

    @Override
    public boolean hasNext() {
        if (pending == null && offset != -1) {
            CharMatcher matcher = (CharMatcher) strategy.target;
            int start = offset;
            int end = start;
            while (end < text.length() && !matcher.matches(text.charAt(end))) {
                end++;
            }
            // The separator is one character, so the next piece starts right after it.
            offset = end < text.length() ? end + 1 : -1;
            pending = text.subSequence(start, end).toString();
        }
        return pending != null;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        String piece = pending;
        pending = null;
        return piece;
    }
}
