/*
 * Returns the app's external media directories from the given context.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public abstract class MediaDirectories {
	public static File[] externalMediaDirs(Context context) {
		return context.getExternalMediaDirs();
	}
}
