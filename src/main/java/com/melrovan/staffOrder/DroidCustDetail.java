/*
 * Shows one customer's details: it reads session values from the launching intent, picks one of
 * two layouts by the fiveInchi flag, shows the store, employee and table number, and loads a
 * server page into a WebView by POSTing the customer, store and employee ids. The back button
 * sends the session values on to LogInCustList and closes this screen.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class DroidCustDetail extends Activity implements View.OnClickListener {
	String storeId = "";
	String storeName = "";
	String employeeId = "";
	String employeename = "";
	String tableNo = "";
	String serverAddress = "";
	String Account = "";
	String CategoryCut = "";
	String MbOrderCut = "";
	String favariteSerchCut = "";
	String CustSerch = "";
	String custId;
	String custName;
	String fiveInchi = "0";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras with a "fiveInchi" string, because equals is
		// called on it directly; "1" selects the s05 layout and any other value selects s07.
		fiveInchi = extras.getString("fiveInchi");
		if (fiveInchi.equals("1")) {
			setContentView(R.layout.s05_0602custdetail);
		} else {
			setContentView(R.layout.s07_0602custdetail);
		}

		utilDroidOrder = new UtilDroidOrder();

		storeText = (TextView) findViewById(R.id.storename);
		tableNameText = (TextView) findViewById(R.id.tableName);
		DetailWebView = (WebView) findViewById(R.id.webViewCustDetail);
		backButton =  (Button)findViewById(R.id.back);

		storeId = extras.getString("storeId");
		storeName = extras.getString("storeName");
		employeeId = extras.getString("employeeId");
		employeename = extras.getString("employeename");
		tableNo = extras.getString("tableNo");
		custId = extras.getString("custId");
		custName = extras.getString("custName");
		serverAddress = extras.getString("serverAddress");
		Account = extras.getString("Account");
		CategoryCut = extras.getString("CategoryCut");
		MbOrderCut = extras.getString("MbOrderCut");
		favariteSerchCut = extras.getString("favariteSerchCut");
		CustSerch = extras.getString("CustSerch");
		// Only CustSerch gets a default ("0"); every other missing extra stays null and is later
		// sent on or shown as the text "null".
		if(CustSerch == null){
			CustSerch = "0";
		}


		storeText.setText(storeName+ "  " + employeename);
		tableNameText.setText("\u30c6\u30fc\u30d6\u30ebNo:" + tableNo);

		// An empty WebViewClient keeps pages and links opened inside this WebView instead of
		// handing them to a browser.
		DetailWebView.setWebViewClient(new WebViewClient() {
		});

		// Builds a form-style body, e.g. custId "12", storeId "3", employeeId "7" gives
		// "dispID=DroidCustDetail&custID=12&storeId=3&EmployeeId=7".
		String postStrURL = "dispID=" + "DroidCustDetail"+"&"+"custID="+custId+"&"+"storeId=" + storeId +"&"+"EmployeeId="+ employeeId;


		// Uses plain http to the host taken from the serverAddress extra; getBytes encodes with
		// the platform default charset.
		DetailWebView.postUrl("http://" + serverAddress
				+ "/POINT/WGCST_F_Servlet", postStrURL.getBytes());
		setBackButtonListenner();

	}

	// backbutton Listener
	private void setBackButtonListenner() {
		backButton.setOnClickListener(DroidCustDetail.this);
	}


	/**********************************************************************
	 ****              definition: event                              ****
	 **********************************************************************/
	public void onClick(View v) {
		if (v == backButton) {

			Intent intent = new Intent(DroidCustDetail.this,
					LogInCustList.class);
			intent.putExtra("storeId", storeId);
			intent.putExtra("storeName", storeName);
			intent.putExtra("employeeId",employeeId);
			intent.putExtra("employeename", employeename);
			intent.putExtra("tableNo", tableNo);
			intent.putExtra("serverAddress", serverAddress);
			intent.putExtra("Account",Account);
			intent.putExtra("CategoryCut",CategoryCut);
			intent.putExtra("MbOrderCut",MbOrderCut);
			intent.putExtra("favariteSerchCut",favariteSerchCut);
			// CustSerch is always sent back as "1", whatever value this screen received.
			intent.putExtra("CustSerch",  "1");
			intent.putExtra("fiveInchi",  fiveInchi);
			// NumberOrderUse is never stored here, so it is passed on straight from the original
			// intent.
			intent.putExtra("NumberOrderUse", getIntent().getStringExtra("NumberOrderUse"));
			startActivity(intent);

			// finish removes this screen, so pressing back on the list screen does not return
			// here.
			finish();

		}
	}

	// views and helper
	WebView DetailWebView;
	Button backButton;
	TextView storeText;
	TextView tableNameText;
	UtilDroidOrder utilDroidOrder;

}
