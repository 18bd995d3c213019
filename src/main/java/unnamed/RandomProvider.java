package unnamed;

import java.util.Random;

public final class RandomProvider extends RandomSupplier {

    public final ThreadLocal holder;

    public RandomProvider() {
        // Each thread gets its own Random on first use (as kotlin's FallbackThreadLocalRandom).
        this.holder = ThreadLocal.withInitial(Random::new);
    }

    @Override
    public final Random getImpl() {
        // The holder is read on every call rather than caching one Random.
        Object managedState = this.holder.get();
        return (Random) managedState;
    }
}
