/*
 * Declares an abstract subclass of AppUpdateHelper that adds no members.
 */
package unnamed;

public abstract class BaseFormatReader extends AppUpdateHelper {}
