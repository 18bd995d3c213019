package unnamed;

import java.util.Random;

public final class RandomProvider extends RandomSupplier {

    public final ThreadLocalHolder holder;

    public RandomProvider() {
        this.holder = new ThreadLocalHolder((byte) 1);
    }

    @Override
    public final Random getRandom() {
        // The holder is read on every call rather than caching one Random.
        Object managedState = this.holder.get();
        return (Random) managedState;
    }
}
