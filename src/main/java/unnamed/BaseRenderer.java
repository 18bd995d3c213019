/*
 * Holds the shared state of a renderer: the current SampleSource, its formats and time offset, the
 * furthest position read, and a lock and clock. replaceStream installs a new stream and offset,
 * then tells the subclass through onStreamChanged. readSource pulls samples or formats from that
 * stream and shifts their times by the offset. lastReadPositionUs doubles as the end-of-stream
 * marker that hasReadStreamToEnd and isReady report. createRendererException wraps a failure
 * together with this renderer's name, index and format support level.
 */
package unnamed;

public abstract class BaseRenderer
implements RendererContract {
    public final byte trackType;
    public final TypedCallback2 inputBuffer;
    public RendererConfig rendererConfiguration;
    public int index;
    public ControlPayload[] formats;
    public long streamOffset;
    public long readingPositionUs;
    public byte state;
    public SampleSource stream;
    /**
     * Long.MIN_VALUE means the stream has been read to its end. Because this is also the starting
     * value, a fresh renderer reports read-to-end until replaceStream sets a start position.
     */
    public long lastReadPositionUs = Long.MIN_VALUE;
    public boolean streamIsFinal;
    // Set while createRendererException queries supportsFormat, to avoid re-entry.
    public boolean isDrmSessionAcquiring;
    public AudioSpatializerManager spatializerManager;
    public LogSessionHolder sessionHolder;
    public final Object lock = new Object();
    public HandlerClockFactory clock;
    public Timeline2 playbackParameters = Timeline2.EMPTY;

    public BaseRenderer(int trackType) {
        this.trackType = (byte) trackType;
        this.inputBuffer = new TypedCallback2((byte) 9, false);
    }

    /**
     * True exactly when lastReadPositionUs holds Long.MIN_VALUE, the marker readSource writes when
     * it reaches a buffer with flag 4.
     */
    public boolean isReady() {
        return this.hasReadStreamToEnd();
    }

    public void onEnabled(boolean joining, boolean mayRenderStartOfStream) {
    }

    @Override
    public void handleMessage(int messageType, Object message) {
    }

    public int getCapabilities() {
        return 0;
    }

    public final boolean hasReadStreamToEnd() {
        return this.lastReadPositionUs == Long.MIN_VALUE;
    }

    public PositionTracker getMediaClock() {
        return null;
    }

    public abstract void onDisable();

    /**
     * For the "application/x-camera-motion" MIME type, 4 is the first argument to combineFlags;
     * every other MIME type gets all zeros.
     */
    public int supportsFormat(ControlPayload format) throws RendererFailureException {
        if ("application/x-camera-motion".equals(format.mimeType)) {
            return ViewUtils.combineFlags(4, 0, 0, 0);
        }
        return ViewUtils.combineFlags(0, 0, 0, 0);
    }

    public String getName() {
        return "CameraMotionRenderer";
    }

    public void onInit() {
    }

    public void onStarted() {
    }

    public boolean isEnded() {
        return true;
    }

    public void onStopped() {
    }

    /**
     * The support level starts at 4 and is replaced only by a successful supportsFormat query. A
     * null format, a query that throws RendererFailureException, or a call made while a query is
     * already running all keep 4. Other throwables clear the flag and propagate, so the flag never
     * stays set after this method leaves.
     */
    public final RendererFailureException createRendererException(Exception cause, ControlPayload format, boolean isRecoverable, int errorCode) {
        int i = 4;
        if (format != null && !this.isDrmSessionAcquiring) {
            this.isDrmSessionAcquiring = true;
            try {
                int iSupportsFormat = this.supportsFormat(format);
                this.isDrmSessionAcquiring = false;
                // Only the low three bits are kept, for example 0x1C & 7 = 4.
                i = iSupportsFormat & 7;
            } catch (RendererFailureException unused) {
                this.isDrmSessionAcquiring = false;
            } catch (Throwable th) {
                this.isDrmSessionAcquiring = false;
                throw th;
            }
        }
        return new RendererFailureException(1, cause, errorCode, this.getName(), this.index, format, format == null ? 4 : i, isRecoverable);
    }

    public void onReset() {
    }

    public abstract void onPositionReset(long positionUs, boolean joining);

    public void setPlaybackSpeed(float currentPlaybackSpeed, float targetPlaybackSpeed) {
    }

    public abstract void onStreamChanged(ControlPayload[] formats, long startPositionUs, long offsetUs);

    public void onRelease() {
    }

    /**
     * Fails fast with a NullPointerException if no stream has been installed through
     * replaceStream.
     */
    public final int readSource(TypedCallback2 formatHolder, DecoderInputBuffer buffer, int readFlags) {
        this.stream.getClass();
        int data = this.stream.readData(formatHolder, buffer, readFlags);
        // Result -4 means a sample buffer was filled. With buffer flag 4 set, the end marker is
        // stored, and the caller gets -4 only when the stream is final, or -3 otherwise.
        if (data == -4) {
            if (buffer.getFlag(4)) {
                this.lastReadPositionUs = Long.MIN_VALUE;
                return this.streamIsFinal ? -4 : -3;
            }
            // Moves the sample onto the renderer's timeline, so timeUs 1000 with offset 5000
            // becomes 6000. The maximum keeps lastReadPositionUs from moving backwards.
            buffer.timeUs += this.streamOffset;
            this.lastReadPositionUs = Math.max(this.lastReadPositionUs, buffer.timeUs);
        } else if (data == -5) {
            ControlPayload format = (ControlPayload) formatHolder.holder;
            format.getClass();
            long subsampleOffsetUs = format.subsampleOffsetUs;
            if (subsampleOffsetUs != Long.MAX_VALUE) {
                RequestOptions builder = format.buildUpon();
                builder.timeoutMs = subsampleOffsetUs + this.streamOffset;
                formatHolder.holder = new ControlPayload(builder);
            }
        }
        return data;
    }

    /**
     * Rejected once the stream is final. The start position is adopted only when the previous
     * stream had been read to its end. The fields are all updated before onStreamChanged runs, so
     * the subclass sees the new formats and offset.
     */
    public final void replaceStream(ControlPayload[] formats, SampleSource stream, long startPositionUs, long offsetUs, HttpRequest mediaSourceEventDispatcher) {
        ViewUtils2.checkState(!this.streamIsFinal);
        this.stream = stream;
        if (this.lastReadPositionUs == Long.MIN_VALUE) {
            this.lastReadPositionUs = startPositionUs;
        }
        this.formats = formats;
        this.streamOffset = offsetUs;
        this.onStreamChanged(formats, startPositionUs, offsetUs);
    }

    /**
     * Allowed only in state 0. The input buffer is cleared before the subclass's onReset hook
     * runs.
     */
    public final void resetInput() {
        ViewUtils2.checkState(this.state == 0);
        this.inputBuffer.clear();
        this.onReset();
    }

    public abstract void render(long positionUs, long elapsedRealtimeUs);
}
