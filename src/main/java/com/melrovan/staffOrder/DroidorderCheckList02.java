/*
 * Shows the items ordered on one receipt as a list with a total, fetched from the order server,
 * and lets staff cancel an item, stop a running charge or start a minus order. onCreate reads the
 * caller's extras and the local ini.txt. It then calls setListViewItem to load the list,
 * setUseLangToDisp to fill the on-screen labels, and askTrainingMode, which may relabel the table.
 * The sum/log button flips listViewType between 1 and 2 and reloads; a row tap in view 1 opens
 * showOkCancelDialog, whose buttons either send a request and reload or move to another screen.
 * mbReceiptsArry keeps the raw rows so a tapped position maps back to its record, and
 * doubleClickCnt stops a second dialog from opening.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 明細画面
 */
public class DroidorderCheckList02 extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {

	// 通信変数
	UtilDroidOrder utilDroidOrder;	
	
	// 画面パーツ
	TextView textView1;
	TextView storeText;
	TextView tableNameText;
	TextView totalText;
	ListView selectItemListView;
	Button backButton;
	Button sumOrLogButton;
	TextView totalTextView;
	/**
	 * Raw record strings of the last loaded list, one per adapter row in the same order, so a row
	 * position in onItemClick indexes its record.
	 */
	String[] mbReceiptsArry;
	
	String DispId = "";
	String storeId = "";
	String storeName = "";
	String employeeId = "";
	String employeename = "";
	String tableNo = "";
	String mbReceiptNo = "";
	String custCnt = "";

	String ItemCategoryId = "";
	String ItemCategoryName = "";
	String ItemId = "";
	String ItemName = "";
	String Amount = "";
	String price = "";

	/**
	 * Sent to the server as listViewType; the value 2 also blanks the order time column.
	 */
	int listViewType = 1; // 1=集計 2=履歴
	/**
	 * 0 when no item dialog is open; set to 1 on a row tap and reset by every dialog outcome
	 * except the minus order, which closes this screen.
	 */
	int doubleClickCnt = 0;

	String mbReceipts = "";

	/**
	 * Static, so the value is shared by every instance of this class and stays set after the
	 * screen is closed.
	 */
	static String serverAddress = "";
	String Account = "";
	String CategoryCut = "";
	String MbOrderCut = "";
	String NumberOrderUse = "";
	/**
	 * Hour offset read from field index 8 of ini.txt; 0 when the file has fewer fields.
	 */
	int intTimeDiff = 0;
	String strCurrencySign = "";
	String strCurrencySignLocate = "";
	/**
	 * Minute offset from the extras; when nonzero it takes precedence over intTimeDiff in the time
	 * shift.
	 */
	int intTimeDiffMin = 0;
	String fiveInchi = "0";
	String useLang = "";	
	/**
	 * Title and button labels for view 1 and view 2, filled by setUseLangToDisp and swapped in by
	 * onClick.
	 */
	String title1 = "";
	String title2 = "";	
	String sumOrLog1 = "";
	String sumOrLog2 = "";	
	String minusOrder = "0";
	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
		// Read before setContentView because it picks the layout: "1" uses the s05 layouts and
		// anything else the s07 ones; the extra must be present or equals fails.
		fiveInchi = extras.getString("fiveInchi");
		if (fiveInchi.equals("1")) {
			setContentView(R.layout.s05_0202orderchecklist02);
		}else{
			setContentView(R.layout.s07_0202orderchecklist02);			
		}
		
        // 通信など
 		utilDroidOrder = new UtilDroidOrder();        

        // 画面パーツ
        textView1 = (TextView) findViewById(R.id.textView1);
        storeText = (TextView) findViewById(R.id.storename);
        tableNameText = (TextView) findViewById(R.id.tableName);
        totalText = (TextView) findViewById(R.id.total);
        selectItemListView = (ListView) findViewById(R.id.listItem);
        backButton = (Button) findViewById(R.id.back);
        sumOrLogButton = (Button) findViewById(R.id.sumOrLog);
        totalTextView = (TextView) findViewById(R.id.tv_total);

