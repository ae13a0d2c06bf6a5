/*
 * A search form where staff enter a phone number, member code or member name to look up customers
 * for a table. onCreate reads the store, staff, table and connection extras, picks a layout, and
 * refills the three text boxes with any terms DroidSearchCheckIn sent back. It then loads the
 * labels for the chosen language. The search button sends the typed terms and the same context to
 * DroidSearchCheckIn, and the back button goes to DroidOrderCustCnt without them. Both buttons
 * close this screen.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/****************************************************************
* 顧客検索入力画面
****************************************************************/
public class DroidSearchInput extends Activity implements View.OnClickListener {
	//ボタン
	Button backButton;
	Button searchButton;

	//テキストボックス
	EditText telNoText;
	EditText memberIDText;
	EditText memberNameText;

	//strings
	TextView titleTextView;
	TextView messageTextView;
	TextView telNoTextView;
	TextView memberTextView;
	TextView nameTextView;

	ListView selectItemListView;

	//Utilクラス
	UtilDroidOrder utilDroidOrder;

	//検索条件
	String telNo = "";
	/**
	 * These search fields are only filled when the search button is pressed; onCreate uses local
	 * variables with the same names.
	 */
	String memberID = "";
	String memberName = "";
	

	//店舗・社員
	String storeId = "";
	String storeName = "";
	String employeeId = "";
	String employeename = "";
	
	//店舗・テーブル
	TextView storeText ;
	TextView tableNameText ;

	String tableNo = "";

	//データ
	String ItemId = "";
	String ItemName = "";
	String serveDatas = "";
	String DeleteOrderData = "";

	//IPアドレス
	String serverAddress = "";
	String Account = "";

	String CategoryCut = "";
	String MbOrderCut = "";
	String favariteSerchCut = "";
	String fiveInchi = "0";

	//言語
	String useLang = "" ;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		//5インチの判断 start
		Bundle bundle = getIntent().getExtras();
		//5インチ判断
		fiveInchi = bundle.getString("fiveInchi");
		// The value "1" selects the s05 layout and any other value selects s07. A missing
		// fiveInchi extra makes equals throw, because getString returns null.
		if(fiveInchi.equals("1")){
			setContentView(R.layout.s05_0501cust_search_input);
		} else {
			setContentView(R.layout.s07_0501cust_search_input);
		}
		//5インチ end

		//Utilクラスをインスタンス化
		utilDroidOrder = new UtilDroidOrder();

		//戻る、検索ボタン
		backButton = (Button)findViewById(R.id.back);
		searchButton = (Button)findViewById(R.id.search);
		
		//携帯電話番号
		telNoText = (EditText)findViewById(R.id.tellNo);
		
		//会員名、会員コード
		memberIDText = (EditText)findViewById(R.id.MenberID);
		memberNameText = (EditText)findViewById(R.id.MenberName);

		//定型文
		titleTextView = (TextView)findViewById(R.id.tv_title);
		messageTextView = (TextView)findViewById(R.id.tv_message);
		telNoTextView = (TextView)findViewById(R.id.tv_telNo);
		memberTextView = (TextView)findViewById(R.id.tv_member);
		nameTextView = (TextView)findViewById(R.id.tv_name);
		
		//タイトルテキスト 店舗・テーブル
		storeText = (TextView)findViewById(R.id.storename);
		tableNameText = (TextView)findViewById(R.id.tableName);

		//店舗・社員
		storeId = bundle.getString("storeId");
		storeName = bundle.getString("storeName");
		employeeId = bundle.getString("employeeId");
		employeename = bundle.getString("employeename");
		
		tableNo = bundle.getString("tableNo");

		//接続先・設定
		serverAddress = bundle.getString("serverAddress");
		Account = bundle.getString("Account");
		CategoryCut = bundle.getString("CategoryCut");
		MbOrderCut = bundle.getString("MbOrderCut");
		favariteSerchCut = bundle.getString("favariteSerchCut");
		//言語
		useLang =  bundle.getString("useLang");

		//携帯で検索
		String telNo = bundle.getString("telNo");
		// These locals hide the fields of the same name. Terms sent back by DroidSearchCheckIn
		// fill the text boxes, while the fields stay empty until the next search.
		if(telNo == null){
			telNo = "";
		}
		//会員で検索
		String memberID = bundle.getString("memberID");
		if(memberID == null){
			memberID = "";
		}
		String memberName = bundle.getString("memberName");
		if(memberName == null){
			memberName = "";
		}
		
		//タイトルテキスト 店舗・テーブル 表示
		storeText.setText( storeName + "  " + employeename);

		// Putting the earlier term back lets the user change it and search again without retyping.
		telNoText.setText(telNo);
		memberIDText.setText(memberID);
		memberNameText.setText(memberName);

		//戻るボタンを
		setBuckButtonListenner();
		//検索ボタンを
		setSearchButtonListenner();

		//携帯番号欄をフォーカス可能にする
		telNoText.setFocusable(true);
		
