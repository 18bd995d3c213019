package com.galvoto.quanzi.util;

/**
 * Colours of the eight dots of the like burst, one per ray.
 */
final class BurstPalette {
    private BurstPalette() {
    }

    public static final int[] PALETTE = {
            0xFFFF4D6D, 0xFFFF8A3D, 0xFFFFC93C, 0xFFFF5FA2,
            0xFFFF6B6B, 0xFFFFA94D, 0xFFF783AC, 0xFFFFD43B
    };
}
