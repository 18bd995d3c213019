/*
 * Holds five integer audio attributes and turns them into a platform AudioAttributes only when
 * getPlatformAttributes is first called, caching the result in platformAttributes. equals and
 * hashCode look only at the five ints, so two instances with the same values are equal whether or
 * not either has built its platform object. The capture policy and spatialization values are
 * passed to the builder only on API 29 and API 32 or later; on older devices they are stored but
 * do not affect the built attributes.
 */
package unnamed;

import android.media.AudioAttributes;
import android.os.Build;

/**
 * How the player's audio is described to the platform: content type, flags, usage, capture
 * policy and spatialization behaviour (media3's audio attributes).
 */
public final class PlayerRenderOptions {

    /** Unknown content, no flags, media usage, capture allowed by all, auto spatialization. */
    public static final PlayerRenderOptions DEFAULT = new PlayerRenderOptions(0, 0, 1, 1, 0);

    public final int contentType;
    public final int flags;
    public final int usage;
    public final int allowedCapturePolicy;
    public final int spatializationBehavior;

    /**
     * Null until the first getPlatformAttributes call; it is not part of equals or hashCode.
     */
    private PlatformAttributes platformAttributes;

    public PlayerRenderOptions(int contentType, int flags, int usage, int allowedCapturePolicy, int spatializationBehavior) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
        this.allowedCapturePolicy = allowedCapturePolicy;
        this.spatializationBehavior = spatializationBehavior;
    }

    /** The platform AudioAttributes for these options, built once. */
    public PlatformAttributes getPlatformAttributes() {
        if (platformAttributes == null) {
            platformAttributes = new PlatformAttributes(this);
        }
        return platformAttributes;
    }

    public static final class PlatformAttributes {
        public final AudioAttributes audioAttributes;

        PlatformAttributes(PlayerRenderOptions o) {
            AudioAttributes.Builder builder = new AudioAttributes.Builder()
                    .setContentType(o.contentType)
                    .setFlags(o.flags)
                    .setUsage(o.usage);
            // AudioAttributes.Builder gained setAllowedCapturePolicy in API 29, so below that the
            // policy is left at the builder's default.
            if (Build.VERSION.SDK_INT >= 29) {
                builder.setAllowedCapturePolicy(o.allowedCapturePolicy);
            }
            // setSpatializationBehavior exists only from API 32; earlier builds ignore the field.
            if (Build.VERSION.SDK_INT >= 32) {
                builder.setSpatializationBehavior(o.spatializationBehavior);
            }
            this.audioAttributes = builder.build();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if (!(obj instanceof PlayerRenderOptions)) {
            return false;
        }
        PlayerRenderOptions o = (PlayerRenderOptions) obj;
        return contentType == o.contentType && flags == o.flags && usage == o.usage
                && allowedCapturePolicy == o.allowedCapturePolicy && spatializationBehavior == o.spatializationBehavior;
    }

    @Override
    public int hashCode() {
        // Folds the fields in constructor order with multiplier 31; for DEFAULT (0, 0, 1, 1, 0)
        // the steps are 17, 527, 16337, 506448, 15699889, 486696559.
        int result = 17;
        result = 31 * result + contentType;
        result = 31 * result + flags;
        result = 31 * result + usage;
        result = 31 * result + allowedCapturePolicy;
        result = 31 * result + spatializationBehavior;
        return result;
    }
}
