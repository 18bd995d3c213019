/*
 * Stack-style pool with fixed capacity: items fill from index 0, count marks the top, and acquire
 * pops the newest item. The storing methods push only while there is room and drop the item
 * otherwise. poolKind 0 comes from the sized constructor, which rejects sizes of 0 or less;
 * poolKind 1 has 256 slots.
 */
package unnamed;

public class ObjectPool {

    public final byte poolKind;
    public final Object[] items;
    public int count;

    public ObjectPool(int maxPoolSize) {
        this.poolKind = (byte) 0;
        if (maxPoolSize <= 0) {
            ResponseConverter.throwIllegalArgument("The max pool size must be > 0");
            throw null;
        } else {
            this.items = new Object[maxPoolSize];
        }
    }

    public ObjectPool() {
        this.poolKind = (byte) 1;
        this.items = new Object[256];
    }

    public Object acquire() {
        switch (this.poolKind) {
            case 0:
                int i = this.count;
                if (i <= 0) {
                    return null;
                }
                int i2 = i - 1;
                Object[] pooled = this.items;
                Object item = pooled[i2];
                // For kind 0 this throws NullPointerException if the top slot is null. Clearing
                // the slot afterwards drops the pool's reference to the handed-out item.
                item.getClass();
                pooled[i2] = null;
                this.count--;
                return item;
            default:
                int i3 = this.count;
                if (i3 <= 0) {
                    return null;
                }
                int i4 = i3 - 1;
                Object[] pooled2 = this.items;
                Object obj = pooled2[i4];
                pooled2[i4] = null;
                this.count = i4;
                return obj;
        }
    }

    public void release(androidx.constraintlayout.solver.ArrayRow anchor) {
        int i = this.count;
        Object[] pooled = this.items;
        if (i < pooled.length) {
            pooled[i] = anchor;
            this.count = i + 1;
        }
    }

    /**
     * Despite its name, this stores the instance. An identity scan throws if the instance is
     * already pooled; otherwise it is pushed and true is returned when there is room, and a full
     * pool returns false.
     */
    public boolean contains(Object instance) {
        int i = this.count;
        int i2 = 0;
        Object[] pooled = this.items;
        while (true) {
            if (i2 >= i) {
                if (this.count < pooled.length) {
                    pooled[i] = instance;
                    this.count = i + 1;
                    return true;
                }
                return false;
            }
            if (pooled[i2] == instance) {
                ResponseConverter.throwIllegalState("Already in the pool!");
                return false;
            }
            i2++;
        }
    }
}
