// Stand-in for the Unity engine's player, which is not rebuilt here. It runs the soft-input task
// as the engine does and records on itself what the task hands it.
package com.unity3d.player;

public class UnityPlayer {

    public boolean flaggedCallReceived;
    public String inputString;
    public boolean softInputClosed;

    public abstract class InputTask {
        InputTask(byte unused) {
        }

        public abstract void applyInputState();
    }

    static void access$8100(UnityPlayer player) {
        player.flaggedCallReceived = true;
    }

    void nativeSetInputString(String text) {
        inputString = text;
    }

    void nativeSoftInputClosed() {
        softInputClosed = true;
    }

    /** The engine's part: applies the soft keyboard's flag, text and state to this player. */
    public void setInputState(boolean flag, String text, int state) {
        new ApplyInputStateTask(this, flag, text, state).applyInputState();
    }
}
