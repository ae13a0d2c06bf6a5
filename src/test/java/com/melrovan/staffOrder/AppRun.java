package com.melrovan.staffOrder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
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

	/** Logs in with ini.txt's store and the usual settings: the table-input screen. */
	protected DroidOrderCustCnt logInToTableInput(String store, String staff, String pass) throws Exception {
		return logInToTableInput(store, "0,0,0,0,0,5,0,0", staff, pass);
	}

	/** Writes ini.txt with these settings and logs in with its store: the table-input screen. */
	protected DroidOrderCustCnt logInToTableInput(String store, String settings, String staff, String pass) throws Exception {
		writeIni(store, settings);
		// No store is typed; the login screen takes it from ini.txt.
		droidOrder login = open(droidOrder.class, new Intent());
		submitLogin(login, null, staff, pass);
		return next(login, DroidOrderCustCnt.class);
	}

	/** Types the store (unless null), staff code and password on a login screen and submits them. */
	protected static void submitLogin(Activity screen, String store, String staff, String pass) {
		if (store != null) type(screen, R.id.store, store);
		type(screen, R.id.staffCd, staff);
		type(screen, R.id.pass, pass);
		click(screen, R.id.submit);
	}

	/** Submits the table number and guests on the table-input screen, dialogs cleared first. */
	protected static void openTable(DroidOrderCustCnt screen, String table, String guests) {
		// Without this, dialog() could report a dialog left over from an earlier step when next()
		// fails.
		clearDialogs();
		type(screen, R.id.tableNo, table);
		type(screen, R.id.cnt, guests);
		click(screen, R.id.submit);
	}

	/** From the submitted table-input screen, taps the category and the item: the quantity screen. */
	protected static DroidOrderAmoutInput pickItem(DroidOrderCustCnt screen, int category, int item) {
		DroidorderList01 categories = next(screen, DroidorderList01.class);
		tap(categories, R.id.listCategory, category);
		DroidorderList02 items = next(categories, DroidorderList02.class);
		tap(items, R.id.listItem, item);
		DroidOrderAmoutInput amount = next(items, DroidOrderAmoutInput.class);
		// Lets work the quantity screen posted run before the test reads its fields.
		idle();
		return amount;
	}

	/** Opens the table, picks the category and the item: the quantity screen. */
	protected static DroidOrderAmoutInput orderItem(DroidOrderCustCnt screen, String table, String guests, int category, int item) {
		openTable(screen, table, guests);
		return pickItem(screen, category, item);
	}

	/** Submits the quantity and fixes the items: the confirm screen. */
	protected static DroidOrderSend toConfirmScreen(DroidOrderAmoutInput amount) {
		click(amount, R.id.submit);
		DroidorderList02 items = next(amount, DroidorderList02.class);
		click(items, R.id.fix);
		return next(items, DroidOrderSend.class);
	}

	/** Orders one item (+ pressed plus times) for the table and sends it: the screen that sending opens. */
	protected static <T extends Activity> T sendItem(DroidOrderCustCnt screen, String table, String guests, int category, int item,
			int plus, Class<T> then) {
		DroidOrderAmoutInput amount = orderItem(screen, table, guests, category, item);
		// Each press adds one, so plus = 2 orders three of the item.
		for (int i = 0; i < plus; i++) click(amount, R.id.plus);
		DroidOrderSend send = toConfirmScreen(amount);
		click(send, R.id.send);
		return next(send, then);
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the screen through create, start and resume, as a user would find it.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that the given one started last; fails when it started none. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Each call takes the intent off the queue, so a second call returns the start after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Only the class is compared; the extras are not checked.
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
		// performClick() runs the listener even on a disabled view; failing here keeps a test from
		// doing what no user could.
		if (!view.isEnabled()) throw new AssertionError("button is disabled");
		view.performClick();
	}

	/** The message of the dialog shown last, or null. */
	protected static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The last dialog stays here even after it is dismissed, until clearDialogs().
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	protected static void clearDialogs() {
		ShadowAlertDialog.reset();
	}

	/** Presses the button of the dialog shown last and lets the main looper run. */
	protected static void answer(int button) {
		// Throws NullPointerException when no dialog has been shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** Runs what waits on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the list's row once the main looper has run. */
	protected static void tap(Activity screen, int list, int position) {
		// Idle first, so an adapter filled by posted work has its rows.
		idle();
		shadowOf((ListView) screen.findViewById(list)).performItemClick(position);
	}

	/** Selects the spinner's row and lets the main looper run. */
	protected static void pick(Spinner spinner, int position) {
		spinner.setSelection(position);
		idle();
	}

	/** The list row's text as its adapter gives it. */
	protected static String rowText(Activity screen, int list, int position) {
		return ((ListView) screen.findViewById(list)).getAdapter().getItem(position).toString();
	}

	/** The list row's text once the main looper has run: its lines joined by " / ", no-break spaces as spaces. */
	protected static String row(Activity screen, int list, int position) {
		idle();
		return rowText(screen, list, position).replace('\u00a0', ' ').replace("\n", " / ");
	}
}
