// Stand-in for Unity's com.unity3d.player.UnityPlayerActivity (classes.jar of a Unity Android export): the Activity
// that hosts the engine. Here it only shows the UnityPlayer view where the engine would draw.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
