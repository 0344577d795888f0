package com.fendatro;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fendatro.server.GameServer;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests and the start runners: the server stand-in on the manifest's port, and looper pumping. */
public final class TestEnv {
    private static GameServer server;

    /**
     * The server stand-in, on the manifest's port 18080 unless -Dserver.port=N asks for another (runs side by side);
     * then the app's FENDATRO_SERVER_URL setting and the domain lists point at it. Each test calls it first, so it
     * also gives the test what a new app process starts with (newProcess).
     */
    public static synchronized GameServer server() {
        newProcess();
        int port = Integer.getInteger("server.port", 18080);
        if (server == null) {
            try {
                server = new GameServer().start(port);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        if (port != 18080) {
            meta().putString("FENDATRO_SERVER_URL", server.baseUrl());
            List<String> l = java.util.Collections.singletonList(server.baseUrl());
            com.fendatro.sdk.net.service.BaseService.setDOMAIN_FACES(l);
            com.fendatro.sdk.net.service.BaseService.setDOMAIN_ADNOTIFYS(l);
            com.fendatro.sdk.net.service.BaseService.setDOMAIN_POSTERS(l);
            com.fendatro.sdk.net.service.BaseService.setDOMAIN_IMAGES(l);
            com.fendatro.sdk.net.service.BaseService.setDOMAIN_BDLOGSS(l);
        }
        return server;
    }

    /**
     * Statics outlive a test in Robolectric's sandbox; a new process starts without them: ConnectSDK's once-per-process
     * init guards and its pending order, the last tap time of the fast-tap guard, the reporter's logged-in session, the
     * EventBus main-thread poster's state.
     */
    public static void newProcess() {
        for (String f : new String[]{"isPerformGetOaid", "isPerformCheckEmulator", "isInited", "isGetOreder"})
            set(com.fendatro.connect.ConnectSDK.getInstance(), f, false);
        set(com.fendatro.sdk.utils.CommonUtils.class, "mLastClickTime", 0L);
        com.fendatro.logreport.LogReportUtils.getDefault().onLogoutReport();
        try { // EventBus's main-thread poster, whose message the looper reset may have dropped: deliver what waits, reset it
            java.lang.reflect.Field f = de.greenrobot.event.EventBus.class.getDeclaredField("mainThreadPoster");
            f.setAccessible(true);
            ((android.os.Handler) f.get(de.greenrobot.event.EventBus.getDefault())).handleMessage(android.os.Message.obtain());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the server has had no new request for a second: no reply of a test lands in the next one's start. */
    public static void settle() {
        int n;
        do {
            n = server.requests().size();
            pump(1000);
        } while (n != server.requests().size());
    }

    /** A user's pause: login, pay and channel taps closer than 300-400 ms to the last one are dropped (CommonUtils.isFastDoubleClick). */
    public static void calm() {
        try { Thread.sleep(450); } catch (InterruptedException e) { throw new IllegalStateException(e); }
    }

    /** Sets a private field; owner is the object, or the class for a static field. */
    public static void set(Object owner, String field, Object value) {
        try {
            java.lang.reflect.Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(field);
            f.setAccessible(true);
            f.set(owner instanceof Class ? null : owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog fragment under tag once its dialog shows (fails the test after 30 s: the machine may be shared). */
    public static <T extends DialogFragment> T shown(Activity a, String tag) {
        org.junit.Assert.assertTrue(tag, waitFor(() -> {
            DialogFragment f = fragment(a, tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        }, 30000));
        return fragment(a, tag);
    }

    /** A view of a dialog fragment by its id name. */
    public static View find(DialogFragment f, String id) {
        return f.getDialog().findViewById(org.robolectric.RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(id, "id", "com.fendatro.wanzih5"));
    }

    /** The app's manifest meta-data, changeable for a test. */
    public static android.os.Bundle meta() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /** Runs the main looper (network replies arrive through it) until cond holds; false on time-out. */
    public static boolean waitFor(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return cond.getAsBoolean();
    }

    public static void pump(long ms) {
        waitFor(() -> false, ms);
    }

    /** The dialog fragment shown under tag, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(Activity a, String tag) {
        a.getFragmentManager().executePendingTransactions();
        return (T) a.getFragmentManager().findFragmentByTag(tag);
    }

    /** Every dialog window on screen: fragments' dialogs and plain dialogs. */
    public static List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) out.add(d);
        return out;
    }

    /** Draws the activity and the dialogs over it into a PNG. */
    public static File screenshot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 720), h = Math.max(root.getHeight(), 1280);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        draw(root, c, w, h, false);
        for (Dialog d : dialogs()) draw(d.getWindow().getDecorView(), c, w, h, true);
        File f = new File("target/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    private static void draw(View v, Canvas c, int w, int h, boolean centred) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, centred ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, centred ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        c.save();
        if (centred) c.translate((w - v.getMeasuredWidth()) / 2f, (h - v.getMeasuredHeight()) / 2f);
        v.draw(c);
        c.restore();
    }

    /** Prints each activity, dialog fragment and plain dialog the first time it is seen. */
    public static void printNew(Activity a, java.util.Set<Object> seen) {
        if (seen.add(a)) System.out.println("[activity] " + a.getClass().getName());
        List<Dialog> owned = new ArrayList<>();
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) owned.add(((DialogFragment) f).getDialog());
            if (seen.add(f)) System.out.println("[fragment] " + f.getClass().getName() + " tag=" + f.getTag());
        }
        for (Dialog d : dialogs())
            if (!owned.contains(d) && seen.add(d)) System.out.println("[dialog] " + d.getClass().getName() + " " + text(d.getWindow().getDecorView()));
    }

    /** The texts shown in a view tree, joined. */
    public static String text(View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(text(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private TestEnv() {
    }
}
