/*
 * Drives the player's setInputState, which runs ApplyInputStateTask, and reads back the fields the
 * player records. The flag wins over any text, state 1 passes the text and closes soft input, and
 * null text with state 0 changes nothing.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ApplyInputStateTaskTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with a fresh player whose
     * fields are unset.
     */
    private final UnityPlayer player = new UnityPlayer();

    @Test
    public void textWithState1ReachesThePlayerAndClosesSoftInput() {
        player.setInputState(false, "typed", 1);

        assertEquals("typed", player.inputString);
        assertTrue(player.softInputClosed);
        assertFalse(player.flaggedCallReceived);
    }

    @Test
    public void flagIgnoresTheText() {
        player.setInputState(true, "typed", 0);

        assertTrue(player.flaggedCallReceived);
        assertNull(player.inputString);
        assertFalse(player.softInputClosed);
    }

    @Test
    public void nullTextWithState0LeavesThePlayerAsItWas() {
        player.setInputState(false, null, 0);

        assertFalse(player.flaggedCallReceived);
        assertNull(player.inputString);
        assertFalse(player.softInputClosed);
    }
}
