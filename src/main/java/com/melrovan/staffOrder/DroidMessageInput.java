/*
 * Lets staff register a timed alarm message for a store and table, and view or delete the alarms
 * already registered. onCreate picks a layout from the fiveInchi extra and reads the hand-off
 * extras. It then fetches the preset messages into the spinner, wires this activity as click and
 * radio listener, and fetches translated labels. Submit checks the hour and minute fields, posts
 * the message, and returns to DroidOrderCustCnt with the same extras. The check button swaps the
 * form for a WebView list; the page calls JsObject through "andjs" to delete an entry and reload.
 * AlarmTimeType is shared by the radio handler, the back-to-form branch and submit.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * The activity is its own click and checked-change listener, so onClick tells buttons apart by
 * comparing the view reference with each button field.
 */
public class DroidMessageInput extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	TextView storeText;
	TextView tableNameText;
	Button backButton;
	Button checkButton;
	Button backRegButton;
	Spinner MessageSpinner;
	EditText plusMessageText;
	EditText afterHourText;
	EditText afterMinText;
	UtilDroidOrder utilDroidOrder;
	RadioGroup radioGroup;
	Button submitButton;
	RadioButton afterTime1Rdb;
	RadioButton afterTime2Rdb;
	WebView listMessageWebView;
	
	LinearLayout namedLyt;
	LinearLayout forYouLyt;
	LinearLayout transTimeLyt;
	LinearLayout radioLyt;
	LinearLayout alarmtime1Lyt;
	EditText afterTimeText;
	LinearLayout alarmtime2Lyt;
	LinearLayout alarmtime3Lyt;
	LinearLayout alarmtime4Lyt;
	
	TextView titleTextView;//タイトルのTextView
	TextView msgSelTextView;//メッセージ選択のTextView
	TextView addMsgTextView;//メッセージ追加のTextView
	TextView transTimeTextView;//経過時間表示のTextView
	TextView noInputTextView;//未入力表示のTextView
	TextView minAfterTextView;//分後表示のTextView
	TextView hourTextView;//時間のTextView
	TextView minuteTextView;//分のTextView
	
	
	String storeId = "";
	String storeName = "";
	String employeeId = "" ;
	String employeename = "";
	String tableNo = "";
	/**
	 * Holds "1" or "2", set from the checked radio button and sent with the registration request;
	 * deletion sends its own "99" instead.
	 */
	String AlarmTimeType = "";
	String serverAddress = "";
	String Account="";
	String CategoryCut="";
	String MbOrderCut="";
	String NumberOrderUse="";
	String msgNearTime = "";
	/**
	 * Replaced in onCreate; "1" selects the s05 layouts and any other value selects the s07
	 * layouts.
	 */
	String fiveInchi = "0";

	String useLang ="";//翻訳対応
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Keeps the soft keyboard closed when the screen opens, even though it holds text fields.
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    
		//レイアウト設定
	    Bundle extras = getIntent().getExtras();
	    // The fiveInchi extra must be present, because its value is compared with equals right
	    // away.
	    fiveInchi = extras.getString("fiveInchi");
	    if(fiveInchi.equals("1")){
			setContentView(R.layout.s05_0401messageinput);//メッセージ入力画面
		}else{
			setContentView(R.layout.s07_0401messageinput);//メッセージ入力画面
		}
	
		//アクセスするオブジェクトを作成
		JsObject jsObj=new JsObject(this);
	    
    	//画面表示時に各コントロールを取得
    	storeText = (TextView)this.findViewById(R.id.storename);
    	tableNameText = (TextView)this.findViewById(R.id.tableName);
    	backButton = (Button)this.findViewById(R.id.back);
    	checkButton = (Button)this.findViewById(R.id.check);
    	backRegButton = (Button)this.findViewById(R.id.toReg);
    	MessageSpinner = (Spinner) findViewById(R.id.SpinnerMessage);
    	plusMessageText = (EditText)this.findViewById(R.id.plusMessageText);
    	radioGroup = (RadioGroup)this.findViewById(R.id.radiogroup);
    	afterTime1Rdb = (RadioButton)this.findViewById(R.id.rdbAfterTime1);
    	afterTime2Rdb = (RadioButton)this.findViewById(R.id.rdbAfterTime2);
    	namedLyt = (LinearLayout)findViewById(R.id.lLNamed);
    	forYouLyt = (LinearLayout)findViewById(R.id.lLForYou);
    	transTimeLyt = (LinearLayout)findViewById(R.id.lLtransTime);
    	radioLyt = (LinearLayout)findViewById(R.id.lLRadio);
    	alarmtime1Lyt = (LinearLayout)findViewById(R.id.alarmtime1);
    	afterTimeText = (EditText)this.findViewById(R.id.textAfterTime);
    	alarmtime2Lyt = (LinearLayout)findViewById(R.id.alarmtime2);
    	afterHourText = (EditText)this.findViewById(R.id.textAfterhour);
    	afterMinText = (EditText)this.findViewById(R.id.textAfterminText);
    	alarmtime3Lyt = (LinearLayout)findViewById(R.id.alarmtime3);
    	alarmtime4Lyt = (LinearLayout)findViewById(R.id.alarmtime4);
    	
    	submitButton = (Button)this.findViewById(R.id.submit);
    	listMessageWebView=(WebView)this.findViewById(R.id.WVlistMessage);
    	
    	titleTextView=(TextView)this.findViewById(R.id.tv_title);
    	msgSelTextView=(TextView)this.findViewById(R.id.tv_msgSel);
    	addMsgTextView=(TextView)this.findViewById(R.id.tv_addMsg);
    	transTimeTextView=(TextView)this.findViewById(R.id.tv_transTime);
    	noInputTextView=(TextView)this.findViewById(R.id.tv_noInput);
    	minAfterTextView=(TextView)this.findViewById(R.id.tv_minAfter);
    	hourTextView=(TextView)this.findViewById(R.id.tv_hour);
    	minuteTextView=(TextView)this.findViewById(R.id.tv_minute);
    	
    	//ページ遷移をWebView内で行うためのWebViewClientを登録する
    	listMessageWebView.setWebViewClient(new WebViewClient(){
    		@Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		   // Returning false makes the WebView load followed links itself instead of handing
    		   // them to another app, so the alarm list stays inside this screen.
    		   return false;
    		}});
    	listMessageWebView.setBackgroundColor(Color.BLACK);
    	listMessageWebView.getSettings().setJavaScriptEnabled(true);
    	//JSオブジェクトをJSコードにフィールド「andjs」にセット
    	listMessageWebView.addJavascriptInterface(jsObj, "andjs");

	    //前画面からの引継ぎ情報を設定する
	    storeId = extras.getString("storeId");
	    storeName = extras.getString("storeName");
	    employeeId = extras.getString("employeeId");
	    employeename = extras.getString("employeename");
	    tableNo = extras.getString("tableNo");
	    serverAddress = extras.getString("serverAddress");
        Account = extras.getString("Account");
        CategoryCut=extras.getString("CategoryCut");
	    MbOrderCut=extras.getString("MbOrderCut");
	    NumberOrderUse=extras.getString("NumberOrderUse");
	    msgNearTime=extras.getString("msgNearTime");
	    useLang = extras.getString("useLang");//翻訳対応
	    
	    storeText.setText( storeName + "  " + employeename );
	    
	    // A table number of "0" is treated like no table, so the label keeps its layout text in
	    // both cases.
	    if(!tableNo.equals("") && !tableNo.equals("0")){
	    	tableNameText.setText("テーブルNo:" + tableNo);
	    }
	    //アラーム時間種別の初期値
	    AlarmTimeType = "1";
    	alarmtime2Lyt.setVisibility(View.GONE);
    	alarmtime3Lyt.setVisibility(View.GONE);
	    //サーバーからメッセージの取得
	    String messageGet = searchMessage();
	    
	    //データがあるのであればスプリットしてArrayAdapterにセット
	    String [] messagesArry = messageGet.equals("") ? new String[0] : messageGet.split("\\|");
	    //バインド
	    ArrayAdapter<String> messagesAdapter;
	 // 5インチの場合//
		if(fiveInchi.equals("1")){
			messagesAdapter = new ArrayAdapter<String>(
		    		this, R.layout.s05_dencyu_simple_spinner);
		}
		// それ以外の場合//
		else{
			messagesAdapter = new ArrayAdapter<String>(
		    		this, R.layout.s07_dencyu_simple_spinner);
		}
	    
	    //初期値を設定
	    messagesAdapter.add("");

	    //データをセット
	    for(int i=0;i < messagesArry.length; i++){
		    String [] messageArry = messagesArry[i].split(",");
			messagesAdapter.add(messageArry[1]);
		}
	    
	    MessageSpinner.setAdapter(messagesAdapter);
	    // Index 1 is the first server message when any exist; otherwise index 0, the blank entry.
	    MessageSpinner.setSelection(messagesArry.length > 0 ? 1 : 0);
	    
	    //コントロールへ各処理をセット
	    setRadioGroupListenner();
	    setSubmitButtonListenner();
	    setBackButtonListenner();
	    
	  //表示言語を設定
	    setUseLangToDisp(useLang);
	    
	}
	
	
	//メッセージの検索
	private String searchMessage(){
	    
		// Stays "" when the request throws, so the caller sees the same result as an empty reply.
		String strResult = "";
		
		//通信処理
	    String URL="http://"+serverAddress+"/POINT/SPODR_F_Servlet";
		
	    String parameters = "";
	    parameters += "?dataGetState=MSG";
	    parameters += "&storeId=" + storeId; 
	    
	    // storeId is appended to the query without encoding.
	    URL += parameters;
	    
		try{
	        strResult = UtilDroidOrder.http2strGet(this , URL);
		}
		catch(Exception e){
			//エラー
			String dialogStr = "送信に失敗しました。 " + "\n" + 
							"(Send Error)";
			
			UtilDroidOrder.showDialog(this, "エラー", dialogStr);
		}
		
		if(strResult.equals("OK")){
			//正常終了
		}

		return strResult;
	}
	
	private void setRadioGroupListenner(){
    	//リスナの登録
		radioGroup.setOnCheckedChangeListener(this);
    }
    
    private void setBackButtonListenner(){
    	//リスナの登録
    	backButton.setOnClickListener(this);
    	checkButton.setOnClickListener(this);
    	backRegButton.setOnClickListener(this);
    }
    
    private void setSubmitButtonListenner(){
    	//リスナの登録
    	submitButton.setOnClickListener(this);
    }
	
	@Override
	public void onClick(View v) {
		
		if(v == submitButton){
			
			//メッセージ登録処理
		    //入力チェックおよびパラメータのセット
			
			String afterTime = afterTimeText.getText().toString();
			String afterHour = afterHourText.getText().toString();
			// An empty field counts as 0, so hours from 0 to 23 pass the check; text that is not
			// an integer makes parseInt throw.
			if(afterHour.equals("")){
				afterHour = "0";
			}
			if(Integer.parseInt(afterHour) >= 24){
				UtilDroidOrder.showDialog(this, "NG", "無効な時間です。\n(Hour Error)");
				
				return;
			}
			String afterMin = afterMinText.getText().toString();
			// As with hours, an empty field counts as 0, and only values below 60 pass.
			if(afterMin.equals("")){
				afterMin = "0";
			}
			if(Integer.parseInt(afterMin) >= 60){
				UtilDroidOrder.showDialog(this, "NG", "無効な分です。\n(Minute Error)");
				
				return;
			}
			
			String AlarmMessage = (String)MessageSpinner.getSelectedItem() + "　　" + plusMessageText.getText().toString();
			
			//通信処理
		    String URL="http://"+serverAddress+"/POINT/SPMSG_R_Servlet";

		    String parameters = "";
		    parameters += "storeId=" + storeId;
		    parameters += "&tableNo=" + tableNo;
		    parameters += "&employeeId=" + employeeId;
		    parameters += "&employeename=" + employeename;
		    // Both the afterTime value and the hour and minute values are sent whatever the type;
		    // AlarmTimeType tells the server which one applies.
		    parameters += "&AlarmTimeType=" + AlarmTimeType;
		    parameters += "&AlarmMessage=" + Uri.encode(AlarmMessage);
		    parameters += "&afterTime=" + afterTime;
		    parameters += "&afterHour=" + afterHour;
		    parameters += "&afterMin=" + afterMin;

			try{
		    	String strResult = UtilDroidOrder.http2strPost(this,URL,parameters,"U");
				// Any non-empty reply counts as a successful registration.
				if(!strResult.equals("")){
					//登録成功時は元画面に戻る
					Intent intent = new Intent(this,DroidOrderCustCnt.class);

					intent.putExtra("storeId",  storeId);
			    	intent.putExtra("storeName",  storeName);
			    	intent.putExtra("employeeId",  employeeId);
			    	intent.putExtra("employeename",  employeename);
			    	// This overwrites the field itself, so "0" goes back as "" and stays "" while
			    	// this instance lives.
			    	if(tableNo.equals("0")){
			    		tableNo = "";
			    	}
			    	intent.putExtra("tableNo",  tableNo);
			    	intent.putExtra("serverAddress", serverAddress);
			        intent.putExtra("Account", Account);
			        intent.putExtra("CategoryCut", CategoryCut);
			        intent.putExtra("MbOrderCut", MbOrderCut);
			        intent.putExtra("NumberOrderUse", NumberOrderUse);
			        intent.putExtra("msgNearTime", msgNearTime);
			        intent.putExtra("fiveInchi",fiveInchi);
			        intent.putExtra("useLang", useLang);//翻訳対応

			        
					startActivity(intent);
					finish();
				}
				else{
					String dialogStr = "メッセージ登録に失敗しました。" + "\n" + 
								"(Message Entry Error)";
					
					UtilDroidOrder.showDialog(this, "エラー", dialogStr);
				}

			}
			catch(Exception e){
				//エラー
				String dialogStr = "メッセージ登録に失敗しました。 " + "\n" + 
								"(Message Entry Error)";
				
				UtilDroidOrder.showDialog(this, "エラー", dialogStr);
			}
		}
		else if(v == backButton){
    		//元画面に戻る
			
			Intent intent = new Intent(this,DroidOrderCustCnt.class);
			
			intent.putExtra("storeId",  storeId);
	    	intent.putExtra("storeName",  storeName);
	    	intent.putExtra("employeeId",  employeeId);
	    	intent.putExtra("employeename",  employeename);
	    	if(tableNo.equals("0")){
	    		tableNo = "";
	    	}
	    	intent.putExtra("tableNo",  tableNo);
	    	intent.putExtra("serverAddress", serverAddress);
	        intent.putExtra("Account", Account);
	        intent.putExtra("CategoryCut", CategoryCut);
	        intent.putExtra("MbOrderCut", MbOrderCut);
	        intent.putExtra("NumberOrderUse", NumberOrderUse);
	        intent.putExtra("msgNearTime", msgNearTime);
	        intent.putExtra("fiveInchi", fiveInchi);
	        intent.putExtra("useLang", useLang);//翻訳対応
	        
			startActivity(intent);
			finish();
    	}
		else if(v == checkButton){

			//コントロール初期化
			tableNameText.setVisibility(View.GONE);
			namedLyt.setVisibility(View.GONE);
			forYouLyt.setVisibility(View.GONE);
			transTimeLyt.setVisibility(View.GONE);
			radioLyt.setVisibility(View.GONE);
	    	msgSelTextView.setVisibility(View.GONE);
	    	addMsgTextView.setVisibility(View.GONE);
	    	alarmtime1Lyt.setVisibility(View.GONE);
	    	alarmtime2Lyt.setVisibility(View.GONE);
	    	alarmtime3Lyt.setVisibility(View.GONE);
	    	alarmtime4Lyt.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			checkButton.setVisibility(View.GONE);
			backRegButton.setVisibility(View.VISIBLE);
	    	listMessageWebView.setVisibility(View.VISIBLE);

	        // The path segment "tentekomai" is swapped for the contents of prjName.txt when that
	        // file reads as non-empty; any read error is ignored, so the URL keeps its default
	        // path.
	        String itemListURL="http://"+serverAddress+"/tentekomai/TABLE_ORDER_IMAGE_2015_Servlet?storeId=" 
		        + storeId + "&fiveInchi=" + fiveInchi + "&imageType=ALARM_LIST";
	        
	        try{
		        String prjName = UtilDroidOrder.file2str(this,"prjName.txt");
		        if (!prjName.equals("")){
		        	itemListURL = itemListURL.replace("tentekomai", prjName);
		        }
	        }
	        catch (Exception e){}
	        listMessageWebView.loadUrl(itemListURL);

    	}
		else if(v == backRegButton){

			//コントロール表示
			tableNameText.setVisibility(View.VISIBLE);
			namedLyt.setVisibility(View.VISIBLE);
			forYouLyt.setVisibility(View.VISIBLE);
			transTimeLyt.setVisibility(View.VISIBLE);
			radioLyt.setVisibility(View.VISIBLE);
	    	msgSelTextView.setVisibility(View.VISIBLE);
	    	addMsgTextView.setVisibility(View.VISIBLE);
	    	// 選択中の経過時間に合わせて表示
			int radBtnId = radioGroup.getCheckedRadioButtonId();
			switch(radBtnId)
			{
				case R.id.rdbAfterTime1:
					alarmtime1Lyt.setVisibility(View.VISIBLE);
			    	alarmtime2Lyt.setVisibility(View.GONE);
			    	alarmtime3Lyt.setVisibility(View.GONE);
			    	alarmtime4Lyt.setVisibility(View.VISIBLE);
					AlarmTimeType = "1";
					
					break;
				case R.id.rdbAfterTime2:
					alarmtime1Lyt.setVisibility(View.GONE);
			    	alarmtime2Lyt.setVisibility(View.VISIBLE);
			    	alarmtime3Lyt.setVisibility(View.VISIBLE);
			    	alarmtime4Lyt.setVisibility(View.GONE);
					AlarmTimeType = "2";
					 
					break;
			}
			
			// Puts back the buttons hidden by check mode and hides the list again, reversing the
			// checkButton branch.
			submitButton.setVisibility(View.VISIBLE);
			checkButton.setVisibility(View.VISIBLE);
			backRegButton.setVisibility(View.GONE);
	     	listMessageWebView.setVisibility(View.GONE);
		}
		
	}
	
	@Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Type 1 shows rows 1 and 4 and type 2 shows rows 2 and 3; this mapping is repeated in the
        // backRegButton branch of onClick and must stay in step with it.
        if(group == radioGroup){
			// 経過時間が変更された場合
			switch(checkedId)
			{
				case R.id.rdbAfterTime1:
					alarmtime1Lyt.setVisibility(View.VISIBLE);
			    	alarmtime2Lyt.setVisibility(View.GONE);
			    	alarmtime3Lyt.setVisibility(View.GONE);
			    	alarmtime4Lyt.setVisibility(View.VISIBLE);
					AlarmTimeType = "1";
					
					break;
				case R.id.rdbAfterTime2:
					alarmtime1Lyt.setVisibility(View.GONE);
			    	alarmtime2Lyt.setVisibility(View.VISIBLE);
			    	alarmtime3Lyt.setVisibility(View.VISIBLE);
			    	alarmtime4Lyt.setVisibility(View.GONE);
					AlarmTimeType = "2";
					 
					break;
			}
		}
    }
	
	
	//翻訳対応
	private void setUseLangToDisp(String useLang){
	   	String strResult = "";	
		//通信処理
	    String URL="http://"+serverAddress+"/POINT/POS_M44_F_Servlet";
	    String parameters = "";
	    // useLang is whatever the previous screen passed and is not checked here.
	    parameters += "languageNo=" + useLang;
	    parameters += "&dispId=0401_MESSAGEINPUT";
	    	    
		try{
	        strResult = UtilDroidOrder.http2strPost(this,URL,parameters,"U");
	        
			// Each "|" record is split on ","; field 2 is a label code from "1" to "13" and field
			// 3 the text. For "a,b,4,Choose", the message-select label reads "Choose". Codes
			// outside that set are skipped, and each record needs at least four fields.
			if(!strResult.equals("")){
		        String [] strAry   = strResult.split("\\|");
		        
		        String [] dispcommentArry;
		        
		        for(int i=0; i < strAry.length; i++){ 
		        	
		        	dispcommentArry = strAry[i].split(",");
		        	
		        	if (dispcommentArry[2].equals("1")){
		        		titleTextView.setText(dispcommentArry[3]);
		        	}
		        	else if (dispcommentArry[2].equals("2")){
		        		// Code 2 builds the table label from the text and the current tableNo, for
		        		// example "Table:12".
		        		tableNameText.setText(dispcommentArry[3]+":"+tableNo);
		        	}
		        	else if (dispcommentArry[2].equals("3")){
		        		backButton.setText(dispcommentArry[3]);
		        	}
		        	else if (dispcommentArry[2].equals("4")){
		        		msgSelTextView.setText(dispcommentArry[3]);
		        	}
		        	else if (dispcommentArry[2].equals("5")){
		        		addMsgTextView.setText(dispcommentArry[3]);
		        	}
		        	else if (dispcommentArry[2].equals("6")){
		        		transTimeTextView.setText(dispcommentArry[3]);
		        	}
		        	else if (dispcommentArry[2].equals("7")){
		        		noInputTextView.setText(dispcommentArry[3]);
		        	}
		        	else if (dispcommentArry[2].equals("8")){
		        		afterTime1Rdb.setText(dispcommentArry[3]);
		        	}
		        	else if (dispcommentArry[2].equals("9")){
		        		afterTime2Rdb.setText(dispcommentArry[3]);
		        	}
		        	else if (dispcommentArry[2].equals("10")){
		        		minAfterTextView.setText(dispcommentArry[3]);
		        	}
		        	else if (dispcommentArry[2].equals("11")){
		        		hourTextView.setText(dispcommentArry[3]);
		        	}
		        	else if (dispcommentArry[2].equals("12")){
		        		minuteTextView.setText(dispcommentArry[3]);
		        	}
		        	else if (dispcommentArry[2].equals("13")){
		        		submitButton.setText(dispcommentArry[3]);
		        	}
		        }                    
	        }
		}
		catch(Exception e){
			//エラー
			String dialogStr = "送信に失敗しました。 " + "\n" + 
							"(Send Error)";
			
			UtilDroidOrder.showDialog(this, "エラー", dialogStr);
		}	
	}
	
	
	//アクセスするオブジェクトを作成
	public class JsObject{
		private Context con;
		
		//コンストラクタ jsObject(this)の引数
		public JsObject(Context con){
			this.con=con;
		}
		
		//メッセージ削除
		public void deleteMessage(String AlermNo) {
		    
		    //通信処理
		    String URL="http://"+serverAddress+"/POINT/SPMSG_R_Servlet";

		    String parameters = "";
		    parameters += "storeId=" + storeId;
		    parameters += "&AlermNo=" + AlermNo;
		    parameters += "&AlarmTimeType=" + "99";
			
			try{

				if(UtilDroidOrder.http2strPost(DroidMessageInput.this,URL,parameters,"U").equals("")){
					UtilDroidOrder.showDialog(DroidMessageInput.this, "エラー", "メッセージ削除に失敗しました。 " + "\n" + "(Message Entry Error)");
				}
			}
			catch(Exception e){
				//エラー
				String dialogStr = "メッセージ削除に失敗しました。 " + "\n" + 
								"(Message Entry Error)";
				
				UtilDroidOrder.showDialog(DroidMessageInput.this, "エラー", dialogStr);
			}
	        
	        // The list reloads whether or not the delete worked, and builds its URL the same way
	        // as the checkButton branch, prjName.txt swap included.
	        String itemListURL="http://"+serverAddress+"/tentekomai/TABLE_ORDER_IMAGE_2015_Servlet?storeId=" 
	        + storeId + "&fiveInchi=" + fiveInchi + "&imageType=ALARM_LIST";
	        
	        try{
		        String prjName = UtilDroidOrder.file2str(DroidMessageInput.this,"prjName.txt");
		        if (!prjName.equals("")){
		        	itemListURL = itemListURL.replace("tentekomai", prjName);
		        }
	        }
	        catch (Exception e){}
	        // After the reload the page shows the server's current list, so a successful delete
	        // drops out of view.
	        listMessageWebView.loadUrl(itemListURL);
		}
		
	}
	
}
