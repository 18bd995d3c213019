/*
 * Groups three collaborators into one immutable value, each fixed at construction and read through
 * its field.
 */
package unnamed;

public final class ComponentBundle {
  public final ApiRequest primary;
  public final ProcessorSet secondary;
  public final ActivityHolder tertiary;

  public ComponentBundle(
      ApiRequest primary,
      ProcessorSet secondary,
      ActivityHolder tertiary) {
    this.primary = primary;
    this.secondary = secondary;
    this.tertiary = tertiary;
  }
}
