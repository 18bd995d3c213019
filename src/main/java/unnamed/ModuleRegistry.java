/*
 * Keeps a comma-separated list of registered module names that starts with media3.common and adds
 * each name only once.
 */
package unnamed;

import java.util.HashSet;

public abstract class ModuleRegistry {
  public static final HashSet registeredModules = new HashSet();
  public static String moduleList = "media3.common";

  public static synchronized void registerModule(String name) {
    // add returns false for a repeat, so registering media3.exoplayer twice gives media3.common,
    // media3.exoplayer.
    if (registeredModules.add(name)) {
      moduleList = moduleList + ", " + name;
    }
  }
}
