package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * Makes the view model of a given class, with or without creation extras.
 */
public interface ModelFactory {
    ViewModel createFragmentFactory(Class modelClass);

    ViewModel createWithExtras(Class modelClass, ModelExtras extras);
}
