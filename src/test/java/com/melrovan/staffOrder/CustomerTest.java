/*
 * Exercises customer check-in search, the customer detail screen and the favourites list against
 * the PosServer. Check-in starts from table input and moves through the search input and result
 * screens; each back button leads one step back, keeping or clearing field values as the
 * assertions show. The detail and favourites screens are opened directly with customerScreen()'s
 * extras, and their back buttons lead through the logged-in customer list to table input.
 */
package com.melrovan.staffOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Checking a customer in, customer detail and favourite items. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest extends AppRun {

	/**
	 * Types a name, searches, and returns the result screen the search starts; fails when none
	 * starts.
	 */
	private static DroidSearchCheckIn search(DroidSearchInput screen, String name) {
		type(screen, R.id.MenberName, name);
		click(screen, R.id.search);
		return next(screen, DroidSearchCheckIn.class);
	}

	/**
	 * Zero when no adapter is set, so a search that shows nothing counts as no rows instead of
	 * failing.
	 */
	private static int rows(DroidSearchCheckIn screen) {
		ListView list = (ListView) screen.findViewById(R.id.listCust);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The extras the customer screens read, as the table screens carry them (nothing starts these screens). */
	private Intent customerScreen(Class<?> screen) {
		// Fixed customer C001 at table 5 of store 900001, with the server's address.
		return new Intent().setClassName("com.melrovan.staffOrder", screen.getName())
				.putExtra("storeId", "900001").putExtra("storeName", "銀座本店").putExtra("employeeId", "11")
				.putExtra("employeename", "山田太郎").putExtra("tableNo", "5").putExtra("custId", "C001")
				.putExtra("custName", "田中一郎").putExtra("serverAddress", pos.address()).putExtra("Account", "0")
				.putExtra("CategoryCut", "0").putExtra("MbOrderCut", "0").putExtra("NumberOrderUse", "0")
				.putExtra("favariteSerchCut", "0").putExtra("fiveInchi", "0").putExtra("useLang", "1");
	}

	@Test
	public void checkedInCustomerIsNoLongerOffered() throws Exception {
		DroidOrderCustCnt table = logInToTableInput("900001", "11", "1111");
		type(table, R.id.tableNo, "5");
		click(table, R.id.BtnCheckIn);
		DroidSearchInput input = next(table, DroidSearchInput.class);
		DroidSearchCheckIn list = search(input, "田中");
		// Two customers match 田中 before any check-in.
		assertEquals(2, rows(list));
		// Each note follows on its own line, indented by two no-break spaces.
		assertEquals("田中一郎\n\u00a0\u00a0ビール党\n\u00a0\u00a0窓際希望", rowText(list, R.id.listCust, 0));
		ListView listView = (ListView) list.findViewById(R.id.listCust);
		// Clicking the first row checks that customer in and returns to the search input with the
		// name field emptied.
		listView.performItemClick(listView.getChildAt(0), 0, 0);
		input = next(list, DroidSearchInput.class);
		assertEquals("", text(input, R.id.MenberName));

		list = search(input, "田中");
		// The checked-in customer is left out, so only 田中花子 remains.
		assertEquals(1, rows(list));
		assertEquals("田中花子\n\u00a0\u00a0卵アレルギー", rowText(list, R.id.listCust, 0));
		click(list, R.id.back);
		input = next(list, DroidSearchInput.class);
		// Back from the results keeps the typed name, and back from the input keeps the table
		// number.
		assertEquals("田中", text(input, R.id.MenberName));
		click(input, R.id.back);
		assertEquals("5", text(next(input, DroidOrderCustCnt.class), R.id.tableNo));
	}

	@Test
	public void checkInNeedsAValidTableAndFindsByPhoneOrMemberCode() throws Exception {
		DroidOrderCustCnt table = logInToTableInput("900001", "11", "1111");
		click(table, R.id.BtnCheckIn);
		// Empty and six-digit table numbers are refused before the search screen opens.
		assertEquals("テーブルNoが未入力です。\n(Table No Error)", dialog());
		type(table, R.id.tableNo, "123456");
		click(table, R.id.BtnCheckIn);
		assertEquals("テーブルNoは5桁まで有効です。\n(Table No Error)", dialog());
		type(table, R.id.tableNo, "8");
		click(table, R.id.BtnCheckIn);
		DroidSearchInput input = next(table, DroidSearchInput.class);
		// Phone number and member code both filled, with no name.
		type(input, R.id.tellNo, "08055556666");
		type(input, R.id.MenberID, "M1001");
		DroidSearchCheckIn list = search(input, "");
		assertEquals("高橋健", rowText(list, R.id.listCust, 0));
		// Check-in answers with an error, so a send-error dialog shows and no screen starts.
		pos.on("SPODR_F_Servlet:CKIN", r -> { throw new IllegalStateException(); });
		tap(list, R.id.listCust, 0);
		assertEquals("送信に失敗しました。 \n(Send Error)", dialog());
		assertNull(shadowOf(list).getNextStartedActivity());
		click(list, R.id.back);
		input = next(list, DroidSearchInput.class);
		// Back from the results clears the member code.
		assertEquals("", text(input, R.id.MenberID));
		type(input, R.id.tellNo, "");
		type(input, R.id.MenberID, "M1001");
		list = search(input, "");
		assertEquals(1, rows(list));
		// The member code alone finds 田中一郎.
		assertTrue(rowText(list, R.id.listCust, 0).startsWith("田中一郎"));
		click(list, R.id.back);
		input = next(list, DroidSearchInput.class);
		type(input, R.id.MenberID, "");
		// A name with no match gives no rows.
		assertEquals(0, rows(search(input, "佐々木")));
	}

	@Test
	public void customerDetailShowsTheCustomersPage() throws Exception {
		DroidCustDetail detail = open(DroidCustDetail.class, customerScreen(DroidCustDetail.class));
		assertEquals("銀座本店  山田太郎", text(detail, R.id.storename));
		assertEquals("テーブルNo:5", text(detail, R.id.tableName));
		// Posts the customer's form straight to the server and checks that the returned page
		// carries the name, member code and birthday note.
		String body = "dispID=DroidCustDetail&custID=C001&storeId=900001&EmployeeId=11";
		HttpURLConnection page = (HttpURLConnection) new URL("http://" + pos.address() + "/POINT/WGCST_F_Servlet").openConnection();
		page.setDoOutput(true);
		try (OutputStream out = page.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		String html;
		try (InputStream in = page.getInputStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(html, html.contains("田中 一郎") && html.contains("M1001") && html.contains("誕生日は5月10日"));
		// Back leads to the logged-in customer list, and back again to table input.
		click(detail, R.id.back);
		LogInCustList custList = next(detail, LogInCustList.class);
		click(custList, R.id.back);
		next(custList, DroidOrderCustCnt.class);
	}

	@Test
	public void favouriteItemsListTheCustomersFavourites() throws Exception {
		FavoriteItemList favourites = open(FavoriteItemList.class, customerScreen(FavoriteItemList.class));
		assertEquals("お客様名 : 田中一郎", text(favourites, R.id.custName));
		ListView items = (ListView) favourites.findViewById(R.id.listItem);
		// Three favourites, the second of them 枝豆.
		assertEquals(3, items.getAdapter().getCount());
		assertEquals("枝豆", items.getAdapter().getItem(1));
		click(favourites, R.id.back);
		LogInCustList custList = next(favourites, LogInCustList.class);
		click(custList, R.id.back);
		next(custList, DroidOrderCustCnt.class);
	}
}
