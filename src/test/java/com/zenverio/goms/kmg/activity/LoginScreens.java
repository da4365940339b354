package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.pvg.R;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a person does on the login screen: type into its two fields, press login, and wait until
 * the app opens its next screen or gives up.
 */
final class LoginScreens {

    private LoginScreens() {
    }

    /** Logs in through the login screen and opens the screen it starts, the main one. */
    static ActivityMain openMainAs(String name, String password) throws InterruptedException {
        resetEventBus();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        typeAndLogin(login, name, password);
        Intent intent = waitForNextScreen(login, 10000);
        assertNotNull("no screen opened after login", intent);
        return Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
    }

    /**
     * Main screens of earlier tests are never destroyed and stay subscribed to the app-wide bus,
     * where they would take events meant for the new one: start each test with a fresh bus.
     */
    static void resetEventBus() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void typeAndLogin(ActivityLogin login, String name, String password) {
        List<EditText> edits = new ArrayList<>();
        collectEdits(login.getWindow().getDecorView(), edits);
        edits.get(0).setText(name);
        edits.get(1).setText(password);
        tap(login.findViewById(R.id.login_login_btn));
    }

    /** Runs the main looper while the requests run on their threads; null when nothing opened. */
    static Intent waitForNextScreen(Activity activity, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The screen that activity opened last, of the class expected, built and shown. */
    static <T extends Activity> T openNext(Activity activity, Class<T> expected) throws InterruptedException {
        Intent intent = waitForNextScreen(activity, 10000);
        assertNotNull(expected.getSimpleName() + " not opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    static void waitUntil(String message, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue(message, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Taps view as a person would: only where it is shown, with a size that a finger can hit. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = view.getId() == View.NO_ID ? view.toString()
                : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /** The row that list shows at position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not shown", holder);
        return holder.itemView;
    }

    /** The first view under view that shows exactly this text, or null. */
    static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectEdits(View view, List<EditText> edits) {
        if (view instanceof EditText) {
            edits.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectEdits(group.getChildAt(i), edits);
            }
        }
    }
}
