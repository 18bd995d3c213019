/*
 * Parses a base-10 string into an Integer without throwing. It returns null for empty input, a
 * lone sign, any non-digit, or a value outside int range.
 */
package unnamed;

public abstract class IntParser extends IntParserBase
{
    public static Integer parseIntOrNull(final String character) {
        JsonUtils.checkRadix(10);
        final int length = character.length();
        if (length == 0) {
            return null;
        }
        final char char1 = character.charAt(0);
        final int compared = AvatarLoader.compare(char1, 48);
        boolean isNegative = false;
        int index = 0;
        int limit = -2147483647;
        // A first char below '0' can only be a sign
        if (compared < 0) {
            index = 1;
            if (length == 1) {
                return null;
            }
            if (char1 != '+') {
                if (char1 != '-') {
                    return null;
                }
                limit = Integer.MIN_VALUE;
                isNegative = true;
            }
        }
        // The value is accumulated negatively so Integer.MIN_VALUE fits
        int limitBeforeMul = -59652323;
        int result = 0;
        while (index < length) {
            final int digit = Character.digit((int)character.charAt(index), 10);
            if (digit < 0) {
                return null;
            }
            // The threshold starts at a coarse constant. The first time result drops below it, the
            // threshold is tightened to limit / 10, and dropping below that means the next
            // multiplication would overflow.
            if (result < limitBeforeMul) {
                if (limitBeforeMul != -59652323) {
                    return null;
                }
                limitBeforeMul = limit / 10;
                if (result < limitBeforeMul) {
                    return null;
                }
            }
            // For "2147483648", limit is -2147483647. After nine digits, result is -214748364, and
            // times 10 it is -2147483640, which is less than limit + 8, so null is returned. For
            // "-2147483648", limit + 8 is -2147483640, the check passes, and the result becomes
            // MIN_VALUE.
            if ((result *= 10) < limit + digit) {
                return null;
            }
            result -= digit;
            ++index;
        }
        if (isNegative) {
            return result;
        }
        return -result;
    }
}
