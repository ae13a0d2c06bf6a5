/*
 * Drives the bill and serve-check screens through full orders against the PosServer, checking
 * totals, change, refusals and what stays open afterwards. Each test logs in and sends items
 * through AppRun's helpers. It then follows the screen each step starts, or opens a screen
 * directly with session()'s extras, which carry what a logged-in flow passes on. The server is
 * fresh for each test, so every total starts from the seed data.
 */
package com.melrovan.staffOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settling the bill and the serve check against the POS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillTest extends AppRun {

	/** The extras of a logged-in session, as the screens pass them on. */
	private Intent session() {
		// Store 900001, staff 11 and the server's address match the login the tests use, so a
		// screen opened with these extras reads the same sheets the sent orders created.
		return new Intent().putExtra("storeId", "900001").putExtra("storeName", "銀座本店")
				.putExtra("employeeId", "11").putExtra("employeename", "山田太郎").putExtra("serverAddress", pos.address())
				.putExtra("Account", "0").putExtra("CategoryCut", "0").putExtra("MbOrderCut", "0")
				.putExtra("favariteSerchCut", "0").putExtra("NumberOrderUse", "0").putExtra("fiveInchi", "0");
	}

	@Test
	public void settlesTheSentOrder() throws Exception {
		// With the first setting at 1, sending opens the bill screen; with the default settings
		// the other tests come back to table input.
		DroidOrderCustCnt table = logInToTableInput("900001", "1,0,0,0,0,5,0,0", "11", "1111");
		DroidOrderAccount bill = sendItem(table, "5", "2", 0, 0, 0, DroidOrderAccount.class);
		assertEquals("テーブルNo:5", text(bill, R.id.tableName));
		assertEquals("合計　580円", text(bill, R.id.total));
		type(bill, R.id.azukari, "1000");
		click(bill, R.id.btnOtsuri);
		// Change is deposit minus total: 1000 − 580 = 420.
		assertEquals("お釣り　420円", text(bill, R.id.change));
		click(bill, R.id.btnAccount);
		// Settling returns to table input with the store and staff header kept.
		table = next(bill, DroidOrderCustCnt.class);
		assertEquals("銀座本店  山田太郎", text(table, R.id.storename));

		// Same table after settling: the bill holds only the new 550円 item, because the paid 580円
		// no longer counts.
		bill = sendItem(table, "5", "2", 1, 0, 0, DroidOrderAccount.class);
		assertEquals("合計　550円", text(bill, R.id.total));
		// Deferring the bill returns to table input but leaves the sheet open, so reopening table
		// 5's bill directly still shows 550円.
		click(bill, R.id.btnAfterAccount);
		next(bill, DroidOrderCustCnt.class);
		bill = open(DroidOrderAccount.class, session().putExtra("tableNo", "5"));
		assertEquals("合計　550円", text(bill, R.id.total));
	}

	@Test
	public void servedLinesArePaidAndCleared() throws Exception {
		// Sends one item for table 3, then opens the serve check on its own.
		sendItem(logInToTableInput("900001", "11", "1111"), "3", "2", 0, 0, 0, DroidOrderCustCnt.class);
		DroidorServeCheck serve = open(DroidorServeCheck.class, session());
		// An unpaid line carries the 未会計 mark; row() joins the row's two lines with " / ".
		assertEquals("F01  鶏の唐揚げ　　　　　　 /     1つ  ﾃｰﾌﾞﾙNo：3　 未会計", row(serve, R.id.listItem, 0));
		// Ticking the line lets it be billed, and the bill holds just that line's 580円.
		tap(serve, R.id.listItem, 0);
		click(serve, R.id.account);
		DroidOrderAccount bill = next(serve, DroidOrderAccount.class);
		assertEquals("合計　580円", text(bill, R.id.total));
		type(bill, R.id.azukari, "580");
		click(bill, R.id.btnOtsuri);
		click(bill, R.id.btnAccount);
		next(bill, DroidOrderCustCnt.class);

		serve = open(DroidorServeCheck.class, session());
		// Once paid, the mark is gone and the account button is disabled, so tapping the line asks
		// to clear it instead of ticking it.
		assertEquals("F01  鶏の唐揚げ　　　　　　 /     1つ  ﾃｰﾌﾞﾙNo：3", row(serve, R.id.listItem, 0));
		assertFalse(serve.findViewById(R.id.account).isEnabled());
		tap(serve, R.id.listItem, 0);
		assertEquals("tableNo:3の鶏の唐揚げ  1つを消込みます。よろしいですか？", dialog());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, ((ListView) serve.findViewById(R.id.listItem)).getCount());
		click(serve, R.id.back);
		// Back leaves the table number empty.
		assertEquals("", text(next(serve, DroidOrderCustCnt.class), R.id.tableNo));
	}

	@Test
	public void billScreensRefuseWhatTheyCheck() throws Exception {
		// Two open sheets: table 3 at 580円 and table 4 at 550円.
		DroidOrderCustCnt table = sendItem(logInToTableInput("900001", "11", "1111"), "3", "2", 0, 0, 0, DroidOrderCustCnt.class);
		sendItem(table, "4", "2", 1, 0, 0, DroidOrderCustCnt.class);
		DroidorServeCheck serve = open(DroidorServeCheck.class, session());
		click(serve, R.id.account);
		assertEquals("会計対象のチェックがありません。 ", dialog());
		tap(serve, R.id.listItem, 0);
		// Ticking lines of two different tables is refused at the second tick.
		tap(serve, R.id.listItem, 1);
		assertEquals("テーブルNo違いでのお会計はできません。 ", dialog());

		DroidOrderAccount bill = open(DroidOrderAccount.class, session().putExtra("tableNo", "3"));
		assertEquals("合計　580円", text(bill, R.id.total));
		click(bill, R.id.btnOtsuri);
		assertEquals("お預かり金額を入力して下さい。", dialog());
		type(bill, R.id.azukari, "500");
		click(bill, R.id.btnOtsuri);
		// 500 − 580 = −80: a negative change is shown, but settling with it is refused.
		assertEquals("お釣り　-80円", text(bill, R.id.change));
		click(bill, R.id.btnAccount);
		assertEquals("お預かり金額が不足しています。", dialog());
		// Cleared so that dialog() reports only what the emptied deposit raises.
		clearDialogs();
		type(bill, R.id.azukari, "");
		click(bill, R.id.btnAccount);
		assertEquals("お預かり金額を入力して下さい。", dialog());
		type(bill, R.id.azukari, "1000");
		// 1000 covers 580 and settles table 3, so its bill reopens at 0円.
		click(bill, R.id.btnAccount);
		next(bill, DroidOrderCustCnt.class);
		assertEquals("合計　0円", text(open(DroidOrderAccount.class, session().putExtra("tableNo", "3")), R.id.total));

		click(serve, R.id.account);
		assertEquals("チェックした明細の中に会計済のものがあります。 ", dialog());
		assertEquals("F01  鶏の唐揚げ　　　　　　 /     1つ  ﾃｰﾌﾞﾙNo：3", row(serve, R.id.listItem, 0));
		// The reloaded list has nothing ticked: table 4's line can be billed.
		tap(serve, R.id.listItem, 1);
		// Only table 4's 550円 line goes to the bill.
		click(serve, R.id.account);
		assertEquals("合計　550円", text(next(serve, DroidOrderAccount.class), R.id.total));
	}
}
