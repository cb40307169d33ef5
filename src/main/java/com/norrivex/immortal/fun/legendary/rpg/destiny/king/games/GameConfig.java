/*
 * Keeps the current game id in a static field backed by private shared preferences, so an id set
 * with changeGameId is still there after a restart. init must run before changeGameId, because
 * only init sets prefs.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game id the platform and the game URL use, and the channel the platform reports.
 */
public class GameConfig {
    private static final String PREFS = "game_config";
    private static final String KEY_GAME_ID = "gameId";
    private static SharedPreferences prefs;

    public static int gameId;
    public static String channel = "";

    /** Reads the id that changeGameId saved, else the default_game_id setting. */
    public static void init(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        gameId = prefs.getInt(KEY_GAME_ID, context.getResources().getInteger(R.integer.default_game_id));
    }

    public static void changeGameId(int id) {
        gameId = id;
        // apply writes in the background, but the static field is already updated, so readers see
        // the new id at once.
        prefs.edit().putInt(KEY_GAME_ID, id).apply();
    }
}
