/*
 * Lists the customers that match a phone number, member code or member name for one store table,
 * and checks the chosen customer in. onCreate reads the extras sent by DroidSearchInput and picks
 * a layout. setListViewSearchCust then sends a CIL request and fills the list. While doing so it
 * builds custList, a comma-joined string of customer IDs in the same order as the list rows.
 * onItemClick uses the tapped position to pick an ID from custList, sends a CKIN request, and
 * returns to DroidSearchInput. The back button also returns there, carrying the search terms so
 * they can be typed in again.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/****************************************************************
* カスタマーチェックイン画面
****************************************************************/
public class DroidSearchCheckIn extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
	LinearLayout LinearLayout2;

	//strings
	TextView titleText ;
	TextView storeText ;
	TextView tableNameText ;
	Button backButton;
	Button tableMoveButton;
	EditText tableNoText;
	TextView messageTextView;

	//Utilクラス
	UtilDroidOrder utilDroidOrder;

	//データ
	String storeId = "";
	String storeName = "";
	String employeeId = "";
	String employeename = "";

	String tableNo = "";
	String moveToTableNo = "";

	//移動前、移動後リスト
	String custList = "";
	String moveCustList = "";
	String[] strCheckArry = null;

	/**
	 * ID of the customer picked in onItemClick; it is sent in the CKIN request and then passed on
	 * to DroidSearchInput.
	 */
	String custId;

	//テーブル
	ListView CustListView;
	String custName;
	
	//ip address
	String serverAddress = "";
	String Account = "";
	String CategoryCut = "";
	String MbOrderCut = "";
	String favariteSerchCut = "";

	//携帯番号で検索
	String telNo = "";
	//会員コードで検索
	String memberID = "";
	//会員氏名で検索
	String memberName = "";

	//5インチの判断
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
		// The caller must pass fiveInchi, because getString returns null for a missing extra and
		// equals would then throw. The value "1" selects the s05 layouts and any other value
		// selects s07, both here and for the list rows.
		if(fiveInchi.equals("1")){
			setContentView(R.layout.s05_0502cust_search_checkin);
		} else {
			setContentView(R.layout.s07_0502cust_search_checkin);
		}
		//5インチ end

		//Utilクラスをインスタンス化
		utilDroidOrder = new UtilDroidOrder();
		LinearLayout2 = (LinearLayout)findViewById(R.id.linearLayout2);

		//タイトルテキスト 店舗・テーブル
		titleText = (TextView)findViewById(R.id.title);
		storeText = (TextView)findViewById(R.id.storename);
		tableNameText = (TextView)findViewById(R.id.tableName);
		CustListView = (ListView)findViewById(R.id.listCust);
		backButton = (Button)findViewById(R.id.back);
		tableMoveButton = (Button)findViewById(R.id.tableMove);
		tableNoText = (EditText)findViewById(R.id.editTextMoveToTableNo);
		messageTextView= (TextView)findViewById(R.id.tv_message);
		//前画面から渡された内容取得
		storeId = bundle.getString("storeId");
		storeName = bundle.getString("storeName");
		employeeId = bundle.getString("employeeId");
		employeename = bundle.getString("employeename");
		tableNo = bundle.getString("tableNo");
		serverAddress = bundle.getString("serverAddress");
		Account = bundle.getString("Account");
		CategoryCut = bundle.getString("CategoryCut");
		MbOrderCut = bundle.getString("MbOrderCut");
		favariteSerchCut = bundle.getString("favariteSerchCut");
		useLang =  bundle.getString("useLang");

		//携帯番号で検索
		telNo = bundle.getString("telNo");
		// The search terms may be absent; they are set to empty strings so the equals checks and
		// URLEncoder calls in setListViewSearchCust never get null.
		if(telNo == null){
			telNo = "";
		}

		//会員で検索
		memberID = bundle.getString("memberID");
		if(memberID == null){
			memberID = "";
		}
		memberName = bundle.getString("memberName");
		if(memberName == null){
			memberName = "";
		}

		//タイトルテキスト 店舗・テーブル 表示
		storeText.setText( storeName + "  " + employeename);

		//テーブルをセットする
		setListViewSearchCust();

		//リスナーにセットする
		CustListView.setOnItemClickListener(this);
		//戻るボタンをセットする
		setBackButtonListenner();
		
		//利用言語変更（画面に表示する内容）
		setUseLangToDisp(useLang);
	}

	/**
	* テーブルをセットする
	*/
	private void setListViewSearchCust() {
		// Only one search term is kept: phone number first, then member code, then name. For
		// example, telNo "0901" with memberID "A1" clears memberID and memberName. The cleared
		// values are also what the back button sends back.
		if(!telNo.equals("")){
			memberID = "";
			memberName = "";
		} else {
			if(!memberID.equals("")){
				memberName = "";
			}
		}
	
		//チェックイン前のカスタマー取得
		//サーブレットの接続設定
		String URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
		String parameters = "";
		//サーブレット に渡すパラメータの追加ここから
		//操作区分
		parameters += "?dataGetState=" + "CIL";
		//店舗ID
		parameters += "&storeId=" + storeId ;
		//テーブル番号
		parameters += "&tableNo=" + tableNo ;
		// UTF-8 is a charset every Java platform must support, so the catch below is not expected
		// to run. The three terms are encoded because they come from free text input.
		try {
			//携帯番号
			parameters +="&telNo=" + URLEncoder.encode(telNo,"UTF-8");
			//会員コード
			parameters +="&memberID=" + URLEncoder.encode(memberID,"UTF-8");
			//会員氏名
			parameters +="&memberName=" + URLEncoder.encode(memberName,"UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		//サーブレットの接続設定
		URL += parameters;
		// The response has rows split by '|' and columns split by ','. All spaces are removed
		// first, including spaces inside names. Any exception in this block, such as an I/O error
		// or a row with fewer than 7 columns, shows the same send-error dialog.
		try {
			//サーブレットの通信
			String correctBuf = UtilDroidOrder.http2strGet(this, URL);
			//スペース除去
			correctBuf = correctBuf.replace(" ", "");
			//※レスポンスの内容チェック（仕様によって各画面でコーディングする）
			//※複数行返ってくる場合はloopして値を取得する
			//分割文字：|
			String bufArry[] = correctBuf.split("\\|");
			//顧客リスト(アレイアダプタ)
			ArrayAdapter<Object> adapter;
			// The row layout follows the same screen-size choice made in onCreate.
			if(fiveInchi.equals("1")){
				adapter = new ArrayAdapter<Object>(this, R.layout.s05_dencyu_simple_listitem);
			} else {
				adapter = new ArrayAdapter<Object>(this, R.layout.s07_dencyu_simple_listitem);
			}
			//返り値あり
			if(!correctBuf.equals("")){
				// Column 0 holds the customer ID. Columns 3 and 4 are joined to make the shown
				// text, and columns 5 and 6 add coloured lines when they are neither empty nor
				// "&nbsp;". For example, "C01,a,b,Sato,K,VIP,&nbsp;" shows "SatoK" with a pink VIP
				// line under it and adds "C01," to custList.
				for(int i=0;i<bufArry.length;i++){
					String columnArry[] = bufArry[i].split(",");
					String custDispData =  columnArry[3] + columnArry[4];
					if(!columnArry[5].equals("&nbsp;") && !columnArry[5].equals("")){
						custDispData +="<BR>&nbsp;&nbsp;"+"<font color=#ff0066>" + columnArry[5] +"</font>" ;
					}
					if(!columnArry[6].equals("&nbsp;") && !columnArry[6].equals("")){
						custDispData += "<BR>&nbsp;&nbsp;"+ "<font color=#008000>" + columnArry[6] + "</font>" ;
					}
					//空でない行のみcustIdをリストに追加
					if(!columnArry[3].equals("&nbsp;") && !columnArry[3].equals("")){
						custList += columnArry[0] + ",";
						adapter.add(Html.fromHtml(custDispData));
					}
				}
				// Removes the trailing comma, so "C01,C07," becomes "C01,C07".
				if(!custList.equals("")){
					custList = custList.substring(0, custList.length()-1);
				}
				// The adapter is only set when the response is not empty; an empty response leaves
				// the list with no rows.
				CustListView.setAdapter(adapter);
				CustListView.setItemsCanFocus(false);
				// Multiple-choice mode shows a check state on the tapped row, but each tap still
				// runs onItemClick and checks in that one customer right away.
				CustListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			}
		} catch (Exception e){
			//エラー処理
			UtilDroidOrder.showDialog(this,"\u30a8\u30e9\u30fc","\u9001\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002 \n(Send Error)");
		}
	}

	/**
	* 戻るボタンをセットする
	*/
	private void setBackButtonListenner() {
		backButton.setOnClickListener(this);
	}

	/**
	* 移動ボタンをセットする
	*/
	private void setTableMoveButtonListenner() {
		tableMoveButton.setOnClickListener(this);
	}

	/**
	* リストの選択時にチェックインする
	*/
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		//顧客ID分割
		String custListArry[] = custList.split(",");
		//顧客ID取得
		custId = custListArry[position];
		//チェックイン
		//サーブレットの接続設定
		String URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
		// The check-in request uses the ID found at the tapped position. For example, custList
		// "C01,C07" with position 1 sends custId=C07.
		String parameters = "";
		//サーブレット に渡すパラメータの追加ここから
		//操作区分
		parameters += "?dataGetState=" + "CKIN";
		//店舗ID
		parameters += "&storeId=" + storeId ;
		//テーブル番号
		parameters += "&tableNo=" + tableNo ;
		//顧客ID
		parameters += "&custId=" + custId ;
		//サーブレットの接続設定
		URL += parameters;
		// Only an exception counts as failure, and the response body is ignored. On failure the
		// method returns so the user stays on this screen and can try again.
		try {
			//サーブレットの通信
			UtilDroidOrder.http2strGet(this, URL);
		} catch (Exception e){
			//エラー処理
			UtilDroidOrder.showDialog(this,"\u30a8\u30e9\u30fc","\u9001\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002 \n(Send Error)");
			return;
		}
		// After a successful check-in, control goes back to the search input screen with the new
		// custId. The search terms are not sent, so its fields start empty.
		Intent intent = new Intent(this,DroidSearchInput.class);
		//店舗ID
		intent.putExtra("storeId", storeId);
		//店舗名
		intent.putExtra("storeName", storeName);
		//社員ID
		intent.putExtra("employeeId", employeeId);
		//社員名
		intent.putExtra("employeename", employeename);
		//テーブル名
		intent.putExtra("tableNo", tableNo);
		//顧客ID
		intent.putExtra("custId", custId);
		//顧客名
		intent.putExtra("custName", custName);
		//ip address
		intent.putExtra("serverAddress", serverAddress);
		intent.putExtra("Account", Account);
		intent.putExtra("CategoryCut", CategoryCut);
		intent.putExtra("MbOrderCut", MbOrderCut);
		intent.putExtra("favariteSerchCut", favariteSerchCut);
		// NumberOrderUse is not kept in a field; it is copied unchanged from the Intent that
		// started this screen.
		intent.putExtra("NumberOrderUse", getIntent().getStringExtra("NumberOrderUse"));
		//5インチ判断
		intent.putExtra("fiveInchi", fiveInchi);
		intent.putExtra("useLang",useLang);
		startActivity(intent);
		// finish removes this screen, so the system back key cannot return to a list that has
		// already been used.
		finish();
	}

	/**
	* クリック
	*/
	@Override
	public void onClick(View view) {
		//戻るボタン
		if (view == backButton) {
			// Going back sends the search terms after the precedence rule has cleared the
			// lower-ranked ones, so DroidSearchInput refills only the term that was used.
			Intent intent = new Intent(this,DroidSearchInput.class);
			//店舗ID
			intent.putExtra("storeId", storeId);
			//店舗名
			intent.putExtra("storeName", storeName);
			//社員ID
			intent.putExtra("employeeId", employeeId);
			//社員名
			intent.putExtra("employeename", employeename);
			//テーブル名
			intent.putExtra("tableNo", tableNo);
			intent.putExtra("serverAddress", serverAddress);
			intent.putExtra("Account", Account);
			intent.putExtra("CategoryCut", CategoryCut);
			intent.putExtra("MbOrderCut", MbOrderCut);
			intent.putExtra("favariteSerchCut", favariteSerchCut);
			intent.putExtra("NumberOrderUse", getIntent().getStringExtra("NumberOrderUse"));
			//携帯
			intent.putExtra("telNo", telNo);
			//会員Id
			intent.putExtra("memberID", memberID);
			//会員名
			intent.putExtra("memberName", memberName);
			//5インチ判断
			intent.putExtra("fiveInchi", fiveInchi);
			intent.putExtra("useLang",useLang);
			startActivity(intent);
			finish();
		}
	}
	
	//利用言語変更（画面に表示する内容）
	private void setUseLangToDisp(String useLang) {
		//サーブレットの接続設定
		String URL = "http://" + serverAddress + "/POINT/POS_M44_F_Servlet";
		//パラメータ
		String parameters = "";
		//利用言語
		parameters += "languageNo=" + useLang;
		//画面ID
		parameters += "&dispId=0502_SEARCH_CHECKIN";
		
		// The labels are fetched with a POST in the active language. In each row, column 2 picks
		// the view and column 3 holds its text: 1 is the title, 2 the table caption, 3 the back
		// button and 4 the message. Other codes are ignored, and a row with fewer than 4 columns
		// ends up in the error dialog.
		try {
			//サーブレットの通信、URL：接続先、parameters：サーブレットに渡すパラメータ
			String strReturnData= UtilDroidOrder.http2strPost(this,URL,parameters,"U");
			//戻り値：行は「|」、項目は「,」区切り
			if(!strReturnData.equals("")){
				//分割文字：|
				String strReturnDataArry[] = strReturnData.split("\\|");
				for(int i=0;i<strReturnDataArry.length;i++){
					String dispcommentArry[] = strReturnDataArry[i].split(",");
					//タイトル
					if(dispcommentArry[2].equals("1")){
						titleText.setText(dispcommentArry[3]);
					//サブタイトル
					} else if(dispcommentArry[2].equals("2")){
						// The caption is followed by the table number; for example, "Table" with
						// tableNo 12 shows "Table:12".
						tableNameText.setText(dispcommentArry[3] + ":" +  tableNo);
					//戻るボタン
					} else if(dispcommentArry[2].equals("3")){
						backButton.setText(dispcommentArry[3]);
					//明細1
					} else if(dispcommentArry[2].equals("4")){
						messageTextView.setText(dispcommentArry[3]);
					}
				} 	
			}
		}catch (Exception e){
			//エラー処理
			UtilDroidOrder.showDialog(this,"\u30a8\u30e9\u30fc","\u9001\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002 \n(Send Error)");
		}
	}
}
