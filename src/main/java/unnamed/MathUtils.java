/*
 * Decides whether a double holds a whole number from its exponent and significand bits, without
 * rounding or dividing.
 */
package unnamed;

public abstract class MathUtils {
    /**
     * 判断浮点数原始bits的阶码，确定是否为整数
     */
    public static boolean isInteger(double value) {
        if (Math.getExponent(value) > 1023) {
            // 无穷大或NaN
            return false;
        }
        // Zero must return here: its significand is 0, so numberOfTrailingZeros gives 64, f
        // becomes -12, and -12 > -1023 would report false.
        if (value == 0) {
            return true;
        }
        if (Math.getExponent(value) > 1023) {
            ResponseConverter.throwIllegalArgument("not a normal value");
            return false;
        }

        int exponent = Math.getExponent(value);

        // 尾数位（不含隐含的最高位）
        long significant = Double.doubleToRawLongBits(value) & 0xFFFFFFFFFFFFFL;

        if (exponent == -1023) {
            // 非规格化数：隐含整数位为0，指数固定为-1022
            significant = significant << 1;
        } else {
            // 规格化数：隐含整数位为1，需加上隐含的最高位1
            significant = significant | (1L << 52);
        }

        // 这是小数位数的一个上限
        int f = 52 - Long.numberOfTrailingZeros(significant);

        // Whole exactly when the lowest set significand bit is at 2^0 or higher: 6.0 is 1.1b×2^2,
        // f=1≤2, true; 2.5 is 1.01b×2^1, f=2>1, false; 0.5 gives f=0>−1, false.
        return !(f > Math.getExponent(value));

    }

    public static final int ZERO = 0;
    private static final double LOG2 = Math.log(2);
}
