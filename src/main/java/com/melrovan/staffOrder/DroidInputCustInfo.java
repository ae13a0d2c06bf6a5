/*
 * Runs the screen where staff enter customer details for a table before ordering: the head count,
 * a menu pattern with its time limit in minutes, and custom properties the store defines. onCreate
 * reads the launch extras and fetches the menu patterns and property definitions from the server
 * with HTTP GET. It builds spinners and text fields from them, restores any values already
 * registered for the table, and settles training mode for table 99. The mode value
 * mstInputCustInfo hides the menu pattern parts when it is 2 and the property area when it is 3.
 * Submit checks the input, posts it to the server, then opens DroidOrderCustCnt and closes this
 * screen; back opens the same screen without posting.
 */
package com.melrovan.staffOrder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * One onClick serves both buttons by comparing the clicked view, and onItemSelected is attached
 * only to the menu pattern spinner.
 */
public class DroidInputCustInfo extends Activity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	LinearLayout linearLayout;
	ScrollView custInfoScrollView;

	TextView MenuPatternText;
	Spinner MenuPatternSpinner;
	EditText custCntText;
	EditText limitMinText;
	TextView textlimitMin;
	TextView textlimitMin2;
	TextView storeText;
	TextView tableNameText;

	Button backButton;
	Button submitButton;
	String storeId = "";
	String storeName = "";
	String employeeId = "";
	String employeename = "";
	String staffId = "";
	String staffName = "";
	String tableNo = "";
	String custCnt = "";
	String limitMin = "";
	/**
	 * Set to "1" after a saved limit is restored, so the next menu pattern selection callback does
	 * not overwrite it with the pattern's default; onItemSelected clears it again.
	 */
	String limitMiNotChange = "";
	String serverAddress = "";
	String Account = "";
	String CategoryCut = "";
	String MbOrderCut = "";
	String NumberOrderUse = "";
	String msgNearTime = "";
	/**
	 * Parsed from the "mstInputCustInfo" extra; a non-numeric value makes Integer.parseInt throw
	 * in onCreate.
	 */
	int mstInputCustInfo = 0;
	String strMstInputCustInfo = "";
	/**
	 * Stays "0" unless askTrainingMode reads "1" from the server or the user answers Yes, and it
	 * is sent unchanged on submit.
	 */
	String trainingMode = "0";

	/**
	 * Each record is the raw comma-separated text, and spinner position i maps to record i.
	 */
	String[] menuPatternsArry = null;
	/**
	 * The Spinner, adapter and EditText arrays below share this array's indexes; each slot holds a
	 * spinner for a choice property or a text field for any other type, and both stay null for
	 * hidden properties.
	 */
	String[] custPropertiesArry = null;
	Spinner[] propertySpinnerArry = null;
	ArrayAdapter[] propertyDetailsAdapterArry = null;
	EditText[] propertyTextArry = null;
	String fiveInchi = "0";
	String useLang = "";
	UtilDroidOrder utilDroidOrder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		utilDroidOrder = new UtilDroidOrder();
		Bundle extras = this.getIntent().getExtras();
		// "1" selects the s05 layouts and spinner items; any other value selects s07.
		fiveInchi = extras.getString("fiveInchi");
		if (fiveInchi.equals("1"))
			this.setContentView(R.layout.s05_0701inputcustinfo);
		else
			this.setContentView(R.layout.s07_0701inputcustinfo);

		useLang = extras.getString("useLang");

		storeText = (TextView) this.findViewById(R.id.storename);
		tableNameText = (TextView) this.findViewById(R.id.tableName);
		custCntText = (EditText) this.findViewById(R.id.cnt);
		limitMinText = (EditText) this.findViewById(R.id.limitMin);
		textlimitMin = (TextView) this.findViewById(R.id.textlimitMin);
		textlimitMin2 = (TextView) this.findViewById(R.id.textlimitMin2);
		MenuPatternText = (TextView) this.findViewById(R.id.textmenupattern);
		MenuPatternSpinner = (Spinner) this
				.findViewById(R.id.SpinnerMenuPattern);
		custInfoScrollView = (ScrollView) this.findViewById(R.id.CustInfoScrollView);
		backButton = (Button) this.findViewById(R.id.back);
		submitButton = (Button) this.findViewById(R.id.submit);

		storeId = extras.getString("storeId");// 店番号を遷移画面からget
		storeName = extras.getString("storeName");// 店舗名を遷移画面からget
		employeeId = extras.getString("employeeId");// 社員番号を遷移画面からget
		employeename = extras.getString("employeename");// 社員名を遷移画面からget
		tableNo = extras.getString("tableNo");// テーブル番号を遷移画面からget
		custCnt = extras.getString("custCnt");
		staffId = extras.getString("staffId");
		staffName = extras.getString("staffName");
		serverAddress = extras.getString("serverAddress");
		Account = extras.getString("Account");
		CategoryCut = extras.getString("CategoryCut");
		MbOrderCut = extras.getString("MbOrderCut");
		NumberOrderUse = extras.getString("NumberOrderUse");
		msgNearTime = extras.getString("msgNearTime");
		strMstInputCustInfo = extras.getString("mstInputCustInfo");
		// Read before the views are filled, because the branches below depend on this mode.
		mstInputCustInfo = Integer.parseInt(strMstInputCustInfo);

		// 店名テキストボックスをセット
		storeText.setText(storeName + "  " + employeename);
		tableNameText.setText("テーブルNo:" + tableNo);
		custCntText.setText(custCnt);

		// 表示を実施しない場合は表示せず
		String menuPatterns = searchMenuPatterns();
		if (mstInputCustInfo != 2) {
			// Menu patterns arrive as records separated by '|', each split on ',' as number,
			// display name, limit minutes. Spinner positions match indexes in menuPatternsArry,
			// which onClick and onItemSelected rely on. An empty answer gives no patterns.
			menuPatternsArry = menuPatterns.equals("") ? new String[0] : menuPatterns.split("\\|");
			ArrayAdapter menuPatternsAdapter = null;
			if (fiveInchi.equals("1")) {
				menuPatternsAdapter = new ArrayAdapter(this,
						R.layout.s05_dencyu_simple_spinner);
			} else {
				menuPatternsAdapter = new ArrayAdapter(this,
						R.layout.s07_dencyu_simple_spinner);
			}
			// Each record needs at least three comma fields or indexing throws. The first record's
			// limit fills the field, matching the spinner's default position 0.
			for (int i = 0; i < menuPatternsArry.length; i++) {
				String[] menuPatternArry = menuPatternsArry[i].split(",");
				menuPatternsAdapter.add(menuPatternArry[1]);
				if (i == 0) {
					String limitMin = menuPatternArry[2];
					limitMinText.setText(limitMin);
				}
			}
			MenuPatternSpinner.setAdapter(menuPatternsAdapter);
		} else {
			MenuPatternText.setVisibility(View.GONE);
			MenuPatternSpinner.setVisibility(View.GONE);
			limitMinText.setVisibility(View.INVISIBLE);
			textlimitMin.setVisibility(View.INVISIBLE);
			textlimitMin2.setVisibility(View.INVISIBLE);
			MenuPatternSpinner.setVisibility(View.GONE);
		}

		/**
		 * スクロールビュー内に表示するレイアウト生成
		 */
		linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		// In mode 3 no properties are fetched and custPropertiesArry stays null, so every later
		// use of it is guarded by the same check.
		if (mstInputCustInfo != 3) {
			String custProperties = searchCustProperties();
			custPropertiesArry = custProperties.equals("") ? new String[0] : custProperties.split("\\|");

			propertySpinnerArry = new Spinner[custPropertiesArry.length];
			propertyDetailsAdapterArry = new ArrayAdapter[custPropertiesArry.length];
			propertyTextArry = new EditText[custPropertiesArry.length];

			if (!custPropertiesArry.equals("")) {
				for (int i = 0; i < custPropertiesArry.length; i++) {
					String[] custPropertyArry = custPropertiesArry[i]
							.split(",");
					String propertyId = custPropertyArry[0];
					String propertyName = custPropertyArry[1];
					String propertyType = custPropertyArry[2];// 0:フリーワード

					// 1:選択
					String visible = custPropertyArry[3];// 0:表示なし
					// 1:表示あり
					String mustInput = custPropertyArry[4];// 0:必須ではない
					// 1:必須
					if (!visible.equals("1")) {
						// Hidden properties get no view and leave their array slots null;
						// setInputedValuse and onClick skip them by the same test, so those null
						// slots are never touched.
						continue;
					}
					TextView textView = new TextView(this);
					textView.setText(propertyName);
					textView.setTextSize(20);
					linearLayout.addView(textView); // ここでLinearLayoutに追加
					// Type "1" builds a spinner of choices, and every other type builds a
					// free-text field.
					if (propertyType.equals("1")) {
						String propertyDetails = searchCustPropertyDetails(propertyId);
						// Only the part before the first ':' is used. Its '|' records carry the
						// choice label in the fifth comma field. An empty answer gives no choices.
						String[] propertyDetailsArry = propertyDetails.equals("") ? new String[0]
								: propertyDetails.split(":")[0].split("\\|");

						if (fiveInchi.equals("1")) {
							propertyDetailsAdapterArry[i] = new ArrayAdapter<String>(
									this, R.layout.s05_dencyu_simple_spinner);
						} else {
							propertyDetailsAdapterArry[i] = new ArrayAdapter<String>(
									this, R.layout.s07_dencyu_simple_spinner);
						}

						for (int j = 0; j < propertyDetailsArry.length; j++) {
							String[] propertyDetailArry = propertyDetailsArry[j]
									.split(",");
							// Only the fifth field is shown, so restoring and submitting both work
							// with the label text, not an id.
							propertyDetailsAdapterArry[i]
									.add(propertyDetailArry[4]);
						}

						propertySpinnerArry[i] = new Spinner(this);
						propertySpinnerArry[i]
								.setAdapter(propertyDetailsAdapterArry[i]);

						linearLayout.addView(propertySpinnerArry[i]);
					} else {
						propertyTextArry[i] = new EditText(this);
						propertyTextArry[i].setTextSize(20);
						linearLayout.addView(propertyTextArry[i]);
					}

				}
			}
			// The generated fields scroll inside the layout's ScrollView, which holds only this
			// one LinearLayout.
			custInfoScrollView.addView(linearLayout);
		} else {
			custInfoScrollView.setVisibility(View.GONE);
		}
		// Listeners are set after the spinner adapter, and stored values are restored last because
		// setInputedValuse writes into views built above.
		setSubmitButtonListenner();
		setBackButtonListenner();

		if (mstInputCustInfo != 2) {
			setMenuPatternSpinnerListenner();
		}
		askTrainingMode();
		if (mstInputCustInfo != 3) {
			setInputedValuse();
		}
	}

	/**
	 * The project name is read from prjName.txt; an empty file or a failed read falls back to the
	 * default name. The server is asked for the previous training state only for table 99 under
	 * another project name.
	 */
	private void askTrainingMode() {
		String prjName = "";
		try {
			prjName = UtilDroidOrder.file2str(this, "prjName.txt");
			if (prjName.equals("")) {
				prjName = "tentekomai";
			}
		} catch (Exception e) {
			prjName = "tentekomai";
		}
		/**
		 * 99テーブルの場合のみトレーニングモードを有効にする。以前のトレーニングモードの設定状態を取得し、
		 * 0：トレーニングモードではない 1：トレーニングモードが返る。取得できない場合はユーザに選択させる
		 */
		if (tableNo.equals("99") && !prjName.equals("tentekomai")) {

			String[] trainingResultArry = utilDroidOrder.getTraningMode(this,
					serverAddress, storeId, tableNo).split(",");
			// The reply must have at least two comma fields with a non-empty first one; otherwise
			// the user is asked instead.
			if (trainingResultArry[0].equals("")
					|| trainingResultArry.length < 2) {
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setTitle("確認");
				ad.setMessage("トレーニングモードにしますか？");
				// もし、はい(Yes)がおされたら行う処理
				ad.setPositiveButton("はい(Yes)",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								trainingMode = "1";// トレーニング状態で起動
								tableNameText.setText("テーブルNo:" + tableNo
										+ "(トレーニングモード)");
								tableNameText.setTextColor(Color.YELLOW);

							}
						});
				ad.setNegativeButton("いいえ(No)",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								trainingMode = "0";// 通常状態で起動
							}
						});
				// AlertDialog作成

				ad.create();
				// The dialog does not block, so onCreate finishes first and trainingMode stays "0"
				// until Yes is tapped.
				ad.show();
			} else {
				// The second reply field is reused as is. For example, a second field of "1" adds
				// the training label and turns the table name yellow.
				trainingMode = trainingResultArry[1];// 以前のステータスをそのまま利用
				if (trainingMode.equals("1")) {
					tableNameText.setText("テーブルNo:" + tableNo
							+ "(トレーニングモード)");
					tableNameText.setTextColor(Color.YELLOW);
				}

			}
		}
	}

	/**
	 * Fills the form from data the server already holds for this table. The type "1" reply is
	 * count, menu pattern number, limit minutes and receipt number; for example "4,2,90,15" sets
	 * the count to 4, selects the pattern numbered 2, sets the limit to 90 and looks up properties
	 * for receipt 15. An empty reply leaves the defaults.
	 */
	private void setInputedValuse() {
		String custPropInfo1 = getMbCustProperty("1", "");
		if (!custPropInfo1.equals("")) {
			String[] custPropInfo1Arry = custPropInfo1.split(",");
			custCntText.setText(custPropInfo1Arry[0]);
			if (mstInputCustInfo != 2) {
				String inputedMenuPatternNo = custPropInfo1Arry[1];

				// Patterns are matched by their number field, not by position; if none matches,
				// the spinner keeps position 0.
				for (int i = 0; i < menuPatternsArry.length; i++) {
					String menuPatternNo = menuPatternsArry[i].split(",")[0];
					if (menuPatternNo.equals(inputedMenuPatternNo)) {
						MenuPatternSpinner.setSelection(i);
						break;
					}
				}
			}
			limitMinText.setText(custPropInfo1Arry[2]);
			// setSelection may raise the selection callback, which would otherwise put the
			// pattern's own limit over the restored 90.
			limitMiNotChange = "1";
			String mbReceiptNo = custPropInfo1Arry[3];

			// Type "2", for the receipt, returns comma-separated records of property id and value
			// separated by a tab. Records without a tab (an empty reply) are skipped.
			String custPropInfo2 = getMbCustProperty("2", mbReceiptNo);
			String[] custPropInfo2Arry = custPropInfo2.split(",");
			for (int i = 0; i < custPropertiesArry.length; i++) {
				String[] custPropertyArry = custPropertiesArry[i].split(",");
				String propertyId = custPropertyArry[0];
				String propertyName = custPropertyArry[1];
				String propertyType = custPropertyArry[2];// 0:フリーワード

				// 1:選択
				String visible = custPropertyArry[3];// 0:表示なし
				// 1:表示あり
				String mustInput = custPropertyArry[4];// 0:必須ではない
				// 1:必須
				if (!visible.equals("1")) {
					continue;
				}

				if (propertyType.equals("1")) {
					// プロパティが選択の場合
					for (int j = 0; j < custPropInfo2Arry.length; j++) {
						String[] custPropValueArry = custPropInfo2Arry[j]
								.split("\t");
						if (custPropValueArry.length < 2) {
							continue;
						}
						String custPropId = custPropValueArry[0];
						String custPropValue = custPropValueArry[1];

						if (custPropId.equals(propertyId)) {
							// 既に入力されたカスト情報のプロパティID設定と対象プロパティと同じ場合
							String custInputedPropValue = custPropValue;
							int spnnerItemCnt = propertySpinnerArry[i]
									.getCount();
							// The loop does not stop at a match, so if labels repeat, the last
							// matching position is selected.
							for (int k = 0; k < spnnerItemCnt; k++) {
								String itemValue = (String) propertySpinnerArry[i]
										.getItemAtPosition(k);
								if (custInputedPropValue.equals(itemValue)) {
									propertySpinnerArry[i].setSelection(k);
								}
							}
						}
					}
				} else {
					// プロパティがフリーワードの場合
					for (int j = 0; j < custPropInfo2Arry.length; j++) {
						String[] custPropValueArry = custPropInfo2Arry[j]
								.split("\t");
						if (custPropValueArry.length < 2) {
							continue;
						}
						String custPropId = custPropValueArry[0];
						String custPropValue = custPropValueArry[1];

						if (custPropId.equals(propertyId)) {
							// The text field is filled with the stored value, and a later matching
							// record for the same id overwrites it.
							propertyTextArry[i].setText(custPropValue);
						}
					}
				}
			}
		}
	}

	/**
	 * dataType is appended directly to the state name, so "1" requests CUSTPROPINFO1 and "2"
	 * requests CUSTPROPINFO2. mbReceiptNo is sent empty for type "1".
	 */
	private String getMbCustProperty(String dataType, String mbReceiptNo) {
		String strResult = "";
		String URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
		String parameters = "";
		parameters += "?dataGetState=CUSTPROPINFO" + encodeParam(dataType);
		parameters += "&storeId=" + encodeParam(storeId);
		parameters += "&tableNo=" + encodeParam(tableNo);
		parameters += "&mbReceiptNo=" + encodeParam(mbReceiptNo);
		URL = URL + parameters;
		try {
			// On failure an error is shown and "" is returned, which callers take as no data.
			strResult = UtilDroidOrder.http2strGet(this, URL);
		} catch (Exception e) {
			UtilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 ");
		}

		return strResult;
	}

	/**
	 * 顧客情報プロパティを検索するメソッドです。
	 */
	private String searchCustProperties() {
		String strResult = "";
		String URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
		String parameters = "";
		parameters += "?dataGetState=CP";
		parameters += "&storeId=" + encodeParam(storeId);
		URL = URL + parameters;
		try {
			strResult = UtilDroidOrder.http2strGet(this, URL);
		} catch (Exception e) {
			UtilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 ");
		}
		if (strResult.equals("OK")) {
		}

		return strResult;
	}

	/**
	 * The reply text is split by onCreate; a failure returns "", which gives the spinner no
	 * choices.
	 */
	private String searchCustPropertyDetails(String propertyId) {
		String strResult = "";
		String URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
		String parameters = "";
		parameters += "?dataGetState=CPD";
		parameters += "&storeId=" + encodeParam(storeId);
		parameters += "&propertyId=" + encodeParam(propertyId);
		URL = URL + parameters;
		try {
			strResult = UtilDroidOrder.http2strGet(this, URL);
		} catch (Exception e) {
			UtilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 ");
		}
		if (strResult.equals("OK")) {
		}

		return strResult;
	}

	/**
	 * The reply is '|' separated records of number, name and limit minutes; a failure returns "",
	 * so no patterns are listed.
	 */
	private String searchMenuPatterns() {
		String strResult = "";
		String URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
		String parameters = "";
		parameters += "?dataGetState=MENUPTN";
		parameters += "&storeId=" + encodeParam(storeId);
		URL = URL + parameters;
		try {
			strResult = UtilDroidOrder.http2strGet(this, URL);
		} catch (Exception e) {
			UtilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 ");
		}
		if (strResult.equals("OK")) {
		}

		return strResult;
	}

	/**
	 * String.valueOf turns a null value into the text "null" before encoding. The Java platform
	 * always supports UTF-8, so the catch branch is not reached in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private void setBackButtonListenner() {
		backButton.setOnClickListener(this);
	}

	private void setSubmitButtonListenner() {
		submitButton.setOnClickListener(this);
	}

	private void setMenuPatternSpinnerListenner() {
		MenuPatternSpinner.setOnItemSelectedListener(this);
	}

	/**
	 * Submit checks each field in order and stops at the first error dialog without posting. Back
	 * skips every check and the post.
	 */
	public void onClick(View v) {
		if (v == submitButton) {
			custCnt = custCntText.getText().toString();
			if (custCnt.equals("")) {
				UtilDroidOrder.showDialog(this, "エラー", "客数が未入力です。");
				return;
			}
			// The check counts characters, not value: "999" passes and "1000" is rejected.
			if (custCnt.length() > 3) {
				UtilDroidOrder.showDialog(this, "エラー", "客数は3桁まで有効です。");
				return;
			}
			limitMin = limitMinText.getText().toString();
			// An empty limit is sent as "0", while a limit longer than four characters stops the
			// submit.
			if (limitMin.equals("")) {
				limitMin = "0";
			}
			if (limitMin.length() > 4) {
				UtilDroidOrder.showDialog(this, "エラー", "限度分は4桁まで有効です。");
				return;
			}
			// "0" is sent when menu patterns are hidden in mode 2 or there are none.
			String menuPatternNo = "0";
			// The spinner position indexes menuPatternsArry directly, which works only because the
			// adapter was filled in the same order.
			if (mstInputCustInfo != 2 && menuPatternsArry.length > 0) {
				int MenuPatternPosition = MenuPatternSpinner
						.getSelectedItemPosition();
				menuPatternNo = menuPatternsArry[MenuPatternPosition].split(
						",")[0];
			}

			String parameters = "";
			parameters += "storeId=" + encodeParam(storeId);
			parameters += "&tableNo=" + encodeParam(tableNo);
			parameters += "&custCnt=" + encodeParam(custCnt);
			parameters += "&trainingMode=" + encodeParam(trainingMode);
			parameters += "&dispID=DROID_TABLE_SETUP_02";
			parameters += "&menuPatternNo=" + encodeParam(menuPatternNo);
			parameters += "&limitMin=" + encodeParam(limitMin);
			if (mstInputCustInfo != 3) {
				for (int i = 0; i < custPropertiesArry.length; i++) {
					String[] custPropertyArry = custPropertiesArry[i]
							.split(",");
					String propertyId = custPropertyArry[0];
					String propertyName = custPropertyArry[1];
					String propertyType = custPropertyArry[2];// 0:フリーワード

					// 1:選択
					String visible = custPropertyArry[3];// 0:表示なし
					// 1:表示あり
					String mustInput = custPropertyArry[4];// 0:必須ではない
					// 1:必須
					if (!visible.equals("1")) {
						continue;
					}

					String selectedProperty = "";
					if (propertyType.equals("1")) {
						selectedProperty = (String) propertySpinnerArry[i]
								.getSelectedItem();
						// Choice properties are sent with the selected label unless they have no
						// choices. The mandatory flag is only enforced for free text.
						if (selectedProperty != null) {
							// Parameter names use the index into custPropertiesArry, so skipped
							// properties leave gaps; for example property0 and property2 can be
							// sent without property1.
							parameters += "&property" + i + "_No="
									+ encodeParam(propertyId);
							parameters += "&property" + i + "_value="
									+ encodeParam(selectedProperty);
						}
					} else {
						selectedProperty = propertyTextArry[i].getText()
								.toString();
						// Only free-text properties enforce the mandatory flag; an optional empty
						// field is simply left out.
						if (mustInput.equals("1") && selectedProperty.equals("")) {
							UtilDroidOrder.showDialog(this, "エラー", propertyName
									+ "が未入力です。");
							return;
						} else if (!selectedProperty.equals("")) {
							parameters += "&property" + i + "_No="
									+ encodeParam(propertyId);
							parameters += "&property" + i + "_value="
									+ encodeParam(selectedProperty);
						}
					}
				}
			}
			// The form is posted as a parameter string; both an empty reply and an exception keep
			// the user on this screen.
			String URL = "http://" + serverAddress
					+ "/POINT/TableTabSetUp_Servlet";
			try {
				// A failed registration shows its error and keeps the screen open.
				String resultData = UtilDroidOrder.http2strPost(this, URL,
						parameters, "S");
				if (resultData.equals("")) {
					UtilDroidOrder.showDialog(this, "エラー", "顧客属性登録に失敗しました。");
					return;
				}
			} catch (Exception e) {
				UtilDroidOrder.showDialog(this, "エラー", "顧客属性登録に失敗しました。 ");
				return;
			}

			Intent intent = new Intent(this, DroidOrderCustCnt.class);
			intent.putExtra("storeId", storeId);
			intent.putExtra("storeName", storeName);
			intent.putExtra("employeeId", employeeId);
			intent.putExtra("employeename", employeename);
			// A table number of "0" is passed on as empty.
			if (tableNo.equals("0")) {
				tableNo = "";
			}
			intent.putExtra("tableNo", tableNo);
			intent.putExtra("serverAddress", serverAddress);
			intent.putExtra("Account", Account);
			intent.putExtra("CategoryCut", CategoryCut);
			intent.putExtra("MbOrderCut", MbOrderCut);
			intent.putExtra("NumberOrderUse", NumberOrderUse);
			intent.putExtra("msgNearTime", msgNearTime);
			intent.putExtra("fiveInchi", fiveInchi);
			intent.putExtra("useLang", useLang);
			intent.putExtra("DispId", "InputCustInfo");
			intent.putExtra("staffId", staffId);
			intent.putExtra("staffName", staffId);
			// The activity is finished after starting the next one, so back navigation does not
			// return here.
			startActivity(intent); // to called class
			finish();
		} else if (v == backButton) { // キャンセルボタン押下時

			// Passes the same extras as a successful submit, so the next screen opens the same way
			// whether or not anything was saved.
			Intent intent = new Intent(this, DroidOrderCustCnt.class);
			intent.putExtra("storeId", storeId);
			intent.putExtra("storeName", storeName);
			intent.putExtra("employeeId", employeeId);
			intent.putExtra("employeename", employeename);
			if (tableNo.equals("0")) {
				tableNo = "";
			}
			intent.putExtra("tableNo", tableNo);
			intent.putExtra("serverAddress", serverAddress);
			intent.putExtra("Account", Account);
			intent.putExtra("CategoryCut", CategoryCut);
			intent.putExtra("MbOrderCut", MbOrderCut);
			intent.putExtra("NumberOrderUse", NumberOrderUse);
			intent.putExtra("msgNearTime", msgNearTime);
			intent.putExtra("fiveInchi", fiveInchi);
			intent.putExtra("useLang", useLang);
			intent.putExtra("DispId", "InputCustInfo");
			intent.putExtra("staffId", staffId);
			intent.putExtra("staffName", staffId);
			startActivity(intent); // to called class
			finish();
		}
	}

	/**
	 * Shows the limit minutes from the third field of the selected pattern record, unless a
	 * restored limit is waiting to be kept. Because position maps straight to menuPatternsArry,
	 * the adapter and array must stay in the same order.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		/**
		 * 選択されたメニューパターンの限度分を表示
		 */
		Spinner spinner1 = (Spinner) parent;
		int MenuPatternPosition = spinner1.getSelectedItemPosition();
		String limitMin = menuPatternsArry[MenuPatternPosition].split(",")[2];
		String limitMin2 = limitMinText.getText().toString();
		if (limitMiNotChange.equals("1")) {
			limitMiNotChange = "";
		} else {
			limitMinText.setText(limitMin);
		}

	}

	/**
	 * Nothing changes when the selection is cleared, so the last limit stays in the field.
	 */
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
