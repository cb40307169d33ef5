// Stand-in for the GME voice SDK (a voice service, not here) and the microphone: push-to-talk messages.
// A recording is a WAV file of silence as long as the recording lasted; uploads are copies kept under a
// file id in the app's files folder; playing completes at once; speech to text finds no words in silence.
package com.gme.TMG;

import android.content.Intent;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public class ITMGPTT {
    private static final int SAMPLE_RATE = 8000;
    private static final int BYTES_PER_MS = SAMPLE_RATE * 2 / 1000;
    private static final int WAV_HEADER = 44;

    private final ITMGContext owner;
    private String recordPath;
    private boolean streaming;
    private long recordStart;

    ITMGPTT(ITMGContext owner) {
        this.owner = owner;
    }

    public int ApplyPTTAuthbuffer(byte[] buffer) {
        return buffer == null || buffer.length == 0 ? ITMGContext.AV_ERR_INVALID_ARGUMENT : ITMGContext.AV_OK;
    }

    public int StartRecording(String filePath) {
        return start(filePath, false);
    }

    public int StartRecordingWithStreamingRecognition(String filePath, String language) {
        // The language is ignored and the final text is always empty, whereas the real SDK
        // transcribes the speech.
        return start(filePath, true);
    }

    private int start(String filePath, boolean streamingRecognition) {
        recordPath = filePath;
        streaming = streamingRecognition;
        recordStart = SystemClock.elapsedRealtime();
        return ITMGContext.AV_OK;
    }

    public int StopRecording() {
        if (recordPath == null) {
            return ITMGContext.AV_ERR_INVALID_ARGUMENT;
        }
        String path = recordPath;
        recordPath = null;
        Intent data = new Intent().putExtra("file_path", path);
        try {
            writeSilence(new File(path), SystemClock.elapsedRealtime() - recordStart);
            data.putExtra("result", ITMGContext.AV_OK);
        } catch (IOException e) {
            data.putExtra("result", ITMGContext.AV_ERR_FILE_NOT_FOUND);
        }
        if (streaming) {
            data.putExtra("text", "");
        }
        owner.queue(streaming ? ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE
                : ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_RECORD_COMPLETE, data);
        return ITMGContext.AV_OK;
    }

    public int CancelRecording() {
        recordPath = null;
        return ITMGContext.AV_OK;
    }

    public int UploadRecordedFile(String filePath) {
        String fileId = "ptt_" + UUID.randomUUID().toString().replace("-", "");
        int result = copy(new File(filePath), stored(fileId));
        Intent data = new Intent().putExtra("file_path", filePath).putExtra("result", result);
        if (result == ITMGContext.AV_OK) {
            data.putExtra("file_id", fileId);
        }
        owner.queue(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_UPLOAD_COMPLETE, data);
        return ITMGContext.AV_OK;
    }

    public int DownloadRecordedFile(String fileId, String filePath) {
        Intent data = new Intent().putExtra("file_path", filePath).putExtra("file_id", fileId);
        data.putExtra("result", copy(stored(fileId), new File(filePath)));
        owner.queue(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_DOWNLOAD_COMPLETE, data);
        return ITMGContext.AV_OK;
    }

    public int PlayRecordedFile(String filePath) {
        Intent data = new Intent().putExtra("file_path", filePath)
                .putExtra("result", new File(filePath).isFile() ? ITMGContext.AV_OK : ITMGContext.AV_ERR_FILE_NOT_FOUND);
        owner.queue(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE, data);
        return ITMGContext.AV_OK;
    }

    public int StopPlayFile() {
        return ITMGContext.AV_OK;
    }

    public int SpeechToText(String fileId) {
        Intent data = new Intent().putExtra("file_id", fileId).putExtra("text", "")
                .putExtra("result", stored(fileId).isFile() ? ITMGContext.AV_OK : ITMGContext.AV_ERR_FILE_NOT_FOUND);
        owner.queue(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_SPEECH2TEXT_COMPLETE, data);
        return ITMGContext.AV_OK;
    }

    /** The recording's length in ms, 0 for a file that is not there. */
    public int GetVoiceFileDuration(String filePath) {
        long length = new File(filePath).length();
        // Worked out from the file size alone at 16 bytes per ms: a 1644-byte file gives (1644 −
        // 44) / 16 = 100 ms. The real SDK reads the recording's actual duration.
        return length <= WAV_HEADER ? 0 : (int) ((length - WAV_HEADER) / BYTES_PER_MS);
    }

    private File stored(String fileId) {
        return new File(new File(owner.getContext().getFilesDir(), "gme_ptt"), fileId);
    }

    private static int copy(File from, File to) {
        if (!from.isFile()) {
            return ITMGContext.AV_ERR_FILE_NOT_FOUND;
        }
        try {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return ITMGContext.AV_OK;
        } catch (IOException e) {
            return ITMGContext.AV_ERR_FILE_NOT_FOUND;
        }
    }

    private static void writeSilence(File file, long durationMs) throws IOException {
        int dataLength = (int) Math.max(0, durationMs) * BYTES_PER_MS;
        file.getParentFile().mkdirs();
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(dataLength);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(new byte[dataLength]);
        }
    }
}
