// Stand-in for the GME voice SDK (a voice service, not here): its auth buffer generator, which signs app id,
// room id and open id with the app key (HMAC-SHA256).
package com.gme.TMG;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AuthBuffer {
    public static byte[] genAuthBuffer(String appId, String roomId, String openId, String appKey) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal((appId + "\n" + roomId + "\n" + openId).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
