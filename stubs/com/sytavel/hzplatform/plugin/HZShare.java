// Stand-in for the maker's platform SDK (not in any registry): shares through the system's share sheet.
package com.sytavel.hzplatform.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.sytavel.hzcommon.base.IShareCallBack;
import com.sytavel.hzcommon.log.HZSDKLog;
import com.sytavel.hzcommon.model.ShareParams;
import com.sytavel.hzplatform.HZPlatform;

import java.io.File;
import java.io.FileOutputStream;

public class HZShare {
    private static final HZShare instance = new HZShare();

    public static HZShare getInstance() {
        return instance;
    }

    /** Sends an ACTION_SEND chooser and answers true; nothing to share, or an image that cannot be written, answers false. */
    public void share(ShareParams params, IShareCallBack callBack) {
        Activity activity = HZPlatform.getInstance().getActivity();
        String text = TextUtils.isEmpty(params.getUrl()) ? params.getText()
                : TextUtils.isEmpty(params.getText()) ? params.getUrl() : params.getText() + " " + params.getUrl();
        Bitmap bitmap = params.getBitmap();
        if (TextUtils.isEmpty(params.getTitle()) && TextUtils.isEmpty(text) && bitmap == null) {
            callBack.onShareResult(false);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.setType("text/plain");
        if (bitmap != null) {
            File image = new File(activity.getExternalCacheDir(), "share.png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                HZSDKLog.d("share image: " + e);
                callBack.onShareResult(false);
                return;
            }
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
            send.setType("image/png");
        }
        HZSDKLog.d("share title=" + params.getTitle() + " text=" + text + " image=" + (bitmap != null));
        activity.startActivity(Intent.createChooser(send, params.getTitle()));
        callBack.onShareResult(true);
    }
}
