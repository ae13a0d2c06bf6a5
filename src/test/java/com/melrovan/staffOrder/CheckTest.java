/*
 * Drives the order-check screens and the minus-quantity screen on orders sent through the app,
 * against the PosServer. check() types a table number and presses the table screen's check button:
 * a number opens that table's lines, an empty one the list of open sheets. rows() flattens a list
 * into one comparable string with clock times masked, so the assertions don't depend on when the
 * test runs. Some steps replace a server answer with pos.on to give a late or changed result, and
 * one marks a sheet paid directly in pos.data.
 */
package com.melrovan.staffOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Checking orders and the minus order on orders sent through the screens, against the POS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckTest extends AppRun {

	/** The table screen's order-check button with this table number ("" for all tables). */
	private static void check(DroidOrderCustCnt screen, String table) {
		// Cleared first so that dialog() sees only what this press raises.
		clearDialogs();
		type(screen, R.id.tableNo, table);
		click(screen, R.id.BtnOrderChecK);
	}

	/** The list's rows joined by " | ", a row's lines by " / ", spaces collapsed, times as T. */
	private static String rows(Activity screen, int list) {
		// Lets the list's adapter fill before the rows are read.
		idle();
		ListView view = screen.findViewById(list);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < view.getCount(); i++) {
			String row = view.getItemAtPosition(i).toString().replace('\u00a0', ' ').replace("\n", " / ");
			// Both "12時12分" and "18:05:33" become T; runs of spaces then shrink to one, so "1つ
			// 1,800円" reads "1つ 1,800円".
			rows.append(i == 0 ? "" : " | ").append(row.replaceAll("\\d\\d(時|:)\\d\\d(分|:\\d\\d)", "T").replaceAll(" +", " ").trim());
		}
		return rows.toString();
	}

	@Test
	public void checksOpenSheetsAndCancelsALine() throws Exception {
		DroidOrderCustCnt table = logInToTableInput("900001", "11", "1111");
		// Category 0, item 1 on table 5 with 2 guests.
		table = sendItem(table, "5", "2", 0, 1, 0, DroidOrderCustCnt.class); // 和牛ステーキ, option レア
		table = sendItem(table, "5", "", 1, 1, 0, DroidOrderCustCnt.class); // 飲み放題, a time charge
		check(table, "5");
		DroidorderCheckList02 lines = next(table, DroidorderCheckList02.class);
		assertEquals("テーブルNo:5", text(lines, R.id.tableName));
		// 1,800 + 1,500 = 3,300; the time charge reads 継続中 while it runs.
		assertEquals("和牛ステーキ / レア / 1 / 1つ 1,800円 T | 飲み放題 / 継続中 1,500円", rows(lines, R.id.listItem));
		assertEquals("3,300円", text(lines, R.id.total));
		click(lines, R.id.back);
		table = next(lines, DroidOrderCustCnt.class);
		check(table, "");
		DroidorderCheckList01 sheets = next(table, DroidorderCheckList01.class);
		// An empty table number lists the open sheets; table 5's sheet shows its guests and start
		// time.
		assertEquals("卓番5　 人数2 / 開始T", rows(sheets, R.id.listMbReceipt));
		tap(sheets, R.id.listMbReceipt, 0);
		lines = next(sheets, DroidorderCheckList02.class);

		tap(lines, R.id.listItem, 1);
		// The neutral button on the time charge stops it, and the positive one on the steak line
		// confirms its cancel.
		assertEquals("チャージストップ、または取消を行いますか？\n(Charge stop or Cancel?)", dialog());
		answer(AlertDialog.BUTTON_NEUTRAL);
		tap(lines, R.id.listItem, 0);
		assertEquals("取消を行いますか？\n(Cancel?)", dialog());
		answer(AlertDialog.BUTTON_POSITIVE);
		// The cancelled steak drops out and the charge reads 終了, so the total is the 1,500 alone.
		assertEquals("飲み放題 / 終了 1,500円", rows(lines, R.id.listItem));
		assertEquals("1,500円", text(lines, R.id.total));
		click(lines, R.id.sumOrLog);
		// In history mode the labels swap and every sent line shows, the cancel as a 【取消】 line of
		// −1 and −1,800円.
		assertEquals("注文確認 履歴 (History) 集計 (Summary)", text(lines, R.id.textView1) + " " + text(lines, R.id.sumOrLog));
		assertEquals("和牛ステーキ / レア / 1 / 1つ 1,800円 | 飲み放題 / 終了 1,500円 | 【取消】和牛ステーキ / レア / 1 / -1つ -1,800円",
				rows(lines, R.id.listItem));
		// Back from the lines returns to the sheet list, and back from that to table input.
		click(lines, R.id.back);
		sheets = next(lines, DroidorderCheckList01.class);
		click(sheets, R.id.back);
		next(sheets, DroidOrderCustCnt.class);
	}

	@Test
	public void minusOrderLowersASentLine() throws Exception {
		DroidOrderCustCnt table = logInToTableInput("900001", "11", "1111");
		// Three highballs on table 7.
		table = sendItem(table, "7", "2", 1, 2, 2, DroidOrderCustCnt.class); // ハイボール x3, 2 a guest
		check(table, "7");
		DroidorderCheckList02 lines = next(table, DroidorderCheckList02.class);
		tap(lines, R.id.listItem, 0);
		answer(AlertDialog.BUTTON_NEUTRAL);
		DroidOrderAmoutMinusInput minus = next(lines, DroidOrderAmoutMinusInput.class);
		// Amount 3, change −1, leaving 2.
		assertEquals("ハイボール 3 -1 2", text(minus, R.id.itemName) + " " + text(minus, R.id.amount) + " "
				+ text(minus, R.id.editAmount) + " " + text(minus, R.id.chengeAmount));
		// A second minus makes the change −2, leaving 1 highball at 450円, a third of 1,350.
		click(minus, R.id.minus);
		click(minus, R.id.submit);
		lines = next(minus, DroidorderCheckList02.class);
		assertEquals("ハイボール / 1つ 450円 T", rows(lines, R.id.listItem));
		assertEquals("450円", text(lines, R.id.total));
		tap(lines, R.id.listItem, 0);
		answer(AlertDialog.BUTTON_NEUTRAL);
		minus = next(lines, DroidOrderAmoutMinusInput.class);
		// With these answers the send asks for confirmation first, and the next lines screen gets
		// the sheet number that the server returned.
		pos.on("SPODR_F_Servlet:CMC", r -> "1"); // kitchen monitor late
		pos.on("SPODR_R_Servlet", r -> "R00002|1|-450"); // the sheet number the server now gives
		click(minus, R.id.submit);
		answer(AlertDialog.BUTTON_POSITIVE);
		lines = next(minus, DroidorderCheckList02.class);
		assertEquals("R00002", lines.getIntent().getStringExtra("mbReceiptNo"));
		click(lines, R.id.sumOrLog);
		// History lists the three sent and a single minus line of −2 at −900円.
		assertEquals("ハイボール / 3つ 1,350円 | 【ﾏｲﾅｽ】ハイボール / -2つ -900円", rows(lines, R.id.listItem));
		click(lines, R.id.back);
		table = next(lines, DroidOrderCustCnt.class);
		// Submitting table input as it stands, then picking the highball, shows the guest limit: 2
		// guests × 2 = 4, less the 1 left, gives 3.
		click(table, R.id.submit);
		DroidOrderAmoutInput amount = pickItem(table, 1, 2);
		assertEquals("お一人様2つまで。 (残り3つ)", text(amount, R.id.TxtLimitMsg));
	}

	@Test
	public void checkScreensRefuseWhatTheyCheck() throws Exception {
		DroidOrderCustCnt table = logInToTableInput("900001", "0,0,0,0,0,5,0,1", "11", "1111");
		// Six digits are refused; table numbers allow five.
		check(table, "123456");
		assertEquals("テーブルNoは5桁まで有効です。\n(Table No Error)", dialog());
		// Two draft beers (one plus press), then one highball, on table 8 with 1 guest.
		table = sendItem(table, "8", "1", 1, 0, 1, DroidOrderCustCnt.class); // 生ビール x2
		table = sendItem(table, "8", "", 1, 2, 0, DroidOrderCustCnt.class); // ハイボール x1
		check(table, "8");
		DroidorderCheckList02 lines = next(table, DroidorderCheckList02.class);
		check(table, "8");
		DroidorderCheckList02 other = next(table, DroidorderCheckList02.class); // the same sheet on another look
		tap(other, R.id.listItem, 1);
		answer(AlertDialog.BUTTON_POSITIVE);
		tap(lines, R.id.listItem, 1);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("注文の送信に失敗しました。 \n(Send Order Error)", dialog());

		tap(lines, R.id.listItem, 0);
		// Back on the dialog closes it without a choice; the line is tapped again to reach the
		// minus screen.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		clearDialogs();
		tap(lines, R.id.listItem, 0);
		answer(AlertDialog.BUTTON_NEUTRAL);
		DroidOrderAmoutMinusInput minus = next(lines, DroidOrderAmoutMinusInput.class);
		click(minus, R.id.plus);
		// Plus stops at −1 and minus at −2, the full amount of 2, so the amount left stays between
		// 1 and 0.
		assertEquals("-1 1", text(minus, R.id.editAmount) + " " + text(minus, R.id.chengeAmount));
		click(minus, R.id.minus);
		click(minus, R.id.minus);
		assertEquals("-2 0", text(minus, R.id.editAmount) + " " + text(minus, R.id.chengeAmount));
		click(minus, R.id.submit);
		lines = next(minus, DroidorderCheckList02.class);
		// Minus 2 leaves the beer at 0つ 0円, and tapping a zero line raises no dialog.
		assertEquals("生ビール / 0つ 0円 T", rows(lines, R.id.listItem));
		clearDialogs();
		tap(lines, R.id.listItem, 0);
		assertNull(dialog());

		// The label answer replaces the minus screen's submit text with 確定する.
		pos.on("POS_M44_F_Servlet", r -> "1,0203_AMOUNTMINUSINPUT,5,数量|1,0203_AMOUNTMINUSINPUT,6,確定する");
		// The second look still shows the beer at its old amount, so its minus screen opens.
		tap(other, R.id.listItem, 0);
		answer(AlertDialog.BUTTON_NEUTRAL);
		minus = next(other, DroidOrderAmoutMinusInput.class);
		assertEquals("確定する", text(minus, R.id.submit));
		pos.data.openReceipt("900001", "8").paid = true; // settled at the register meanwhile
		click(minus, R.id.submit);
		// Submitting against a paid sheet reports no open order sheet, and the screen stays with
		// its amounts "-2 0".
		assertEquals("オーダーシートが発行されていません。 \n(Order Sheet Error)", dialog());
		click(minus, R.id.minus);
		assertEquals("-2 0", text(minus, R.id.editAmount) + " " + text(minus, R.id.chengeAmount));
		writeIni("900001", "0,0,0,0,0,5,1,1"); // the device's clock an hour ahead of the server's
		// The server now answers with one beer line at 12時12分; back reloads the lines from this
		// answer.
		pos.on("SPODR_F_Servlet:MD", r -> "5\t生ビール\t2\t1000\tR00001\t1\t0\t500\t12時12分|1000");
		click(minus, R.id.back);
		lines = next(minus, DroidorderCheckList02.class);
		assertEquals("生ビール / 2つ 1,000円 13時12分", row(lines, R.id.listItem, 0).replaceAll(" +", " "));
	}
}
