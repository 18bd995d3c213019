package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.AudioProcessor.AudioFormat;
import androidx.media3.common.audio.AudioProcessor.UnhandledAudioFormatException;

/**
 * Base audio processor: output is handed out once per buffer, and the processor counts as active
 * only while its output format is not AudioFormat.NOT_SET.
 */
public abstract class AudioProcessorBase implements AudioProcessor {
    public ByteBuffer buffer;
    public ByteBuffer outputBuffer = (buffer = AudioProcessor.EMPTY_BUFFER);
    public AudioFormat inputAudioFormat;
    public AudioFormat outputAudioFormat;
    public boolean inputEnded;
    public AudioFormat pendingInputAudioFormat;
    public AudioFormat pendingOutputAudioFormat;

    public AudioProcessorBase() {
        AudioFormat audioFormat = AudioFormat.NOT_SET;
        this.inputAudioFormat = audioFormat;
        this.outputAudioFormat = audioFormat;
        this.pendingInputAudioFormat = audioFormat;
        this.pendingOutputAudioFormat = audioFormat;
    }

    @Override // AudioProcessor
    public ByteBuffer getOutput() {
        ByteBuffer byteBuffer = this.outputBuffer;
        // Output is handed over once; later calls return AudioProcessor.EMPTY_BUFFER until new output is produced.
        this.outputBuffer = AudioProcessor.EMPTY_BUFFER;
        return byteBuffer;
    }

    @Override // AudioProcessor
    public final AudioFormat configure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
        this.inputAudioFormat = inputAudioFormat;
        this.outputAudioFormat = onConfigure(inputAudioFormat);
        // An inactive processor reports AudioFormat.NOT_SET rather than its computed format.
        return isActive() ? this.outputAudioFormat : AudioFormat.NOT_SET;
    }

    @Override // AudioProcessor
    public final void queueEndOfStream() {
        this.inputEnded = true;
        onQueueEndOfStream();
    }

    @Override // AudioProcessor
    public boolean isEnded() {
        // Ended only after end of stream is queued and the last output has been taken.
        return this.inputEnded && this.outputBuffer == AudioProcessor.EMPTY_BUFFER;
    }

    @Override // AudioProcessor
    public boolean isActive() {
        return this.outputAudioFormat != AudioFormat.NOT_SET;
    }

    @Override // AudioProcessor
    public final void flush() {
        this.outputBuffer = AudioProcessor.EMPTY_BUFFER;
        this.inputEnded = false;
        // Pending formats are reset to the configured ones.
        this.pendingInputAudioFormat = this.inputAudioFormat;
        this.pendingOutputAudioFormat = this.outputAudioFormat;
        onFlush();
    }

    public AudioFormat onConfigure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
        int i = inputAudioFormat.encoding;
        // Any encoding outside this list is rejected with UnhandledAudioFormatException.
        if (i != 536870912 && i != 1342177280 && i != 805306368 && i != 1610612736 && i != 4) {
            throw new UnhandledAudioFormatException(inputAudioFormat);
        }
        // Input not already in encoding 4 keeps sampleRate and channelCount and changes encoding
        // to 4; input already in 4 gets AudioFormat.NOT_SET, leaving the processor inactive.
        if (i != 4) {
            return new AudioFormat(inputAudioFormat.sampleRate, inputAudioFormat.channelCount, 4);
        }
        return AudioFormat.NOT_SET;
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

    @Override // AudioProcessor
    public final void reset() {
        flush();
        // Dropping the buffer makes the next replaceOutputBuffer compare capacity against AudioProcessor.EMPTY_BUFFER.
        this.buffer = AudioProcessor.EMPTY_BUFFER;
        AudioFormat audioFormat = AudioFormat.NOT_SET;
        this.inputAudioFormat = audioFormat;
        this.outputAudioFormat = audioFormat;
        this.pendingInputAudioFormat = audioFormat;
        this.pendingOutputAudioFormat = audioFormat;
        onReset();
    }
}
