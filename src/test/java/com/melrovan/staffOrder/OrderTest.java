/*
 * Drives the staff ordering screens under Robolectric against the POS server in pos. Each test
 * logs in to the table-input screen and follows the screens with next(): category list, item list,
 * amount input, the optional option split, then the send confirmation. It asserts on the texts,
 * dialogs and toasts shown, and on the receipts that pos.data keeps per store and table. Failures
 * are produced by replacing a servlet's answer with pos.on. Later steps of the same test then see
 * that answer until it is replaced again.
 */
package com.melrovan.staffOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import pos.PosData;

/** Opening a table, taking an order and picture ordering against the POS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppRun {

	/** Presses + on the option split screen's row. */
	private static void splitPlus(DroidOrderOptionInput screen, int row) {
		// The scroll view's only child holds one view group per option row. Child 3 of a row is
		// the + button, so row 0 adds one to the first split value.
		ViewGroup rows = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.optionScrollView)).getChildAt(0);
		((ViewGroup) rows.getChildAt(row)).getChildAt(3).performClick();
	}

	@Test
	public void opensATableForOrdering() throws Exception {
		// Store 900001, staff 11, password 1111 is the login used by most tests here.
		DroidOrderCustCnt table = logInToTableInput("900001", "11", "1111");
		openTable(table, "12", "3");
		DroidorderList01 categories = next(table, DroidorderList01.class);
		assertEquals("テーブルNo:12", text(categories, R.id.tableName));
		assertEquals("料理", row(categories, R.id.listCategory, 0));
		// Opening the table creates the receipt on the POS side, and the guest count typed on the
		// screen is stored there.
		assertEquals(3, pos.data.openReceipt("900001", "12").custCnt);
	}

	@Test
	public void tableInputChecksShowTheirDialogs() throws Exception {
		DroidOrderCustCnt table = logInToTableInput("900001", "11", "1111");
		openTable(table, "", "2");
		// Each check runs before any screen change, so the same table screen is reused for the
		// next attempt.
		assertEquals("テーブルNoが未入力です。\n(Table No Error)", dialog());
		openTable(table, "123456", "2");
		assertEquals("テーブルNoは5桁まで有効です。\n(Table No Error)", dialog());
		openTable(table, "12", "1000");
		assertEquals("客数は3桁まで有効です。\n(Customer Count Error)", dialog());
		// With "pos" written as the project name, table 99 brings up the training-mode question
		// instead of going straight to the category list.
		UtilDroidOrder.str2file(RuntimeEnvironment.getApplication(), "pos", "prjName.txt");
		openTable(table, "99", "2");
		assertEquals("トレーニングモードにしますか？", dialog());
		answer(AlertDialog.BUTTON_POSITIVE);
		DroidorderList01 training = next(table, DroidorderList01.class);
		assertEquals("テーブルNo:99(トレーニングモード)", text(training, R.id.tableName));
		// A second visit to table 99 with an empty guest count still reaches the category list,
		// unlike store 900003 below, where the empty count is refused.
		DroidOrderCustCnt again = logInToTableInput("900001", "11", "1111");
		openTable(again, "99", "");
		next(again, DroidorderList01.class);

		table = logInToTableInput("900003", "31", "3131");
		openTable(table, "8", "");
		assertEquals("客数が未入力です。\n(Customer Count Error)", dialog());
		openTable(table, "8", "2");
		// Store 900003 asks the POS for entered customer info before opening a table, and none
		// exists for table 8 yet.
		assertEquals("お客様情報の登録がまだありません。\n(Customer Information Get Error) ", dialog());

		table = logInToTableInput("900004", "41", "4141");
		openTable(table, "7", "2");
		// Store 900004 requires a staff member from the spinner; position 0 counts as none chosen.
		assertEquals("注文受付者を選択してください。。\n(Select Staff Error)", dialog());
		pick(table.findViewById(R.id.SpinnerOederedStaff), 2);
		openTable(table, "7", "2");
		// The header joins the store name with the chosen staff member's name.
		assertEquals("新宿店  渡辺美咲", text(next(table, DroidorderList01.class), R.id.storename));

		// The screen is opened directly with the extras it reads, so store 900002 is reached
		// without a login; that store answers that the POS has not been opened.
		Intent closed = new Intent().putExtra("storeId", "900002").putExtra("storeName", "渋谷店")
				.putExtra("employeeId", "21").putExtra("employeename", "鈴木一郎").putExtra("serverAddress", pos.address())
				.putExtra("Account", "0").putExtra("CategoryCut", "0").putExtra("MbOrderCut", "0")
				.putExtra("NumberOrderUse", "0").putExtra("fiveInchi", "0").putExtra("useLang", "1");
		openTable(open(DroidOrderCustCnt.class, closed), "3", "2");
		assertEquals("POSで開店処理を行ってください。\n(POS Opening Error)", dialog());
	}

	@Test
	public void takesAnOrderWithOptionsAndLimits() throws Exception {
		DroidOrderCustCnt table = logInToTableInput("900001", "11", "1111");
		openTable(table, "5", "2");
		DroidorderList01 categories = next(table, DroidorderList01.class);
		tap(categories, R.id.listCategory, 0);
		DroidorderList02 items = next(categories, DroidorderList02.class);
		// Row 2 carries the sold-out marker that orderScreensRefuseWhatTheyCheck relies on.
		assertEquals("　和牛ステーキ 1800円", row(items, R.id.listItem, 1));
		assertEquals("《売切》刺身盛り合わせ 1500円", row(items, R.id.listItem, 2));
		tap(items, R.id.listItem, 1);
		DroidOrderAmoutInput amount = next(items, DroidOrderAmoutInput.class);
		idle();
		// Table 5 has 2 guests and the limit is one per guest, so 2 remain.
		assertEquals("お一人様1つまで。 (残り2つ)", text(amount, R.id.TxtLimitMsg));
		assertEquals("1,800円", text(amount, R.id.price));
		// Plus raises the amount to 2, so the split below must also add up to 2: one on row 0 and
		// one on row 2, with row 1 left at 0.
		click(amount, R.id.plus);
		click(amount, R.id.buttonOptDetail1);
		DroidOrderOptionInput split = next(amount, DroidOrderOptionInput.class);
		splitPlus(split, 0);
		splitPlus(split, 2);
		click(split, R.id.fix);
		amount = next(split, DroidOrderAmoutInput.class);
		idle();
		// After a split with more than one value, the first option's spinner shows the
		// multiple-choice entry.
		assertEquals("複数", ((Spinner) amount.findViewById(R.id.SpinnerOpt1Arr)).getSelectedItem());
		type(amount, R.id.TxtOpt2Value, "塩で");
		DroidOrderSend send = toConfirmScreen(amount);
		assertEquals("和牛ステーキ / 　　1,800円\t\t\t2つ\t\t\t3,600円 / 　　焼き加減:レア:1 / 　　焼き加減:ウェルダン:1 / 　　ご要望:塩で",
				row(send, R.id.listOrder, 0));
		// The fast box becomes line.fast on the POS receipt, checked below.
		click(send, R.id.chkFst);
		click(send, R.id.send);
		table = next(send, DroidOrderCustCnt.class);

		PosData.Line line = pos.data.openReceipt("900001", "5").lines.get(0);
		assertEquals("F02 2 1800 true", line.itemId + " " + line.amount + " " + line.price + " " + line.fast);
		// Options reach the POS as tab-separated O1/O2 groups of name and value. Split values are
		// joined by "/", each with its count.
		assertEquals(" O1|  焼き加減|  レア:1/ウェルダン:1\t O2|  ご要望| 塩で\t | | ", line.options);
		// The 2 ordered above used up both portions, so a second order of the same item shows the
		// over-limit message and disables submit.
		amount = orderItem(table, "5", "", 0, 1);
		assertEquals("ご注文できる限度数を超えています。", text(amount, R.id.TxtLimitMsg));
		assertFalse(amount.findViewById(R.id.submit).isEnabled());
	}

	@Test
	public void editsALineOnTheConfirmScreen() throws Exception {
		// The item at index 3 takes a typed unit price.
		DroidOrderAmoutInput amount = orderItem(logInToTableInput("900001", "11", "1111"), "4", "2", 0, 3);
		type(amount, R.id.editPrice, "1000");
		DroidOrderSend send = toConfirmScreen(amount);
		// The row shows 1,100 yen although 1000 was typed, while the amount screen below shows the
		// typed 1000 again.
		assertEquals("本日の鮮魚 / 　　1,100円\t\t\t1つ\t\t\t1,100円", row(send, R.id.listOrder, 0));
		tap(send, R.id.listOrder, 0);
		amount = next(send, DroidOrderAmoutInput.class);
		idle();
		// Tapping a confirm row reopens the amount screen with the values entered earlier.
		assertEquals("1000", text(amount, R.id.editPrice));
		click(amount, R.id.buttonOptDetail1);
		DroidOrderOptionInput split = next(amount, DroidOrderOptionInput.class);
		splitPlus(split, 1);
		click(split, R.id.fix);
		amount = next(split, DroidOrderAmoutInput.class);
		idle();
		// The typed price survives the round trip through the option split screen.
		assertEquals("1000", text(amount, R.id.editPrice));
		click(amount, R.id.submit);
		send = next(amount, DroidOrderSend.class);
		assertEquals("本日の鮮魚 / 　　1,100円\t\t\t1つ\t\t\t1,100円 / 　　調理法:焼き:1", row(send, R.id.listOrder, 0));
	}

	@Test
	public void backButtonsReturnWhereTheCodeSays() throws Exception {
		DroidOrderCustCnt table = logInToTableInput("900001", "11", "1111");
		// Each back step below names the screen it leads to, and idle() runs before the category
		// screen's buttons are clicked.
		DroidOrderAmoutInput amount = orderItem(table, "9", "2", 0, 1);
		click(amount, R.id.buttonOptDetail1);
		DroidOrderOptionInput split = next(amount, DroidOrderOptionInput.class);
		click(split, R.id.back);
		amount = next(split, DroidOrderAmoutInput.class);
		click(amount, R.id.back);
		DroidorderList02 items = next(amount, DroidorderList02.class);
		tap(items, R.id.listItem, 0);
		amount = next(items, DroidOrderAmoutInput.class);
		click(amount, R.id.submit);
		items = next(amount, DroidorderList02.class);
		click(items, R.id.back);
		DroidorderList01 categories = next(items, DroidorderList01.class);
		idle();
		click(categories, R.id.fix);
		DroidOrderSend send = next(categories, DroidOrderSend.class);
		click(send, R.id.back);
		categories = next(send, DroidorderList01.class);
		idle();
		click(categories, R.id.back);
		// Leaving the category screen throws away every unsent line, so it asks first. Yes returns
		// to table input with table 9 still filled in.
		assertEquals("入力途中の全ての注文が取り消されます。よろしいですか？\n(Input in order Cancel?)", dialog());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("9", text(next(categories, DroidOrderCustCnt.class), R.id.tableNo));
	}

	@Test
	public void orderScreensRefuseWhatTheyCheck() throws Exception {
		DroidOrderCustCnt table = logInToTableInput("900001", "11", "1111");
		openTable(table, "6", "1");
		DroidorderList01 categories = next(table, DroidorderList01.class);
		tap(categories, R.id.listCategory, 0);
		DroidorderList02 items = next(categories, DroidorderList02.class);
		tap(items, R.id.listItem, 2);
		// A sold-out row only raises a dialog; no amount screen opens.
		assertEquals("売り切れの商品です。 \n(sold out)", dialog());
		tap(items, R.id.listItem, 1);
		DroidOrderAmoutInput amount = next(items, DroidOrderAmoutInput.class);
		idle();
		click(amount, R.id.plus);
		click(amount, R.id.buttonOptDetail1);
		DroidOrderOptionInput split = next(amount, DroidOrderOptionInput.class);
		splitPlus(split, 0);
		click(split, R.id.fix);
		// Split total 1 against amount 2 keeps the split screen open; one more on row 1 makes it 2
		// and lets fix through.
		assertEquals("詳細の合計数量(1)が\n全体の数量(2)と一致しません。\n(Quantity Error)", dialog());
		splitPlus(split, 1);
		click(split, R.id.fix);
		amount = next(split, DroidOrderAmoutInput.class);
		idle();
		click(amount, R.id.plus);
		click(amount, R.id.submit);
		// Plus made the amount 3 while the split still totals 2, so submit checks the option total
		// against the amount.
		assertEquals("焼き加減の合計数量(2)が\n全体の数量(3)と一致しません。\n(Quantity Error)", dialog());
		pick(amount.findViewById(R.id.SpinnerOpt1Arr), 0);
		click(amount, R.id.minus);
		click(amount, R.id.submit);
		// Table 6 has 1 guest, so after minus, amount 2 breaks the one-per-guest limit.
		assertEquals("限度数オーバー。数を減らして下さい。", text(amount, R.id.TxtLimitMsg));
		type(amount, R.id.amount, "");
		click(amount, R.id.submit);
		assertEquals("数量が未入力です。\n(Quantity Error)", dialog());

		// The item at index 3 has no preset price, so an empty unit price is refused.
		amount = orderItem(logInToTableInput("900001", "11", "1111"), "6", "", 0, 3);
		click(amount, R.id.submit);
		assertEquals("単価が未入力です。\n(Unit price Error)", dialog());
		amount = orderItem(logInToTableInput("900001", "11", "1111"), "6", "", 2, 1);
		click(amount, R.id.submit);
		assertEquals("名入れが未入力です。\n(Option 2 Error)", dialog());
		// This item has two limits at once: 3 per order and 5 per day. Amount 6 trips the daily
		// message in TxtLimitMsg2 first; 4 passes that but trips the limit of 3 in TxtLimitMsg.
		amount = orderItem(logInToTableInput("900001", "11", "1111"), "6", "", 2, 0);
		assertEquals("限定3つ。 (残り3つ)", text(amount, R.id.TxtLimitMsg));
		assertEquals("1日限定5つ。 (残り5つ)", text(amount, R.id.TxtLimitMsg2));
		type(amount, R.id.amount, "6");
		click(amount, R.id.submit);
		assertEquals("限度数オーバー。数を減らして下さい。", text(amount, R.id.TxtLimitMsg2));
		type(amount, R.id.amount, "4");
		click(amount, R.id.submit);
		assertEquals("限度数オーバー。数を減らして下さい。", text(amount, R.id.TxtLimitMsg));
		type(amount, R.id.amount, "1");
		DroidOrderSend send = toConfirmScreen(amount);
		// Marking the receipt paid before send makes the POS refuse the order sheet.
		pos.data.openReceipt("900001", "6").paid = true; // settled at the register meanwhile
		click(send, R.id.send);
		assertEquals("オーダーシートが発行されていません。 \n(Order Sheet Error)", dialog());
	}

	@Test
	public void failedAnswersGiveTheirDialogs() throws Exception {
		DroidOrderSend send = toConfirmScreen(orderItem(logInToTableInput("900001", "11", "1111"), "6", "1", 0, 0));
		// A reply of just "1" to the order servlet is a failed send.
		pos.on("SPODR_R_Servlet", r -> "1");
		click(send, R.id.send);
		assertEquals("注文の送信に失敗しました。 \n(Send Order Error)", dialog());
		pos.on("SPODR_R_Servlet", r -> "1|1|580");
		// The order reply succeeds but the CMC check comes back empty, which yields the
		// kitchen-monitor warning. Yes still returns to table input.
		pos.on("SPODR_F_Servlet:CMC", r -> "");
		click(send, R.id.send);
		assertEquals("キッチンモニターを確認してください。\n(check the kitchen monitor.)", dialog());
		answer(AlertDialog.BUTTON_POSITIVE);
		DroidOrderCustCnt table = next(send, DroidOrderCustCnt.class);

		// An empty CHECK_ORDER answer makes opening the amount screen report a send error.
		pos.on("SPODR_F_Servlet:CHECK_ORDER", r -> "");
		DroidOrderAmoutInput amount = orderItem(table, "6", "1", 0, 1);
		assertEquals("送信に失敗しました。 \n(Send Error)", dialog());
		click(amount, R.id.back);
		DroidorderList02 items = next(amount, DroidorderList02.class);
		// clearDialogs() comes first so the next dialog() check cannot pass on the identical
		// earlier dialog.
		clearDialogs();
		WebView web = items.findViewById(R.id.WVlistItem);
		// The page script's limit check uses the same failing POS query: it returns false and
		// shows the same error.
		assertFalse(((DroidorderList02.JsObject) shadowOf(web).getJavascriptInterface("andjs")).checkLimitAmount("F02", "1", "1"));
		assertEquals("送信に失敗しました。 \n(Send Error)", dialog());
		// A failing PC query leaves submit disabled on the next amount screen.
		pos.on("SPODR_F_Servlet:PC", r -> { throw new Exception("down"); });
		tap(items, R.id.listItem, 0);
		assertFalse(next(items, DroidOrderAmoutInput.class).findViewById(R.id.submit).isEnabled());

		pos.on("SPODR_F_Servlet:CUSTINFO_INPUT2", r -> "");
		clearDialogs();
		// Login itself queries CUSTINFO_INPUT2, and an empty answer gives the send error.
		logInToTableInput("900001", "11", "1111");
		assertEquals("送信に失敗しました。 \n(Send Error)", dialog());
		pos.on("SPODR_F_Servlet:CUSTINFO_INPUT2", r -> "0,1");
		pos.on("SPODR_F_Servlet:ALLSTAFF", r -> "");
		clearDialogs();
		logInToTableInput("900004", "41", "4141");
		assertEquals("送信に失敗しました。 \n(Send Error)", dialog());
		// Staff entries are separated by "|" and fields by ",". An entry whose last field is empty
		// shows its second field alone at spinner position 1.
		pos.on("SPODR_F_Servlet:ALLSTAFF", r -> "41,伊藤,|42,渡辺,美咲");
		table = logInToTableInput("900004", "41", "4141");
		assertEquals("伊藤", ((Spinner) table.findViewById(R.id.SpinnerOederedStaff)).getItemAtPosition(1));
	}

	@Test
	public void categoryScreenShowsMenuPatternPages() throws Exception {
		DroidOrderCustCnt table = logInToTableInput("900004", "41", "4141");
		pick(table.findViewById(R.id.SpinnerOederedStaff), 1);
		openTable(table, "3", "2");
		// Pages are separated by "|", each starting with its title; a page title can carry arrows.
		assertEquals("ランチ   → ランチ定食 ドリンク|←   ディナー コース料理 ドリンク", pages(next(table, DroidorderList01.class)));

		// Filling in the receipt for table 8 here lets store 900003 open the table without a guest
		// count and show menu pattern 1's pages.
		PosData.Receipt sheet = pos.data.openOrCreate("900003", "8"); // as customer-info entry leaves it
		sheet.custInfo = true;
		sheet.custCnt = 2;
		sheet.menuPatternNo = "1";
		table = logInToTableInput("900003", "31", "3131");
		pick(table.findViewById(R.id.SpinnerOederedStaff), 1);
		openTable(table, "8", "");
		assertEquals("カテゴリー (Category)(1) Starters Mains|カテゴリー (Category)(2) Drinks", pages(next(table, DroidorderList01.class)));
	}

	/** Each pager page: its title and its categories. */
	private static String pages(DroidorderList01 screen) {
		// idle() runs first, as after the other screen changes, before the pager's pages are read.
		idle();
		ViewPager pager = screen.findViewById(R.id.viewpager);
		StringBuilder pages = new StringBuilder();
		// Each page contributes its title, then a space and each category; pages after the first
		// start with "|".
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup page = (ViewGroup) pager.getChildAt(i);
			pages.append(i == 0 ? "" : "|").append(((TextView) page.findViewById(R.id.tv_title)).getText());
			ListView list = page.findViewById(R.id.listCategory);
			for (int k = 0; k < list.getCount(); k++) pages.append(" ").append(list.getItemAtPosition(k));
		}
		return pages.toString();
	}

	@Test
	public void picturePageOrdersThroughTheItemsScreen() throws Exception {
		DroidOrderCustCnt table = logInToTableInput("900001", "11", "1111");
		openTable(table, "3", "1");
		DroidorderList01 categories = next(table, DroidorderList01.class);
		// Category 1 holds the drinks used for picture ordering.
		tap(categories, R.id.listCategory, 1);
		DroidorderList02 items = next(categories, DroidorderList02.class);
		// chkLo switches the item list to a picture page in the WebView; the URL asserted below
		// carries STAFF_LO and category D.
		click(items, R.id.chkLo);
		WebView web = items.findViewById(R.id.WVlistItem);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://" + pos.address()
				+ "/tentekomai/TABLE_ORDER_IMAGE_2015_Servlet?storeId=900001&fiveInchi=0&imageType=STAFF_LO&categoryId=D", url);
		String page;
		// The page is fetched over HTTP from pos, so it can be checked for the item data and the
		// calls its script makes into andjs.
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(page, page.contains("生ビール") && page.contains("['D03','ハイボール',450,2,10,'0']")
				&& page.contains("andjs.checkLimitAmount(") && page.contains("andjs.checkLimitAmount2(") && page.contains("andjs.goOdersList("));

		DroidorderList02.JsObject andjs = (DroidorderList02.JsObject) shadowOf(web).getJavascriptInterface("andjs");
		// Three of D03 are refused with the per-guest toast, and two are accepted.
		assertFalse(andjs.checkLimitAmount("D03", "3", "2"));
		idle();
		assertEquals("一人あたりの注文可能数を越えました。", text(ShadowToast.getLatestToast().getView(), R.id.msgview));
		assertTrue(andjs.checkLimitAmount("D03", "2", "2"));
		// checkLimitAmount2 checks the daily limit: 11 against 10 is refused with the daily toast,
		// and 2 is accepted.
		assertFalse(andjs.checkLimitAmount2("D03", "11", "10"));
		idle();
		assertEquals("本日の注文可能数を越えました。", text(ShadowToast.getLatestToast().getView(), R.id.msgview));
		assertTrue(andjs.checkLimitAmount2("D03", "2", "10"));
		// goOdersList takes tab-separated item fields and option groups, each list ending in ",".
		// Here it adds 2 of D03 at 450 yen, so the confirm row below shows 2 × 450 = 900 yen.
		andjs.goOdersList("D03\tハイボール\t2\t450\t2\t0\t10\t0,", " | | \t | | \t | | ,");
		idle();
		click(items, R.id.order);
		categories = next(items, DroidorderList01.class);
		idle();
		click(categories, R.id.fix);
		DroidOrderSend send = next(categories, DroidOrderSend.class);
		assertEquals("ハイボール / 　　450円\t\t\t2つ\t\t\t900円", row(send, R.id.listOrder, 0));
	}

	/**
	 * Reads the text of the TextView with the given id inside view.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
