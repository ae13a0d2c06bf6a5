/*
 * A login screen for staff ordering. It reads the comma-separated "ini.txt" settings to pick a
 * layout and get the server address and options. It then asks the server for store registration
 * data and for the label texts in the store's language. On submit it checks the store, staff and
 * password inputs. It either opens the setup screen for one fixed combination, or sends a login
 * request and passes the reply and the settings to the customer-count screen. The fields filled in
 * onCreate are the shared state that onClick reads later.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class droidOrder extends Activity implements View.OnClickListener {

	// About UI
	TextView storeTextView,staffTextView,passTextView,titleTextView;
	/**
	 * Settings are taken by position from ini.txt fields, and most of them are only forwarded as
	 * intent extras after a successful login.
	 */
	String serverAddress = "",Account = "",CategoryCut = "",MbOrderCut = "",NumberOrderUse = "",
		   realUseOK = "",msgNearTime = "",fiveInchi = "0",useLang = "",mstInputCustCnt = "",storeBackCd = "";
	EditText staffText, passText, storeText;
	Button submitButton;
	UtilDroidOrder utilDroidOrder;
	int runSubmit = 0;

	// Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Initialize of activity
		super.onCreate(savedInstanceState);

		// This stays null when reading ini.txt fails, which selects the built-in defaults further
		// down.
		String[] dataArry = null;
		try {
			dataArry = UtilDroidOrder.file2str(droidOrder.this, "ini.txt")
					.split(",");
			// Index 9 exists only when there are ten or more fields. A tenth field of "1" selects
			// the s05 layout; any other value, or fewer fields, selects the s07 layout.
			if (dataArry.length > 9){
				fiveInchi = dataArry[9];
				if (fiveInchi.equals("1"))
					setContentView(R.layout.s05_0000login);
				else
					setContentView(R.layout.s07_0000login);
			}else
				setContentView(R.layout.s07_0000login);
		} catch (Exception e) {
			// Every path sets a layout, because the view lookups below need one.
			setContentView(R.layout.s07_0000login);
		}

		// These lookups must come after setContentView; both layouts are expected to define the
		// same ids.
		submitButton = (Button) findViewById(R.id.submit);
		storeText = (EditText) findViewById(R.id.store);
		staffText = (EditText) findViewById(R.id.staffCd);
		passText = (EditText) findViewById(R.id.pass);
		
		titleTextView = (TextView) findViewById(R.id.tv_title);
		storeTextView = (TextView) findViewById(R.id.tv_store);
		staffTextView = (TextView) findViewById(R.id.tv_staff);
		passTextView = (TextView) findViewById(R.id.tv_pass);

		// Fields 0 to 6 are read by position, and field 7 is optional with a default of "5".
		if (dataArry != null) {
			storeText.setText(dataArry[0]);
			serverAddress = dataArry[1];
			Account = dataArry[2];
			CategoryCut = dataArry[3];
			MbOrderCut = dataArry[4];
			NumberOrderUse = dataArry[5];
			realUseOK = dataArry[6];
			if (dataArry.length > 7)
				msgNearTime = dataArry[7];
			else
				msgNearTime = "5";
		} else {
			// Without settings, MbOrderCut, NumberOrderUse and realUseOK stay empty, so the
			// store-number check in onClick uses its stricter branch.
			storeText.setText("900002");
			serverAddress = "203.0.113.27";
			Account = "0";
			CategoryCut = "0";
			msgNearTime = "5";
		}
		utilDroidOrder = new UtilDroidOrder();
		setSubmitButtonListenner();
		staffText.requestFocus();

		// This call must run after serverAddress and the store text are set, and before
		// setUseLangToDisp, because it fills useLang.
		getBasicRegData();
		//全言語対応の準備（日本語　或いは　英語　を判別する。）
		setUseLangToDisp(useLang);

		// Records the store number shown at startup, so onClick can tell whether the user changed
		// it.
		storeBackCd = storeText.getText().toString();

	}

	// Set Listen for Submit Button
	private void setSubmitButtonListenner() {
		submitButton.setOnClickListener(this);
	}

	// Behavior after submit button clicked
	@Override
	public void onClick(View view) {
		if (view == submitButton) {
			// The button is disabled while the click is handled. Every branch that stays on this
			// screen enables it again.
			submitButton.setClickable(false);
			String store = storeText.getText().toString();
			String staff = staffText.getText().toString();
			String pass = passText.getText().toString();
			if (store.equals("")) {
				utilDroidOrder.showDialog(droidOrder.this, "NG",
						"店舗番号が未入力です。\n(Store No Error)");
				submitButton.setClickable(true);
			} else {
				int intStore = Integer.parseInt(store);
				// When realUseOK is not "1", any store below 900000 is rejected. When it is "1", a
				// lower number passes only if it equals storeBackCd. For example, with 123456
				// configured, leaving 123456 passes but typing 123457 is rejected.
				if(!realUseOK.equals("1")){
					if (intStore < 900000) {
						utilDroidOrder.showDialog(droidOrder.this, "NG",
								"店舗番号が無効です。\n(Store No Error)");
						submitButton.setClickable(true);
						return;
					}			
				}else{
					if (storeBackCd.equals(store) == false) {
						if (intStore < 900000) {
							utilDroidOrder.showDialog(droidOrder.this, "NG",
									"店舗番号が無効です。\n(Store No Error)");
							submitButton.setClickable(true);
							return;
						}						
					}
				}
			
				if (staff.equals("")) {
					utilDroidOrder.showDialog(droidOrder.this, "NG",
							"スタッフＣＤが未入力です。\n(Staff CD Error)");
					submitButton.setClickable(true);
				} else if (pass.equals("")) {
					utilDroidOrder.showDialog(droidOrder.this, "NG",
							"パスワードが未入力です。\n(Password Error)");
					submitButton.setClickable(true);
				} else {
					// This fixed combination opens setup with an empty configData and closes the
					// login screen without contacting the server.
					if (store.equals("999999") && staff.equals("99")
							&& pass.equals("0000")) {
						// Change intent to DroidSetUp activity
						Intent intent = new Intent(droidOrder.this,
								DroidSetUp.class);
						intent.putExtra("configData", "");
						startActivity(intent);
						finish();
					} else {
						String URL = "http://" + serverAddress
								+ "/POINT/SPODR_F_Servlet";
						String parameters = "";
						parameters += "?dataGetState=P";
						parameters += "&storeId=" + store;
						parameters += "&employeeId=" + staff;
						parameters += "&pass=" + pass;
						URL += parameters;

						try {
							String str = UtilDroidOrder.http2strGet(this, URL);
							// The reply is tab-separated: store name, employee id, employee name.
							// An empty first field means the login was refused. The exact text
							// "NotOpen" is checked only after that.
							String[] strAry = str.split("\t");
							if (strAry[0].equals("")) {
								utilDroidOrder.showDialog(droidOrder.this,
										"エラー",
										"スタッフCDかパスワードに誤りがあります。\n(Staff CD or Password Error)");
							} else if (str.equals("NotOpen")) {
								utilDroidOrder.showDialog(droidOrder.this,
										"エラー",
										"POSで開店処理を行ってください。\n(POS Opening Error)");
							} else {
								// Change intent to DroidOrderCustCnt activity
								Intent intent = new Intent(droidOrder.this,
										DroidOrderCustCnt.class);
								intent.putExtra("storeId", store);
								intent.putExtra("storeName", strAry[0]);
								intent.putExtra("employeeId", strAry[1]);
								intent.putExtra("employeename", strAry[2]);

								// The settings and the server-derived values are forwarded so the
								// next screen receives them without reading ini.txt or the
								// registration data again.
								intent.putExtra("serverAddress", serverAddress);
								intent.putExtra("Account", Account);
								intent.putExtra("CategoryCut", CategoryCut);
								intent.putExtra("MbOrderCut", MbOrderCut);
								intent.putExtra("NumberOrderUse",
										NumberOrderUse);
								intent.putExtra("msgNearTime", msgNearTime);
								intent.putExtra("fiveInchi", fiveInchi);

								intent.putExtra("useLang",
										useLang);
								intent.putExtra("mstInputCustCnt",mstInputCustCnt);


								startActivity(intent);
								finish();
							}
						} catch (Exception e) {
							// A network failure, or a reply with fewer than three fields, ends
							// here.
							utilDroidOrder.showDialog(droidOrder.this, "エラー",
									"送信に失敗しました。 \n(Send Error)");
						}
					}
					submitButton.setClickable(true);
				}
			}
		}
	}

	private void getBasicRegData() {
		String[] strAry = null;
		// The reply is comma-separated. Field 39 is the language number, and empty or "0" becomes
		// "1". Field 44 is kept as mstInputCustCnt. If the request fails, useLang stays empty and
		// is still used for the label request.
		String URL = "http://" + serverAddress + "/POINT/POS_M21_F_Servlet";
		String store = storeText.getText().toString();
		String parameters = "";
		parameters += "storeId=" + store;
		try {
			String str = UtilDroidOrder.http2strPost(this, URL, parameters, "U");
			strAry = str.split(",");
			useLang = strAry[39];
			if (useLang.equals("") || useLang.equals("0"))
				useLang = "1";
			mstInputCustCnt = strAry[44];
		} catch (Exception e) {
			utilDroidOrder.showDialog(droidOrder.this, "エラー", "送信に失敗しました。 \n(Send Error)");
		}
	}

	private void setUseLangToDisp(String useLang) {
		// Records are separated by "|" and fields by ",". Field 2 picks the label (1 title, 2
		// store, 3 staff, 4 password, 5 button) and field 3 holds its text, so "a,b,3,Staff" sets
		// the staff label. Other codes are ignored, and an empty reply keeps the layout's own
		// texts.
		String URL = "http://" + serverAddress + "/POINT/POS_M44_F_Servlet";
		String parameters = "";
		parameters += "languageNo="+useLang + "&dispId=0000_LOGIN";
		try {
			String str = UtilDroidOrder.http2strPost(this, URL, parameters, "U");
			if(!str.equals("")){
				String[] strAry = str.split("\\|");
				for(int i=0;i<strAry.length;i++){
					String[] dispcommentArry = strAry[i].split(",");
					if (dispcommentArry[2].equals("1")) {
						titleTextView.setText(dispcommentArry[3]);
					}
					else if (dispcommentArry[2].equals("2")) {
						storeTextView.setText(dispcommentArry[3]);
					}
					else if (dispcommentArry[2].equals("3")) {
						staffTextView.setText(dispcommentArry[3]);
					}
					else if (dispcommentArry[2].equals("4")) {
						passTextView.setText(dispcommentArry[3]);
					}
					else if (dispcommentArry[2].equals("5")) {
						submitButton.setText(dispcommentArry[3]);
					}
				}
			}
		} catch (Exception e) {
			utilDroidOrder.showDialog(droidOrder.this, "エラー", "送信に失敗しました。 \n(Send Error)");
		}
	}

}
