/*
 * Tests ordering by item number, moving a table and entering customer info. Each starts at the
 * table-input screen with the ini line "0,0,0,1,0,5,0,0". Number order and table move both open
 * LogInCustList: its editTextMoveToTableNo box takes an item number in one case and a target table
 * in the other. Results are checked in the receipts held by pos.data, which some tests fill in
 * before logging in.
 */
package com.melrovan.staffOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pos.PosData;

/** Ordering by item number, moving a table and entering customer info. */
@RunWith(RobolectricTestRunner.class)
public class TableTest extends AppRun {

	/**
	 * Types the source table, then presses table move.
	 */
	private static LogInCustList moveScreen(DroidOrderCustCnt table, String from) {
		type(table, R.id.tableNo, from);
		click(table, R.id.BtnTableMove);
		return next(table, LogInCustList.class);
	}

	/**
	 * Dialogs are cleared first so each attempt's dialog() check reads only its own message.
	 */
	private static void move(LogInCustList screen, String to) {
		clearDialogs();
		type(screen, R.id.editTextMoveToTableNo, to);
		click(screen, R.id.tableMove);
	}

	/** The views the customer-info screen builds for its properties: caption, then spinner or text box. */
	private static View property(DroidInputCustInfo screen, int index) {
		// The scroll view's single LinearLayout alternates caption and input, so property i sits
		// at child 2i+1; property 1 is child 3.
		LinearLayout box = (LinearLayout) ((ScrollView) screen.findViewById(R.id.CustInfoScrollView)).getChildAt(0);
		return box.getChildAt(index * 2 + 1);
	}

	@Test
	public void numberOrderIsSentToTheTable() throws Exception {
		DroidOrderCustCnt table = logInToTableInput("900001", "0,0,0,1,0,5,0,0", "11", "1111");
		type(table, R.id.tableNo, "3");
		type(table, R.id.cnt, "2");
		// Number order opens the same LogInCustList screen, titled for item-number entry.
		click(table, R.id.BtnNumberOrder);
		LogInCustList screen = next(table, LogInCustList.class);
		assertEquals("注文受付(番号入力)", text(screen, R.id.title));
		// Item number 101 is the fried chicken checked on the POS line below.
		type(screen, R.id.editTextMoveToTableNo, "101");
		click(screen, R.id.submit);
		DroidOrderAmoutInput amount = next(screen, DroidOrderAmoutInput.class);
		idle();
		// Plus makes the amount 2, and submit returns to the number screen for the next item.
		click(amount, R.id.plus);
		click(amount, R.id.submit);
		screen = next(amount, LogInCustList.class);
		click(screen, R.id.fix);
		DroidOrderSend send = next(screen, DroidOrderSend.class);
		click(send, R.id.send);
		// No dialog after send means the order went through; the receipt for table 3 now has the
		// line.
		assertNull(dialog());
		next(send, DroidOrderCustCnt.class);
		PosData.Line line = pos.data.openReceipt("900001", "3").lines.get(0);
		assertEquals("鶏の唐揚げ", line.itemName);
		assertEquals(2, line.amount);
	}

