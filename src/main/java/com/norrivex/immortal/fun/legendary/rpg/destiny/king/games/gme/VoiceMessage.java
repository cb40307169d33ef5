/*
 * Bridges the game's JavaScript voice commands to the GME push-to-talk API and reports results
 * back. handlerGameEvent parses a command name and JSON parameters and calls the matching on…
 * method, which starts the SDK operation. The SDK answers later through OnEvent, received because
 * init registers this singleton with TMGCallbackDispatcher. Every result goes to the page through
 * sendToGame as a JSON message for onVoiceNativeMessage. init must run before any other method,
 * since they all use mActivity. mIsRecording blocks overlapping recordings between a start and its
 * stop, cancel or completion event.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gme;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.gme.TMG.ITMGContext;
import com.google.gson.Gson;
import com.sytavel.hzcommon.log.HZSDKLog;
import com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VoiceMessage implements TMGDispatcherBase {
    private Activity mActivity;
    private boolean mIsRecording = false;
    private boolean mIsPlaying = false;

    private static VoiceMessage mInstance = null;

    /**
     * The null check is repeated inside the lock so that two first calls racing each other still
     * create only one instance.
     */
    public static VoiceMessage getInstance() {
        if (mInstance == null) {
            synchronized (VoiceMessage.class) {
                if (mInstance == null) {
                    mInstance = new VoiceMessage();
                }
            }
        }
        return mInstance;
    }

    private VoiceMessage() {
    }

    /**
     * Stores the activity and applies an auth buffer to the PTT API, then subscribes to SDK
     * events. This must happen before any recording, upload or download call.
     */
    public void init(Activity a) {
        mActivity = a;
        String id = "";
        byte[] buf = GMEAuthBufferHelper.getInstance().createAuthBuffer(id);
        ITMGContext.GetInstance(mActivity).GetPTT().ApplyPTTAuthbuffer(buf);

        TMGCallbackDispatcher.getInstance().registerSubDispatcher(this);
    }

    public void onStartRec(String filePath, Boolean realTimeStreamFlag, String language) {
        // A second start while recording is ignored; the flag clears on stop, cancel, or a
        // record/streaming completion event.
        if (mIsRecording) {
            Log("is Recording, please start later");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] neededPermission = new String[]{Manifest.permission.RECORD_AUDIO};
            for (String permission : neededPermission) {
                if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    // When the permission is missing, it is requested with code 101 and this call
                    // returns without recording; the game must send StartRec again once the
                    // permission is granted.
                    mActivity.requestPermissions(neededPermission, 101);
                    return;
                }
            }
        }

        // The recording file is placed under the app's external files directory.
        String fullFileName = resolveInFilesDir(filePath);
        if (fullFileName == null) {
            Log("Invalid record file name:" + filePath);
            return;
        }

        mIsRecording = true;

        Log("Start Recording");
        // Streaming mode records and recognises speech in the given language; plain mode only
        // records.
        if (realTimeStreamFlag) {
            ITMGContext.GetInstance(mActivity).GetPTT().StartRecordingWithStreamingRecognition(fullFileName, language);
        } else {
            ITMGContext.GetInstance(mActivity).GetPTT().StartRecording(fullFileName);
        }
    }

    public void onCancelRec() {
        mIsRecording = false;
        Log("Cancel Record");
        ITMGContext.GetInstance(mActivity).GetPTT().CancelRecording();
    }


    public void onStopRec() {
        mIsRecording = false;
        Log("Stop Record");
        ITMGContext.GetInstance(mActivity).GetPTT().StopRecording();
    }

    public void onUploadRec(String filePath) {
        Log("UploadR Record:" + filePath);
        // The result arrives later as an UPLOAD_COMPLETE event, which reports the file id, path
        // and duration.
        ITMGContext.GetInstance(mActivity).GetPTT().UploadRecordedFile(filePath);
    }

    public void onDownloadRec(String fileId, String fileName) {
        String fullFileName = resolveInFilesDir(fileName);
        if (fullFileName == null) {
            Log("Invalid download file name:" + fileName);
            return;
        }
        // An already downloaded file is reported at once, with the same message name and payload
        // the download completion event sends.
        if (fileIsExists(fullFileName)) {
            Map<String, Object> map = new HashMap<>();
            map.put("filePath", fullFileName);
            sendToGame("DownLoadComplete", map);
        } else {
            ITMGContext.GetInstance(mActivity).GetPTT().DownloadRecordedFile(fileId, fullFileName);
        }
    }

    public void onPlayRecFile(String filePath) {
        ITMGContext.GetInstance(mActivity).GetPTT().PlayRecordedFile(filePath);
    }

    /**
     * Returns the joined path only when its canonical form still lies inside the files directory.
     * For example, "a/../b.amr" stays inside and is accepted, while "../b.amr" resolves outside
     * and gives null; a canonicalisation error also gives null.
     */
    private String resolveInFilesDir(String fileName) {
        File base = mActivity.getExternalFilesDir(null);
        String fullFileName = base.getAbsolutePath() + "/" + fileName;
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            if (!new File(fullFileName).getCanonicalPath().startsWith(basePath)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return fullFileName;
    }

    public void onStopPlayRecFile() {
        ITMGContext.GetInstance(mActivity).GetPTT().StopPlayFile();
    }

    public void onSpeechToText(String fileId) {
        ITMGContext.GetInstance(mActivity).GetPTT().SpeechToText(fileId);
    }

    public void Log(String msg) {
        HZSDKLog.d("[VOICE]" + msg);
    }

    public int getVoiceFileDuration(String filePath) {
        return ITMGContext.GetInstance(mActivity).GetPTT().GetVoiceFileDuration(filePath);
    }

    public void onError(int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        sendToGame("VoiceError", map);
    }

    /**
     * Wraps the payload as {"name": name, "params": params}; for example, PlayComplete sends a
     * params value of {}.
     */
    public void sendToGame(String name, Map<String, Object> params) {
        Map<String, Object> obj = new HashMap<>();
        obj.put("name", name);
        obj.put("params", params);
        String data = new Gson().toJson(obj);
        MainActivity.getInstance().callJS("onVoiceNativeMessage", data);
    }

    @Override
    public void OnEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
        // A missing result extra is read as -2.
        int errCode = data.getIntExtra("result", -2);

        if (eventType == ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_RECORD_COMPLETE) {
            mIsRecording = false;
            if (ITMGContext.AV_OK == errCode) {
                String strRecordFilePath = data.getStringExtra("file_path");
                Log("Record Success local filepath:" + strRecordFilePath);
                Map<String, Object> map = new HashMap<>();
                map.put("filePath", strRecordFilePath);
                sendToGame("RecordComplete", map);
            } else {
                Log("Record fail errorCode:" + errCode);
            }
        } else if (eventType == ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_UPLOAD_COMPLETE) {
            if (ITMGContext.AV_OK == errCode) {
                String strRecordFilePath = data.getStringExtra("file_path");
                String strRecordFileID = data.getStringExtra("file_id");
                int duration = getVoiceFileDuration(strRecordFilePath);
                Map<String, Object> map = new HashMap<>();
                map.put("fileId", strRecordFileID);
                map.put("filePath", strRecordFilePath);
                map.put("duration", duration);
                sendToGame("UpLoadComplete", map);
                Log("Upload file success url:" + strRecordFileID + " " + strRecordFilePath + " " + duration);
            } else {
                Log("Upload file fail errCode:" + errCode);
            }
        } else if (eventType == ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE) {
            mIsPlaying = false;
            if (ITMGContext.AV_OK == errCode) {
                sendToGame("PlayComplete", new HashMap<>());
                Log("Play record file success");
            } else {
                Log("Play record file fail errCode:" + errCode);
            }
        } else if (eventType == ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_DOWNLOAD_COMPLETE) {
            if (ITMGContext.AV_OK == errCode) {
                String strRecordFilePath = data.getStringExtra("file_path");
                Map<String, Object> map = new HashMap<>();
                map.put("filePath", strRecordFilePath);
                sendToGame("DownLoadComplete", map);
                Log("Download record file success download filepath:" + strRecordFilePath);
            } else {
                Log("Download record file fail errCode:" + errCode);
            }
        } else if (eventType == ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_SPEECH2TEXT_COMPLETE) {
            if (ITMGContext.AV_OK == errCode) {
                String text = data.getStringExtra("text");
                String fileId = data.getStringExtra("file_id");
                Map<String, Object> map = new HashMap<>();
                map.put("fileId", fileId);
                map.put("text", text);
                sendToGame("Speech2TextComplete", map);
                Log("Speech2Text Complete:" + fileId + ":" + text);
            } else {
                Log("Voice recognition error:" + errCode);
            }
        } else if (eventType == ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_STREAMINGRECOGNITION_IS_RUNNING) {
            // Progress events for streaming recognition are dropped silently when they succeed.
            if (ITMGContext.AV_OK == errCode) {
                return;
            } else {
                Log("ITMG_MAIN_EVNET_TYPE_PTT_STREAMINGRECOGNITION_IS_RUNNING,错误代码" + errCode);
            }
        } else if (eventType == ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE) {
            // Streaming completion only clears the recording flag; no message is sent to the game.
            mIsRecording = false;
            if (ITMGContext.AV_OK == errCode) {
                data.getStringExtra("file_path");
                data.getStringExtra("file_id");
            } else {
                Log("Record and recognition fail errCode:" + errCode);
            }
        }
    }

    public void handlerGameEvent(String event, String params) {
        // Commands are dropped until GMEHelper finished initialising the SDK.
        if (!GMEHelper.isInit) {
            return;
        }
        // Example: "GmeVoice_StartRec" becomes "StartRec"; a name without the prefix is matched
        // unchanged.
        event = event.replace("GmeVoice_", "");
        try {
            // params must parse as a JSON object even for commands that take no fields. A parse
            // error, a missing key or an exception thrown inside a handler is swallowed, so the
            // command is silently skipped.
            JSONObject json = new JSONObject(params);
            switch (event) {
                case "StartRec":
                    onStartRec(json.getString("fileName"), json.getBoolean("realTimeStreamFlag"), json.getString("language"));
                    break;
                case "StopRec":
                    onStopRec();
                    break;
                case "CancelRec":
                    onCancelRec();
                    break;
                case "UploadRec":
                    onUploadRec(json.getString("filePath"));
                    break;
                case "DownloadRec":
                    onDownloadRec(json.getString("fileId"), json.getString("fileName"));
                    break;
                case "PlayRec":
                    onPlayRecFile(json.getString("filePath"));
                    break;
                case "StopPlayRec":
                    onStopPlayRecFile();
                    break;
                case "Speech2Text":
                    onSpeechToText(json.getString("fileId"));
                    break;
                // Unknown command names are ignored.
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    public boolean fileIsExists(String strFile) {
        // Any exception while checking counts as "does not exist", so the caller downloads the
        // file instead.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void onDestroy() {
        // After this, SDK events no longer reach OnEvent until init registers the instance again.
        TMGCallbackDispatcher.getInstance().unregisterSubDispatcher(this);
    }
}
