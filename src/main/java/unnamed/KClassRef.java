package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Wraps a Java Class. equals and hashCode compare the AppUpdateHelper.toBoxedType result, not
 * klass directly.
 */
public final class KClassRef implements Reflector {
    public final Class klass;

    static {
        // 23 entries, Invokable through Invokable22. Each class is paired with its array position,
        // so Invokable5 maps to 5.
        Class[] classes = new Class[23];
        int index = 0;
        classes[0] = Invokable.class;
        classes[1] = Invokable1.class;
        classes[2] = Invokable2.class;
        classes[3] = Invokable3.class;
        classes[4] = Invokable4.class;
        classes[5] = Invokable5.class;
        classes[6] = Invokable6.class;
        classes[7] = Invokable7.class;
        classes[8] = Invokable8.class;
        classes[9] = Invokable9.class;
        classes[10] = Invokable10.class;
        classes[11] = Invokable11.class;
        classes[12] = Invokable12.class;
        classes[13] = Invokable13.class;
        classes[14] = Invokable14.class;
        classes[15] = Invokable15.class;
        classes[16] = Invokable16.class;
        classes[17] = Invokable17.class;
        classes[18] = Invokable18.class;
        classes[19] = Invokable19.class;
        classes[20] = Invokable20.class;
        classes[21] = Invokable21.class;
        classes[22] = Invokable22.class;
        Iterable iterable = Arrays.asList(classes);
        ArrayList list = new ArrayList<>(IterableHelper.estimateSize(iterable));
        // Pair each class with its position in the list
        for (Object o : iterable) {
            int next = index + 1;
            // A negative index would mean int wraparound. With 23 entries this cannot happen.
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
        return (obj instanceof KClassRef) && AppUpdateHelper.toBoxedType(this).equals(AppUpdateHelper.toBoxedType((KClassRef) obj));
    }

    public final int hashCode() {
        return AppUpdateHelper.toBoxedType(this).hashCode();
    }

    public final String toString() {
        // The text always says reflection is unavailable, whatever class is wrapped.
        return this.klass + " (Kotlin reflection is not available)";
    }
}
