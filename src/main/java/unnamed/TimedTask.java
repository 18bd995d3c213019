/*
 * Abstract BaseItem carrying a timestamp and an execute action for subclasses.
 */
package unnamed;

public abstract class TimedTask extends BaseItem {
    public long timestamp;

    public abstract void execute();
}
