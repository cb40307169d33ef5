/*
 * Maps a requested URL to a file bundled in the app's assets, so the page can be served from local
 * copies. getLocalResourcePath decides whether and where a URL maps, using getFileVer and
 * getExtensionName. getReplacedWebResourceResponse then opens that asset and wraps it with a MIME
 * type chosen from the extension. A null return from either method means the request is not
 * replaced.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gameweb;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.InputStream;

/**
 * A process-wide singleton whose lookup lists are never changed after construction.
 */
public class GameWebResHelper {

    /**
     * Folder prefixes tried in this order; a match keeps the URL's path from that folder onward as
     * the asset path.
     */
    private String[] localFolder = new String[]{
            "hzgame/", "resource/"
    };
    /**
     * Script paths matched anywhere in the URL; on a match, the list entry itself is the asset
     * path.
     */
    private String[] localFile = new String[]{
            "js/dragonBones.min.js", "js/libs.min.js",
            "js/main.min.js", "js/start.min.js"
    };

    private static volatile GameWebResHelper sInstance = null;

    /**
     * Double-checked locking on a volatile field, so concurrent first calls still share one
     * instance.
     */
    public static GameWebResHelper getInstance() {
        if (sInstance == null) {
            synchronized (GameWebResHelper.class) {
                if (sInstance == null) {
                    sInstance = new GameWebResHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Takes the text after the last dot and cuts at "?v=", e.g. "main.min.js?v=12" → "js?v=12" →
     * "js"; other query text stays, and a name with no dot, or ending in one, comes back
     * unchanged.
     */
    public String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                filename = filename.substring(dot + 1);
                dot = filename.lastIndexOf("?v=");
                if ((dot > -1) && (dot < (filename.length() - 1))) {
                    filename = filename.substring(0, dot);
                }
            }
        }
        return filename;
    }

    /**
     * Reads a numeric version from a "/version/N/" path segment, then from "?v=", then from "&v=";
     * it returns 0 when none is present, and non-numeric text throws NumberFormatException.
     */
    public long getFileVer(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int index = filename.indexOf("/version/");
            if ((index > -1) && (index < (filename.length() - 1))) {
                // 9 is the length of "/version/"; the number must be followed by a slash, e.g.
                // ".../version/123/a.js" gives 123.
                String temp = filename.substring(index + 9, filename.length());
                temp = temp.substring(0, temp.indexOf("/"));
                return Long.parseLong(temp);
            } else {
                index = filename.lastIndexOf("?v=");
                if ((index > -1) && (index < (filename.length() - 1))) {
                    // The split stops at the next parameter, e.g. "a.js?v=42&t=1" gives 42.
                    String temp = filename.substring(index + 3, filename.length()).split("&")[0];
                    return Long.parseLong(temp);
                } else {
                    // Fallback when v is not the first parameter, e.g. "?lang=en&v=7" gives 7.
                    index = filename.lastIndexOf("&v=");
                    if ((index > -1) && (index < (filename.length() - 1))) {
                        String temp = filename.substring(index + 3, filename.length()).split("&")[0];
                        return Long.parseLong(temp);
                    }
                }
            }
        }
        return 0;
    }

    public String[] getLocalResourcePath(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        long filever = getFileVer(filename);
        // URLs whose version is above 2000000076 are never served locally; version 0 (no marker)
        // is allowed.
        if ((filever > 0) && (filever > 2000000076)) {
            return null;
        }

        String extname = getExtensionName(filename);
        // Exact script names are checked before folders, so they win over a folder match.
        for (int i = 0; i < localFile.length; i++) {
            int index = filename.lastIndexOf(localFile[i]);
            if (index >= 0) {
                return new String[]{
                        localFile[i], extname
                };
            }
        }
        String folder = "";
        // Takes the first folder in list order that appears anywhere in the URL.
        for (int i = 0; i < localFolder.length; i++) {
            int index = filename.lastIndexOf(localFolder[i]);
            if (index >= 0) {
                folder = localFolder[i];
                break;
            }
        }
        if (!TextUtils.isEmpty(folder)) {
            int index = filename.indexOf(folder);
            int dot = filename.lastIndexOf(".");
            if ((index > -1) && (dot > -1) && (index < dot)) {
                String resname = filename.substring(index, dot + extname.length() + 1);
                return new String[]{
                        resname, extname
                };
            }
        }
        return null;
    }

    public WebResourceResponse getReplacedWebResourceResponse(Context context, String filename) {
        String[] local = getLocalResourcePath(filename);
        // Null means the URL should load from the network.
        if ((local == null) || (local.length < 1)) {
            return null;
        }
        String path = local[0];
        String extname = local[1];
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            // A missing asset throws an IOException, which is swallowed below, so the method
            // returns null.
            InputStream localCopy = context.getApplicationContext().getAssets().open(path);
            String mimetype = "";
            // contains() still matches when query text stays on the extension, e.g. "png?a=1";
            // json is tested before js because "json" contains "js".
            if (extname.contains("jpg")) {
                mimetype = "image/jpeg";
            } else if (extname.contains("png")) {
                mimetype = "image/png";
            } else if (extname.contains("json")) {
                mimetype = "application/json";
            } else if (extname.contains("exml")) {
                mimetype = "application/octet-stream";
            } else if (extname.contains("js")) {
                mimetype = "application/x-javascript";
            } else if (extname.contains("mp3")) {
                mimetype = "audio/mp3";
            } else if ((extname.contains("html")) || (extname.contains("htm"))) {
                mimetype = "text/html";
            } else if ((extname.contains("pack")) || (extname.contains("fnt"))) {
                mimetype = "application/octet-stream";
            } else if (extname.contains("css")) {
                mimetype = "text/css";
            }
            // Unrecognised extensions close the opened stream and fall back to the network.
            if (TextUtils.isEmpty(mimetype)) {
                localCopy.close();
                return null;
            }
            // Every type is declared utf-8; the stream is handed to the response unread.
            return new WebResourceResponse(mimetype, "utf-8", localCopy);
        } catch (Exception e) {
        }
        return null;
    }
}
