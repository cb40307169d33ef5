package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gme;

import android.content.Intent;

import com.gme.TMG.ITMGContext;

/**
 * Callback contract through which dispatched SDK main events reach handlers.
 */
public interface TMGDispatcherBase {
    void OnEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data);
}
