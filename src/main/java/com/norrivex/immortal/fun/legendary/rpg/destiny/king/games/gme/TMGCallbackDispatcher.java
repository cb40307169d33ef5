/*
 * Singleton delegate for the voice SDK that passes each event on to a list of sub-dispatchers.
 * Register and unregister are synchronized on the instance. OnEvent copies the list under the same
 * lock and calls the targets outside it. A handler may therefore register or unregister during an
 * event without deadlock or a concurrent modification error, and the change takes effect from the
 * next event.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games.gme;

import android.content.Intent;

import com.gme.TMG.ITMGContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice SDK's delegate: hands each event on to every registered sub-dispatcher.
 */
public class TMGCallbackDispatcher implements ITMGContext.ITMGDelegate {
    private static TMGCallbackDispatcher instance;
    private final List<TMGDispatcherBase> subDispatchers = new ArrayList<>();

    public static synchronized TMGCallbackDispatcher getInstance() {
        if (instance == null) {
            instance = new TMGCallbackDispatcher();
        }
        return instance;
    }

    /**
     * Duplicates, judged by equals, are ignored, so each dispatcher gets each event once.
     */
    public synchronized void registerSubDispatcher(TMGDispatcherBase dispatcher) {
        if (!subDispatchers.contains(dispatcher)) {
            subDispatchers.add(dispatcher);
        }
    }

    public synchronized void unregisterSubDispatcher(TMGDispatcherBase dispatcher) {
        // Does nothing when the dispatcher is not registered.
        subDispatchers.remove(dispatcher);
    }

    @Override
    public void OnEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
        List<TMGDispatcherBase> targets;
        synchronized (this) {
            targets = new ArrayList<>(subDispatchers);
        }
        for (TMGDispatcherBase dispatcher : targets) {
            dispatcher.OnEvent(eventType, data);
        }
    }
}
