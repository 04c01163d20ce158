// Stand-in for the Unity engine's UnityPlayer: UnitySendMessage prints each message that the game's
// scripts would receive and keeps it in SENT, so that the example and the tests can read it.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Every message sent, in order: { object, method, message }. */
    public static final List<String[]> SENT = new ArrayList<>();

    public static void UnitySendMessage(String object, String method, String message) {
        System.out.println("Unity <- " + object + "." + method + "(" + message + ")");
        SENT.add(new String[] { object, method, message });
    }
}
