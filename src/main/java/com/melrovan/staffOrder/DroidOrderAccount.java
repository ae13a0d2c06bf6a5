/*
 * Shows the bill total for one table, works out change from the tendered amount typed in, posts
 * the settlement to a server, and then moves on to the DroidOrderCustCnt screen. onCreate reads
 * the session values from the launching intent. It then shows the total, either fetched by GET
 * when mbReceiptDetailsNos is null or taken from the pratTotalMoney extra, and registers the
 * activity as click listener for three buttons. onClick tells the buttons apart by reference, and
 * both the change and settle paths recompute otsuri from the input field against the same total
 * fields. Both successful settlement and the after-account button pass the session extras to
 * DroidOrderCustCnt and finish this activity.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 会計画面
 * 
 */
public class DroidOrderAccount extends Activity implements View.OnClickListener {
	// 自Activity
	/** 店舗ID. */
	String storeId = "";
	/** 店舗名. */
	String storeName = "";
	/** 従業員ID. */
	String employeeId = "";
	/** 従業員名. */
	String employeename = "";
	/** テーブルNo. */
	String tableNo = "";
	/** 人数. */
	String custCnt = "";
	/** 会員予約番号. */
	String mbReceiptNo = "";
	/** 会員の場合受注を分けて予約を取った場合の予約詳細ナンバー. */
	String mbReceiptDetailsNos = "";
	/** アドレス. */
	String serverAddress = "";
	/** アカウント. */
	String Account = "";
	/** hide: カテゴリカット フラグ. */
	String CategoryCut = "";
	/** hide: 予約者の注文カット フラグ(会員). */
	String MbOrderCut = "";
	/** hide: お気に入りの商品カット フラグ. */
	String favariteSerchCut = "";
	/** DispID. */
	String DispID = "";
	/** 合計金額. */
	int totalMoney = 0;
	/** 予約合計金額. */
	int pratTotalMoney = 0;
	/** お預かり金額. */
	int intAzukariMoney = 0;
	/** お釣り金額. */
	int otsuri = 0;
	/** 共通. */
	UtilDroidOrder utilDroidOrder;
	// 画面部品
	/** 店舗名テキストビュー. */
	TextView storeText;
	/** テーブル名テキストビュー. */
	TextView tableNameText;
	/** 合計テキストビュー. */
	TextView totalText;
	/** お釣りテキストビュー. */
	TextView chengeText;
	/** お預かり金額. */
	EditText azukariText;
	/** お釣り金額ボタン. */
	Button otsuriButton;
	/** 会計ボタン. */
	Button AccountButton;
	/** 会計後ボタン. */
	Button btnAfterAccount;