        // 前Activityから受け取り
        DispId = extras.getString("DispId");
        // A missing DispId becomes empty so later equals calls work and the back button goes to
        // the table count screen.
        if (DispId == null ){
        	DispId = "";
        }
		storeId = extras.getString("storeId");
		storeName = extras.getString("storeName");
		employeeId = extras.getString("employeeId");
		employeename = extras.getString("employeename");
		mbReceiptNo = extras.getString("mbReceiptNo");		
		tableNo = extras.getString("tableNo");
		serverAddress = extras.getString("serverAddress");
		Account = extras.getString("Account");
		CategoryCut = extras.getString("CategoryCut");
		MbOrderCut = extras.getString("MbOrderCut");
		NumberOrderUse = extras.getString("NumberOrderUse");
		useLang = extras.getString("useLang");		  		
		minusOrder = extras.getString("minusOrder"); 		
		// 時差調整
		try{
			// ini.txt is comma-separated; only field index 8 is used here, as a signed whole
			// number of hours.
			String fileSetumei = UtilDroidOrder.file2str(this, "ini.txt");
			String[] dataArry = fileSetumei.split(",");
			if (dataArry.length > 8) {
				String strTimeDiff = dataArry[8];
				intTimeDiff = Integer.parseInt(strTimeDiff);
			}else{
				intTimeDiff = 0;
			}
		}catch(Exception ex){
        	// Any failure reading or parsing the file lands here and sets these fallback values,
        	// leaving the hour offset at 0; the store label set here is replaced below by the
        	// store and employee names.
        	storeText.setText("900002");
        	serverAddress = "orderserver.example";
        	Account = "0";
        	CategoryCut = "0";
		}
		
		// Defaults to empty, which the formatting code treats like the yen sign and appends 円.
		strCurrencySign = extras.getString("strCurrencySign");
		if (strCurrencySign == null){
			strCurrencySign = "";
		}
		
		strCurrencySignLocate = extras.getString("strCurrencySignLocate");
		if (strCurrencySignLocate == null) {
			strCurrencySignLocate = "";
		}
		// getInt yields 0 when the extra is absent, which turns the minute shift off.
		intTimeDiffMin = extras.getInt("intTimeDiffMin");
		  		
        storeText.setText(storeName+"  "+employeename);

		setListViewItem(listViewType);
		selectItemListView.setOnItemClickListener(this);
		setBackButtonListenner();
		setsumOrLogButtonListenner();

