/*
 * Tests the settings screen. It opens after the 999999 / 99 / 0000 login, reads its fields from
 * ini.txt and prjName.txt, and saves only after a staff check on the auth screen. The saved files
 * are then read back, along with the login screen that opens afterwards.
 */
package com.melrovan.staffOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen, reached by the 999999 / 99 / 0000 login, and its admin check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppRun {

	/**
	 * The settings screen opens from the plain login screen.
	 */
	private DroidSetUp openSettings() {
		droidOrder login = open(droidOrder.class, new Intent());
		submitLogin(login, "999999", "99", "0000");
		return next(login, DroidSetUp.class);
	}

	@Test
	public void adminSavesSettingsThatTheLoginScreenUses() throws Exception {
		// The ini line's fields map onto the screen as checked below: the leading 1 ticks
		// chkAccount, 7 goes to textMsgNearTime, and -3 splits into 3 plus the minus box.
		writeIni("900003", "1,0,0,0,0,7,-3,0");
		DroidSetUp setup = openSettings();
		assertEquals("900003", text(setup, R.id.store));
		assertEquals(pos.address(), text(setup, R.id.serverAddress));
		assertTrue(((CheckBox) setup.findViewById(R.id.chkAccount)).isChecked());
		assertEquals("7", text(setup, R.id.textMsgNearTime));
		assertEquals("3", text(setup, R.id.textTimeDiff));
		assertTrue(((CheckBox) setup.findViewById(R.id.minus)).isChecked());
		assertEquals("pos", text(setup, R.id.projectName));

		type(setup, R.id.store, "900001");
		type(setup, R.id.projectName, "tentekomai");
		((CheckBox) setup.findViewById(R.id.chk5inchi)).setChecked(true);
		click(setup, R.id.update);
		droidAuth auth = next(setup, droidAuth.class);
		// The auth screen passes null for the store; only staff and password are checked.
		submitLogin(auth, null, "90", "9090");
		droidOrder login = next(auth, droidOrder.class);

		// The store and server address lead the saved line. The rest is written back unchanged
		// except the last field, which the five-inch box turned from 0 to 1.
		assertEquals("900001," + pos.address() + ",1,0,0,0,0,7,-3,1",
				UtilDroidOrder.file2str(RuntimeEnvironment.getApplication(), "ini.txt"));
		assertEquals("tentekomai", UtilDroidOrder.file2str(RuntimeEnvironment.getApplication(), "prjName.txt"));
		assertEquals("900001", text(login, R.id.store));
		// With the five-inch setting on, the login screen uses the smaller layout, seen as a text
		// size under 20.
		float fiveInchText = ((TextView) login.findViewById(R.id.submit)).getTextSize();
		assertTrue("s05 layout", fiveInchText < 20);
	}

	@Test
	public void adminCheckErrorsAndBackButtons() throws Exception {
		writeIni("900001", "0,0,0,0,0,5,0,0");
		DroidSetUp setup = openSettings();
		click(setup, R.id.update);
		droidAuth auth = next(setup, droidAuth.class);
		click(auth, R.id.submit);
		assertEquals("スタッフＣＤが未入力です。", dialog());
		type(auth, R.id.staffCd, "90");
		click(auth, R.id.submit);
		assertEquals("パスワードが未入力です。", dialog());
		// Staff 11 can log in to take orders but does not pass the settings check.
		submitLogin(auth, null, "11", "1111");
		assertEquals("スタッフCDかパスワードに誤りがあります。", dialog());

		// Back from the auth screen returns to settings with the values still shown.
		click(auth, R.id.back);
		DroidSetUp again = next(auth, DroidSetUp.class);
		assertEquals(pos.address(), text(again, R.id.serverAddress));
		click(again, R.id.back);
		next(again, droidOrder.class);
	}
}
