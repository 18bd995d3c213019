/*
 * Creates a Typeface from one font family through Typeface's createFromFamiliesWithDefault,
 * reached by reflection. The lookup method finds the overload that takes an array of the family
 * type and makes it accessible. The create method wraps the given family in a one-element array
 * and invokes it.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TypefaceReflectionHelper extends androidx.core.graphics.TypefaceCompatApi26Impl {
    @Override
    public final Typeface createFromFamiliesWithDefault(Object fontFamilies) {
        try {
            Object familyArray = Array.newInstance(this.mFontFamily, 1);
            Array.set(familyArray, 0, fontFamilies);
            // The receiver is null because the method is invoked statically, and reflection errors
            // are rethrown unchecked.
            return (Typeface) this.mCreateFromFamiliesWithDefault.invoke(null, familyArray, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public final Method obtainCreateFromFamiliesWithDefaultMethod(Class familyType) throws NoSuchMethodException {
        Class<?> typefaceClass = Typeface.class;
        // The parameter type must be the array class of familyType, so a one-element array is
        // built only to obtain its Class.
        Class<?> familyArray = Array.newInstance(familyType, 1).getClass();
        Method method = typefaceClass.getDeclaredMethod("createFromFamiliesWithDefault", familyArray, String.class, Integer.TYPE, Integer.TYPE);
        method.setAccessible(true);
        return method;
    }
}
