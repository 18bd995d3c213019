/*
 * Abstract base that joins Provider2 with Java serialization for subclasses.
 */
package unnamed;

import java.io.Serializable;

public abstract class SerializableBase implements Provider2, Serializable {
}
