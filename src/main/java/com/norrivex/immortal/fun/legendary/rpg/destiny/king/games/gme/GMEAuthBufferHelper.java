/*
 * Lazily created singleton that turns the credentials stored by setGMEParams into an auth buffer
 * for a room. setGMEParams must be called before createAuthBuffer, or null fields are passed to
 * genAuthBuffer.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gme;

import com.gme.TMG.AuthBuffer;

/**
 * Keeps the voice service's app id, key and open id, and makes auth buffers from them.
 */
public class GMEAuthBufferHelper {
    private static GMEAuthBufferHelper instance;
    private String appId;
    private String appKey;
    private String openId;

    public static synchronized GMEAuthBufferHelper getInstance() {
        if (instance == null) {
            instance = new GMEAuthBufferHelper();
        }
        return instance;
    }

    public void setGMEParams(String appId, String appKey, String openId) {
        this.appId = appId;
        this.appKey = appKey;
        this.openId = openId;
    }

    /**
     * The argument order here is app id, room, open id, then key, which differs from the setter's
     * order.
     */
    public byte[] createAuthBuffer(String roomId) {
        return AuthBuffer.genAuthBuffer(appId, roomId, openId, appKey);
    }
}
