/*
 * Abstract subclass of AppUpdateHelper that declares no members of its own.
 */
package unnamed;

public abstract class BaseAppUpdateHelper extends AppUpdateHelper {
}
