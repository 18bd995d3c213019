package unnamed;

/** The base that AbstractBridge adds its abstract subtype to; it declares no members. */
public abstract class BridgeBase {
}
