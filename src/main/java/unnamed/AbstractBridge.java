/*
 * Abstract subclass of BridgeBase that declares no members of its own.
 */
package unnamed;

public abstract class AbstractBridge extends BridgeBase {
}
