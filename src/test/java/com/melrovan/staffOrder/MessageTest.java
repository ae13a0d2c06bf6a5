/*
 * Registers staff messages through the message screen opened from table input, checks the list
 * page and its delete call, and polls due messages with UtilMessage.getMessage. A poll that
 * returns a message leaves a dencyuMsg file with that message's id in the app's files folder, so
 * the folder is emptied before each test. register() leaves the screen through table input and
 * opens it again, as staff would for the next message. The error cases feed out-of-range times or
 * stop the server.
 */
package com.melrovan.staffOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;

/** Staff messages from the table-input screen, their list and delete, and the due-message poll. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends AppRun {
	// UtilMessage keeps the last shown message id here, the app's files folder on the device.
	private static final File DIR = new File("/data/data/com.melrovan.staffOrder/files");

	@Before
	public void freshFilesFolder() {
		// A fresh folder for each test, so the files checked for come only from this test's polls.
		DIR.mkdirs();
		for (File f : DIR.listFiles()) f.delete();
	}

	private DroidMessageInput messageScreen(String store, String staff, String pass, String table) throws Exception {
		DroidOrderCustCnt tableInput = logInToTableInput(store, staff, pass);
		type(tableInput, R.id.tableNo, table);
		click(tableInput, R.id.BtnMessageReg);
		return next(tableInput, DroidMessageInput.class);
	}

	/** Registers "template + extra" after the given minutes; back on table input, opens the message screen again. */
	private DroidMessageInput register(DroidMessageInput screen, String extra, String minutes) {
		type(screen, R.id.plusMessageText, extra);
		type(screen, R.id.textAfterTime, minutes);
		click(screen, R.id.submit);
		// A failed registration shows a dialog, and none is expected here.
		assertNull(dialog());
		DroidOrderCustCnt tableInput = next(screen, DroidOrderCustCnt.class);
		click(tableInput, R.id.BtnMessageReg);
		return next(tableInput, DroidMessageInput.class);
	}

	private String poll(String minutes) {
		// Asks for store 900001's messages that fall due within the given minutes.
		return new UtilMessage().getMessage(pos.address(), minutes, "900001");
	}

	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void staffRegistersListsAndDeletesMessages() throws Exception {
		DroidMessageInput screen = messageScreen("900001", "11", "1111", "12");
		assertEquals("テーブルNo:12", text(screen, R.id.tableName));
		Spinner templates = screen.findViewById(R.id.SpinnerMessage);
		assertEquals("お水をお願いします", templates.getSelectedItem());
		// The second time option shows clock fields; setting them to now's hour and minute makes
		// the first message due at once.
		click(screen, R.id.rdbAfterTime2);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.alarmtime2).getVisibility());
		LocalTime now = LocalTime.now();
		type(screen, R.id.textAfterhour, "" + now.getHour());
		type(screen, R.id.textAfterminText, "" + now.getMinute());
		screen = register(screen, "窓側", "");
		templates = screen.findViewById(R.id.SpinnerMessage);
		// Template 2 is お会計をお願いします, registered for ten minutes later.
		templates.setSelection(2);
		screen = register(screen, "", "10");

		// Check swaps the form for the list page and hides submit.
		click(screen, R.id.check);
		WebView list = screen.findViewById(R.id.WVlistMessage);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.submit).getVisibility());
		String url = shadowOf(list).getLastLoadedUrl();
		assertEquals("http://" + pos.address() + "/tentekomai/TABLE_ORDER_IMAGE_2015_Servlet?storeId=900001&fiveInchi=0&imageType=ALARM_LIST", url);
		String page = fetch(url);
		// The page shows the first message at its set time as HH:mm, its template and extra text
		// joined by two full-width spaces, and a delete call for each message id.
		assertTrue(page, page.contains(String.format("%02d:%02d", now.getHour(), now.getMinute())));
		assertTrue(page, page.contains("お水をお願いします　　窓側") && page.contains("andjs.deleteMessage('1')"));
		assertTrue(page, page.contains("お会計をお願いします") && page.contains("andjs.deleteMessage('2')"));

		((DroidMessageInput.JsObject) shadowOf(list).getJavascriptInterface("andjs")).deleteMessage("1");
		assertNull(dialog());
		page = fetch(shadowOf(list).getLastLoadedUrl());
		assertFalse(page, page.contains("窓側") || page.contains("deleteMessage('1')"));
		assertTrue(page, page.contains("deleteMessage('2')"));
		// The deleted one was due first; the poll now gives the other.
		assertEquals("お会計をお願いします　　\nテーブル：12　　担当：山田太郎", poll("1440"));

		// Back to registration swaps the views again; back then returns to table input with table
		// 12.
		click(screen, R.id.toReg);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.submit).getVisibility());
		click(screen, R.id.back);
		assertEquals("12", text(next(screen, DroidOrderCustCnt.class), R.id.tableNo));
	}

	@Test
	public void dueMessageIsPolledOnceWithItsTableAndStaff() throws Exception {
		DroidMessageInput screen = messageScreen("900001", "11", "1111", "7");
		screen = register(screen, "至急", "3");
		// Due in 3 minutes, so a 5-minute poll returns it with the table and staff.
		assertEquals("お水をお願いします　　至急\nテーブル：7　　担当：山田太郎", poll("5"));
		// The shown message's id is kept in dencyuMsg1.txt, so the next poll does not return it
		// again.
		assertTrue(new File(DIR, "dencyuMsg1.txt").exists());
		assertEquals("", poll("5"));

		register(screen, "後で", "30");
		// 30 minutes lies beyond the 5-minute poll but within the 60-minute one.
		assertEquals("", poll("5"));
		assertEquals("お水をお願いします　　後で\nテーブル：7　　担当：山田太郎", poll("60"));
		assertTrue(new File(DIR, "dencyuMsg2.txt").exists());
		// Showing message 2 replaces the kept file, so only the last shown id remains.
		assertFalse(new File(DIR, "dencyuMsg1.txt").exists());

		// No order taker picked on store 900003's table input: the message has no staff name.
		register(messageScreen("900003", "31", "3131", "23"), "two high chairs", "0");
		assertEquals("Water please　　two high chairs\nテーブル：23　　担当：", new UtilMessage().getMessage(pos.address(), "5", "900003"));
		assertTrue(new File(DIR, "dencyuMsg3.txt").exists());
	}

	@Test
	public void messageScreenErrorsShowTheirDialogs() throws Exception {
		DroidMessageInput screen = messageScreen("900003", "31", "3131", "12");
		assertEquals("Staff message", text(screen, R.id.tv_title));
		assertEquals("Table No:12", text(screen, R.id.tableName));
		click(screen, R.id.rdbAfterTime2);
		// 24 is out of range for an hour and 60 for a minute; 23:59 passes both checks.
		type(screen, R.id.textAfterhour, "24");
		click(screen, R.id.submit);
		assertEquals("無効な時間です。\n(Hour Error)", dialog());
		type(screen, R.id.textAfterhour, "23");
		type(screen, R.id.textAfterminText, "60");
		click(screen, R.id.submit);
		assertEquals("無効な分です。\n(Minute Error)", dialog());

		type(screen, R.id.textAfterminText, "59");
		// With the server stopped, registration and delete both fail with their own dialogs.
		pos.stop();
		click(screen, R.id.submit);
		assertEquals("メッセージ登録に失敗しました。 \n(Message Entry Error)", dialog());
		click(screen, R.id.check);
		WebView list = screen.findViewById(R.id.WVlistMessage);
		((DroidMessageInput.JsObject) shadowOf(list).getJavascriptInterface("andjs")).deleteMessage("1");
		assertEquals("メッセージ削除に失敗しました。 \n(Message Entry Error)", dialog());
		// No templates can be fetched: the screen still opens, with the blank choice only.
		screen = open(DroidMessageInput.class, screen.getIntent());
		assertEquals(1, ((Spinner) screen.findViewById(R.id.SpinnerMessage)).getCount());
	}
}
