package unnamed;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records one voice clip at a time into the cache directory (AAC in an MPEG-4 file). recording
 * and startTime are read by the screen's timer while a clip is being taken.
 */
public final class AudioRecorder {
    /** Clips shorter than this are thrown away by stop. */
    public static final long MIN_DURATION_MS = 800L;

    public MediaRecorder mediaRecorder;
    public File outputFile;
    public boolean recording;
    public long startTime;

    /** Starts a new clip; returns false (and keeps nothing) when the microphone can't be used. */
    public final boolean start(Context context) {
        if (recording) cancel();
        File dir = new File(context.getCacheDir(), "voice");
        if (!dir.exists()) dir.mkdirs();
        outputFile = new File(dir, "rec_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            deleteOutput();
            return false;
        }
        mediaRecorder = recorder;
        startTime = System.currentTimeMillis();
        recording = true;
        return true;
    }

    /**
     * Ends the clip. Returns its file, or null when it was too short or nothing valid was
     * captured (the file is then deleted).
     */
    public final File stop() {
        if (!recording) return null;
        recording = false;
        long duration = System.currentTimeMillis() - startTime;
        boolean ok = false;
        try {
            // stop() throws when no valid audio was captured.
            mediaRecorder.stop();
            ok = true;
        } catch (Exception ignored) {
        }
        release();
        if (!ok || duration < MIN_DURATION_MS || outputFile == null || !outputFile.exists()) {
            deleteOutput();
            return null;
        }
        File file = outputFile;
        outputFile = null;
        return file;
    }

    /** Drops the clip being taken. */
    public final void cancel() {
        if (recording) {
            recording = false;
            try {
                mediaRecorder.stop();
            } catch (Exception ignored) {
            }
        }
        release();
        deleteOutput();
    }

    public final void release() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.reset();
            } catch (Exception ignored) {
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public final void deleteOutput() {
        if (outputFile != null && outputFile.exists()) outputFile.delete();
        outputFile = null;
    }
}
