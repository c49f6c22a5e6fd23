/*
 * Applies one captured input state to the player: either the flag path or the new input string,
 * then optionally signals that the soft input closed.
 */
package com.unity3d.player;

final class ApplyInputStateTask extends UnityPlayer.InputTask {
    final UnityPlayer player;
    final boolean flag;
    final String inputString;
    final int state;

    ApplyInputStateTask(UnityPlayer player, boolean flag, String inputString, int state) {
        // InputTask is an inner class of UnityPlayer, so its constructor is invoked on the player
        // instance.
        player.super((byte) 0);
        this.player = player;
        this.flag = flag;
        this.inputString = inputString;
        this.state = state;
    }

    @Override
    public final void applyInputState() {
        // When flag is set the string is ignored; a null string with flag false sends nothing.
        if (flag) {
            UnityPlayer.access$8100(player);
        } else if (inputString != null)
            player.nativeSetInputString(inputString);

        // Checked regardless of the branch above, so only state 1 reports closing.
        if (state == 1)
            player.nativeSoftInputClosed();
    }
}
