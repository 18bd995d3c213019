/*
 * Wraps a ConfigSource as a BaseWrapper, exposing it as delegate.
 */
package unnamed;

public final class ConfigHolder extends BaseWrapper {
    public final ConfigSource delegate;

    public ConfigHolder(ConfigSource delegate) {
        this.delegate = delegate;
    }
}