	/**
	 * 初期化メソッド.
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		// The base onCreate has to run before setContentView, which builds the view hierarchy that
		// the findViewById calls below search.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);

		// 共通
		this.utilDroidOrder = new UtilDroidOrder();

		// 画面部品
		this.storeText = (TextView) findViewById(R.id.storename);
		// These lookups only work after setContentView; the IDs must exist in the account layout.
		this.tableNameText = (TextView) findViewById(R.id.tableName);
		this.totalText = (TextView) findViewById(R.id.total);
		this.chengeText = (TextView) findViewById(R.id.change);
		this.azukariText = (EditText) findViewById(R.id.azukari);
		this.otsuriButton = (Button) findViewById(R.id.btnOtsuri);
		this.AccountButton = (Button) findViewById(R.id.btnAccount);

		this.btnAfterAccount = (Button) findViewById(R.id.btnAfterAccount);

		// 自Activity
		// パラメータ取得
		Bundle extras = this.getIntent().getExtras();
		// getString returns null for a missing key, so any of these fields can end up null instead
		// of its "" initial value. A null mbReceiptDetailsNos is what selects the normal,
		// non-reservation total path below.
		this.storeId = extras.getString("storeId");
		this.storeName = extras.getString("storeName");
		this.employeeId = extras.getString("employeeId");
		this.employeename = extras.getString("employeename");
		this.tableNo = extras.getString("tableNo");
		this.custCnt = extras.getString("custCnt");
		this.serverAddress = extras.getString("serverAddress");
		this.Account = extras.getString("Account");
		this.CategoryCut = extras.getString("CategoryCut");
		this.MbOrderCut = extras.getString("MbOrderCut");
		this.favariteSerchCut = extras.getString("favariteSerchCut");
		this.mbReceiptNo = extras.getString("mbReceiptNo");
		this.mbReceiptDetailsNos = extras.getString("mbReceiptDetailsNos");
		// getInt returns 0 when the key is absent, so a normal order leaves pratTotalMoney at 0.
		this.pratTotalMoney = extras.getInt("pratTotalMoney");
		this.DispID = extras.getString("DispID");

		this.storeText.setText(this.storeName + "  " + this.employeename);
		// A fixed label prefix is followed by the table number, e.g. tableNo "12" is shown after
		// the prefix as "...12".
		this.tableNameText.setText("\u30c6\u30fc\u30d6\u30ebNo:" + this.tableNo);
		// 予約指定注文の場合if判定
		if (this.mbReceiptDetailsNos == null) {
			// 合計金額算出
			setTotal();
		} else {
			// Reservation path: the total comes from the intent extra, and no server call is made,
			// so totalMoney stays 0. The pattern groups thousands, e.g. 12345 becomes "12,345".
			DecimalFormat decimalFormat = new DecimalFormat("###,###");
			String outputdata = decimalFormat.format(this.pratTotalMoney);
			String totalMoney = "\u5408\u8a08\u3000" + outputdata + "\u5186";
			this.totalText.setText(totalMoney);
		}

		// ボタンのリスナー登録
		// お釣りボタンリスナー登録
		this.setOtsuriButtonListenner();
		// アカウントボタンリスナー登録
		this.setAccountButtonListenner();
		// アフターアカウントボタンリスナー登録
		this.setAfterAccountButtonListenner();

	}

	/**
	 * お釣りボタンにリスナーを登録する.
	 */
	private void setOtsuriButtonListenner() {
		this.otsuriButton.setOnClickListener(this);
	}

	/**
	 * アカウントボタンにリスナーを登録する.
	 */
	private void setAccountButtonListenner() {
		this.AccountButton.setOnClickListener(this);
	}

	/**
	 * アフターアカウントボタンにリスナーを登録する.
	 */
	private void setAfterAccountButtonListenner() {
		this.btnAfterAccount.setOnClickListener(this);
	}

	/**
	 * 会計の合計算出.
	 */
	private void setTotal() {
		String URL = "http://" + this.serverAddress + "/POINT/SPODR_F_Servlet";
		String parameter = "";
		parameter += "?"; // 最初なので「？」

		parameter += "dataGetState" + "=" + "T";
		parameter += "&" + "storeId" + "=" + this.storeId;
		parameter += "&" + "tableNo" + "=" + this.tableNo;
		URL += parameter;

		try { // 接続、取得開始
			// 共通メソッド　Getメソッド
			String GetTotal = UtilDroidOrder.http2strGet(this, URL);
			// The response must be a bare integer. Any other text makes parseInt throw, and the
			// catch below handles that the same way as a network failure.
			this.totalMoney = Integer.parseInt(GetTotal);

			// 合計を表示
			DecimalFormat decimalFormat = new DecimalFormat("###,###");
			String outputdata = decimalFormat.format(this.totalMoney);
			String totalMoney = "\u5408\u8a08\u3000" + outputdata + "\u5186";
			this.totalText.setText(totalMoney);

		} catch (Exception e) {
			// On failure the change button is disabled, totalMoney stays 0 and the total text is
			// not updated.
			this.otsuriButton.setEnabled(false);
			// 共通メソッド ダイアログ表示
			UtilDroidOrder.showDialog(this, "\u30a8\u30e9\u30fc",
					"\u9001\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002 ");
		}
	}

