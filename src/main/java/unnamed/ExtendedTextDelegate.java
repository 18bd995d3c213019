/*
 * ApiClientFactory subclass that adds only one public, untyped payload field.
 */
package unnamed;

public final class ExtendedTextDelegate extends ApiClientFactory {
    public Object payload;
}
