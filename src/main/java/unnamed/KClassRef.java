/*
 * Gives a plain Java Class the Reflector interface, and equates two wrappers when
 * AppUpdateHelper.getJavaObjectType gives equal results for both. On class load, the static block
 * pairs each function type with its arity through ValuePair and passes the pairs to
 * CollectionUtils.toMap.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Wraps a Java Class. equals and hashCode compare the AppUpdateHelper.getJavaObjectType result, not
 * klass directly.
 */
public final class KClassRef implements Reflector {
    public final Class klass;

    static {
        // 23 entries, Invokable and the function types of arity 1 to 22. Each class is paired with
        // its array position, so Function5 maps to 5.
        Class[] classes = new Class[23];
        int index = 0;
        classes[0] = Invokable.class;
        classes[1] = kotlin.jvm.functions.Function1.class;
        classes[2] = kotlin.jvm.functions.Function2.class;
        classes[3] = kotlin.jvm.functions.Function3.class;
        classes[4] = kotlin.jvm.functions.Function4.class;
        classes[5] = kotlin.jvm.functions.Function5.class;
        classes[6] = kotlin.jvm.functions.Function6.class;
        classes[7] = kotlin.jvm.functions.Function7.class;
        classes[8] = kotlin.jvm.functions.Function8.class;
        classes[9] = kotlin.jvm.functions.Function9.class;
        classes[10] = kotlin.jvm.functions.Function10.class;
        classes[11] = kotlin.jvm.functions.Function11.class;
        classes[12] = kotlin.jvm.functions.Function12.class;
        classes[13] = kotlin.jvm.functions.Function13.class;
        classes[14] = kotlin.jvm.functions.Function14.class;
        classes[15] = kotlin.jvm.functions.Function15.class;
        classes[16] = kotlin.jvm.functions.Function16.class;
        classes[17] = kotlin.jvm.functions.Function17.class;
        classes[18] = kotlin.jvm.functions.Function18.class;
        classes[19] = kotlin.jvm.functions.Function19.class;
        classes[20] = kotlin.jvm.functions.Function20.class;
        classes[21] = kotlin.jvm.functions.Function21.class;
        classes[22] = kotlin.jvm.functions.Function22.class;
        Iterable iterable = Arrays.asList(classes);
        // The list is pre-sized from IterableHelper.estimateSize of the 23-element list.
        ArrayList list = new ArrayList<>(IterableHelper.estimateSize(iterable));
        // Pair each class with its position in the list
        for (Object o : iterable) {
            int next = index + 1;
            // Index starts at 0 and grows by one per element, so it turns negative only on int
            // overflow; the check throws before such an index is paired.
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            Class invokableClass = (Class) o;
            Integer position = index;
            list.add(new ValuePair(invokableClass, position));
            index = next;
        }
        CollectionUtils.toMap(list);
    }

    public KClassRef(Class jClass) {
        this.klass = jClass;
    }

    @Override // unnamed.Reflector
    public final Class getJavaClass() {
        return this.klass;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof KClassRef) && AppUpdateHelper.getJavaObjectType(this).equals(AppUpdateHelper.getJavaObjectType((KClassRef) obj));
    }

    /**
     * Uses the same getJavaObjectType value as equals, so equal wrappers get equal hash codes.
     */
    public final int hashCode() {
        return AppUpdateHelper.getJavaObjectType(this).hashCode();
    }

    public final String toString() {
        // Relies on Class.toString, so wrapping String.class gives "class java.lang.String (Kotlin
        // reflection is not available)".
        return this.klass + " (Kotlin reflection is not available)";
    }
}
