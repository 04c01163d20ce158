// Stand-in for the Unity engine's activity, which can't be had outside a Unity build: a plain
// Activity, so that the activities built on it run their own code on any Android host.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
