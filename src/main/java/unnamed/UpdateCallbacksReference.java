/*
 * Serializable function-reference object for a no-argument call on a stored receiver. invoke calls
 * d() on that receiver and returns ListItemType.KIND_8, and both kind values do the same thing.
 * Equality goes by arity, receiver and reflection object, and toString reports a fixed
 * description.
 */
package unnamed;

import java.io.Serializable;

public final class UpdateCallbacksReference implements Invokable, Serializable {
    public final byte kind;
    /**
     * Filled lazily with this instance. It is transient, so it is rebuilt after deserialization.
     */
    public transient UpdateCallbacksReference cachedSelf;
    public final int arity;
    public final Object receiver;
    public final boolean useKotlin;

    public UpdateCallbacksReference(Object obj, byte b) {
        this.kind = b;
        this.receiver = obj;
        // Every instance has Kotlin reflection turned off and arity 0, because only this
        // constructor sets these final fields.
        this.useKotlin = false;
        this.arity = 0;
    }

    @Override // unnamed.Invokable
    public final Object invoke() {
        byte b = this.kind;
        Object obj = this.receiver;
        switch (b) {
            case 0:
                ((androidx.activity.a) obj).d();
                break;
            default:
                ((androidx.activity.a) obj).d();
                break;
        }
        return ListItemType.KIND_8;
    }

    /**
     * useKotlin is always false, so this always returns a new KClassRef for androidx.activity.a.
     */
    public final Reflector createReflection() {
        if (!this.useKotlin) {
            ReflectFactory reflectFactory = Reflection.factory;
            reflectFactory.getClass();
            return new KClassRef(androidx.activity.a.class);
        }
        ReflectFactory reflectFactory2 = Reflection.factory;
        reflectFactory2.getClass();
        return new KotlinReflection();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof UpdateCallbacksReference) {
                UpdateCallbacksReference functionReference = (UpdateCallbacksReference) obj;
                // Two references match when arity, receiver and reflection object all agree. The
                // kind byte is not compared.
                return this.arity == functionReference.arity && AvatarLoader.safeEquals(this.receiver, functionReference.receiver)
                        && createReflection().equals(functionReference.createReflection());
            } else if (obj instanceof UpdateCallbacksReference) {
                UpdateCallbacksReference self = this.cachedSelf;
                if (self == null) {
                    ReflectFactory reflectFactory = Reflection.factory;
                    reflectFactory.getClass();
                    this.cachedSelf = this;
                    self = this;
                }
                return obj.equals(self);
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        createReflection();
        // Depends only on the reflection object plus fixed constants, so references with different
        // receivers can share a hash while equals still tells them apart.
        return (createReflection().hashCode() * 31 + 986734966) * 31 + 1065238079;
    }

    @Override
    public final String toString() {
        UpdateCallbacksReference self = this.cachedSelf;
        if (self == null) {
            ReflectFactory reflectFactory = Reflection.factory;
            reflectFactory.getClass();
            this.cachedSelf = this;
            self = this;
        }
        // cachedSelf is always this after the block above, so the fixed string is returned.
        if (self != this) {
            return self.toString();
        }
        return "function updateEnabledCallbacks (Kotlin reflection is not available)";
    }
}
