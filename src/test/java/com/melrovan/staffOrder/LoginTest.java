/*
 * Logs staff in from the launcher screen against the PosServer: the successful path, each
 * input-error dialog, the store check against the saved store, and labels in the store's language.
 * Every attempt opens a fresh login screen after ini.txt is written, because the login takes its
 * server and store from that file.
 */
package com.melrovan.staffOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Staff login from the launcher screen against the POS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppRun {

	private droidOrder login(String store, String staff, String pass) {
		droidOrder screen = open(droidOrder.class, new Intent());
		// Cleared so that dialog() shows only this attempt's dialog.
		clearDialogs();
		submitLogin(screen, store, staff, pass);
		return screen;
	}

	@Test
	public void staffLogsInToTheTableInputScreen() throws Exception {
		writeIni("900001", "0,0,0,0,0,5,0,0");
		droidOrder screen = login("900001", "11", "1111");
		// No dialog on success, and table input shows the store and staff names.
		assertNull(dialog());
		DroidOrderCustCnt table = next(screen, DroidOrderCustCnt.class);
		assertEquals("銀座本店  山田太郎", text(table, R.id.storename));
	}

	@Test
	public void loginErrorsShowTheirDialogs() throws Exception {
		writeIni("900001", "0,0,0,0,0,5,0,0");
		login("", "11", "1111");
		assertEquals("店舗番号が未入力です。\n(Store No Error)", dialog());
		// A store number below 900000 passes only when ini.txt holds it, and here ini.txt holds
		// 900001.
		login("123456", "11", "1111");
		assertEquals("店舗番号が無効です。\n(Store No Error)", dialog());
		login("900001", "", "1111");
		assertEquals("スタッフＣＤが未入力です。\n(Staff CD Error)", dialog());
		login("900001", "11", "");
		assertEquals("パスワードが未入力です。\n(Password Error)", dialog());
		login("900001", "11", "9999");
		assertEquals("スタッフCDかパスワードに誤りがあります。\n(Staff CD or Password Error)", dialog());
		// Store 900002 and its staff log in, but the store has not been opened at the register.
		login("900002", "21", "2121");
		assertEquals("POSで開店処理を行ってください。\n(POS Opening Error)", dialog());
	}

	@Test
	public void realStoreBelow900000PassesOnlyWhenItIsTheSavedOne() throws Exception {
		writeIni("123456", "0,0,0,0,1,5,0,0");
		// 123455 differs from the saved 123456 and is refused; 123456 passes the store check and
		// fails only on staff code and password.
		login("123455", "11", "1111");
		assertEquals("店舗番号が無効です。\n(Store No Error)", dialog());
		login("123456", "11", "1111");
		assertEquals("スタッフCDかパスワードに誤りがあります。\n(Staff CD or Password Error)", dialog());
	}

	@Test
	public void labelsOfTheStoresLanguageReplaceTheDefaults() throws Exception {
		writeIni("900003", "0,0,0,0,0,5,0,0");
		droidOrder screen = open(droidOrder.class, new Intent());
		// Store 900003's labels show before login, as soon as ini.txt names that store.
		assertEquals("Staff login", text(screen, R.id.tv_title));
		assertEquals("Log in", text(screen, R.id.submit));
		submitLogin(screen, null, "31", "3131");
		DroidOrderCustCnt table = next(screen, DroidOrderCustCnt.class);
		assertEquals("Order check", text(table, R.id.BtnOrderChecK));
	}
}
