/*
 * Looks up Drawable.getOpticalInsets and the left, top, right and bottom fields of
 * android.graphics.Insets once, at class load, so a drawable's optical insets can be read by
 * reflection. reflectionAvailable tells whether the cached members can be used.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class ReflectiveInsetsHelper {
    public static Method getOpticalInsetsMethod;
    public static Field insetsLeftField;
    public static Field insetsTopField;
    public static Field insetsRightField;
    public static Field insetsBottomField;
    public static boolean reflectionAvailable;

    // All members are published only when every reflective lookup succeeds.
    static {
        boolean z;
        Method method = null;
        Field field = null;
        Field field2 = null;
        Field field3 = null;
        Field field4 = null;
        try {
            Class<?> cls = Class.forName("android.graphics.Insets");
            method = Drawable.class.getMethod("getOpticalInsets", new Class[0]);
            field3 = cls.getField("left");
            field = cls.getField("top");
            field2 = cls.getField("right");
            field4 = cls.getField("bottom");
            z = true;
        } catch (NoSuchMethodException | ClassNotFoundException | NoSuchFieldException unused) {
            z = false;
        }
        if (!z) {
            getOpticalInsetsMethod = null;
            insetsLeftField = null;
            insetsTopField = null;
            insetsRightField = null;
            insetsBottomField = null;
            reflectionAvailable = false;
        } else {
            // The locals are not in field order: field3 holds left, field holds top, field2 holds
            // right and field4 holds bottom.
            getOpticalInsetsMethod = method;
            insetsLeftField = field3;
            insetsTopField = field;
            insetsRightField = field2;
            insetsBottomField = field4;
            reflectionAvailable = true;
        }
    }
}
