package unnamed;

/** BcAlpnSupport's shared companion (BcAlpnSupport.INSTANCE); it declares no members. */
public final class BcAlpnSupportCompanion {
}
