/*
 * Shows the cart a staff member built on the item list screens, lets them mark the order urgent or
 * reopen a line to change its amount, and posts the order to the POS server. onCreate reads
 * everything from the launching intent and returns straight to a list screen when the cart is
 * empty. Otherwise it fills the list through setListViewOrderDetail, which both renders each line
 * as HTML and rebuilds the tab- and comma-separated strings that the send button posts. After a
 * successful post the kitchen monitor is polled, and either the next screen opens directly or
 * showOkCancelDialog warns first and then opens the same screen. Screen state travels between
 * activities as intent extras, so each exit re-sends the shared set and puts the original store ID
 * back when a store switch is active.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as its own click listener for the back button, the send button and the urgent-order
 * checkbox, and as the list's item-click listener; onClick tells the three controls apart by
 * comparing view references.
 */
public class DroidOrderSend extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	TextView storeText;
	TextView tableNameText;
	TextView titleTextView;
	TextView comfirmTextView;
	ListView selectOrderDetailListView;
	Button backButton;
	Button sendButton;
	/**
	 * Urgent-order checkbox; its state is read only while the send strings are built, so a click
	 * on it triggers a rebuild through onClick.
	 */
	CheckBox FastorderChk;
	
	// Util
	UtilDroidOrder utilDroidOrder;
	
	/**
	 * While a store switch is active this holds the switched-to store, which the order post, the
	 * kitchen check and the training query use; beforeStoreId keeps the original, and every
	 * outgoing intent restores it.
	 */
	String storeId = "";
	String storeName = "";
	String employeeId = "";
	String employeename = "";
	String tableNo = "";
	String custCnt = "";
	/**
	 * Cart as received: rows split by commas, columns by tabs, with ID, name, amount and price
	 * first, three values read only by onItemClick, and the light-tax flag at index 7;
	 * orderDitailOption holds one matching row of three tab-separated option fields per item.
	 */
	String orderDitail = "";
	String orderDitailOption = "";
	
	/**
	 * Rebuilt on every setListViewOrderDetail call and posted as the orders and ordersOption
	 * parameters; each item keeps columns 0 to 3 and 7, with the urgent flag placed between them.
	 */
	String sendOrderDitail = "";
	String sendOrderDitailOption = "";

	/**
	 * Per-row check marks as strings, where "1" means checked; split from the strCheck extra or,
	 * when that extra is absent, created to match the row count with null entries.
	 */
	String[] strCheckArry = null;
	String strCheck = "";

	String serverAddress = "";
	String Account = "";
	String CategoryCut = "";
	String MbOrderCut = "";
	String NumberOrderUse = "";
	
	/**
	 * List positions handed back so the item list can reopen where it was; "0" when the extra is
	 * missing.
	 */
	String selectCatePotision = "0";
	String selectItemPotision = "0";
	
	String strCurrencySign = "";
	String strCurrencySignLocate = "";
	
	/**
	 * "1" selects the s05 layouts for the screen and its list rows; any other value selects the
	 * s07 ones.
	 */
	String fiveInchi = "0";
	String fastStr = "";
	
	String useLang="";
	
	int list01_SelPage=0;
	/**
	 * 1 when ordering on behalf of another store; see storeId for how the two IDs are swapped.
	 */
	int changeStoreFlag=0;
	String changeStoreId="";
	String changeStoreName="";
	String beforeStoreId="";
	
	String from = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get the message from the intent
        Bundle extras = getIntent().getExtras();
        // Read before setContentView because it picks the layout; all the findViewById calls below
        // expect both layouts to carry the same view IDs.
        fiveInchi = extras.getString("fiveInchi");
        if (fiveInchi.equals("1")){
        	setContentView(R.layout.s05_0104sendorder);
        }else{
        	setContentView(R.layout.s07_0104sendorder);
        }
		utilDroidOrder=new UtilDroidOrder();
		storeText=(TextView)findViewById(R.id.storename);
		tableNameText=(TextView)findViewById(R.id.tableName);
		selectOrderDetailListView =(ListView)findViewById(R.id.listOrder);
		backButton=(Button)findViewById(R.id.back);
		sendButton=(Button)findViewById(R.id.send);
		FastorderChk = (CheckBox)findViewById(R.id.chkFst);
		
		// A value of "FST" restores the urgent check, so the mark survives a trip through the
		// amount screen, which onItemClick sends fastStr to.
		fastStr=extras.getString("fastStr");
		if (fastStr==null){
			fastStr="";
		}else{
			if (fastStr.equals("FST")) {
				FastorderChk.setChecked(true);
			}
		}
		
		// Records which screen opened this one; "NumberOrder" makes the back button go to
		// LogInCustList instead of an item list.
		from=extras.getString("from");
		if (from==null){
			from="";
		}
		
		titleTextView= (TextView)findViewById(R.id.tv_title);
		comfirmTextView= (TextView)findViewById(R.id.tv_comfirm);

		
		storeId=extras.getString("storeId");
		storeName=extras.getString("storeName");
		employeeId=extras.getString("employeeId");
		employeename=extras.getString("employeename");
		tableNo=extras.getString("tableNo");
		custCnt=extras.getString("custCnt");
		serverAddress=extras.getString("serverAddress");
		Account=extras.getString("Account");
		CategoryCut=extras.getString("CategoryCut");
		MbOrderCut=extras.getString("MbOrderCut");
		NumberOrderUse=extras.getString("NumberOrderUse");
		useLang=extras.getString("useLang");
	    list01_SelPage=extras.getInt("list01_SelPage");
		changeStoreFlag=extras.getInt("changeStoreFlag");
	    changeStoreId=extras.getString("changeStoreId");
	    changeStoreName=extras.getString("changeStoreName");
	    // Switch to the target store for this screen's server calls, keeping the original for
	    // restoring on exit.
	    if (changeStoreFlag==1){
	    	beforeStoreId=storeId;
	    	storeId=changeStoreId;
	    }
		
		orderDitail=extras.getString("orderDitail");
		orderDitailOption=extras.getString("orderDitailOption");

		// オーダー無しの場合はリスト画面に戻る
		if (orderDitail.equals("")){
    		// Empty cart: leave at once for the list screen chosen by CategoryCut ("1" gives
    		// DroidorderList02), without building the list or calling the server;
    		// setListViewOrderDetail also needs at least one row to strip its trailing comma.
    		Intent intent;
			if (CategoryCut.equals("1")){
				intent = new Intent(DroidOrderSend.this, DroidorderList02.class);
			}else{
				intent = new Intent(DroidOrderSend.this, DroidorderList01.class);
			}
			// Outgoing intents always carry the original store, not the switched one.
			if (changeStoreFlag==1){
				storeId=beforeStoreId;
			}
			intent.putExtra("storeId", storeId);
			intent.putExtra("storeName", storeName);
			intent.putExtra("employeeId", employeeId);
			intent.putExtra("employeename", employeename);
			intent.putExtra("tableNo", tableNo);
			intent.putExtra("custCnt", custCnt);
			intent.putExtra("serverAddress", serverAddress);
			intent.putExtra("Account", Account);
			intent.putExtra("CategoryCut", CategoryCut);
			intent.putExtra("MbOrderCut", MbOrderCut);
			intent.putExtra("NumberOrderUse", NumberOrderUse);
			intent.putExtra("fiveInchi", fiveInchi);
			intent.putExtra("useLang", useLang);
		    intent.putExtra("list01_SelPage", list01_SelPage);
		    intent.putExtra("changeStoreFlag", changeStoreFlag);
		    intent.putExtra("changeStoreId", changeStoreId);
		    intent.putExtra("changeStoreName", changeStoreName);
		    startActivity(intent);
			// 自画面破棄
			finish();

		}else{

			// strCheck stays null when the extra is absent, and setListViewOrderDetail uses that
			// null to decide between restoring checks and creating a blank array.
			strCheck=extras.getString("strCheck");
			if (strCheck!=null){
				strCheckArry=strCheck.split(",");
			}
			selectCatePotision=extras.getString("selectCatePotision");
			if (selectCatePotision==null){
				selectCatePotision="0";
			}
			
			selectItemPotision=extras.getString("selectItemPotision");
			if (selectItemPotision==null){
				selectItemPotision="0";
			}
			
			strCurrencySign=extras.getString("strCurrencySign");
			if (strCurrencySign==null){
				strCurrencySign="";
			}
			
			strCurrencySignLocate=extras.getString("strCurrencySignLocate");
			if (strCurrencySignLocate==null){
				strCurrencySignLocate="";
			}
	
			// 店舗名表示＋テーブル名表示
			storeText.setText(storeName+"  "+employeename);
			// Default caption; setUseLangToDisp may replace it with server text for slot code 2.
			tableNameText.setText("テーブルNo:" + tableNo);
	
			// The list and both send strings are built before any listener is attached.
			setListViewOrderDetail();
			selectOrderDetailListView.setOnItemClickListener(this);
			
			FastorderChk.setOnClickListener(this);
			
			setBackButtonListenner();
			setSendButtonListenner();
			
			// Runs before the store-switch suffix below, so the suffix is appended to the
			// localized caption instead of being overwritten by it.
			setUseLangToDisp(useLang);
			
			if (changeStoreFlag==1){
				tableNameText.setText(tableNameText.getText().toString()+"　【"+changeStoreName+"】注文中");
				tableNameText.setBackgroundColor(Color.parseColor("#ff8a2be2"));
			}

			// Called last; in training mode it replaces the whole table caption, including any
			// localized text or store-switch suffix set above.
			askTrainingMode();
		}
		
	}
	
	/**
	 * Marks the caption as training mode only when the table is 99, the project name read from
	 * prjName.txt differs from the built-in default used when the file is empty or unreadable, and
	 * the server's comma-separated reply has "1" in its second field.
	 */
	private void askTrainingMode(){
		// トレーニングモード確認
		String prjName;
		try{
			prjName = UtilDroidOrder.file2str(this,"prjName.txt");
			if (prjName.equals("")){
				prjName="tentekomai";
			}
        } catch (Exception e) {
			prjName="tentekomai";
		}
        // テーブルNo=99のみ処理する
		if (tableNo.equals("99")){
			// With the default project name the server is never asked.
			if (!prjName.equals("tentekomai")){
				String[] trainingResultArry;
				String trainingResult=utilDroidOrder.getTraningMode(DroidOrderSend.this, serverAddress, storeId, tableNo);
				trainingResultArry = trainingResult.split(",");
				// The first field must be non-empty and a second field present before it is read;
				// for example "x,1" turns the caption yellow, while "x,0" or an empty reply leaves
				// it alone.
				if (!trainingResultArry[0].equals("")){
					if (trainingResultArry.length >= 2){
						if (trainingResultArry[1].equals("1")){
							// トレーニングモード時のみ処理する
							tableNameText.setText("テーブルNo:" + tableNo+"(トレーニングモード)");
							tableNameText.setTextColor(Color.YELLOW);
						}
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Walks the cart rows in order, adding one HTML row to a fresh adapter and one entry to each
	 * send string per item, so list position i, strCheckArry[i] and entry i of both send strings
	 * refer to the same item. Called from onCreate and again on each checkbox click, and it clears
	 * both send strings first.
	 */
	private void setListViewOrderDetail() {

		String sendOrderDitailItem;
		String sendOrderDitailOptionItem;
		
		// 送信用に商品データを組み立て
		sendOrderDitail ="";
		sendOrderDitailOption="";
		
        String[] strAry;
        String[] strOptionAry;
        String[] strColumnAry;
        String[] strColumnOptionAry;
		strAry=orderDitail.split(",");
		// Indexed with the same i as strAry, so the option string needs at least as many rows as
		// the order string, each yielding three tab fields.
		strOptionAry=orderDitailOption.split(",");
	    ArrayAdapter<Spanned> adapter;
	    if (fiveInchi.equals("1")){
	    	adapter = new ArrayAdapter<Spanned>(
		            this, R.layout.s05_dencyu_multiple_choicelistitem);
	    }else{
	    	adapter = new ArrayAdapter<Spanned>(
		            this, R.layout.s07_dencyu_multiple_choicelistitem);
	    }
		
		for (int i=0;i<strAry.length;i++)
		{
			strColumnAry=strAry[i].split("\t");
	        strColumnOptionAry=strOptionAry[i].split("\t");
			// Example: price 1200 and amount 3 give 1,200 and 3,600; with no currency sign or 円
			// they become 1,200円 and 3,600円, with sign $ and locate "1" they become 1,200$ and
			// 3,600$, and with any other locate $1,200 and $3,600.
			DecimalFormat dformat1 = new DecimalFormat("###,###");
			int priceMoney = Integer.parseInt(strColumnAry[3]);
	        String strPriceMoney = dformat1.format(priceMoney);
	        int amount = Integer.parseInt(strColumnAry[2]);
	        int totalPrice = priceMoney * amount;
	        String strTotalPrice = dformat1.format(totalPrice);
	        // Column 7 must parse as an integer; 1 prefixes the row with a colored marker.
	        int lightTaxFlg= Integer.parseInt(strColumnAry[7]);
	        
	        if (strCurrencySign.equals("円") || strCurrencySign.equals("")){
	        	strPriceMoney=strPriceMoney.concat("円");
	        	strTotalPrice=strTotalPrice.concat("円");
	        }else{
	        	strPriceMoney=strPriceMoney.replace("円", "");
	        	strTotalPrice=strTotalPrice.replace("円", "");
	        	if (strCurrencySignLocate.equals("1")){
	        		strPriceMoney=strPriceMoney.concat(strCurrencySign);
	        		strTotalPrice=strTotalPrice.concat(strCurrencySign);
	        	}else{
	        		strPriceMoney=strCurrencySign.concat(strPriceMoney);
	        		strTotalPrice=strCurrencySign.concat(strTotalPrice);
	        	}
	        }
	        
	                	
        	String orderRow="";
        	if (lightTaxFlg==1){
        		orderRow="<font color=#7fffd4>ｹ)</font>";
        	}
        	// First line shows the name in white; the second shows unit price, quantity and line
        	// total in pink, separated by tabs.
        	orderRow =orderRow +"<font color=#ffffff>"+  strColumnAry[1] + "</font>"
        		+ "<BR>"
        		+ "　　"
        		+ "<font color=#ff0066>"
        		+ strPriceMoney + "\t\t\t"
        		+ strColumnAry[2] + "つ" +"\t\t\t"
        		+ strTotalPrice +
        		"</font>"
        		;

        	String workStr="";
        	String[] workStrArry;
        	String[] workStrArry2;
        	
        	// オプション1表示:黄色
	        workStr=strColumnOptionAry[0];
	        // Spaces are stripped from the whole field, including inside the label, before the
	        // pipe split; an empty field adds nothing.
	        workStr=workStr.replace(" ", "");
	        if (!workStr.equals("")){
	        	// 00000000-0000-0000-0000-000000000096|１本追加|0/1/2/3/4/5/6/7/8/9/10|0/0/0/0/0/0/0/0/0/0/0|0/0/0/0/0/0/0/0/0/0/0
	        	workStrArry=workStr.split("\\|");
	        	// After the split, index 1 is the label and index 2 the chosen values joined by
	        	// slashes, and fewer than three fields adds nothing. For "x|Size|S/M" the loop
	        	// adds "Size:S" and then "Size:M" with the second label drawn in black, while
	        	// "x|Size|S" takes the single-line branch.
	        	if (workStrArry.length>=3){
		        	workStrArry2=workStrArry[2].split("/");
		        	if (workStrArry2.length>1){
		        		for (int j=0;j<workStrArry2.length;j++){
		                	if (j==0){
		        	        	orderRow =orderRow 
		        	        		+ "<BR>"
		        	        		+ "　　"
		        	        		+ "<font color=#ffff00>"
		        	        		+ workStrArry[1] + ":" 
		        	        		+ workStrArry2[j]+ 
		        	        		"</font>"
		        	        		;	    		                		
		                	}else{
		        	        	orderRow =orderRow 
		        	        		+ "<BR>"
		        	        		+ "　　"
		        	        		+ "<font color=#000000>"
		        	        		+ workStrArry[1] + ":" 
		        	        		+ "</font>"
		        	        		+ "<font color=#ffff00>"
		        	        		+ workStrArry2[j]+ 
		        	        		"</font>"
		        	        		;
		                	}
		        		}
		        	}else{
		        		orderRow =orderRow 
			        		+ "<BR>"
			        		+ "　　"
			        		+ "<font color=#ffff00>"
			        		+ workStrArry[1] + ":" 
		        		+ workStrArry[2]+ 
		        		"</font>"
		        		;	    		                		
		            	
		        	}
	        	}
	        }
	        
	        // オプション2表示:赤
	        workStr=strColumnOptionAry[1];
	        // Same parsing as the first option field, drawn in red.
	        workStr=workStr.replace(" ", "");
	        if (!workStr.equals("")){
	        	// 00000000-0000-0000-0000-000000000096|１本追加|0/1/2/3/4/5/6/7/8/9/10|0/0/0/0/0/0/0/0/0/0/0|0/0/0/0/0/0/0/0/0/0/0
	        	workStrArry=workStr.split("\\|");
	        	if (workStrArry.length>=3){
	        		workStrArry2=workStrArry[2].split("/");
		        	if (workStrArry2.length>1){
		        		for (int j=0;j<workStrArry2.length;j++){
		                	if (j==0){
		        	        	orderRow =orderRow 
		        	        		+ "<BR>"
		        	        		+ "　　"
		        	        		+ "<font color=#ff0000>"
		        	        		+ workStrArry[1] + ":" 
		        	        		+ workStrArry2[j]+ 
		        	        		"</font>"
		        	        		;	    		                		
		                	}else{
		        	        	orderRow =orderRow 
		        	        		+ "<BR>"
		        	        		+ "　　"
		        	        		+ "<font color=#000000>"
		        	        		+ workStrArry[1] + ":" 	
		        	        		+ "</font>"
		        	        		+ "<font color=#ff0000>"
		        	        		+ workStrArry2[j]+ 
		        	        		"</font>"
		        	        		;
		                	}
		        		}
		        	}else{
		        		orderRow =orderRow 
			        		+ "<BR>"
			        		+ "　　"
			        		+ "<font color=#ff0000>"
			        		+ workStrArry[1] + ":" 
			        		+ workStrArry[2] + 
			        		"</font>"
			        		;	    		                		
		        	}
	        	}
	        }
	        
	        // オプション3表示:水色
	        workStr=strColumnOptionAry[2];
	        // Same parsing again, drawn in cyan.
	        workStr=workStr.replace(" ", "");
	        
	        if (!workStr.equals("")){
	        	// 00000000-0000-0000-0000-000000000096|１本追加|0/1/2/3/4/5/6/7/8/9/10|0/0/0/0/0/0/0/0/0/0/0|0/0/0/0/0/0/0/0/0/0/0
	        	workStrArry=workStr.split("\\|");
	        	if (workStrArry.length>=3){
	        		workStrArry2=workStrArry[2].split("/");
		        	if (workStrArry2.length>1){
		        		for (int j=0;j<workStrArry2.length;j++){
		                	if (j==0){
		        	        	orderRow =orderRow 
		        	        		+ "<BR>"
		        	        		+ "　　"
		        	        		+ "<font color=#00ffff>"
		        	        		+ workStrArry[1] + ":" 	
		        	        		+ workStrArry2[j]+ 
		        	        		"</font>"
		        	        		;	    		                		
		                	}else{
		        	        	orderRow =orderRow 
		        	        		+ "<BR>"
		        	        		+ "　　"
		        	        		+ "<font color=#000000>"
		        	        		+ workStrArry[1] + ":" 	
		        	        		+ "</font>"
		        	        		+ "<font color=#00ffff>"
		        	        		+ workStrArry2[j]+ 
		        	        		"</font>"
		        	        		;	    		                		
		                	}
		        		}
		        	}else{
		        		orderRow =orderRow 
			        		+ "<BR>"
			        		+ "　　"
			        		+ "<font color=#00ffff>"
			        		+ workStrArry[1] + ":" 	
			        		+ workStrArry[2] + 
			        		"</font>"
			        		;	    		                		
		        	}
		        	
	        	}
	        }
	        
    		
			// Html.fromHtml turns the font and BR tags into styled spans for the list row.
			adapter.add(Html.fromHtml(orderRow));


			// 至急オーダー指定
    		fastStr="";
	        // Re-read from the checkbox for each row, so every item in one send carries the same
	        // urgent flag.
	        if (FastorderChk.isChecked()) {
	        	fastStr="FST";
	        }

	        // 送信用商品
			sendOrderDitailItem= 
				strColumnAry[0] + "\t"
				+ strColumnAry[1] + "\t"
				+ strColumnAry[2] + "\t"
				+ strColumnAry[3] + "\t"
				+ fastStr + "\t"
				+ strColumnAry[7];
			// 送信用商品のオプション
			sendOrderDitailOptionItem= 
					strColumnOptionAry[0] + "\t"
					+ strColumnOptionAry[1] + "\t"
					+ strColumnOptionAry[2];

	        // Each entry ends with a comma, and the last one is cut after the loop, which assumes
	        // the loop ran at least once.
	        sendOrderDitail=sendOrderDitail + sendOrderDitailItem + ",";

	        sendOrderDitailOption=sendOrderDitailOption+sendOrderDitailOptionItem + ",";
		}

		// 最後のカンマ削除
        sendOrderDitail=sendOrderDitail.substring(0,sendOrderDitail.length()-1);
        sendOrderDitailOption=sendOrderDitailOption.substring(0,sendOrderDitailOption.length()-1);
		// A new adapter replaces the previous one on each call, and multiple-choice mode lets each
		// row hold its own check.
		selectOrderDetailListView.setAdapter(adapter);
		selectOrderDetailListView.setItemsCanFocus(false);
        selectOrderDetailListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Checks are reapplied from strCheckArry only when strCheck was given; otherwise a blank
        // array matching the row count is created, so a rebuild without that extra replaces any
        // earlier marks.
        if (strCheck!=null){
			for (int i=0;i<strCheckArry.length;i++){
				if (strCheckArry[i].equals("1")){
					selectOrderDetailListView.setItemChecked(i, true);
				}
			}
        }else{
        	strCheckArry=new String[strAry.length];
        }
        
	}

	/**
	 * Both buttons share this activity's onClick.
	 */
	private void setBackButtonListenner(){
		backButton.setOnClickListener(this);
	}	
	private void setSendButtonListenner(){
		sendButton.setOnClickListener(this);
	}
	
	/**
	 * Dispatches on the view reference: back returns to the opening screen with the cart intact,
	 * the checkbox rebuilds the send strings with the new urgent flag, and send posts the order.
	 */
	public void onClick(View v) {
		if (v == backButton) {
			
			Intent intent;
			// Back target: LogInCustList when opened from "NumberOrder", else the item list chosen
			// by CategoryCut; only the list screens get the saved positions and currency settings.
			if (from.equals("NumberOrder")){
				intent = new Intent(DroidOrderSend.this,LogInCustList.class);
				intent.putExtra("CustSerch","3");
			}else if (CategoryCut.equals("1")){
				intent = new Intent(DroidOrderSend.this, DroidorderList02.class);
				intent.putExtra("selectItemPotision", selectItemPotision);
				intent.putExtra("selectCatePotision", selectCatePotision);
				intent.putExtra("strCurrencySign", strCurrencySign);
				intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);
			}else{
				intent = new Intent(DroidOrderSend.this, DroidorderList01.class);
				intent.putExtra("selectCatePotision", selectCatePotision);
				intent.putExtra("strCurrencySign", strCurrencySign);
				intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);
			}
			
			if (changeStoreFlag==1){
				storeId=beforeStoreId;
			}
			
			intent.putExtra("storeId", storeId);
			intent.putExtra("storeName", storeName);
			intent.putExtra("employeeId", employeeId);
			intent.putExtra("employeename", employeename);
			intent.putExtra("tableNo", tableNo);
			intent.putExtra("custCnt", custCnt);
			// The unsent cart goes back unchanged so the list screen can keep adding to it.
			intent.putExtra("orderDitail", orderDitail);
			intent.putExtra("orderDitailOption", orderDitailOption);
			intent.putExtra("serverAddress", serverAddress);
			intent.putExtra("Account", Account);
			intent.putExtra("CategoryCut", CategoryCut);
			intent.putExtra("MbOrderCut", MbOrderCut);
			intent.putExtra("NumberOrderUse", NumberOrderUse);
			intent.putExtra("fiveInchi", fiveInchi);
			intent.putExtra("useLang", useLang);
		    intent.putExtra("list01_SelPage", list01_SelPage);
		    intent.putExtra("changeStoreFlag", changeStoreFlag);
		    intent.putExtra("changeStoreId", changeStoreId);
		    intent.putExtra("changeStoreName", changeStoreName);
		    startActivity(intent);
			// 自画面破棄
			finish();
		} else if (v == FastorderChk) {
			setListViewOrderDetail();
		} else if (v == sendButton) {
			// Disabled before the post so further taps do not send again; each failure path before
			// the order is accepted enables it again.
			sendButton.setEnabled(false);
			
			String URL = "";
			String parameters = "";
			// Parameters are sent in the order store, table, employee ID, employee name, orders,
			// options, then request ID.
			URL = "http://" + serverAddress + "/POINT/SPODR_R_Servlet";
			// 店舗ID
			parameters = parameters + "storeId=" + storeId;
			// テーブルNo
			parameters = parameters+"&tableNo="+tableNo;
			// 従業員ID
			parameters = parameters + "&employeeId="+ employeeId;
			// 従業員名前
			parameters = parameters + "&employeename="+ employeename;
			// 商品情報
			parameters = parameters + "&orders="+sendOrderDitail;
			parameters = parameters + "&ordersOption="+sendOrderDitailOption;
		    // 現在日時を取得
		    Date nowDate = new Date();
		    // The pattern gives month, day, year, minutes, hour, seconds and milliseconds, 17
		    // digits in all; with the device's ANDROID_ID in front it forms the request ID sent
		    // with the order.
		    SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyymmHHssSSS");
		    String strNowDate = sdf.format(nowDate);
		    
		    // ID取得
		    String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);        
		    String orderReqestId = android_id + strNowDate;
			parameters = parameters+"&orderReqestId="+orderReqestId;

			String resultData;
			
			try {
				resultData = UtilDroidOrder.http2strPost(this, URL, parameters,"U");
				// Only "receiptNo|detailNos|total" means the order was taken.
				if (resultData.split("\\|").length < 3){
					// A reply of exactly "0" gets the order-sheet message; any other reply with
					// fewer than three fields gets the generic send error.
					if (resultData.equals("0")){
						UtilDroidOrder.showDialog(DroidOrderSend.this, "エラー", "オーダーシートが発行されていません。 " + "\n" + "(Order Sheet Error)");
					} else {
						UtilDroidOrder.showDialog(DroidOrderSend.this, "エラー", "注文の送信に失敗しました。 " + "\n" + "(Send Order Error)");
					}
					sendButton.setEnabled(true);
					return ;
				}
				// キッチンモニターの確認
				URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet"; 
				// The kitchen check is a GET with its query appended to the URL; because this
				// catch returns, resultData is always set when the next block runs.
				parameters="";
				parameters = parameters+"?dataGetState=CMC";
				parameters = parameters+"&storeId="+storeId;
				URL = URL + parameters;
				
			} catch (Exception e) {
				UtilDroidOrder.showDialog(DroidOrderSend.this, "エラー", "注文の送信に失敗しました。 " + "\n" + "(Send Order Error)");
				sendButton.setEnabled(true);
				return;
			}

			try {
				
				// The reply is parsed as an integer: 1 or more shows the warning dialog, 0 or less
				// moves straight on, and a non-numeric reply or failed request lands in the catch
				// below, which shows the same warning.
				String strFromData = UtilDroidOrder.http2strGet(this, URL);
				int pastCnt=Integer.parseInt(strFromData);
				if (pastCnt>=1){
				
					showOkCancelDialog(DroidOrderSend.this, "!!キッチンモニター異常!!" + "\n" + "(Kitchen Monitor Error)", "キッチンモニターを確認してください。" + "\n" + "(check the kitchen monitor.)", resultData);
					
				}else{
					String[] resultDataArry;
					resultDataArry=resultData.split("\\|");
					// Reply fields are receipt number, detail numbers and total amount; the total
					// must parse as an integer.
					String mbReceiptNo=resultDataArry[0];
					String mbReceiptDetailsNos=resultDataArry[1];
					int pratTotalMoney=Integer.parseInt(resultDataArry[2]);
					
					Intent intent;
					// Account "1" opens DroidOrderAccount with the receipt data; otherwise
					// DroidOrderCustCnt gets only the shared extras.
					if(Account.equals("1")){
						intent = new Intent(DroidOrderSend.this, DroidOrderAccount.class);
						intent.putExtra("tableNo", tableNo);
						intent.putExtra("mbReceiptNo", mbReceiptNo);
						intent.putExtra("mbReceiptDetailsNos", mbReceiptDetailsNos);
						intent.putExtra("pratTotalMoney", pratTotalMoney);
						intent.putExtra("DispID", "OrderSend");
					}else{
						intent = new Intent(DroidOrderSend.this, DroidOrderCustCnt.class);
					}
					
					if (changeStoreFlag==1){
						storeId=beforeStoreId;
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
				    intent.putExtra("list01_SelPage", list01_SelPage);
				    intent.putExtra("changeStoreFlag", changeStoreFlag);
				    intent.putExtra("changeStoreId", changeStoreId);
				    intent.putExtra("changeStoreName", changeStoreName);
					startActivity(intent);
					
					// 自画面破棄
					finish();
				}
				
			}	catch (Exception e) {
				// The order is taken, but the kitchen monitor could not be checked.
				showOkCancelDialog(DroidOrderSend.this, "!!キッチンモニター異常!!" + "\n" + "(Kitchen Monitor Error)", "キッチンモニターを確認してください。" + "\n" + "(check the kitchen monitor.)", resultData);
			}
		}
	}


	/**
	 * Tapping a row whose view reports checked opens DroidOrderAmoutInput for that item and closes
	 * this screen; otherwise the row is marked "1" in strCheckArry.
	 */
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		
		String strPosition=String.valueOf(position);
		
		CheckedTextView item=(CheckedTextView)view;
		if (item.isChecked()){
			
			String[] orderDitailArry = orderDitail.split(",");
			// position indexes the original cart string, which lines up with the list because both
			// come from the same comma split; the row needs at least seven columns.
			String[] strAry = orderDitailArry[position].split("\t");
			String ItemId =strAry[0];
			String ItemName =strAry[1];
			String Amount =strAry[2];
			String price=strAry[3];
			String limitAmount =strAry[4];
	        String taxPrice=strAry[5];
			String limitAmount2 =strAry[6];
			
			// Rejoins the marks with a trailing comma; unset entries become the text "null", so
			// {null, "1"} gives "null,1,", which onCreate splits back so that only row 1 is
			// checked.
			strCheck="";
			for (int i=0;i<strCheckArry.length;i++){
				strCheck=strCheck + strCheckArry[i]+",";
			}
			Intent intent = new Intent(DroidOrderSend.this, DroidOrderAmoutInput.class);
			
			if (changeStoreFlag==1){
				storeId=beforeStoreId;
			}
			intent.putExtra("storeId", storeId);
			intent.putExtra("storeName", storeName);
			intent.putExtra("employeeId", employeeId);
			intent.putExtra("employeename", employeename);
			
			intent.putExtra("tableNo", tableNo);
			intent.putExtra("custCnt", custCnt);
			
			intent.putExtra("ItemId", ItemId);
			intent.putExtra("ItemName", ItemName);
			intent.putExtra("Amount", Amount);
			intent.putExtra("limitAmount", limitAmount);
			intent.putExtra("taxPrice", taxPrice);
			intent.putExtra("limitAmount2",  limitAmount2);
			intent.putExtra("price", price);
			intent.putExtra("orderDitail", orderDitail);
			intent.putExtra("orderDitailOption", orderDitailOption);
			intent.putExtra("position", strPosition);
			intent.putExtra("strCheck", strCheck);

			intent.putExtra("serverAddress", serverAddress);
			intent.putExtra("Account", Account);
			intent.putExtra("CategoryCut", CategoryCut);
			intent.putExtra("MbOrderCut", MbOrderCut);
			intent.putExtra("NumberOrderUse", NumberOrderUse);
			
			intent.putExtra("strCurrencySign", strCurrencySign);
			intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);
			
			intent.putExtra("fiveInchi", fiveInchi);
			intent.putExtra("useLang", useLang);
		    intent.putExtra("list01_SelPage", list01_SelPage);
		    intent.putExtra("changeStoreFlag", changeStoreFlag);
		    intent.putExtra("changeStoreId", changeStoreId);
		    intent.putExtra("changeStoreName", changeStoreName);
		    // fastStr and from are the extras onCreate reads to restore the urgent check and the
		    // back target.
		    intent.putExtra("fastStr", fastStr);
		    intent.putExtra("from", from);
		    
			startActivity(intent);
			// 自画面破棄
			finish();
		}else{
			strCheckArry[position]="1";
		}


	}

	/**
	 * Warns that the kitchen monitor needs checking after the order was already accepted. Its only
	 * button is OK, touches outside do not close it, and OK parses resultData again and goes to
	 * the same screen as the normal path.
	 */
	private void showOkCancelDialog(Activity activity, String title, String text, String resultData){

		// AlertDialogを生成して表示
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle(title);  // タイトル
		ad.setMessage(text);  // 内容
			
		// YES ボタンと処理
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					
			public void onClick(DialogInterface dialog, int whichButton){
				// Sets RESULT_OK on the passed activity before it is finished.
				activity.setResult(RESULT_OK);
					
				String[] resultDataArry;
				resultDataArry=resultData.split("\\|");
				String mbReceiptNo=resultDataArry[0];
				String mbReceiptDetailsNos=resultDataArry[1];
				int pratTotalMoney=Integer.parseInt(resultDataArry[2]);
					
				Intent intent;
				if(Account.equals("1")){
					intent = new Intent(activity, DroidOrderAccount.class);
					intent.putExtra("tableNo", tableNo);
					intent.putExtra("mbReceiptNo", mbReceiptNo);
					intent.putExtra("mbReceiptDetailsNos", mbReceiptDetailsNos);
					intent.putExtra("pratTotalMoney", pratTotalMoney);
					intent.putExtra("DispID", "OrderSend");
				}else{
					intent = new Intent(activity, DroidOrderCustCnt.class);
				}
				
				if (changeStoreFlag==1){
					storeId=beforeStoreId;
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
			    intent.putExtra("list01_SelPage", list01_SelPage);
			    intent.putExtra("changeStoreFlag", changeStoreFlag);
			    intent.putExtra("changeStoreId", changeStoreId);
			    intent.putExtra("changeStoreName", changeStoreName);
				startActivity(intent);
				// 自画面破棄
				finish();
			}
		});
		AlertDialog adShow = ad.create();
		// タップで閉じない設定
		adShow.setCanceledOnTouchOutside(false);
		// 設定したAlertをオープン
		adShow.show();
	}

	/**
	 * Fetches this screen's captions in the chosen language and applies them. The reply is records
	 * split by "|", each split by "," with a slot code in field 2 and the text in field 3. For
	 * example "a,b,2,Table" with table 12 sets the caption to "Table:12"; codes outside 1 to 5 are
	 * ignored, and an empty reply keeps the layout texts.
	 */
	private void setUseLangToDisp(String useLang) {
		String[] strAry;
	    String[] dispcommentArry;
    	String URL = "";
    	String parameters = "";
    	URL = "http://" + serverAddress + "/POINT/POS_M44_F_Servlet"; 
    	parameters = parameters + "languageNo=" + useLang+"&dispId=0104_SENDORDER";
		try {
	    	String str;
			str = UtilDroidOrder.http2strPost(this, URL, parameters,"U");
	        
	        if (!str.equals("")){
	        	strAry=str.split("\\|");
	        	for (int i=0;i<strAry.length;i++)
	    		{
	        		dispcommentArry=strAry[i].split(",");
	        		
	        		if (dispcommentArry[2].equals("1")){
	        			titleTextView.setText(dispcommentArry[3]);
	        		} else if (dispcommentArry[2].equals("2")){
	        			tableNameText.setText(dispcommentArry[3]+":"+tableNo);
	        		} else if (dispcommentArry[2].equals("3")){
	        			backButton.setText(dispcommentArry[3]);
	        		} else if (dispcommentArry[2].equals("4")){
	        			sendButton.setText(dispcommentArry[3]);
	        		} else if (dispcommentArry[2].equals("5")){
	        			comfirmTextView.setText(dispcommentArry[3]);
	        		} 
	    		}
	        }
		} catch (Exception e) {
			// A failed request only shows a dialog; the captions already set stay as they are.
			UtilDroidOrder.showDialog(this, "エラー","送信に失敗しました。 " + "\n" + "(Send Error)");
		}
		
	}

}
