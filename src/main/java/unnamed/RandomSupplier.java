package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public abstract class RandomSupplier extends RandomBase {
    /**
     * Returns the calling thread's ThreadLocalRandom; don't pass it to other threads.
     */
    public Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        current.getClass();
        return current;
    }

    public RandomSupplier() {
        super(0);
    }
}
