package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * The model a type-based factory builds for a class that has an initializer; it holds no state of
 * its own.
 */
public final class BasicModel extends ViewModel {
}
