/*
 * Abstract TimedTask subtype that declares no members of its own.
 */
package unnamed;

public abstract class AbstractTimedItem extends TimedTask {
}
