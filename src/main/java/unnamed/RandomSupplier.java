/*
 * Backs the platform random base class with ThreadLocalRandom, looked up on every getImpl call so
 * each thread gets its own generator.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

public abstract class RandomSupplier extends AbstractPlatformRandom {
    public Random getImpl() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        current.getClass();
        return current;
    }

    public RandomSupplier() {
        super();
    }
}
