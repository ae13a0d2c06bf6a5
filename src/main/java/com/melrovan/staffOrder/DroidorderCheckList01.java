/*
 * Shows the open receipts fetched from the point-of-sale server and opens the one tapped in
 * DroidorderCheckList02. onCreate reads the extras from the previous screen and picks a 5-inch or
 * 7-inch layout. It then reads an hour offset from ini.txt and fetches the currency sign, sign
 * position and a minute offset from the server. setUseLangToDisp runs before setListViewMbReceipt
 * because it fills the label prefixes that each list row embeds. The raw response is kept in
 * strRecipts so onItemClick can split it again by the tapped position, and the back button returns
 * to DroidOrderCustCnt.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DroidorderCheckList01 extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{

    String storeId = "";
    String storeName = "";
    String employeeId = "";
    String employeename = "";
	String serverAddress = "";
	String Account = "";
	String CategoryCut = "";
	String MbOrderCut = "";
	String NumberOrderUse = "";

	int intTimeDiff = 0;
	int intTimeDiffMin = 0;

    /**
     * Raw receipt list from the server: receipts are separated by commas and fields within each
     * receipt by tabs. onItemClick splits it again, so list positions line up with receipts
     * because each receipt is added as exactly one row, in order.
     */
    String strRecipts = "";
    String strCurrencySignData = "";
    String strCurrencySign = "";
    String strCurrencySignLocate = "";
    /**
     * The value "1" selects the 5-inch layouts; any other value selects the 7-inch ones.
     */
    String fiveInchi = "0";
    /**
     * Not used on this screen; it is only passed on to DroidorderCheckList02.
     */
    String minusOrder = "0";
    
    // 言語対応
    String useLang ="";
    /**
     * Label prefixes filled by setUseLangToDisp from display codes 11 to 16; they stay empty if
     * the language request fails or returns nothing.
     */
    String strTableNo ="";
    String strCustCnt ="";
    String strStartTime ="";
    String strRest ="";
    String strMenu ="";
    String strMin ="";

    UtilDroidOrder utilDroidOrder;
	// listView のためのパーツ
    ListView selectMbReceiptListView;

    // ActivityView 画面設定など 
    TextView storeText;
    TextView tableNameText;
    Button backButton;
    TextView titleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// 先付け既存のActivityデータがあれば取得する
		Bundle extras = getIntent().getExtras();

		// Extras are read without a null check, so this screen must be started with extras that
		// include fiveInchi.
		fiveInchi = extras.getString("fiveInchi");

		//５ｲﾝﾁ/7ｲﾝﾁ対応 resourse変更
		if(fiveInchi.equals("1")){
			setContentView(R.layout.s05_0201orderchecklist01);
		}else{
			setContentView(R.layout.s07_0201orderchecklist01);
		}
		
		utilDroidOrder  = new UtilDroidOrder();
		
		//メイン画面のレイアウトタグ読み込み
		storeText  = (TextView) findViewById(R.id.storename);
		tableNameText = (TextView) findViewById(R.id.tableName);
		selectMbReceiptListView  = (ListView) findViewById(R.id.listMbReceipt);
		backButton   = (Button) findViewById(R.id.back);
        
		titleTextView = (TextView)findViewById(R.id.tv_title);
		
		// 前画面からのデータを受け取り
        storeId       = extras.getString("storeId");
        storeName     = extras.getString("storeName");
        employeeId       = extras.getString("employeeId");
        employeename     = extras.getString("employeename");
        serverAddress     = extras.getString("serverAddress");
        Account     = extras.getString("Account");
        CategoryCut     = extras.getString("CategoryCut");
        MbOrderCut     = extras.getString("MbOrderCut");
        NumberOrderUse     = extras.getString("NumberOrderUse");

		useLang =  extras.getString("useLang");
        
		minusOrder =  extras.getString("minusOrder");
		
		// ini.txtの9番目の項目から時間差(時間)を取得
		try{
			// ini.txt is one comma-separated line; the ninth field, index 8, is an hour
			// offset. With fewer than nine fields the offset stays 0, and a non-numeric field
			// lands in the catch.
			String strTimeSettingData = UtilDroidOrder.file2str(this, "ini.txt" );
			String dataArry[] = strTimeSettingData.split(",");
			if(dataArry.length>8){
				String strTimeDiff = dataArry[8];
				intTimeDiff = Integer.parseInt(strTimeDiff);
			}else{
				intTimeDiff = 0;
			}
		}catch(Exception e){
			// If ini.txt cannot be read or parsed, the incoming server address, Account and
			// CategoryCut are replaced with fixed values. intTimeDiff keeps its earlier value, and
			// this status text is overwritten by the store line a few steps later.
			storeText.setText("900002");
			serverAddress = "pos-server.example";
	        Account     = "0";
	        CategoryCut     = "0";
		}
	
		
		// 通貨記号、記号位置、時間差(分)を取得
		strCurrencySignData = utilDroidOrder.getCurrencySign(this,serverAddress,storeId);
		// The lookup returns "NG" on failure; otherwise it returns a comma-separated sign, sign
		// position and minute offset, so "$,0,30" gives sign $, position 0 and a 30-minute offset.
		if(strCurrencySignData.equals("NG")){
			UtilDroidOrder.showDialog(
						this, 
						"エラー",
						"通貨情報の取得に失敗しました\n(Currency Information Get Error)");
			strCurrencySign = "";
			strCurrencySignLocate = "0";
			intTimeDiffMin = 0;
		}else{
			String strCurrencySignDataArry[] = strCurrencySignData.split(",");
			strCurrencySign = strCurrencySignDataArry[0];
			strCurrencySignLocate = strCurrencySignDataArry[1];
			// When non-zero, this minute offset takes precedence over the hour offset from ini.txt
			// when list times are shifted.
			intTimeDiffMin = Integer.parseInt(strCurrencySignDataArry[2]);
		}

        // Store Data Disp
        storeText .setText(storeName+"  "+ employeename);
		
        // Must run before setListViewMbReceipt, which copies the label prefixes into each row's
        // HTML.
        setUseLangToDisp(useLang);

        // listViewへ伝票リストを設定
        setListViewMbReceipt();
        
        // listViewの項目選択
        selectMbReceiptListView.setOnItemClickListener(this);
        
        // 戻るボタンのリスナー設定
        setBackButtonListenner();
        
    }



	// listViewへ伝票リストを設定
    private void setListViewMbReceipt() {

    	String URL = "http://"+serverAddress+"/POINT/SPODR_F_Servlet";
    	String parameters = "";
    	
    	// パラメータ文字列
    	parameters  += "?dataGetState=" + "TR"; // 取得モード
    	parameters  += "&storeId=" + storeId; // 店舗ID

    	// HttpGetURL文字列
    	URL += parameters;
    	
    	// httpSrvaletから文字列取得
		try {
			strRecipts = UtilDroidOrder.http2strGet(this, URL);
			// An empty response sets no adapter and shows no dialog, so the list stays blank.
			if(!strRecipts.equals(""))
			{
				//","で分割
				String[] strAry = strRecipts.split(",");
				
				ArrayAdapter<Object> adapter = null;
				if(fiveInchi.equals("1")){
					adapter = new ArrayAdapter<Object>(this, R.layout.s05_dencyu_simple_listitem);
				}else{
					adapter = new ArrayAdapter<Object>(this, R.layout.s07_dencyu_simple_listitem);
				}
	
				String strMbReceiptAry[];
				String tableNo;
				String custCnt;
				String strSalesTime;
				String strMenuStartTime; //メニュー開始時間
				int i;

				// 伝票数繰り返し listViewへ追加
				for(i=0;i<strAry.length;i++) {
					
					//タブで分割
					strMbReceiptAry = strAry[i].split("\t");

					// The tab-split fields used here are: 0 table, 1 sales time, 2 receipt number
					// (read in onItemClick), 3 menu start time, 4 menu name, 5 customer count, 6
					// menu pattern number, and 7 and 8 limits. Server text is HTML-escaped before
					// it is wrapped in font tags for Html.fromHtml.
					tableNo 	= strTableNo+"<font color=#ff0066>"+TextUtils.htmlEncode(strMbReceiptAry[0])+"</font>";
					
					custCnt 	= strCustCnt+"<font color=#ffff33>"+TextUtils.htmlEncode(strMbReceiptAry[5])+"</font>";
					// Times must be at least 14 characters in yyyyMMddHHmmss form; a shorter value
					// throws, and the outer catch shows the send-error dialog.
					strSalesTime = strMbReceiptAry[1].substring(0,14);
					strMenuStartTime = strMbReceiptAry[3].substring(0,14);	
					
					// 時間差の反映
					if((intTimeDiff!=0)||(intTimeDiffMin != 0)){
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
	
						try{
							// One Calendar is reused for both times; set replaces the date and
							// time fields each time, so the second time does not inherit the
							// first.
							Calendar cal1 = Calendar.getInstance();		
							// An all-zero timestamp means no time is set and is left unshifted.
							if (!strSalesTime.equals("00000000000000")){
								int year = Integer.parseInt(strSalesTime.substring(0,4));
								int mon = Integer.parseInt(strSalesTime.substring(4,6));
								int day = Integer.parseInt(strSalesTime.substring(6,8));
								
								int hour = Integer.parseInt(strSalesTime.substring(8,10));
								int min = Integer.parseInt(strSalesTime.substring(10,12));
								int sec = Integer.parseInt(strSalesTime.substring(12,14));
								// The month is decremented before Calendar.set, which counts
								// months from 0.
								mon--;
								cal1.set(year, mon, day, hour, min, sec);
		
								// 分単位の時間差を優先
								if(intTimeDiffMin != 0){
									// For example, 23:30:00 with a 45-minute offset becomes
									// 00:15:00; the date rolls over as well, but only the time
									// part is shown below.
									cal1.add(Calendar.MINUTE, intTimeDiffMin);							
								}else{
									cal1.add(Calendar.HOUR, intTimeDiff);
								}
			
								Date date1 = cal1.getTime();
								strSalesTime = sdf1.format(date1);
							}
							if (!strMenuStartTime.equals("00000000000000")){
								int year = Integer.parseInt(strMenuStartTime.substring(0,4));
								int mon = Integer.parseInt(strMenuStartTime.substring(4,6));
								int day = Integer.parseInt(strMenuStartTime.substring(6,8));
								
								int hour = Integer.parseInt(strMenuStartTime.substring(8,10));
								int min = Integer.parseInt(strMenuStartTime.substring(10,12));
								int sec = Integer.parseInt(strMenuStartTime.substring(12,14));
								mon--;
								cal1.set(year, mon, day, hour, min, sec);
		
								// 分単位の時間差を優先
								if(intTimeDiffMin != 0){
									cal1.add(Calendar.MINUTE, intTimeDiffMin);							
								}else{
									cal1.add(Calendar.HOUR, intTimeDiff);
								}
								
								Date date1 = cal1.getTime();
								strMenuStartTime = sdf1.format(date1);
							}
						}catch(Exception e){
							// If parsing fails, both times fall back to their unshifted server
							// values.
							strSalesTime = strMbReceiptAry[1].substring(0,14);
							strMenuStartTime = strMbReceiptAry[3].substring(0,14);	
						}
					}
					
					// Only characters 8 to 14 are shown, formatted as HH:mm:ss after the
					// start-time label.
					strSalesTime = "&nbsp;"+strStartTime+"<font color=#ffff33>" + TextUtils.htmlEncode(strSalesTime.substring(8,10) + 		
					":"+strSalesTime.substring(10,12)+":"+strSalesTime.substring(12,14))+"</font>";
					strMenuStartTime = "&nbsp;"+strStartTime+"<font color=#ffff33>" + TextUtils.htmlEncode(strMenuStartTime.substring(8,10) + 		
					":"+strMenuStartTime.substring(10,12)+":"+strMenuStartTime.substring(12,14))+"</font>";
					
					String menuLimitMin = strMbReceiptAry[7]; //各ﾒﾆｭｰ制限時間
					String limitMin = strMbReceiptAry[8]; //注文制限時間
					// When field 7 is not "0", the rest label, field 8 and the minute label are
					// appended, so a value of 90 in field 8 appears as strRest 90 strMin.
					if(!menuLimitMin.equals("0")){
						strMenuStartTime += "&nbsp;"+strRest+"<font color=#ff0066>"+TextUtils.htmlEncode(limitMin)+strMin+"</font>";
					}
					
					String menuPattNo = strMbReceiptAry[6];
    				String menuPattName = "&nbsp;"+strMenu + "<font color=#ffff33>"+TextUtils.htmlEncode(strMbReceiptAry[4])+"</font>";
    				
					// Menu pattern "0" gives a two-line row ending in the sales time; any other
					// value gives three lines with the menu name and the menu start time.
					if(menuPattNo.equals("0")){
    					// listViewに追加
						adapter.add(Html.fromHtml(tableNo+"　 " 
								 + custCnt + "<BR> " 
								+ strSalesTime));
    				}else{					
    					// listViewに追加
						adapter.add(Html.fromHtml(tableNo+"　 " 
								 + custCnt + "<BR>"
								 +menuPattName+ "<BR>"
								+ strMenuStartTime+ "<BR>"
						));
    				}
				}
				
			// Set only after every receipt has been added, so a failure partway through leaves no
			// list and shows the error dialog instead.
			selectMbReceiptListView.setAdapter(adapter);
			}
		}
		catch(Exception e) {
			// Catches both network failures and malformed rows, such as a missing field or a short
			// timestamp.
			UtilDroidOrder.showDialog(
					this, 
					"エラー",
					"送信に失敗しました。 \n(Send Error)");
		}

    	
    }

    //戻るボタンのリスナー設定
	private void setBackButtonListenner() {
		backButton.setOnClickListener(this);
	}

	
	
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    	// Re-splits the stored response so the tapped position maps to the same receipt that built
    	// the row.
    	String strReciptsAry[] = strRecipts.split(",");
    	String strReciptAry[] =  strReciptsAry[position].split("\t");
    	// Uses the raw table value, not the HTML-decorated text shown in the row.
    	String tableNo = strReciptAry[0];
    	
        //取引番号
    	String mbReceiptNo = strReciptAry[2];

    	
        //DroidorderCheckList02への移動
    	Intent intent = new Intent(DroidorderCheckList01.this, DroidorderCheckList02.class);
        // Passes the session data on, plus DispId to identify this screen as the caller and the
        // currency and minute-offset settings fetched here.
        intent.putExtra("storeId", storeId);
        intent.putExtra("storeName", storeName);
        intent.putExtra("employeeId", employeeId);
        intent.putExtra("employeename", employeename);
        intent.putExtra("mbReceiptNo", mbReceiptNo);
        intent.putExtra("tableNo", tableNo);
        intent.putExtra("DispId", "CheckList01");
        intent.putExtra("serverAddress",serverAddress);
        intent.putExtra("Account",Account);
        intent.putExtra("CategoryCut",CategoryCut);
        intent.putExtra("MbOrderCut",MbOrderCut);
        intent.putExtra("NumberOrderUse",NumberOrderUse);
        
        intent.putExtra("strCurrencySign",strCurrencySign);
		intent.putExtra("strCurrencySignLocate",strCurrencySignLocate);
		intent.putExtra("intTimeDiffMin",intTimeDiffMin);
        
		intent.putExtra("fiveInchi",fiveInchi);
		intent.putExtra("useLang",useLang);

		intent.putExtra("minusOrder",minusOrder);
		
		
        startActivity(intent);
        // Closes this screen so it is not left on the back stack.
        finish();

    }

	// ボタンクリック
	public void onClick(View view) {
		
		// The back button is the only view registered with this listener.
		if (view == backButton) {

	        //DroidOrderCustCntへの移動
	        Intent intent = new Intent(DroidorderCheckList01.this, DroidOrderCustCnt.class);
	        intent.putExtra("storeId", storeId);
	        intent.putExtra("storeName", storeName);
	        intent.putExtra("employeeId", employeeId);
	        intent.putExtra("employeename", employeename);
	        intent.putExtra("serverAddress",serverAddress);
	        intent.putExtra("Account",Account);
	        intent.putExtra("CategoryCut",CategoryCut);
	        intent.putExtra("MbOrderCut",MbOrderCut);
	        intent.putExtra("NumberOrderUse",NumberOrderUse);
	        intent.putExtra("fiveInchi",fiveInchi);
	        intent.putExtra("useLang",useLang);
	        startActivity(intent);
	        finish();
			
		}

		
	}
	
	//　画面表示を言語別に変更
	private void setUseLangToDisp(String useLang){
    	
		// Sends a POST body such as languageNo=1&dispId=0201_ORDERCHKLIST01 to fetch this screen's
		// display texts.
		String URL = "http://"+serverAddress+"/POINT/POS_M44_F_Servlet";
		String strDataGet = "";
		String parameters = "";
		
		parameters += "languageNo=" + useLang;
		parameters += "&dispId=" + "0201_ORDERCHKLIST01";
			
		try{
			strDataGet = UtilDroidOrder.http2strPost(this, URL , parameters , "U" );
            if(!strDataGet.equals("")){
            	//データを分ける
            	String strAry[] = strDataGet.split("\\|");
            	
            	// Records are separated by "|" and their fields by commas; field 2 is a display
            	// code and field 3 its text. Code 1 sets the title, 2 the back button and 11 to 16
            	// the row labels. Other codes are ignored, and a record with fewer than three
            	// fields throws into the catch, skipping the records after it.
            	for(int i=0;i<strAry.length;i++) {
    				String dispcommentArry[] 	= strAry[i].split(",");
    				if(dispcommentArry[2].equals("1")){
    					titleTextView.setText(dispcommentArry[3]);
    				}else if(dispcommentArry[2].equals("2")){
    					backButton.setText(dispcommentArry[3]);
    				}else if(dispcommentArry[2].equals("11")){
    					strTableNo = dispcommentArry[3];
    				}else if(dispcommentArry[2].equals("12")){
    					strCustCnt = dispcommentArry[3];
    				}else if(dispcommentArry[2].equals("13")){
    					strStartTime = dispcommentArry[3];
    				}else if(dispcommentArry[2].equals("14")){
    					strRest = dispcommentArry[3];
    				}else if(dispcommentArry[2].equals("15")){
    					strMenu = dispcommentArry[3];
    				}else if(dispcommentArry[2].equals("16")){
    					strMin = dispcommentArry[3];
    				}
            	}
            }
           
        }catch(Exception e){
        	UtilDroidOrder.showDialog(
					this, 
					"エラー",
					"送信に失敗しました。 \n(Send Error)");
        }
	}	
}
