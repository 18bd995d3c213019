/*
 * Adds no members to RandomSupplier and inherits all of its behaviour.
 */
package unnamed;

public final class DefaultSpec extends RandomSupplier {

}
