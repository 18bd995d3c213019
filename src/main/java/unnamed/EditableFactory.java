package unnamed;

import android.text.Editable;

/**
 * The process-wide editable factory installed on emoji-aware input fields. instance is created
 * once under lock; dynamicLayoutClass is the platform's DynamicLayout change watcher class, looked
 * up when the factory is created (null when the lookup failed). Editables themselves come from the
 * platform factory.
 */
public final class EditableFactory extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile EditableFactory instance;
    public static Class<?> dynamicLayoutClass;
}
