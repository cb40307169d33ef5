/*
 * Drives the voice bridge end to end through AppHarness. Each test sends GmeVoice_ prompts, runs
 * the main looper so that queued SDK events turn into page calls, and decodes the page's last
 * onVoiceNativeMessage(...) call. The first test chains record, upload, download, play and speech
 * to text, passing each step's file path or file id into the next step. The other two tests check
 * that a path leaving the files folder, or a missing microphone permission, makes no message reach
 * the page.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class VoiceTest extends AppHarness {

    /** Sends a GmeVoice_ command, lets the poll timer run, and returns the message the page got. */
    private JSONObject voice(String command, String params) throws Exception {
        prompt("GmeVoice_" + command, params);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String js = lastJs();
        // No script at all means the command sent nothing to the page; the path and permission
        // tests rely on this null.
        if (js == null) {
            return null;
        }
        assertTrue(js, js.startsWith("onVoiceNativeMessage("));
        // The first 21 characters are the prefix and the last one is the closing parenthesis. The
        // argument is a JavaScript string literal holding JSON, so it is wrapped as a one-item
        // JSON array to unescape it, then parsed again. For example,
        // onVoiceNativeMessage("{\"name\":\"X\"}") becomes ["{\"name\":\"X\"}"], then
        // {"name":"X"}.
        return new JSONObject(new JSONArray("[" + js.substring(21, js.length() - 1) + "]").getString(0));
    }

    private JSONObject record(String fileName) throws Exception {
        // With realTimeStreamFlag false, stopping yields RecordComplete rather than a
        // streaming-recognition event. Only StopRec's reply is returned; StartRec's reply is
        // dropped.
        voice("StartRec", "{\"fileName\":\"" + fileName + "\",\"realTimeStreamFlag\":false,\"language\":\"en\"}");
        return voice("StopRec", "{}");
    }

    @Test
    public void recordUploadDownloadPlayAndTranscribe() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals("1", prompt("GMEOpen", ""));
        JSONObject recorded = record("a.wav");
        assertEquals("RecordComplete", recorded.getString("name"));
        String path = recorded.getJSONObject("params").getString("filePath");
        assertTrue(path, path.endsWith("/a.wav"));

        JSONObject uploaded = voice("UploadRec", "{\"filePath\":\"" + path + "\"}");
        assertEquals("UpLoadComplete", uploaded.getString("name"));
        String fileId = uploaded.getJSONObject("params").getString("fileId");
        assertTrue(uploaded.getJSONObject("params").has("duration"));

        String download = "{\"fileId\":\"" + fileId + "\",\"fileName\":\"b.wav\"}";
        JSONObject downloaded = voice("DownloadRec", download);
        assertEquals("DownLoadComplete", downloaded.getString("name"));
        assertTrue(downloaded.getJSONObject("params").getString("filePath").endsWith("/b.wav"));
        // Overwrites the page's last script, so the check below can only pass on a reply to this
        // repeated download of the same file id.
        webView.evaluateJavascript("cleared()", null);
        prompt("GmeVoice_DownloadRec", download);
        assertTrue(lastJs().contains("DownLoadComplete"));

        assertEquals("PlayComplete", voice("PlayRec", "{\"filePath\":\"" + path + "\"}").getString("name"));
        JSONObject text = voice("Speech2Text", "{\"fileId\":\"" + fileId + "\"}");
        assertEquals("Speech2TextComplete", text.getString("name"));
        assertEquals(fileId, text.getJSONObject("params").getString("fileId"));
    }

    @Test
    public void fileNamesOutsideTheFilesFolderRecordNothing() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // "../x.wav" climbs out of the files folder, so neither start nor stop may send anything
        // to the page.
        assertNull(record("../x.wav"));
    }

    @Test
    public void recordingWithoutMicrophonePermissionAsksForIt() throws Exception {
        assertNull(record("a.wav"));
        // Without a RECORD_AUDIO grant, recording asks for that permission under request code 101,
        // and no message reaches the page.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
