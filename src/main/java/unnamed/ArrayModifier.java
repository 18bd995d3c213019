/*
 * Single-method callback that receives a float array together with one float value.
 */
package unnamed;

public interface ArrayModifier {
    void apply(float[] values, float value);
}
