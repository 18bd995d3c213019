/*
 * Adds a one-object convert method to the Converter2 contract.
 */
package unnamed;

public interface ApiCallback extends Converter2 {
    Object convert(Object obj);
}
