/*
 * Creates ViewModel instances. Classes that extend AbstractBridge are built with an Application,
 * and all other classes go to the base class. create3 needs the application passed to the
 * constructor. When that field is null, create2 reads the Application from the CreationExtras map
 * under APPLICATION_KEY instead. createWithApplication calls the class's public one-argument
 * Application constructor through reflection and passes any reflection failure to
 * throwRuntimeWithCause.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class AndroidViewModelFactory extends ListUtils {
    public final Application application;
    public static AndroidViewModelFactory instance;

    public AndroidViewModelFactory(Application application) {
        super((byte) 26);
        this.application = application;
    }

    public final ViewModel createWithApplication(Class modelClass, Application app) {
        // Only AbstractBridge subclasses are expected to take an Application. Other classes go to
        // super.create3 rather than this class's create3, because this override calls straight
        // back into createWithApplication.
        if (AbstractBridge.class.isAssignableFrom(modelClass)) {
            try {
                // getConstructor finds only public constructors, so a class without a public
                // (Application) constructor ends up in the NoSuchMethodException branch.
                Constructor<?> constructor = modelClass.getConstructor(Application.class);
                ViewModel viewModel = (ViewModel) constructor.newInstance(app);
                return viewModel;
            } catch (NoSuchMethodException e) {
                ResponseParser4.throwRuntimeWithCause("Cannot create an instance of ", modelClass, e);
                // Each catch returns null only if throwRuntimeWithCause returns normally.
                return null;
            } catch (IllegalAccessException e) {
                ResponseParser4.throwRuntimeWithCause("Cannot create an instance of ", modelClass, e);
                return null;
            } catch (InstantiationException e) {
                ResponseParser4.throwRuntimeWithCause("Cannot create an instance of ", modelClass, e);
                return null;
            } catch (InvocationTargetException e) {
                ResponseParser4.throwRuntimeWithCause("Cannot create an instance of ", modelClass, e);
                return null;
            }
        } else {
            return super.create3(modelClass);
        }
    }

    @Override
    public final ViewModel create2(Class modelClass, CreationExtras extras) {
        // When an application was passed to the constructor, the extras are not consulted at all.
        if (application != null) {
            return create3(modelClass);
        } else {
            Application app = (Application) extras.map.get(ListItemType.APPLICATION_KEY);
            if (app != null) {
                return createWithApplication(modelClass, app);
            } else {
                // Without an application, only AbstractBridge subclasses fail; plain classes are
                // still created by the base class.
                if (AbstractBridge.class.isAssignableFrom(modelClass)) {
                    Checks.fail("CreationExtras must have an application by `APPLICATION_KEY`");
                    return null;
                } else
                    return super.create3(modelClass);
            }
        }
    }

    @Override
    public final ViewModel create3(Class modelClass) {
        if (application != null) return createWithApplication(modelClass, application);
        else {
            // This path returns null after the logError call instead of creating anything.
            ApiCallback.logError("AndroidViewModelFactory constructed with empty constructor works only with create(modelClass: Class<T>, extras: CreationExtras).");
            return null;
        }
    }
}
