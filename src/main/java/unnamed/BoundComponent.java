/*
 * Base type that holds one ActivityContext, fixed when constructed and shared with subclasses.
 */
package unnamed;

public abstract class BoundComponent {

    public final ActivityContext state;

    public BoundComponent(ActivityContext state) {
        this.state = state;
    }
}
