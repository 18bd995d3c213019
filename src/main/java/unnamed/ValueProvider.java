/*
 * Supplies a value lazily by a type code chosen at construction: it returns the stored object,
 * reads a field from it, or builds a new object from it on each get call.
 */
package unnamed;

import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.extractor.DefaultExtractorsFactory;

import com.galvoto.quanzi.ui.PostVideoActivity;

public final class ValueProvider implements Provider2 {
    public final Object value;
    public final byte type;

    public ValueProvider(Object value, byte type) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final Object get() {
        // Unlisted types read Host.content. Type 3 builds a new media source factory on each call,
        // while types 1 and 2 return the stored value cast.
        switch (type) {
            default:
                return ((Host) value).content;

            case 3:
                return new DefaultMediaSourceFactory((PostVideoActivity) value, new DefaultExtractorsFactory());

            case 2:
                return (RendererBuilder) value;

            case 1:
                return (Factory) value;
            case 0:
                try {
                    // Code 0 treats the value as a Class and calls its public no-argument
                    // constructor each time; any reflective failure is rethrown as an unchecked
                    // IllegalStateException.
                    return (Plugin) ((Class) value).getConstructor(null).newInstance(null);
                } catch (Exception exception) {
                    throw new IllegalStateException(exception);
                }
        }
    }
}
