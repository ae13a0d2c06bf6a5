package com.melrovan.staffOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): starts the POS stand-in from stubs/,
 * writes the app's ini.txt pointing at it, opens the manifest's launcher screen in Robolectric and
 * prints what that screen shows. -Dstore=... picks the store written to ini.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppRun {

	@Test
	public void start() throws Exception {
		// Defaults to store 900001 when -Dstore is not given. Every flag is 0 except the 5 in
		// sixth place.
		writeIni(System.getProperty("store", "900001"), "0,0,0,0,0,5,0,0");
		Context app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null if the manifest declares no launcher activity,
		// which would fail on the next line.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		System.out.println("POS stand-in on " + pos.address() + "; launcher screen " + screen.getClass().getSimpleName() + ":");
		print(screen.getWindow().getDecorView());
		if (dialog() != null) System.out.println("dialog: " + dialog());
	}

	private static void print(View view) {
		// A hidden or gone view is skipped together with its children.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
