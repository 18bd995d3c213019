/*
 * One-method contract: implementers hand out an xs instance through getTarget.
 */
package unnamed;

public interface TargetProvider {
    xs getTarget();
}
