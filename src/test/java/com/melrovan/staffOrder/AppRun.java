package com.melrovan.staffOrder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;

import pos.PosServer;

/** Test helper: a fresh POS stand-in per test, the app's ini.txt pointing at it, and user actions. */
public abstract class AppRun {
	protected PosServer pos;

	@Before
	public void startPos() throws Exception {
		pos = new PosServer(0, Paths.get("stubs/seed.txt")).start();
	}

	@After
	public void stopPos() {
		pos.stop();
	}

	/** Writes ini.txt as the settings screen does: store, server and the remaining settings. */
	protected void writeIni(String store, String settings) throws Exception {
		UtilDroidOrder.str2file(RuntimeEnvironment.getApplication(),
				store + "," + pos.address() + "," + settings, "ini.txt");
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that the given one started last; fails when it started none. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent
					+ " (dialog: " + dialog() + ")");
		}
		return open(expected, intent);
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		if (!view.isEnabled()) throw new AssertionError("button is disabled");
		view.performClick();
	}

	/** The message of the dialog shown last, or null. */
	protected static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	protected static void clearDialogs() {
		ShadowAlertDialog.reset();
	}
}
