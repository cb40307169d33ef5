// Stand-in for the maker's platform SDK (not in any registry): looks up the app's resources by name.
package com.sytavel.hzcommon.utils;

import android.content.Context;

public class ResourceHelper {
    /** The app's string resource of that name, or "" when there is none. */
    public static String getStringById(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
