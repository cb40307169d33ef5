// Stand-in for the GME voice SDK (a voice service, not here): the SDK's context. Its events wait in a queue
// until Poll() hands them to the delegate, as Intents with the extras result, file_path, file_id and text.
package com.gme.TMG;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ITMGContext {
    public static final int AV_OK = 0;
    public static final int AV_ERR_INVALID_ARGUMENT = 1004;
    public static final int AV_ERR_FILE_NOT_FOUND = 12289;

    public enum ITMG_MAIN_EVENT_TYPE {
        ITMG_MAIN_EVNET_TYPE_PTT_RECORD_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_UPLOAD_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_DOWNLOAD_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_SPEECH2TEXT_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_STREAMINGRECOGNITION_IS_RUNNING
    }

    public interface ITMGDelegate {
        void OnEvent(ITMG_MAIN_EVENT_TYPE type, Intent data);
    }

    private static ITMGContext instance;
    private Context context;
    private ITMGDelegate delegate;
    private final ITMGPTT ptt = new ITMGPTT(this);
    private final ConcurrentLinkedQueue<Object[]> events = new ConcurrentLinkedQueue<>();

    /** The one context; a non-null Context re-points it at that app's storage. */
    public static synchronized ITMGContext GetInstance(Context context) {
        if (instance == null) {
            instance = new ITMGContext();
        }
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void SetTMGDelegate(ITMGDelegate delegate) {
        this.delegate = delegate;
    }

    public int Init(String appId, String openId) {
        // Only checks that both ids are non-empty; the real Init also starts the SDK engine.
        return appId == null || appId.isEmpty() || openId == null || openId.isEmpty() ? AV_ERR_INVALID_ARGUMENT : AV_OK;
    }

    public ITMGPTT GetPTT() {
        return ptt;
    }

    /** Hands every queued event to the delegate. */
    public int Poll() {
        for (Object[] event; (event = events.poll()) != null; ) {
            if (delegate != null) {
                delegate.OnEvent((ITMG_MAIN_EVENT_TYPE) event[0], (Intent) event[1]);
            }
        }
        return AV_OK;
    }

    Context getContext() {
        return context;
    }

    void queue(ITMG_MAIN_EVENT_TYPE type, Intent data) {
        events.add(new Object[]{type, data});
    }
}
