/*
 * Holds parser state: a token list, an index and a mode starting at 0, plus two shared matchers
 * built around the ':' and '*' characters.
 */
package unnamed;

import java.util.ArrayList;

public final class GlobParser {
    public final static ResultCallback2 colonSeparator = new ResultCallback2(new ResultCallback2(new CharMatcher(':'), (byte) 20), (byte) 21);
    public final static ResultCallback2 wildcardStar = new ResultCallback2(new ResultCallback2(new CharMatcher('*'), (byte) 20), (byte) 21);
    public final ArrayList tokens = new ArrayList();
    public int index;
    public byte mode = 0;
}
