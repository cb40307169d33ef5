// Stand-in for the maker's platform SDK (not in any registry): a short Toast.
package com.sytavel.hzcommon.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
