package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Base audio processor: output is handed out once per buffer, and the processor counts as active
 * only while its output format is not pb.e.
 */
public abstract class kd implements rb {
    public ByteBuffer buffer;
    public ByteBuffer outputBuffer = (buffer = rb.a);
    public pb inputAudioFormat;
    public pb outputAudioFormat;
    public boolean inputEnded;
    public pb pendingInputAudioFormat;
    public pb pendingOutputAudioFormat;

    public kd() {
        pb audioFormat = pb.e;
        this.inputAudioFormat = audioFormat;
        this.outputAudioFormat = audioFormat;
        this.pendingInputAudioFormat = audioFormat;
        this.pendingOutputAudioFormat = audioFormat;
    }

    @Override // unnamed.rb
    public ByteBuffer getOutput() {
        ByteBuffer byteBuffer = this.outputBuffer;
        // Output is handed over once; later calls return rb.a until new output is produced.
        this.outputBuffer = rb.a;
        return byteBuffer;
    }

    @Override // unnamed.rb
    public final pb configure(pb inputAudioFormat) throws UnhandledFormatException {
        this.inputAudioFormat = inputAudioFormat;
        this.outputAudioFormat = onConfigure(inputAudioFormat);
        // An inactive processor reports pb.e rather than its computed format.
        return isActive() ? this.outputAudioFormat : pb.e;
    }

    @Override // unnamed.rb
    public final void queueEndOfStream() {
        this.inputEnded = true;
        onQueueEndOfStream();
    }

    @Override // unnamed.rb
    public boolean isEnded() {
        // Ended only after end of stream is queued and the last output has been taken.
        return this.inputEnded && this.outputBuffer == rb.a;
    }

    @Override // unnamed.rb
    public boolean isActive() {
        return this.outputAudioFormat != pb.e;
    }

    @Override // unnamed.rb
    public final void flush() {
        this.outputBuffer = rb.a;
        this.inputEnded = false;
        // Pending formats are reset to the configured ones.
        this.pendingInputAudioFormat = this.inputAudioFormat;
        this.pendingOutputAudioFormat = this.outputAudioFormat;
        onFlush();
    }

    public pb onConfigure(pb inputAudioFormat) throws UnhandledFormatException {
        int i = inputAudioFormat.c;
        // Any encoding outside this list is rejected with UnhandledFormatException.
        if (i != 536870912 && i != 1342177280 && i != 805306368 && i != 1610612736 && i != 4) {
            throw new UnhandledFormatException(inputAudioFormat);
        }
        // Input not already in encoding 4 keeps a and b and changes encoding to 4; input already
        // in 4 gets pb.e, leaving the processor inactive.
        if (i != 4) {
            return new pb(inputAudioFormat.a, inputAudioFormat.b, 4);
        }
        return pb.e;
    }

    public void onFlush() {
    }

    public void onQueueEndOfStream() {
    }

    public void onReset() {
    }

    public final ByteBuffer replaceOutputBuffer(int capacity) {
        // The buffer is reused when large enough and cleared; otherwise a direct buffer in native
        // byte order replaces it.
        if (this.buffer.capacity() < capacity) {
            this.buffer = ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
        }
        else {
            ((Buffer) this.buffer).clear();
        }
        ByteBuffer buffer = this.buffer;
        this.outputBuffer = buffer;
        return buffer;
    }

    @Override // unnamed.rb
    public final void reset() {
        flush();
        // Dropping the buffer makes the next replaceOutputBuffer compare capacity against rb.a.
        this.buffer = rb.a;
        pb audioFormat = pb.e;
        this.inputAudioFormat = audioFormat;
        this.outputAudioFormat = audioFormat;
        this.pendingInputAudioFormat = audioFormat;
        this.pendingOutputAudioFormat = audioFormat;
        onReset();
    }
}