		//利用言語変更（画面に表示する内容）
		setUseLangToDisp(useLang);
	}

	/**
	* 戻るボタンリスナー追加
	*/
	private void setBuckButtonListenner() {
		backButton.setOnClickListener(this);
	}

	/**
	* 検索ボタンリスナー追加
	*/
	private void setSearchButtonListenner() {
		searchButton.setOnClickListener(this);
	}


	/**
	* クリック
	*/
	@Override
	public void onClick(View view) {
		//戻るボタン
		if (view == backButton) {
			// Going back leaves customer search and passes on only the store, staff, table and
			// connection context; no search terms are sent.
			Intent intent = new Intent(this,DroidOrderCustCnt.class);
			//店舗ID
			intent.putExtra("storeId", storeId);
			//店舗名
			intent.putExtra("storeName", storeName);
			//テーブル番号
			intent.putExtra("tableNo", tableNo);
			//社員ID
			intent.putExtra("employeeId", employeeId);
			//社員名
			intent.putExtra("employeename", employeename);
			//接続先
			intent.putExtra("serverAddress", serverAddress);
			intent.putExtra("Account", Account);
			intent.putExtra("CategoryCut", CategoryCut);
			intent.putExtra("MbOrderCut", MbOrderCut);
			intent.putExtra("favariteSerchCut", favariteSerchCut);
			// NumberOrderUse is copied straight from the incoming Intent, because this screen does
			// not keep it in a field.
			intent.putExtra("NumberOrderUse", getIntent().getStringExtra("NumberOrderUse"));
			//5インチ判断
			intent.putExtra("fiveInchi", fiveInchi);
			intent.putExtra("useLang",useLang);
			startActivity(intent);
			// finish closes this form so the system back key does not return to it.
			finish();
		//検索ボタン
		} else if (view == searchButton) {
			Intent intent = new Intent(this,DroidSearchCheckIn.class);
			// The terms are read when search is pressed, and empty boxes are sent as empty
			// strings. If more than one is filled, DroidSearchCheckIn keeps only one: the phone
			// number, then the member code, then the name.
			telNo = telNoText.getText().toString();
			memberID = memberIDText.getText().toString();
			memberName = memberNameText.getText().toString();
			//検索
			intent.putExtra("telNo", telNo);
			intent.putExtra("memberID", memberID);
			intent.putExtra("memberName", memberName);

			//店舗
			intent.putExtra("storeId", storeId);
			intent.putExtra("storeName", storeName);
			//テーブル番号
			intent.putExtra("tableNo", tableNo);
			//社員ID
			intent.putExtra("employeeId", employeeId);
			//社員名
			intent.putExtra("employeename", employeename);
			intent.putExtra("serverAddress", serverAddress);
			intent.putExtra("Account", Account);
			intent.putExtra("CategoryCut", CategoryCut);
			intent.putExtra("MbOrderCut", MbOrderCut);
			intent.putExtra("favariteSerchCut", favariteSerchCut);
			intent.putExtra("NumberOrderUse", getIntent().getStringExtra("NumberOrderUse"));
			//5インチ判断
			intent.putExtra("fiveInchi", fiveInchi);
			intent.putExtra("useLang",useLang);
			startActivity(intent);
			// This form closes; DroidSearchCheckIn sends the terms back when the user comes back
			// from it.
			finish();
		}
	}
	
	//利用言語変更（画面に表示する内容）
	private void setUseLangToDisp(String useLang) {
		//サーブレットの接続設定
		String URL = "http://" + serverAddress + "/POINT/POS_M44_F_Servlet";
		String parameters = "";
		//サーブレット に渡すパラメータの追加ここから
		//利用言語
		parameters += "languageNo=" + useLang; 
		//画面ID
		parameters += "&dispId=0501_SEARCH_INPUT";
		
		// Each response row gives a code in column 2 and text in column 3. Codes 1 to 8 set the
		// title, table caption, back button, search button, message, and the phone, member and
		// name labels. Other codes are ignored, and a row with fewer than 4 columns throws and
		// shows the error dialog.
		try {
			//サーブレットの通信
			//URL：接続先、parameters：サーブレットに渡すパラメータ
			String strReturnData= UtilDroidOrder.http2strPost(this,URL,parameters,"U");
			if(!strReturnData.equals("")){
				//分割文字：|
				String strReturnDataArry[] = strReturnData.split("\\|");
				for(int i=0;i<strReturnDataArry.length;i++){
					String dispcommentArry[] = strReturnDataArry[i].split(",");
					//タイトル
					if(dispcommentArry[2].equals("1")){
						titleTextView.setText(dispcommentArry[3]);
					//サブタイトル
					} else if(dispcommentArry[2].equals("2")){
						// The table caption has the table number added after a colon; for example,
						// "Table" with tableNo 5 shows "Table:5".
						tableNameText.setText(dispcommentArry[3] + ":" +  tableNo);
					//戻るボタン
					} else if(dispcommentArry[2].equals("3")){
						backButton.setText(dispcommentArry[3]);
					//検索ボタン
					} else if(dispcommentArry[2].equals("4")){
						searchButton.setText(dispcommentArry[3]);
					//説明文	
					} else if(dispcommentArry[2].equals("5")){
						messageTextView.setText(dispcommentArry[3]);
					//携帯
					} else if(dispcommentArry[2].equals("6")){
						telNoTextView.setText(dispcommentArry[3]);
					//会員
					} else if(dispcommentArry[2].equals("7")){
						memberTextView.setText(dispcommentArry[3]);
					//名前
					} else if(dispcommentArry[2].equals("8")){
						nameTextView.setText(dispcommentArry[3]);
					}
				} 	
			}
		}catch (Exception e){
			//エラー処理
			UtilDroidOrder.showDialog(this,"\u30a8\u30e9\u30fc","\u9001\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002 \n(Send Error)");
		}
	}
}
