/*
 * Pairs a path string, empty by default, with a File that starts null; nothing here keeps the two
 * in sync.
 */
package unnamed;

import java.io.File;

public final class LocalFileEntry {
    public String path = "";
    public File file;
}