		// Must run before askTrainingMode: both set tableNameText, and the training label has to
		// win.
		setUseLangToDisp(useLang);		// 表示内容の選択文字化
		askTrainingMode();
    }

    /**
     * トレーニングモード確認
     */
	private void askTrainingMode() {
		String prjName = "" ;
		try{
			prjName = UtilDroidOrder.file2str(this, "prjName.txt");
			// An empty or unreadable prjName.txt falls back to the default name, which skips the
			// server check below.
			if (prjName.equals("")){
				prjName = "tentekomai" ;
			}
	    }catch(Exception e){
	    	prjName = "tentekomai";
		}	
        // Only table 99 in a project other than the default asks the server; a reply whose second
        // comma field is "1" replaces the table label with a yellow training mode label.
        if (tableNo.equals("99") && !prjName.equals("tentekomai")) {
        	String trainingResult = utilDroidOrder.getTraningMode(this, serverAddress, storeId,tableNo);
    		String[] trainingResultArry = trainingResult.split(",");
    		if (!trainingResultArry[0].equals("")){
    			if (trainingResultArry.length >= 2) {
    				if (trainingResultArry[1].equals("1")) {
    					tableNameText.setText("テーブルNo:"+tableNo+"(トレーニングモード)");
    					tableNameText.setTextColor(Color.YELLOW);
    				}
    			}
    		}
        }
	}

    /**
     * 戻るボタンセット
     */
	private void setBackButtonListenner() {
		backButton.setOnClickListener(this);
	}

    /**
     * 集計・履歴ボタンセット
     */
	private void setsumOrLogButtonListenner() {
		sumOrLogButton.setOnClickListener(this);
	}

	/**
     *  リスト表示セット
     */
	private void setListViewItem(int listViewType) {
		// Groups thousands without decimals, e.g. 1234567 becomes 1,234,567.
		DecimalFormat df1 = new DecimalFormat("###,###");

		// The MD request returns every record of the receipt, then a '|', then the total;
		// listViewType and useLang are passed so the server can shape the reply.
		String URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
		String parameters = "";
		parameters = parameters + "?dataGetState=MD" ;
		parameters = parameters + "&storeId=" + storeId;
		parameters = parameters + "&mbReceiptNo=" + mbReceiptNo;
		parameters = parameters + "&CategoryCut=" + CategoryCut;
		parameters = parameters + "&DispId=" + DispId;
		parameters = parameters + "&tableNo=" + tableNo;
		parameters = parameters + "&listViewType=" + listViewType;
        parameters = parameters + "&useLang=" + useLang;		

		URL = URL + parameters;

		// Option lines for each record are fetched from this second servlet, one POST per row.
		String URL_OP = "http://" + serverAddress + "/POINT/POS_E57EX_F_Servlet";
		
		try{
			String orderDitail = UtilDroidOrder.http2strUGet(this,URL,"U");
			// Index 0 is the comma-separated record list and index 1 the total; a missing part or
			// a bad number falls into the catch and shows the send error.
			String[] orderDitailArry = orderDitail.split("\\|");
			mbReceipts = orderDitailArry[0];
			mbReceiptsArry = mbReceipts.split(",");
			int sumMoney = Integer.parseInt(orderDitailArry[1]);
			String strSumMoney = df1.format(sumMoney);

			// E.g. total 12345 with sign "$": locate "1" gives 12,345$ and any other locate gives
			// $12,345; an empty sign or 円 gives 12,345円.
			if (!strCurrencySign.equals("円") && !strCurrencySign.equals("")) {
				strSumMoney = strSumMoney.replace("円", "");
				if (strCurrencySignLocate.equals("1")) {
					strSumMoney = strSumMoney + strCurrencySign;
				}else{
					strSumMoney = strCurrencySign + strSumMoney;
				}
			}else{
				strSumMoney = strSumMoney + "円";
			}
			totalText.setText(strSumMoney);
			ArrayAdapter<Spanned> adapter;
			if (fiveInchi.equals("1")){
				adapter = new ArrayAdapter<Spanned>(this,R.layout.s05_dencyu_simple_listitem);
			}else{
				adapter = new ArrayAdapter<Spanned>(this,R.layout.s07_dencyu_simple_listitem);
			}
			// An empty record list leaves the adapter empty, so no rows can be tapped.
			if (!mbReceipts.equals("")){
				
				for (int i = 0 ; i < mbReceiptsArry.length; i++){
					String mbReceipt = mbReceiptsArry[i];

			     	// Tab-separated record fields: 0 item id, 1 name, 2 quantity, 3 line total, 4
			     	// receipt no, 5 detail no, 6 charge type, 7 price, 8 order time.
			     	String[] workStrArry = mbReceipt.split("\t");
					// Server text is HTML-escaped because the row is later parsed by
					// Html.fromHtml.
					String itemName = TextUtils.htmlEncode(workStrArry[1]);
					String amount = TextUtils.htmlEncode(workStrArry[2]);
					String chargeType = workStrArry[6];
					String orderReceiveTime = workStrArry[8];
					// The history view shows no time; the summary view shifts the time by the
					// configured offset.
					if (listViewType == 2){
						orderReceiveTime = "";
					}else{
						if (intTimeDiff != 0 || intTimeDiffMin != 0){
							String strHour = "";
							String str;
							int intHour;
							// Hour-only shift: the leading digits are the hour, e.g. "9時05分" with
							// intTimeDiff 3 gives hour 12 and "12時05分"; results outside 0 to 23
							// wrap by one day, so hour 1 with -3 gives 22.
							if (intTimeDiffMin == 0){
								for(int idx = 0; numCheck(orderReceiveTime.substring(idx,idx+1)) ;idx++){
									str = orderReceiveTime.substring(idx,idx+1);
									strHour = strHour + str;
								}
								intHour = Integer.parseInt(strHour);
								intHour = intHour + intTimeDiff;
								if (intHour < 0) {
									intHour = intHour + 24;
								}else if (intHour > 23) {
									intHour = intHour - 24;
								}
								// replaceFirst swaps the first occurrence of the old hour digits,
								// which is the leading one.
								orderReceiveTime = orderReceiveTime.replaceFirst(strHour,Integer.toString(intHour));
							}else{
								// Minute shift: after 時 and 分 are removed, the first two digits
								// are the hour and the next two the minute, so hours need two
								// digits; e.g. "21時50分" plus 30 gives "22時20分".
								Calendar cal1 = Calendar.getInstance();
								SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss" );
								orderReceiveTime = orderReceiveTime.replace("時", "");
								orderReceiveTime = orderReceiveTime.replace("分", "");
								// A fixed calendar day only carries the time. Crossing midnight
								// moves the day, but only hour and minute are read back, so the
								// time wraps: 23:50 plus 20 gives 00時10分.
								int year = 2013;
								int mon = 5;
								int day = 11;
								int hour = Integer.parseInt(orderReceiveTime.substring(0,2));
								int min = Integer.parseInt(orderReceiveTime.substring(2,4));
								int sec = 0;
						    	cal1.set(year, mon, day, hour, min,sec);
						        cal1.add(Calendar.MINUTE ,intTimeDiffMin);
								Date date1 = new Date(cal1.getTimeInMillis());
						        String returnTime = sdf1.format( date1 );
						        orderReceiveTime = returnTime.substring(8, 10) + "時"  + returnTime.substring(10, 12)  + "分";
							}
						}
					}
					// Line totals use the same currency rule as the receipt total above.
					int totalMoney = Integer.parseInt(workStrArry[3]);
					String total = df1.format(totalMoney);

					if (!strCurrencySign.equals("円") && !strCurrencySign.equals("")) {
						total = total.replace("円", "");
						if (strCurrencySignLocate.equals("1")) {
							total = total + strCurrencySign;
						}else{
							total = strCurrencySign + total;
						}
					}else{
						total = total + "円";
					}

					String parameters_OP = "";
					parameters_OP = parameters_OP + "&storeId=" + storeId;
					parameters_OP = parameters_OP + "&receiptNo=" + workStrArry[4];
					parameters_OP = parameters_OP + "&receiptDetailNo=" + workStrArry[5];
					// Called for every row, though its result is used only for rows whose charge
					// type is neither 1 nor 2.
					String orderDitailOp = UtilDroidOrder.http2strPost(this,URL_OP,parameters_OP,"U");

					String rirekiStr;
					// Charge type 1 shows a running charge in yellow with its total, and 2 a
					// finished one; any other value is a normal item with options, quantity, total
					// and time.
					if (chargeType.equals("1")){
						rirekiStr = itemName + 
								"<BR>" 	+ 
								"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
								"<font color=#ffff00>" +  
								"継続中" + 
								"</font>" +
					            "&nbsp;&nbsp;" + 
					            "<font color=#ff0066>" +
					            total +
					            "</font>";
					}else if (chargeType.equals("2")){
						rirekiStr = itemName + 
								"<BR>" 	+ 
								"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
								"終了"  +  
					            "&nbsp;&nbsp;" + 
					            "<font color=#ff0066>" +
							     total +
							    "</font>";
					}else{
						rirekiStr = itemName;
						if (!orderDitailOp.equals("")) {
							// Options are '|'-separated, each comma-separated with field 5 as the
							// name and field 4 as the quantity; each option adds two indented
							// lines.
							String[] workStrArry2  = orderDitailOp.split("\\|");
							for(int k = 0; k<workStrArry2.length;k++){
								String[] orderDitailOpArry = workStrArry2[k].split(",");
								rirekiStr = rirekiStr + 
											"<BR>" 	+ 
											"<font color=#4169e1>" + 
											"&nbsp;&nbsp;&nbsp;&nbsp;"  + 
											TextUtils.htmlEncode(orderDitailOpArry[5]) +  	// 注文オプションアイテム名称
											"</font>" + 
											"<BR>" +
											"<font color=#00ff7f>" + 
								            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + 
									        TextUtils.htmlEncode(orderDitailOpArry[4]) + 		// 注文オプション注文数
									        "</font>";
							}
						}
						rirekiStr = rirekiStr + "<BR>" 	+ 
								"&nbsp;&nbsp;" + 
								"<font color=#ff0066>" +
								amount + "つ" +  
						        "&nbsp;&nbsp;" +
						    	total +
						    	"</font>" + 
						        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
						        "<font color=#ffff00>" +  
						        TextUtils.htmlEncode(orderReceiveTime) +
						        "</font>";
					}
					// Adds exactly one row per record, keeping list positions aligned with
					// mbReceiptsArry.
					adapter.add(Html.fromHtml(rirekiStr));
				}
			}
			// The adapter is set only after every row is built, so a failure partway keeps the old
			// list on screen.
			selectItemListView.setAdapter(adapter);

		}catch(Exception ex){
			UtilDroidOrder.showDialog(this,"エラー","送信に失敗しました。 \n(Send Error)");
		}
	}
	/**
     *
     * 数字チェック
     */
	public boolean  numCheck(String str){
		// True when str parses as a double; used to collect the leading hour digits one character
		// at a time.
		boolean checkResult = false;
		try{
			Double.parseDouble(str);
			checkResult = true;
		}catch (NumberFormatException ex) {
		}
		return checkResult;
	}
	
	/**
     *  Clickメソッド
     */
	@Override
	public void onClick(View v) {
		if (v == backButton){
			Intent intent;
			// From CheckList01 it returns there; from any other caller it opens the table count
			// screen, passing the table and marking this screen as the source.
			if (DispId.equals("CheckList01")){
				intent = new Intent(this, DroidorderCheckList01.class);
			}else{
				intent = new Intent(this, DroidOrderCustCnt.class);
				intent.putExtra("tableNo", tableNo);
				intent.putExtra("DispId", "CheckList02");
			}
			intent.putExtra("storeId", storeId);
			intent.putExtra("storeName", storeName);
			intent.putExtra("employeeId", employeeId);
			intent.putExtra("employeename", employeename);
			intent.putExtra("serverAddress", serverAddress);
			intent.putExtra("Account", Account);
			intent.putExtra("CategoryCut", CategoryCut);
			intent.putExtra("MbOrderCut", MbOrderCut);
			intent.putExtra("NumberOrderUse", NumberOrderUse);
			intent.putExtra("fiveInchi", fiveInchi);
			intent.putExtra("useLang", useLang);
			intent.putExtra("minusOrder", minusOrder);
			startActivity(intent);
			// Closes this screen so Back does not return to it.
			finish();
		}
		if (v == sumOrLogButton){
			// Toggles between summary 1 and history 2, swaps the title and button label, then
			// reloads.
			if (listViewType == 1){
				listViewType = 2;
				textView1.setText(title2);
				sumOrLogButton.setText(sumOrLog2);
			}else{
				listViewType = 1;
				textView1.setText(title1);
				sumOrLogButton.setText(sumOrLog1);
			}
			setListViewItem(listViewType);
		}
	}

	/**
     *  List Clickメソッド
     */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,long id) {
		String[] workStrArry;

		// Taps act only in the summary view and only when no dialog is open.
		if (listViewType == 1){
			if (doubleClickCnt == 0) {
				doubleClickCnt = 1;
				workStrArry  = mbReceiptsArry[position].split("\t");
				ItemId = workStrArry[0];
				ItemName = workStrArry[1];
				String detailAmount = workStrArry[2];
				int intdetailAmount = Integer.parseInt(detailAmount);
				// Rows with zero or negative quantity open no dialog and release the guard at
				// once.
				if (intdetailAmount <= 0) {
					doubleClickCnt = 0;
					return;
				}
				price = workStrArry[7];
				String mbReceiptNo = workStrArry[4];
				String mbReceiptDetailNo = workStrArry[5];
				String chargeType = workStrArry[6];
				int chargeStop = 0;
				// Charge type 1 adds a charge stop button; otherwise, with minusOrder "1", a minus
				// order button appears.
				if (chargeType.equals("1")){
					chargeStop = 1;
					showOkCancelDialog(this,
								"確認", "チャージストップ、または取消を行いますか？\n(Charge stop or Cancel?)",mbReceiptNo,mbReceiptDetailNo,chargeStop,
								ItemId,ItemName,Amount,price,detailAmount);
				}else{
					//該当商品を取消する
					showOkCancelDialog(this,
							"確認", "取消を行いますか？\n(Cancel?)",mbReceiptNo,mbReceiptDetailNo,chargeStop,
							ItemId,ItemName,Amount,price,detailAmount);
				}
			}
		}
	}

	/**
     *  Dialogメソッド
     */
	private void showOkCancelDialog(final Activity activity,
			String title, String text, final String mbReceiptNo,final String mbReceiptDetailNo,final int chargeStop,
			final String ItemId,final String ItemName,final String Amount,final String price,final String detailAmount) {
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle(title);
		ad.setMessage(text);
        // Charge stop sends CS for this detail line; an empty reply counts as failure, and any
        // other reply reloads the current view.
        if (chargeStop == 1){
			ad.setNeutralButton("チャージストップ", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					activity.setResult(Activity.RESULT_OK);
					//チャージストップを送る
					String URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
					String parameters = "";
					parameters = parameters + "?dataGetState=CS";
					parameters = parameters + "&storeId=" + storeId;
					parameters = parameters + "&mbReceiptNo=" + mbReceiptNo;
					parameters = parameters + "&mbReceiptDetailNo=" + mbReceiptDetailNo;
					URL = URL + parameters;
					try{
						String verInfo = UtilDroidOrder.http2strGet(DroidorderCheckList02.this,URL);
						if (verInfo.equals("")){
							UtilDroidOrder.showDialog(DroidorderCheckList02.this,"エラー",
									"注文の送信に失敗しました。 \n(Send Order Error)");
						}else{
							setListViewItem(listViewType);	// リスト更新
						}
					}catch(Exception ex){
						UtilDroidOrder.showDialog(DroidorderCheckList02.this,"エラー","注文の送信に失敗しました。 \n(Send Order Error)");
					}
					doubleClickCnt = 0;
				}
			});
        }
		// Cancel sends CL with the employee id and uses the same success rule as the charge stop.
		ad.setPositiveButton("注文取消(Yes)", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				activity.setResult(Activity.RESULT_OK);
				//該当商品を取消する
				String URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
				String parameters = "";
				parameters = parameters + "?dataGetState=CL";
				parameters = parameters + "&storeId=" + storeId;
				parameters = parameters + "&employeeId=" + employeeId;
				parameters = parameters + "&mbReceiptNo=" + mbReceiptNo;
				parameters = parameters + "&mbReceiptDetailNo=" + mbReceiptDetailNo;
				URL = URL + parameters;
				try{
					String verInfo = UtilDroidOrder.http2strGet(DroidorderCheckList02.this,URL);
					if (verInfo.equals("")){
						UtilDroidOrder.showDialog(DroidorderCheckList02.this,"エラー",
								"注文の送信に失敗しました。 \n(Send Order Error)");
					}else{
						setListViewItem(listViewType);	// リスト更新
					}
				}catch(Exception ex){
					UtilDroidOrder.showDialog(DroidorderCheckList02.this,"エラー","注文の送信に失敗しました。 \n(Send Order Error)");
				}
				doubleClickCnt = 0;
			}
		});

        // A second setNeutralButton call would replace the charge stop button, so the minus order
        // button is offered only when that one was not set.
        if (minusOrder.equals("1") && !(chargeStop == 1)) {
		    ad.setNeutralButton("ﾏｲﾅｽ注文", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
				    activity.setResult(Activity.RESULT_OK);

				    //該当商品数減算画面へ飛ぶ
				    Intent intent = new Intent(DroidorderCheckList02.this, DroidOrderAmoutMinusInput.class);
				    intent.putExtra("storeId", storeId);
				    intent.putExtra("storeName", storeName);
				    intent.putExtra("employeeId", employeeId);
				    intent.putExtra("employeename", employeename);
				    intent.putExtra("tableNo", tableNo);
				    intent.putExtra("custCnt", custCnt);
				    intent.putExtra("ItemId", ItemId);
				    intent.putExtra("ItemName", ItemName);
				    intent.putExtra("detailAmount", detailAmount);
				    intent.putExtra("price", price);
				    intent.putExtra("mbReceiptNo", mbReceiptNo);
				    intent.putExtra("mbReceiptDetailNo", mbReceiptDetailNo);
				    intent.putExtra("serverAddress", serverAddress);
				    intent.putExtra("Account", Account);
				    intent.putExtra("CategoryCut", CategoryCut);
				    intent.putExtra("MbOrderCut", MbOrderCut);
				    intent.putExtra("NumberOrderUse", NumberOrderUse);
				    intent.putExtra("fiveInchi", fiveInchi);
				    intent.putExtra("useLang", useLang);
				    intent.putExtra("minusOrder", minusOrder);
				    intent.putExtra("strCurrencySign", strCurrencySign);
				    intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);
				    startActivity(intent);
				    finish();
			    }
		    });
	    }

		ad.setNegativeButton("いいえ(No)", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.setResult(Activity.RESULT_CANCELED);
				doubleClickCnt = 0;
			}
		});
		// Dismissing with the back key also releases the guard; touches outside the dialog are
		// ignored below.
		ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				doubleClickCnt = 0;
			}
		});
		AlertDialog adShow = ad.create();
		adShow.setCanceledOnTouchOutside(false);
		adShow.show();
	}

    private void stopCharge(String mbReceiptNo,String mbReceiptDetailNo){
    
    }
    
    /**
     * 選択文字セット
     */
	private void setUseLangToDisp(String useLang) {
		// Fetches the labels for this screen in the chosen language; each '|' row is
		// comma-separated, with field 2 as the slot and field 3 as the text.
		String URL = "http://"+serverAddress+"/POINT/POS_M44_F_Servlet";
		String parameters = "";
		parameters = parameters + "languageNo=" + useLang+ "&dispId=0202_ORDERCHKLIST02";
		try{
			String str = UtilDroidOrder.http2strPost(this,URL,parameters,"U");
			if (!str.equals("")) {
				String[] strAry = str.split("\\|");
				for (int i = 0 ; i < strAry.length ; i++) {
					String[] dispcommentArry = strAry[i].split(",");
					// Slots 1 and 4 label the summary view now and are kept for toggling back; 11
					// and 14 are stored for the history view; 2 prefixes the table number; 3 and 5
					// label the back button and the total caption.
					if (dispcommentArry[2].equals("1")) {
						textView1.setText(dispcommentArry[3]);
						title1 = dispcommentArry[3];
					}else if (dispcommentArry[2].equals("2")) {
						tableNameText.setText(dispcommentArry[3] + ":" + tableNo);
					}else if (dispcommentArry[2].equals("3")) {
						backButton.setText(dispcommentArry[3]);
					}else if (dispcommentArry[2].equals("4")) {
						sumOrLogButton.setText(dispcommentArry[3]);
						sumOrLog1 = dispcommentArry[3];
					}else if (dispcommentArry[2].equals("5")) {
						totalTextView.setText(dispcommentArry[3]);				
					}else if (dispcommentArry[2].equals("11")) {
						title2 = dispcommentArry[3];
					}else if (dispcommentArry[2].equals("14")) {
						sumOrLog2 = dispcommentArry[3];
					}
				}
			}
		}catch(Exception ex){
			UtilDroidOrder.showDialog(this,"エラー","送信に失敗しました。 \n(Send Error)");
		}
	}	
}
