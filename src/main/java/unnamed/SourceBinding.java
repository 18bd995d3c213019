/*
 * Getter and setter pair for a source; the setter accepts any Object, while the getter returns
 * SourceData.
 */
package unnamed;

public interface SourceBinding {
    SourceData getSource();

    void setSource(Object source);
}
