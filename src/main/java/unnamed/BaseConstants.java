/*
 * Abstract holder of one shared int constant, DEFAULT_VALUE, which is zero.
 */
package unnamed;

public abstract class BaseConstants extends BaseType {

    public static final int DEFAULT_VALUE = 0;

}
