// Stand-in for Unity's com.unity3d.player.UnityPlayer (classes.jar of a Unity Android export): the engine view, and
// UnitySendMessage, which hands a message to a C# GameObject. Here each message is recorded in SENT for a run to read.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every UnitySendMessage call as {gameObject, method, message}, oldest first. */
    public static final List<String[]> SENT = Collections.synchronizedList(new ArrayList<>());

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        SENT.add(new String[]{gameObject, method, message});
    }
}
