/*
 * Builds the renderer array for a player in a fixed order: a VideoRenderer, an AudioSinkHost, two
 * entries built from the third and fourth callbacks, then a MotionSensorRenderer. The first two
 * share the activity, one dispatcher created per builder and the preferExtensionRenderer flag. The
 * next two run on the looper of the supplied handler. The audio entry receives a capabilities
 * holder built from a configuration object whose unset parts get defaults first.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.galvoto.quanzi.BaseActivity;

import java.util.ArrayList;

public final class RendererBuilder {
    public final BaseActivity activity;
    public final PostFavoriteHelper eventDispatcher;
    /**
     * Read on each build call, so changing it affects only renderers built afterwards.
     */
    public boolean preferExtensionRenderer;

    public RendererBuilder(BaseActivity activity) {
        this.activity = activity;
        this.eventDispatcher = new PostFavoriteHelper((byte) 5);
    }

    public final nd[] buildRenderers(Handler handler, Callback videoRendererEventListener, Callback audioRendererEventListener, Callback textRendererOutput, Callback metadataRendererOutput) {
        ArrayList<nd> renderersList = new ArrayList<>();
        BaseActivity context = this.activity;
        PostFavoriteHelper eventDispatcher = this.eventDispatcher;
        boolean preferExtensionRenderer = this.preferExtensionRenderer;
        renderersList.add(new VideoRenderer(context, eventDispatcher, preferExtensionRenderer, handler, videoRendererEventListener));
        yu extensionRendererMode = new yu(context);
        ViewUtils2.checkState(!extensionRendererMode.a);
        extensionRendererMode.a = true;
        // Defaults are filled in only where the configuration left a part null.
        if (((SessionCache) extensionRendererMode.c) == null) {
            extensionRendererMode.c = new SessionCache(new rb[0]);
        }
        if (((AsyncMediaCodecAdapter) extensionRendererMode.e) == null) {
            extensionRendererMode.e = new AsyncMediaCodecAdapter(context, (byte) 21);
        }
        ExchangeHolder audioCapabilities = new ExchangeHolder(extensionRendererMode);

        boolean preferExtensionRenderer2 = this.preferExtensionRenderer;

        renderersList.add(new AudioSinkHost(context, eventDispatcher, preferExtensionRenderer2, handler, audioRendererEventListener, audioCapabilities));

        Looper looper = handler.getLooper();
        renderersList.add(new ll1(textRendererOutput, looper));

        Looper looper2 = handler.getLooper();
        renderersList.add(new xs0(metadataRendererOutput, looper2));

        renderersList.add(new MotionSensorRenderer());
        // toArray with an empty array returns a new array of exact size, here five.
        return (nd[]) renderersList.toArray(new nd[0]);
    }

}