	@Test
	public void numberOrderErrorsAndBack() throws Exception {
		DroidOrderCustCnt table = logInToTableInput("900001", "0,0,0,1,0,5,0,0", "11", "1111");
		click(table, R.id.BtnNumberOrder);
		assertEquals("テーブルNoが未入力です。", dialog());
		type(table, R.id.tableNo, "123456");
		click(table, R.id.BtnNumberOrder);
		assertEquals("テーブルNoは5桁まで有効です。", dialog());
		type(table, R.id.tableNo, "3");
		type(table, R.id.cnt, "1000");
		click(table, R.id.BtnNumberOrder);
		assertEquals("客数は3桁まで有効です。", dialog());
		// An empty guest count is allowed for number order at this store.
		type(table, R.id.cnt, "");
		click(table, R.id.BtnNumberOrder);
		LogInCustList screen = next(table, LogInCustList.class);
		click(screen, R.id.submit);
		assertEquals("商品番号が未入力です。", dialog());
		type(screen, R.id.editTextMoveToTableNo, "999");
		click(screen, R.id.submit);
		assertEquals("存在しない商品番号です。", dialog());
		type(screen, R.id.editTextMoveToTableNo, "103");
		click(screen, R.id.submit);
		// Number 103 exists but is sold out or outside its period.
		assertEquals("売切れ、または期間外の商品です。", dialog());
		type(screen, R.id.editTextMoveToTableNo, "101");
		click(screen, R.id.submit);
		DroidOrderAmoutInput amount = next(screen, DroidOrderAmoutInput.class);
		click(amount, R.id.back);
		screen = next(amount, LogInCustList.class);
		// Back from the amount screen adds nothing, so fix stays disabled.
		assertFalse(screen.findViewById(R.id.fix).isEnabled());
		type(screen, R.id.editTextMoveToTableNo, "101");
		click(screen, R.id.submit);
		amount = next(screen, DroidOrderAmoutInput.class);
		idle();
		click(amount, R.id.submit);
		screen = next(amount, LogInCustList.class);
		// Once the item lookup servlet throws, a known number is reported as unknown.
		pos.on("POS_M52_F_Servlet", r -> { throw new IllegalStateException(); });
		type(screen, R.id.editTextMoveToTableNo, "101");
		click(screen, R.id.submit);
		assertEquals("存在しない商品番号です。", dialog());
		click(screen, R.id.back);
		assertEquals("入力途中の全ての注文が取り消されます。よろしいですか？\n(Input in order Cancel?)", dialog());
		answer(AlertDialog.BUTTON_POSITIVE);
		next(screen, DroidOrderCustCnt.class);
		// The cancelled input never reached the POS, so table 3's receipt has no lines.
		assertEquals(0, pos.data.openReceipt("900001", "3").lines.size());
	}

	@Test
	public void movedTablesOrdersStandOnTheNewTable() throws Exception {
		// Table 5 already holds a line and a checked-in entry, so the move can be checked to carry
		// them.
		PosData.Receipt sheet = pos.data.openOrCreate("900001", "5");
		sheet.lines.add(new PosData.Line());
		sheet.checkedIn.add("C001");
		LogInCustList screen = moveScreen(logInToTableInput("900001", "0,0,0,1,0,5,0,0", "11", "1111"), "5");
		assertEquals("テーブル番号:5", text(screen, R.id.tableName));
		// On the move screen the submit button is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.submit).getVisibility());
		move(screen, "7");
		assertEquals("座席移動を行いますか？\n(move the seat?)", dialog());
		answer(AlertDialog.BUTTON_POSITIVE);
		// After the move, table input comes back with the source table.
		assertEquals("5", text(next(screen, DroidOrderCustCnt.class), R.id.tableNo));
		assertNull(pos.data.openReceipt("900001", "5"));
		// The same receipt object now stands under table 7, and table 5 no longer has one.
		assertSame(sheet, pos.data.openReceipt("900001", "7"));
		assertEquals(1, sheet.lines.size());
		assertEquals("C001", sheet.checkedIn.get(0));
	}

