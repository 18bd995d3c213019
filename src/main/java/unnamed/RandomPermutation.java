/*
 * Keeps a permutation of indices together with its inverse and its own Random. The constructor
 * fills inverse so that inverse[permutation[i]] == i, which needs each of 0..n-1 exactly once.
 * withInsertedElements returns a new, larger instance seeded from this Random.
 */
package unnamed;

import java.util.Arrays;
import java.util.Random;

public final class RandomPermutation {
  public final int[] inverse;
  public final int[] permutation;
  public final Random random;

  public RandomPermutation() {
    this(new Random());
  }

  public RandomPermutation(Random random) {
    this(new int[0], random);
  }

  public RandomPermutation(int[] permutation, Random random) {
    this.permutation = permutation;
    this.random = random;
    this.inverse = new int[permutation.length];
    for (int i = 0; i < permutation.length; i++) {
      this.inverse[permutation[i]] = i;
    }
  }

  /**
   * Returns a new RandomPermutation which is the same as this one, but with additionalSize elements
   * randomly inserted into the permutation.
   *
   * @param additionalSize The number of additional elements to add to this permutation.
   * @return The resulting permutation.
   */
  public final RandomPermutation withInsertedElements(int additionalSize) {
    int[] newIndex = new int[additionalSize];
    int[] shuffledNewPermutation = new int[additionalSize];
    // An inside-out shuffle puts i at a random slot no higher than i, giving the new elements a
    // random order of 0..additionalSize-1; newIndex picks each one's gap, from 0 to n, in the old
    // sequence.
    for (int i = 0; i < additionalSize; i++) {
      newIndex[i] = random.nextInt(permutation.length + 1);
      int swapIndex = random.nextInt(i + 1);
      shuffledNewPermutation[i] = shuffledNewPermutation[swapIndex];
      shuffledNewPermutation[swapIndex] = i;
    }
    // Sorting lets the merge take the gaps in order, and equal gaps place new elements side by
    // side.
    Arrays.sort(newIndex);

    int[] resultingPermutation = new int[permutation.length + additionalSize];
    int originalIndex = 0;
    int newElementIndex = 0;
    // Old values shift up by additionalSize so the new ones own the low numbers; [1, 0] with one
    // element at gap 1 becomes [2, 0, 1].
    for (int i = 0; i < resultingPermutation.length; i++) {
      if (newElementIndex < additionalSize && originalIndex == newIndex[newElementIndex]) {
        resultingPermutation[i] = shuffledNewPermutation[newElementIndex++];
      } else {
        resultingPermutation[i] = permutation[originalIndex++];
        if (resultingPermutation[i] >= 0) {
          resultingPermutation[i] += additionalSize;
        }
      }
    }
    return new RandomPermutation(resultingPermutation, new Random(random.nextLong()));
  }
}
