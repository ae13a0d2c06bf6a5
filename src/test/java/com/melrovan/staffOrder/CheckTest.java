package com.melrovan.staffOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J6 (check orders) and J7 (minus order) on orders sent through the screens, against the POS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckTest extends AppRun {

	private DroidOrderCustCnt login(String fiveInchi) throws Exception {
		writeIni("900001", "0,0,0,0,0,5,0," + fiveInchi);
		droidOrder login = open(droidOrder.class, new Intent());
		type(login, R.id.staffCd, "11");
		type(login, R.id.pass, "1111");
		click(login, R.id.submit);
		return next(login, DroidOrderCustCnt.class);
	}

	/** Sends one item (category and item rows, + pressed plus times) for the table: back on the table screen. */
	private static DroidOrderCustCnt send(DroidOrderCustCnt screen, String table, String guests, int category, int item, int plus) {
		type(screen, R.id.tableNo, table);
		type(screen, R.id.cnt, guests);
		click(screen, R.id.submit);
		DroidorderList01 categories = next(screen, DroidorderList01.class);
		tap(categories, R.id.listCategory, category);
		DroidorderList02 items = next(categories, DroidorderList02.class);
		tap(items, R.id.listItem, item);
		DroidOrderAmoutInput amount = next(items, DroidOrderAmoutInput.class);
		idle();
		for (int i = 0; i < plus; i++) click(amount, R.id.plus);
		click(amount, R.id.submit);
		items = next(amount, DroidorderList02.class);
		click(items, R.id.fix);
		DroidOrderSend send = next(items, DroidOrderSend.class);
		click(send, R.id.send);
		return next(send, DroidOrderCustCnt.class);
	}

	/** The table screen's order-check button with this table number ("" for all tables). */
	private static void check(DroidOrderCustCnt screen, String table) {
		clearDialogs();
		type(screen, R.id.tableNo, table);
		click(screen, R.id.BtnOrderChecK);
	}

	/** The list's rows joined by " | ", a row's lines by " / ", spaces collapsed, times as T. */
	private static String rows(Activity screen, int list) {
		idle();
		ListView view = screen.findViewById(list);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < view.getCount(); i++) {
			String row = view.getItemAtPosition(i).toString().replace('\u00a0', ' ').replace("\n", " / ");
			rows.append(i == 0 ? "" : " | ").append(row.replaceAll("\\d\\d(時|:)\\d\\d(分|:\\d\\d)", "T").replaceAll(" +", " ").trim());
		}
		return rows.toString();
	}

	private static void tap(Activity screen, int list, int position) {
		idle();
		shadowOf((ListView) screen.findViewById(list)).performItemClick(position);
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void checksOpenSheetsAndCancelsALine() throws Exception {
		DroidOrderCustCnt table = send(login("0"), "5", "2", 0, 1, 0); // 和牛ステーキ, option レア
		table = send(table, "5", "", 1, 1, 0); // 飲み放題, a time charge
		check(table, "5");
		DroidorderCheckList02 lines = next(table, DroidorderCheckList02.class);
		assertEquals("テーブルNo:5", text(lines, R.id.tableName));
		assertEquals("和牛ステーキ / レア / 1 / 1つ 1,800円 T | 飲み放題 / 継続中 1,500円", rows(lines, R.id.listItem));
		assertEquals("3,300円", text(lines, R.id.total));
		click(lines, R.id.back);
		table = next(lines, DroidOrderCustCnt.class);
		check(table, "");
		DroidorderCheckList01 sheets = next(table, DroidorderCheckList01.class);
		assertEquals("卓番5　 人数2 / 開始T", rows(sheets, R.id.listMbReceipt));
		tap(sheets, R.id.listMbReceipt, 0);
		lines = next(sheets, DroidorderCheckList02.class);

		tap(lines, R.id.listItem, 1);
		assertEquals("チャージストップ、または取消を行いますか？\n(Charge stop or Cancel?)", dialog());
		answer(AlertDialog.BUTTON_NEUTRAL);
		tap(lines, R.id.listItem, 0);
		assertEquals("取消を行いますか？\n(Cancel?)", dialog());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("飲み放題 / 終了 1,500円", rows(lines, R.id.listItem));
		assertEquals("1,500円", text(lines, R.id.total));
		click(lines, R.id.sumOrLog);
		assertEquals("注文確認 履歴 (History) 集計 (Summary)", text(lines, R.id.textView1) + " " + text(lines, R.id.sumOrLog));
		assertEquals("和牛ステーキ / レア / 1 / 1つ 1,800円 | 飲み放題 / 終了 1,500円 | 【取消】和牛ステーキ / レア / 1 / -1つ -1,800円",
				rows(lines, R.id.listItem));
		click(lines, R.id.back);
		sheets = next(lines, DroidorderCheckList01.class);
		click(sheets, R.id.back);
		next(sheets, DroidOrderCustCnt.class);
	}

	@Test
	public void minusOrderLowersASentLine() throws Exception {
		DroidOrderCustCnt table = send(login("0"), "7", "2", 1, 2, 2); // ハイボール x3, 2 a guest
		check(table, "7");
		DroidorderCheckList02 lines = next(table, DroidorderCheckList02.class);
		tap(lines, R.id.listItem, 0);
		answer(AlertDialog.BUTTON_NEUTRAL);
		DroidOrderAmoutMinusInput minus = next(lines, DroidOrderAmoutMinusInput.class);
		assertEquals("ハイボール 3 -1 2", text(minus, R.id.itemName) + " " + text(minus, R.id.amount) + " "
				+ text(minus, R.id.editAmount) + " " + text(minus, R.id.chengeAmount));
		click(minus, R.id.minus);
		click(minus, R.id.submit);
		lines = next(minus, DroidorderCheckList02.class);
		assertEquals("ハイボール / 1つ 450円 T", rows(lines, R.id.listItem));
		assertEquals("450円", text(lines, R.id.total));
		click(lines, R.id.sumOrLog);
		assertEquals("ハイボール / 3つ 1,350円 | 【ﾏｲﾅｽ】ハイボール / -2つ -900円", rows(lines, R.id.listItem));
		click(lines, R.id.back);
		table = next(lines, DroidOrderCustCnt.class);
		click(table, R.id.submit);
		DroidorderList01 categories = next(table, DroidorderList01.class);
		tap(categories, R.id.listCategory, 1);
		DroidorderList02 items = next(categories, DroidorderList02.class);
		tap(items, R.id.listItem, 2);
		DroidOrderAmoutInput amount = next(items, DroidOrderAmoutInput.class);
		idle();
		assertEquals("お一人様2つまで。 (残り3つ)", text(amount, R.id.TxtLimitMsg));
	}

	@Test
	public void checkScreensRefuseWhatTheyCheck() throws Exception {
		DroidOrderCustCnt table = login("1");
		check(table, "123456");
		assertEquals("テーブルNoは5桁まで有効です。\n(Table No Error)", dialog());
		table = send(table, "8", "1", 1, 0, 1); // 生ビール x2
		table = send(table, "8", "", 1, 2, 0); // ハイボール x1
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
		answer(AlertDialog.BUTTON_NEUTRAL);
		DroidOrderAmoutMinusInput minus = next(lines, DroidOrderAmoutMinusInput.class);
		click(minus, R.id.plus);
		assertEquals("-1 1", text(minus, R.id.editAmount) + " " + text(minus, R.id.chengeAmount));
		click(minus, R.id.minus);
		click(minus, R.id.minus);
		assertEquals("-2 0", text(minus, R.id.editAmount) + " " + text(minus, R.id.chengeAmount));
		click(minus, R.id.submit);
		lines = next(minus, DroidorderCheckList02.class);
		assertEquals("生ビール / 0つ 0円 T", rows(lines, R.id.listItem));
		clearDialogs();
		tap(lines, R.id.listItem, 0);
		assertNull(dialog());

		tap(other, R.id.listItem, 0);
		answer(AlertDialog.BUTTON_NEUTRAL);
		minus = next(other, DroidOrderAmoutMinusInput.class);
		pos.data.openReceipt("900001", "8").paid = true; // settled at the register meanwhile
		click(minus, R.id.submit);
		assertEquals("オーダーシートが発行されていません。 \n(Order Sheet Error)", dialog());
		click(minus, R.id.back);
		next(minus, DroidorderCheckList02.class);
	}
}