	@Test
	public void tableMoveErrorsAndBack() throws Exception {
		pos.data.openOrCreate("900001", "5");
		pos.data.openOrCreate("900001", "6");
		DroidOrderCustCnt table = logInToTableInput("900001", "0,0,0,1,0,5,0,0", "11", "1111");
		click(table, R.id.BtnTableMove);
		assertEquals("テーブルNoが未入力です。\n(Table No Error)", dialog());
		type(table, R.id.tableNo, "123456");
		click(table, R.id.BtnTableMove);
		assertEquals("テーブルNoは5桁まで有効です。\n(Table No Error)", dialog());
		// Table 30 is held by register 1 and cannot be moved from, nor later moved to.
		LogInCustList screen = moveScreen(table, "30");
		move(screen, "7");
		assertEquals("【レジ1】のテーブルNoは移動できません。\n(Table No Error)", dialog());
		click(screen, R.id.back);
		screen = moveScreen(next(screen, DroidOrderCustCnt.class), "5");
		move(screen, "");
		assertEquals("移動先のテーブルNoが未入力です。\n(Table No Error)", dialog());
		move(screen, "30");
		assertEquals("【レジ1】で使用中のテーブルNoへは移動できません。\n(Table No Error)", dialog());
		move(screen, "5");
		assertEquals("移動元と移動先のテーブルNoが同じです。\n(Table No Error)", dialog());
		// Table 6 already has an open receipt: confirming the move opens no screen and leaves
		// table 5's receipt where it was.
		move(screen, "6");
		answer(AlertDialog.BUTTON_POSITIVE);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals("5", pos.data.openReceipt("900001", "5").tableNo);
		// TBLLK is queried for both tables. A failure on the target table 7 and one on the source
		// table 5 each give the send error.
		pos.on("SPODR_F_Servlet:TBLLK", r -> { if (r.p("tableNo").equals("7")) throw new IllegalStateException(); return "0"; });
		move(screen, "7");
		assertEquals("送信に失敗しました。 \n(Send Error)", dialog());
		pos.on("SPODR_F_Servlet:TBLLK", r -> { if (r.p("tableNo").equals("5")) throw new IllegalStateException(); return "0"; });
		move(screen, "7");
		assertEquals("送信に失敗しました。 \n(Send Error)", dialog());
	}

	@Test
	public void enteredCustomerInfoComesBackWhenTheScreenReopens() throws Exception {
		DroidOrderCustCnt table = logInToTableInput("900003", "0,0,0,1,0,5,0,0", "31", "3131");
		// Staff position 2 is kept and shows again on the table screen below.
		pick(table.findViewById(R.id.SpinnerOederedStaff), 2);
		type(table, R.id.tableNo, "12");
		click(table, R.id.BtnInputCustInfo);
		DroidInputCustInfo info = next(table, DroidInputCustInfo.class);
		// The time limit starts at 90 minutes and changes to 120 when menu pattern 1 is picked. A
		// typed value then overrides it.
		assertEquals("90", text(info, R.id.limitMin));
		type(info, R.id.cnt, "4");
		pick(info.findViewById(R.id.SpinnerMenuPattern), 1);
		assertEquals("120", text(info, R.id.limitMin));
		type(info, R.id.limitMin, "100");
		// Property 0 is a spinner and property 1 a text box, as the casts show.
		pick((Spinner) property(info, 0), 2);
		((EditText) property(info, 1)).setText("Window");
		click(info, R.id.submit);
		assertNull(dialog());

		table = next(info, DroidOrderCustCnt.class);
		assertEquals("MaryJones", ((Spinner) table.findViewById(R.id.SpinnerOederedStaff)).getSelectedItem());
		click(table, R.id.BtnInputCustInfo);
		info = next(table, DroidInputCustInfo.class);
		idle();
		assertEquals("4", text(info, R.id.cnt));
		assertEquals("Dinner course", ((Spinner) info.findViewById(R.id.SpinnerMenuPattern)).getSelectedItem());
		assertEquals("100", text(info, R.id.limitMin));
		assertEquals("Birthday", ((Spinner) property(info, 0)).getSelectedItem());
		assertEquals("Window", ((EditText) property(info, 1)).getText().toString());
		// Property 2 was never filled, so its text box reopens empty.
		assertEquals("", ((EditText) property(info, 2)).getText().toString());
		click(info, R.id.back);
		table = next(info, DroidOrderCustCnt.class);
		// Once customer info is stored, number order opens. Without it, customerInfoErrorsAndBack
		// gets the missing-info dialog.
		click(table, R.id.BtnNumberOrder);
		next(table, LogInCustList.class);
	}

