/*
 * Turns base64 images sent by the game into a shared snapshot or a saved photo. snapshotShare
 * decodes the image, passes it to SdkHelper.shareGame and relays the result to MainActivity.
 * savePhoto decodes the image and saves it when storage permissions are held; otherwise it
 * requests them with code 100. While a request is pending, the input is kept in the static fields
 * jsonObject and photoBase64Img. onRequestPermissionsResult replays whichever of these is still
 * set once write storage is granted.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.sytavel.hzcommon.base.IShareCallBack;
import com.sytavel.hzcommon.log.HZSDKLog;
import com.sytavel.hzcommon.utils.PermissionsUtil;
import com.sytavel.hzcommon.utils.SnapshotUtil;
import com.sytavel.hzcommon.utils.ToastUtil;

import org.json.JSONObject;

public class ShareHelper {
    public static void snapshotShare(JSONObject jsonObject) {
        // Kept while sharing and cleared after the share calls return. If a getString call throws,
        // the clear is skipped, and a later grant for request 100 runs this share again.
        ShareHelper.jsonObject = jsonObject;
        try {
            // All four keys are required: getString throws JSONException for a missing key, the
            // outer catch logs it, and nothing is shared.
            String title = jsonObject.getString("title");
            String text = jsonObject.getString("text");
            String url = jsonObject.getString("url");
            String base64Url = jsonObject.getString("base64Img");
            if (!TextUtils.isEmpty(base64Url)) {
                // strip a data-URI prefix such as "data:image/png;base64,"
                if (base64Url.contains(",")) {
                    // Example: "data:image/png;base64,AAAA" splits into two parts and "AAAA" is
                    // kept. A string with more than one comma splits into more parts and is
                    // decoded unchanged.
                    String[] strings = base64Url.split(",");
                    if (strings.length == 2) {
                        base64Url = strings[1];
                    }
                }
                try {
                    // Base64.decode throws IllegalArgumentException on bad input, which the catch
                    // below prints. decodeByteArray returns null for bytes that are not an image;
                    // in that case nothing is shared and MainActivity gets no result.
                    byte[] decode = Base64.decode(base64Url, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    if (bitmap != null) {
                            SdkHelper.shareGame(title, text, url, bitmap, new IShareCallBack() {
                                @Override
                                public void onShareResult(boolean success) {
                                    MainActivity.getInstance().shareResult(success);
                                }
                            });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Text-only share when there is no image. This callback ignores the result, but
                // because it is non-null, shareGame still shows its toast.
                SdkHelper.shareGame(title, text, url, null, new IShareCallBack() {
                    @Override
                    public void onShareResult(boolean b) {
                    }
                });
            }
            ShareHelper.jsonObject = null;
        } catch (Exception e) {
            HZSDKLog.d("snapshotShare" + e.getMessage());
        }
    }

    /**
     * Pending photo string, prefix included, kept for a retry after a permission grant. It is
     * cleared after a successful save.
     */
    private static String photoBase64Img;

    public static void savePhoto(String base64Url) {
        Activity activity = MainActivity.getInstance();
        // The raw input is stored before the prefix is stripped, so a replay repeats the same
        // steps.
        photoBase64Img = base64Url;
        // Both storage permissions are requested together under code 100, the code that
        // onRequestPermissionsResult checks.
        String[] perArray = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        try {
            if (!TextUtils.isEmpty(base64Url)) {
                // strip a data-URI prefix such as "data:image/png;base64,"
                if (base64Url.contains(",")) {
                    String[] strings = base64Url.split(",");
                    if (strings.length == 2) {
                        base64Url = strings[1];
                    }
                }
                try {
                    byte[] decode = Base64.decode(base64Url, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    if (bitmap != null) {
                        // Below API M without the permissions, nothing is saved or requested, and
                        // photoBase64Img stays set.
                        if (PermissionsUtil.hasPermissions(activity, perArray)) {
                            SnapshotUtil.saveBitmap(activity, bitmap);
                            // Cleared so that a later grant does not save the same image again.
                            photoBase64Img = null;
                            ToastUtil.showToast(MainActivity.getInstance(), activity.getString(R.string.save_success));
                        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            // the pending image is saved again from onRequestPermissionsResult
                            activity.requestPermissions(perArray, 100);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HZSDKLog.d("savePhoto1" + e.getMessage());
                }
            }
        } catch (Exception e) {
            HZSDKLog.d("savePhoto2" + e.getMessage());
        }
    }

    /**
     * Pending share payload set by snapshotShare.
     */
    private static JSONObject jsonObject;

    public static void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        if(requestCode == 100){
            // Only the first result is checked.
            if(grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // The replay runs only if the granted list contains WRITE_EXTERNAL_STORAGE. The
                // pending share runs before the pending photo, and the method returns after the
                // first match.
                for (String per: permissions) {
                    if(per.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        if(jsonObject != null){
                            snapshotShare(jsonObject);
                        }
                        if(photoBase64Img != null){
                            savePhoto(photoBase64Img);
                        }
                        return;
                    }
                }
            }
        }
    }
}
