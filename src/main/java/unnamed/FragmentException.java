/*
 * Base unchecked exception that carries a message and the Fragment it concerns in a public field.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public abstract class FragmentException extends RuntimeException {
    public final Fragment fragment;

    public FragmentException(Fragment fragment, String str) {
        super(str);
        this.fragment = fragment;
    }
}