	/**
	 * onClickメソッド.
	 * 
	 * @param v
	 *            the v
	 */
	public void onClick(final View v) {

		// お釣りボタン
		if (v == this.otsuriButton) {

			// Change button: it only computes and displays change; nothing is sent to the server.
			String azukariMoney = this.azukariText.getText().toString();
			// 入力チェック
			if (azukariMoney.equals("")) {
				// 共通メソッド ダイアログ表示
				UtilDroidOrder.showDialog(DroidOrderAccount.this, "\u30a8\u30e9\u30fc",
						"\u304a\u9810\u304b\u308a\u91d1\u984d\u3092\u5165\u529b\u3057\u3066\u4e0b\u3055\u3044\u3002");
			} else {
				// ソフトキーボードを閉じる
				final InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard using the clicked button's window token; 0 means no
				// flags.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0/* フラグなし */);
				this.intAzukariMoney = Integer.parseInt(azukariMoney);
				// お釣り計算 予約指定注文の場合if判定
				if (this.mbReceiptDetailsNos == null) {
					// Example: tendered 5000 with total 3280 gives 1720. A shortfall is shown here
					// as a negative value, e.g. "-500", without any error.
					this.otsuri = this.intAzukariMoney - this.totalMoney;
				} else {
					this.otsuri = this.intAzukariMoney - this.pratTotalMoney;
				}
				// お釣りを表示
				DecimalFormat decimalFormat = new DecimalFormat("###,###");
				String outputdata = decimalFormat.format(this.otsuri);
				String otsuriMoney = "\u304a\u91e3\u308a\u3000" + outputdata + "\u5186";
				this.chengeText.setText(otsuriMoney);
				// Enables settlement once a change figure has been shown.
				this.AccountButton.setEnabled(true);
			}
			return;
		}

		// アカウントボタン
		if (v == this.AccountButton) {

			// Disabled first, so further taps do nothing while this click is being handled. Each
			// early-exit path below re-enables it only where noted.
			this.AccountButton.setEnabled(false);
			String azukariMoney = this.azukariText.getText().toString();
			// 入力チェック
			if (azukariMoney.equals("")) {
				// 共通メソッド ダイアログ表示
				UtilDroidOrder.showDialog(DroidOrderAccount.this, "\u30a8\u30e9\u30fc",
						"\u304a\u9810\u304b\u308a\u91d1\u984d\u3092\u5165\u529b\u3057\u3066\u4e0b\u3055\u3044\u3002");
				this.AccountButton.setEnabled(true);
			} else {
				// Change is recomputed from the current field text, so edits made after pressing
				// the change button are used.
				this.intAzukariMoney = Integer.parseInt(azukariMoney);
				// お釣り計算
				// 予約指定注文の場合if判定
				if (this.mbReceiptDetailsNos == null) {
					this.otsuri = this.intAzukariMoney - this.totalMoney;
				} else {
					this.otsuri = this.intAzukariMoney - this.pratTotalMoney;
				}
				DecimalFormat decimalFormat = new DecimalFormat("###,###");
				String outputdata = decimalFormat.format(this.otsuri);
				String otsuriMoney = "\u304a\u91e3\u308a\u3000" + outputdata + "\u5186";
				this.chengeText.setText(otsuriMoney);
				// お預かり金額が不足の場合
				if (this.otsuri < 0) {
					// 共通メソッド ダイアログ表示
					UtilDroidOrder.showDialog(this, "\u30a8\u30e9\u30fc",
							"\u304a\u9810\u304b\u308a\u91d1\u984d\u304c\u4e0d\u8db3\u3057\u3066\u3044\u307e\u3059\u3002");
					this.AccountButton.setEnabled(true);
				} else {
					// アカウントサーブレットURL
					String URL = "http://" + this.serverAddress + "/POINT/SPODR_Account_Servlet";
					// パラメータ
					String parameter = "";
					// POST body in key=value pairs joined by "&", with no leading "?". On the
					// reservation path totalMoney is sent as 0, because setTotal was never called.
					parameter += "storeId" + "=" + this.storeId;
					parameter += "&" + "tableNo" + "=" + this.tableNo;
					parameter += "&" + "custCnt" + "=" + this.custCnt;
					parameter += "&" + "employeeId" + "="
							+ this.employeeId;
					parameter += "&" + "totalMoney" + "="
							+ this.totalMoney;
					parameter += "&" + "azukariMoney" + "="
							+ this.intAzukariMoney;
					parameter += "&" + "otsuri" + "=" + this.otsuri;
					parameter += "&" + "DispID" + "=" + this.DispID;

					// The reservation fields are added when mbReceiptNo is non-null, while the
					// total choice above depends on mbReceiptDetailsNos instead.
					if (this.mbReceiptNo != null) {
						parameter += "&" + "mbReceiptNo" + "="
								+ this.mbReceiptNo;
						parameter += "&" + "mbReceiptDetailsNos" + "="
								+ this.mbReceiptDetailsNos;
						parameter += "&" + "pratTotalMoney" + "="
								+ this.pratTotalMoney;
					}
					String ResultCode = "";
					try { // 接続、取得開始
						// 共通メソッド POSTメソッド
						ResultCode = UtilDroidOrder.http2strPost(DroidOrderAccount.this, URL, parameter,
								"S");
					} catch (Exception e) {
						// On a send failure the change button is disabled and the method returns
						// with the settle button still disabled from the start of this path, so
						// neither button works afterwards.
						this.otsuriButton.setEnabled(false);
						// 共通メソッド ダイアログ表示
						UtilDroidOrder.showDialog(this, "\u30a8\u30e9\u30fc",
								"\u6ce8\u6587\u306e\u9001\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002 ");
						return;
					}
					// Only the exact reply "1" counts as success; any other reply goes to the
					// error branch.
					if (ResultCode.equals("1")) {
						Intent intent = new Intent(DroidOrderAccount.this, DroidOrderCustCnt.class);
						intent.putExtra("storeId", this.storeId);
						intent.putExtra("storeName", this.storeName);
						intent.putExtra("employeeId", this.employeeId);
						intent.putExtra("employeename", this.employeename);
						// IPアドレスをセットする
						intent.putExtra("serverAddress", this.serverAddress);
						intent.putExtra("Account", this.Account);
						intent.putExtra("CategoryCut", this.CategoryCut);
						intent.putExtra("MbOrderCut", this.MbOrderCut);
						intent.putExtra("favariteSerchCut", this.favariteSerchCut);
						// These two values are read straight from the launching intent, since they
						// are not kept in fields.
						intent.putExtra("fiveInchi", getIntent().getStringExtra("fiveInchi"));
						intent.putExtra("NumberOrderUse", getIntent().getStringExtra("NumberOrderUse"));
						startActivity(intent);
						// finish removes this screen from the back stack, so Back does not return
						// to the settled bill.
						finish();
					} else {
						// The settle button stays disabled here as well, as on the exception path.
						this.otsuriButton.setEnabled(false);
						// 共通メソッド ダイアログ表示
						UtilDroidOrder.showDialog(this, "\u30a8\u30e9\u30fc",
								"\u6ce8\u6587\u306e\u9001\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002 ");
					}
				}

			}
			return;
		}
		// アフターアカウントボタン
		if (v == this.btnAfterAccount) {
			// Leaves without contacting the server, forwarding the same extras as a successful
			// settlement.
			Intent intent = new Intent(DroidOrderAccount.this, DroidOrderCustCnt.class);
			intent.putExtra("storeId", this.storeId);
			intent.putExtra("storeName", this.storeName);
			intent.putExtra("employeeId", this.employeeId);
			intent.putExtra("employeename", this.employeename);
			// IPアドレスをセットする
			intent.putExtra("serverAddress", this.serverAddress);
			intent.putExtra("Account", this.Account);
			intent.putExtra("CategoryCut", this.CategoryCut);
			intent.putExtra("MbOrderCut", this.MbOrderCut);
			intent.putExtra("favariteSerchCut", this.favariteSerchCut);
			intent.putExtra("fiveInchi", getIntent().getStringExtra("fiveInchi"));
			intent.putExtra("NumberOrderUse", getIntent().getStringExtra("NumberOrderUse"));

			startActivity(intent);
			finish();
			return;
		}
	}
}
