/*
 * Supplies one of three values chosen by a kind byte: a random text token, a new Factory, or a
 * video frame processor factory built by reflection. Each get call makes a new object.
 */
package unnamed;

import android.util.Base64;

public final class SupplierFactory implements Provider2 {
    public final byte kind;

    public SupplierFactory(byte b) {
        this.kind = b;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                byte b[] = new byte[12];
                RandomSource.random.nextBytes(b);
                // Twelve random bytes encode to sixteen characters; flags 10 join NO_WRAP and
                // URL_SAFE, so the token has no line break, plus or slash.
                return Base64.encodeToString(b, 10);
            case 1:
                return new Factory(new BufferAllocator((byte) 2), 50000, 50000, 2500, 5000);
            default:
                // The frame processor factory is built through reflection.
                try {
                    Class<?> fmt = Class.forName("androidx.media3.effect.DefaultVideoFrameProcessor$Factory$Builder");
                    Object newInstance = fmt.getConstructor((Class[]) null).newInstance((Object[]) null);
                    Object invoke = fmt.getMethod("build", (Class[]) null).invoke(newInstance, (Object[]) null);
                    // getClass throws if build returned null, so a null factory is never returned.
                    invoke.getClass();
                    return (androidx.media3.common.VideoFrameProcessor.Factory) invoke;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
        }
    }
}