	@Test
	public void customerInfoErrorsAndBack() throws Exception {
		DroidOrderCustCnt table = logInToTableInput("900003", "0,0,0,1,0,5,0,0", "31", "3131");
		click(table, R.id.BtnInputCustInfo);
		assertEquals("テーブルNoが未入力です。\n(Table No Error)", dialog());
		type(table, R.id.tableNo, "123456");
		click(table, R.id.BtnInputCustInfo);
		assertEquals("テーブルNoは5桁まで有効です。\n(Table No Error)", dialog());
		type(table, R.id.tableNo, "12");
		// Number order checks the guest count before looking up customer info.
		click(table, R.id.BtnNumberOrder);
		assertEquals("客数が未入力です。\n(Customer Count Error)", dialog());
		type(table, R.id.cnt, "1000");
		click(table, R.id.BtnInputCustInfo);
		assertEquals("客数は3桁まで有効です。\n(Customer Count Error)", dialog());
		type(table, R.id.cnt, "2");
		click(table, R.id.BtnNumberOrder);
		assertEquals("お客様情報の登録がまだありません。\n(Customer Information Get Error) ", dialog());
		click(table, R.id.BtnInputCustInfo);
		DroidInputCustInfo info = next(table, DroidInputCustInfo.class);
		type(info, R.id.cnt, "");
		click(info, R.id.submit);
		assertEquals("客数が未入力です。", dialog());
		type(info, R.id.cnt, "1000");
		click(info, R.id.submit);
		assertEquals("客数は3桁まで有効です。", dialog());
		type(info, R.id.cnt, "2");
		type(info, R.id.limitMin, "10000");
		click(info, R.id.submit);
		assertEquals("限度分は4桁まで有効です。", dialog());
		type(info, R.id.limitMin, "");
		click(info, R.id.submit);
		// Property 1 is required, so submit stops until it has a value.
		assertEquals("Seat requestが未入力です。", dialog());
		// An empty reply from the setup servlet is a failed registration.
		pos.on("TableTabSetUp_Servlet", r -> "");
		((EditText) property(info, 1)).setText("Window");
		click(info, R.id.submit);
		assertEquals("顧客属性登録に失敗しました。", dialog());
		assertNull(shadowOf(info).getNextStartedActivity());
		// No receipt is created for table 12 when registration fails.
		assertNull(pos.data.openReceipt("900003", "12"));
		click(info, R.id.back);
		// Back returns to table input with table 12 still filled in.
		assertEquals("12", text(next(info, DroidOrderCustCnt.class), R.id.tableNo));
	}

	/** Hidden properties (one with a value kept on the sheet) and empty answers, one more at each reopening. */
	@Test
	public void customerInfoCopesWithHiddenPropertiesAndEmptyAnswers() throws Exception {
		// Property "3" already has a value on the receipt although the CP answer below keeps it
		// off the screen.
		PosData.Receipt sheet = pos.data.openOrCreate("900003", "12");
		sheet.custInfo = true;
		sheet.properties.put("3", "VIP");
		// The CP answer lists three properties separated by "|"; "3" is the one with a stored
		// value.
		pos.on("SPODR_F_Servlet:CP", r -> "3,Internal memo,0,0,0|1,Occasion,1,1,0|2,Seat request,0,1,0");
		DroidOrderCustCnt table = logInToTableInput("900003", "0,0,0,1,0,5,0,0", "31", "3131");
		type(table, R.id.tableNo, "12");
		// Overrides are never reset inside the loop, so each pass empties one more servlet on top
		// of the earlier ones before reopening and submitting.
		for (String empty : new String[] {"CPD", "CUSTPROPINFO2", "CP", "MENUPTN"}) {
			pos.on("SPODR_F_Servlet:" + empty, r -> "");
			click(table, R.id.BtnInputCustInfo);
			DroidInputCustInfo info = next(table, DroidInputCustInfo.class);
			click(info, R.id.submit);
			table = next(info, DroidOrderCustCnt.class);
			// No pass may store the text "null" as a property value.
			assertFalse(sheet.properties.containsValue("null"));
		}
	}
}
