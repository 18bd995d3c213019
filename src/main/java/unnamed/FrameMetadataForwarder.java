/*
 * Fans out video-frame metadata and camera-motion callbacks to up to two listeners of each kind:
 * one set directly by message and one taken from a spherical surface view. handleMessage updates
 * these targets. Every callback goes first to the view-derived listener and then to the directly
 * set one, skipping any that are null.
 */
package unnamed;

import android.media.MediaFormat;

public final class FrameMetadataForwarder implements VideoFrameMetadataListener, CameraMotionListener, MessageTarget {
    public VideoFrameMetadataListener videoFrameListener;
    public VideoFrameMetadataListener pendingVideoFrameListener;
    public CameraMotionListener cameraMotionListener;
    public CameraMotionListener pendingCameraMotionListener;

    @Override
    public final void handleMessage(int messageType, Object message) {
        // Type 7 replaces the direct video-frame listener and type 8 replaces the direct
        // camera-motion listener; a null payload clears it. All other types are ignored.
        switch (messageType) {
            case 7:
                videoFrameListener = (VideoFrameMetadataListener) message;
                break;
            case 8:
                cameraMotionListener = (CameraMotionListener) message;
                break;
            case 10000:
                SphericalSurfaceView sphericalGLSurfaceView = (SphericalSurfaceView) message;
                // Type 10000 with a null view clears both view-derived listeners. Otherwise both
                // are taken from the view, replacing any earlier ones.
                if (sphericalGLSurfaceView == null) {
                    pendingVideoFrameListener = null;
                    pendingCameraMotionListener = null;
                    break;
                } else {
                    pendingVideoFrameListener = sphericalGLSurfaceView.getVideoFrameMetadataListener();
                    pendingCameraMotionListener = sphericalGLSurfaceView.getCameraMotionListener();
                    break;
                }
        }
    }

    @Override
    public final void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat mediaFormat) {
        // Each field is read once into a local, so the null check and the call use the same
        // reference even if handleMessage swaps it in between.
        VideoFrameMetadataListener pending = pendingVideoFrameListener;
        if (pending != null) {
            pending.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format, mediaFormat);
        }
        VideoFrameMetadataListener listener = videoFrameListener;
        if (listener != null) {
            listener.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format, mediaFormat);
        }
    }

    @Override
    public final void onCameraMotion(long timeUs, float[] rotation) {
        CameraMotionListener pending = pendingCameraMotionListener;
        if (pending != null) {
            pending.onCameraMotion(timeUs, rotation);
        }
        CameraMotionListener listener = cameraMotionListener;
        if (listener != null) {
            listener.onCameraMotion(timeUs, rotation);
        }
    }

    /**
     * Only the camera-motion listeners are told about disabling; the video-frame listeners get no
     * such call.
     */
    @Override
    public final void onDisabled() {
        CameraMotionListener pending = pendingCameraMotionListener;
        if (pending != null) {
            pending.onDisabled();
        }
        CameraMotionListener listener = cameraMotionListener;
        if (listener != null) {
            listener.onDisabled();
        }
    }
}
