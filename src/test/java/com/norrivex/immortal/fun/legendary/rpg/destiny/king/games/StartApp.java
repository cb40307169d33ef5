/*
 * Starts the app through the harness and prints the loading text and the game URL it loaded,
 * asserting nothing.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games;

import android.widget.TextView;

import org.junit.Test;

/** The README's start command: launches MainActivity under Robolectric and prints what it shows. */
public class StartApp extends AppHarness {
    @Test
    public void start() {
        System.out.println("Screen: " + ((TextView) activity.findViewById(R.id.loading_text)).getText());
        System.out.println("Game URL: " + lastUrl());
    }
}
