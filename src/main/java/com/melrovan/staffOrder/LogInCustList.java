/*
 * Runs one screen in two modes chosen by the CustSerch extra: moving a table's guests to another
 * table, or entering an item number to add to an order. onCreate reads the caller's extras into
 * fields, loads per-language labels from the server and shows the controls for the chosen mode.
 * onClick sends each button to a server check or to the next screen. Every exit re-sends the same
 * store, employee, server and display extras, because each screen passes them on by hand. The
 * server helpers set fields, such as itemId, that later steps then read.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Reuses one EditText as both the destination table number and the item number. onClick tells the
 * buttons apart by comparing the view with each field.
 */
public class LogInCustList extends Activity implements View.OnClickListener{
	LinearLayout LinearLayout2;
	TextView titleText;
	TextView storeText;
	TextView tableNameText;
	Button backButton;
	Button tableMoveButton;
	EditText tableNoText;
	Button submitButton;
	Button fixButton;
	String custName;
	String custId;
	TextView tableNoTextView;
	TextView gotoTextView;
	
	UtilDroidOrder utilDroidOrder;

    String storeId = "";
    String storeName = "";
    String employeeId ="";
    String employeename ="";
    String tableNo ="";
    
    String moveToTableNo ="";
    String custList ="";
    String moveCustList ="";
    String[] strCheckArry = null;
    
    String serverAddress = "";
    String Account = "";
	String CategoryCut = "";
	String MbOrderCut = "";
	String NumberOrderUse = "";
    String CustSerch = "";
    String fiveInchi = "0";
    String useLang = "";
    /**
     * Filled from label key "11" by setUseLangToDisp and used as the title in seat-move mode. It
     * stays empty if the server sends no such record.
     */
    String titleSeatMove = "";
    
    /**
     * These four are set by existNumberCheck and soldOutCheck during a submit, then passed on to
     * the amount-input screen.
     */
    String itemId ="";
    String itemName ="";
    String limitAmount ="";
    String limitAmount2 ="";
	
    /**
     * Holds the order being built, passed between screens. An empty string means nothing is
     * pending, which enables the fix button and triggers the back-button confirmation.
     */
    String orderDitail="";
    String orderDitailOption ="";
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    Bundle extras = getIntent().getExtras();
	    // Only "1" selects the s05 layout; any other value falls through to s07. The value is also
	    // forwarded unchanged to each next screen.
	    fiveInchi = extras.getString("fiveInchi");

	    if(fiveInchi.equals("1")){
		    setContentView(R.layout.s05_0301custlist);
	    }else{
		    setContentView(R.layout.s07_0301custlist);	    	
	    }
	    
	  	utilDroidOrder = new UtilDroidOrder();
	    
		LinearLayout2 = (LinearLayout)findViewById(R.id.linearLayout2);
		titleText = (TextView)findViewById(R.id.title);// ﾀｲﾄﾙ部ﾃｷｽﾄ初期化
		storeText = (TextView)findViewById(R.id.storename);// ﾀｲﾄﾙ部ﾃｷｽﾄ初期化
		tableNameText = (TextView) findViewById(R.id.tableName);

		backButton = (Button)findViewById(R.id.back);// 戻るﾎﾞﾀﾝ初期化
		tableMoveButton = (Button)findViewById(R.id.tableMove);// テーブル移動ﾎﾞﾀﾝ初期化
		tableNoText = (EditText)findViewById(R.id.editTextMoveToTableNo);
		submitButton = (Button)findViewById(R.id.submit);// 入力ﾎﾞﾀﾝ初期化
		fixButton = (Button)findViewById(R.id.fix);// 注文確定ﾎﾞﾀﾝ初期化
		tableNoTextView = (TextView) findViewById(R.id.textMoveToTableNo1);//移動先テーブルNo、お客様を移動
		gotoTextView = (TextView) findViewById(R.id.textMoveToTableNo2);//移動先テーブルNo、お客様を移動
		
        storeId =extras.getString("storeId");
        storeName =extras.getString("storeName");
        employeeId =extras.getString("employeeId");
        employeename =extras.getString("employeename");
        tableNo = extras.getString("tableNo");
	    tableNameText.setText("テーブル番号:"+tableNo);
	    
	    orderDitail = extras.getString("orderDitail");
	    orderDitailOption = extras.getString("orderDitailOption");
	    // When no pending order came in, the option string is cleared too, even if one was sent,
	    // so the two stay in step.
	    if(orderDitail ==null){
	    	orderDitail = "";
	    	orderDitailOption = "";
	    }
        
        serverAddress = extras.getString("serverAddress");
        Account = extras.getString("Account");
    	CategoryCut = extras.getString("CategoryCut");
    	MbOrderCut = extras.getString("MbOrderCut");
    	NumberOrderUse = extras.getString("NumberOrderUse");
        CustSerch = extras.getString("CustSerch");
        useLang = extras.getString("useLang");
        
        // A missing CustSerch becomes "0", which takes the seat-move branch below.
        if(CustSerch == null){
        	CustSerch = "0";
        }
	    
	    storeText.setText(storeName + "  " + employeename );
	    // Must run before the mode branch, because it fills titleSeatMove, which the seat-move
	    // title reads. In number-order mode the fixed title set next replaces any title that came
	    // from the server.
	    setUseLangToDisp(useLang);

	    // "3" is number-order mode. The move button is hidden, and submit and fix stay visible.
	    // The fix button is only enabled when an order is already pending.
	    if(CustSerch.equals("3")){
		    titleText.setText("注文受付(番号入力)");
		    tableNoTextView.setText("商品番号　　");
		    gotoTextView.setText("");
		    
		    tableMoveButton.setVisibility(View.GONE);

		    if(orderDitail != null && !orderDitail.equals("")){
		    	fixButton.setEnabled(true);
		    }
		    
	    }else{
		    titleText.setText(titleSeatMove);
		    submitButton.setVisibility(View.GONE);
		    fixButton.setVisibility(View.GONE);
	    }
	    
		setTableMoveButtonListenner();
		
		// ソフトキーボードを表示する。
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    
	}
	
	/**
	 * Routes all four buttons to this activity's onClick, which branches on the clicked view.
	 */
	private void setTableMoveButtonListenner() {
        // 各ボタンのクリック・リスナー登録

	    tableMoveButton.setOnClickListener(this);
	    submitButton.setOnClickListener(this);
	    backButton.setOnClickListener(this);
	    fixButton.setOnClickListener(this);
	}

	/**
	 * allMove is always 1 here and only travels through showOkCancelDialog into the seat-move
	 * request.
	 */
	public void onClick(View v) {
		int allMove = 1;
        String dispMessage = "";

		//ﾃｰﾌﾞﾙ移動
		if (v == tableMoveButton) {

            moveToTableNo = tableNoText.getText().toString();
            moveCustList = "";
            
			// An empty entry stops here, before any request is sent.
			if(moveToTableNo.equals("")){
                
			    utilDroidOrder.showDialog(LogInCustList.this, "NG","移動先のテーブルNoが未入力です。\n(Table No Error)"); 
			    
			}else{
				// First TBLLK lookup, on the current table. The reply is comma separated. A first
				// field of "1" blocks the move and the third field is put into the message.
				String URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
				String parameters = "";
			    parameters += "?dataGetState=TBLLK";
			    parameters += "&storeId=" + storeId;
	            parameters += "&tableNo=" + tableNo;
	            URL = URL + parameters;

	            String str ="";
				try {
					str = UtilDroidOrder.http2strGet(LogInCustList.this, URL);
				} catch (Exception e1) {
	                
					utilDroidOrder.showDialog(LogInCustList.this,"エラー", "送信に失敗しました。 \n(Send Error)");
					return;
				}
				
				String[] changeStoreArry = str.split(",");
				if(changeStoreArry[0].equals("1")){
	            	utilDroidOrder.showDialog(LogInCustList.this, "NG","【"+ changeStoreArry[2] +"】のテーブルNoは移動できません。\n(Table No Error)"); 
	            	return;
				}
				// Second TBLLK lookup, with the same rule, on the destination table entered by the
				// user.
				URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
				parameters = "";
			    parameters += "?dataGetState=TBLLK";
			    parameters += "&storeId=" + storeId;
	            parameters += "&tableNo=" + moveToTableNo;
	            URL = URL + parameters;

	            str ="";
				try {
					str = UtilDroidOrder.http2strGet(LogInCustList.this, URL);
				} catch (Exception e1) {
	                
					utilDroidOrder.showDialog(LogInCustList.this,"エラー", "送信に失敗しました。 \n(Send Error)");
					return;
				}
				
				String[] changeStoreArry1 = str.split(",");
				if(changeStoreArry1[0].equals("1")){
	            	utilDroidOrder.showDialog(LogInCustList.this, "NG","【"+ changeStoreArry1[2] +"】で使用中のテーブルNoへは移動できません。\n(Table No Error)"); 
	            	return;
				}				
				
				
				// This check comes after both lookups. For example, current table "5" and input
				// "5" send two requests and then show the same-table message.
				if(!moveToTableNo.equals(tableNo))
				{
					// moveCustList was reset to "" at the start of this click, so it is sent empty
					// unless something fills it in between.
					if(!moveCustList.equals("")){
						// 末尾の区切り文字を除く
						moveCustList = moveCustList.substring(0, moveCustList.length() - 1);
					}
					
					dispMessage += "座席移動を行いますか？\n(move the seat?)";
					showOkCancelDialog(LogInCustList.this,"確認", dispMessage, allMove);
					
					
				}else{
					utilDroidOrder.showDialog(LogInCustList.this, "NG","移動元と移動先のテーブルNoが同じです。\n(Table No Error)");
					
				}	
			}
		}else if (v == backButton) {
			
			
			// With a pending order, the user confirms first. Either exit goes to DroidOrderCustCnt
			// without the orderDitail extras, so the pending order is not carried back.
			if(orderDitail != null && !orderDitail.equals("")){
		    	   AlertDialog.Builder ad = new AlertDialog.Builder(this);                                

		    	   ad.setTitle("確認");                                
		    	   ad.setMessage("入力途中の全ての注文が取り消されます。よろしいですか？\n(Input in order Cancel?)"); 

		    	   // Yesボタンの処理                                                    
		    	   ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {              
		    	       public void onClick(DialogInterface dialog, int whichButton){          
		                    Intent intent = new Intent(LogInCustList.this, DroidOrderCustCnt.class);
		                    
		                    intent.putExtra("storeId", storeId);
		                    intent.putExtra("storeName", storeName);
		                    intent.putExtra("employeeId", employeeId);
		                    intent.putExtra("employeename", employeename);
		                    intent.putExtra("tableNo", tableNo);
		                    intent.putExtra("serverAddress", serverAddress);
		                    intent.putExtra("Account", Account);
		                	intent.putExtra("CategoryCut", CategoryCut);
		                	intent.putExtra("MbOrderCut", MbOrderCut);
		                	intent.putExtra("NumberOrderUse", NumberOrderUse);
		                	intent.putExtra("fiveInchi", fiveInchi);
		                	intent.putExtra("useLang", useLang);
		            	    startActivity(intent);

		            	    // Closes this screen so Back from the next activity does not return
		            	    // here.
		            	    finish();
		    	       }                                                              
		    	   });                                                                                                                
		    	                                                                      
		    	   // Noボタンの処理                                                     
		    	   ad.setNeutralButton("NO", new DialogInterface.OnClickListener() {              
		    	       public void onClick(DialogInterface dialog, int whichButton){          
		    	           //なにもしない                                                
		    	       }                                                              
		    	   });                                                                
		    	                                                                      
		    	   ad.create();                                                       
		    	   ad.show(); 
			}else{
	            Intent intent = new Intent(this, DroidOrderCustCnt.class);
	            
	            intent.putExtra("storeId", storeId);
	            intent.putExtra("storeName", storeName);
	            intent.putExtra("employeeId", employeeId);
	            intent.putExtra("employeename", employeename);
	            intent.putExtra("tableNo", tableNo);
	            intent.putExtra("serverAddress", serverAddress);
	            intent.putExtra("Account", Account);
            	intent.putExtra("CategoryCut", CategoryCut);
            	intent.putExtra("MbOrderCut", MbOrderCut);
            	intent.putExtra("NumberOrderUse", NumberOrderUse);
            	intent.putExtra("fiveInchi", fiveInchi);
            	intent.putExtra("useLang", useLang);
                startActivity(intent);

                finish();
			}

		}else if (v == submitButton) {
			
			// In number-order mode the shared EditText holds the item number.
			String orderdItemCode = tableNoText.getText().toString();
			
			if(orderdItemCode.equals(""))
			{
				utilDroidOrder.showDialog(LogInCustList.this, "NG","商品番号が未入力です。");
				
			}else if(! this.existNumberCheck(orderdItemCode)){
				utilDroidOrder.showDialog(LogInCustList.this, "NG","存在しない商品番号です。");
				
			}else if(! this.soldOutCheck(itemId)){
				utilDroidOrder.showDialog(LogInCustList.this, "NG","売切れ、または期間外の商品です。");
				
			}else{
	            Intent intent = new Intent(this, DroidOrderAmoutInput.class);
	            intent.putExtra("storeId", storeId);
	            intent.putExtra("storeName", storeName);
	            intent.putExtra("employeeId", employeeId);
	            intent.putExtra("employeename", employeename);
	            intent.putExtra("tableNo", tableNo);
	            intent.putExtra("ItemId", itemId);
            	intent.putExtra("ItemName", itemName);
            	intent.putExtra("limitAmount", limitAmount);
            	intent.putExtra("limitAmount2", limitAmount2);
	            intent.putExtra("serverAddress", serverAddress);
	            intent.putExtra("Account", Account);
            	intent.putExtra("CategoryCut", CategoryCut);
            	intent.putExtra("MbOrderCut", MbOrderCut);
            	intent.putExtra("NumberOrderUse", NumberOrderUse);
            	intent.putExtra("fiveInchi", fiveInchi);
            	intent.putExtra("useLang", useLang);
            	// "NumberOrder" tells the receiving screen where the request came from. The
            	// pending order is only attached when it is non-empty.
            	intent.putExtra("from", "NumberOrder");
            	
            	if(orderDitail != null && !orderDitail.equals("")){
            		intent.putExtra("orderDitail", orderDitail);
            		intent.putExtra("orderDitailOption", orderDitailOption);
            	}
                startActivity(intent);

                finish();
			}
		}else if (v == fixButton) {
            // Sends the pending order to DroidOrderSend. The button is only enabled in
            // number-order mode when orderDitail was non-empty at creation.
            Intent intent = new Intent(this, DroidOrderSend.class);
            intent.putExtra("storeId", storeId);
            intent.putExtra("storeName", storeName);
            intent.putExtra("employeeId", employeeId);
            intent.putExtra("employeename", employeename);
            intent.putExtra("tableNo", tableNo);
        	intent.putExtra("orderDitail", orderDitail);
        	intent.putExtra("orderDitailOption", orderDitailOption);
            intent.putExtra("serverAddress", serverAddress);
            intent.putExtra("Account", Account);
        	intent.putExtra("CategoryCut", CategoryCut);
        	intent.putExtra("MbOrderCut", MbOrderCut);
        	intent.putExtra("NumberOrderUse", NumberOrderUse);
        	intent.putExtra("fiveInchi", fiveInchi);
        	intent.putExtra("useLang", useLang);
        	intent.putExtra("from", "NumberOrder");
            startActivity(intent);

            finish();
			
		}
 
	}
	
	private boolean  soldOutCheck(String itemId){
		boolean flg = false;
		String URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
		String parameters = "";
	    parameters += "?dataGetState=I";
	    parameters += "&storeId=" + storeId;
        parameters += "&itemId=" + itemId;
        parameters += "&soldOut=" + "2";
        URL = URL + parameters;
        String[] itemDataArry;
        
		try {
			itemDataArry = UtilDroidOrder.http2strUGet(LogInCustList.this, URL,"U").split("\\t");
     
			if(!itemDataArry[0].equals("0")){
				
				limitAmount = itemDataArry[3];
				limitAmount2 = itemDataArry[2];
				//注文可能
		    	flg = true;
			}

		} catch (Exception e1) {
            
			utilDroidOrder.showDialog(LogInCustList.this,"エラー", "送信に失敗しました。 \n(Send Error)");
		}
		return flg;
	}
	
	/**
	 * POSTs the typed code with CODE=U. An empty reply means the code does not exist. Otherwise
	 * the comma-separated fields 2 and 3 become itemId and itemName, which soldOutCheck and the
	 * amount-input intent rely on. A failed request shows an error and returns false.
	 */
	private boolean  existNumberCheck(String orderdItemCode){
		
		String URL = "http://" + serverAddress + "/POINT/POS_M52_F_Servlet";
		String parameters = "storeId="+ storeId +"&CODE=U&orderdItemCode="+orderdItemCode;
		
        
		try {
			String str = UtilDroidOrder.http2strPost(LogInCustList.this, URL, parameters,"U");
	
			if(str.equals("")){
				return false;
			}
			String[] itemDataArry = str.split(",");
	
			itemId = itemDataArry[2];
			itemName = itemDataArry[3];

		} catch (Exception e1) {
            
			utilDroidOrder.showDialog(LogInCustList.this,"エラー", "送信に失敗しました。 \n(Send Error)");
			return false;
		}
		return true;
	}
	
	/**
	 * Builds the seat-move confirmation. Only the positive button sends the move. allMove and the
	 * current field values are read when that button is pressed, not when the dialog is built.
	 */
	private void showOkCancelDialog(final Activity activity,String title, String text, final int allMove) {
	    AlertDialog.Builder ad = new AlertDialog.Builder(activity);
	    ad.setTitle(title);
	    ad.setMessage(text);
	    ad.setPositiveButton("座席移動(Yes)", 
	                         new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	            //OKボタンをクリックした時の処理
	            activity.setResult(Activity.RESULT_OK);

				// Parameters
				String URL = "http://" + serverAddress + "/POINT/SPTABLE_MOVE_Servlet";
				String parameters = "";
				parameters += "storeId=" + storeId;
				parameters += "&tableNo=" + tableNo;
				parameters += "&moveToTableNo=" + moveToTableNo;
				parameters += "&allMove=" + allMove;
				// Sent as a form body with storeId, the current table, the destination, allMove
				// and the guest list.
				parameters += "&moveCustList=" + moveCustList;

				String resultData = "";
				try {
					resultData = UtilDroidOrder.http2strPost(LogInCustList.this, URL, parameters,"U");
				} catch (Exception e) {

					// After a failure resultData stays "", so the check below fails and the user
					// stays on this screen.
					utilDroidOrder.showDialog(LogInCustList.this,"エラー","座席移動に失敗しました。 \n(Seat Movement Error)");
				}

				// Only a reply of exactly "1" counts as success. The next screen gets the original
				// tableNo, not the destination.
				if(resultData.equals("1"))
				{

		            Intent intent = new Intent(LogInCustList.this, DroidOrderCustCnt.class);
		            
		            intent.putExtra("storeId", storeId);
		            intent.putExtra("storeName", storeName);
		            intent.putExtra("employeeId", employeeId);
		            intent.putExtra("employeename", employeename);
		            intent.putExtra("tableNo", tableNo);
		            intent.putExtra("serverAddress", serverAddress);
		            intent.putExtra("Account", Account);
	            	intent.putExtra("CategoryCut", CategoryCut);
	            	intent.putExtra("MbOrderCut", MbOrderCut);
	            	intent.putExtra("NumberOrderUse", NumberOrderUse);
	            	intent.putExtra("fiveInchi", fiveInchi);
	            	intent.putExtra("useLang", useLang);
		            startActivity(intent);

		            finish();
				}

	        }
	    });
	    ad.setNegativeButton("いいえ(No)", 
	                         new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            //キャンセルボタンをクリックした時の処理
	            activity.setResult(Activity.RESULT_CANCELED);
	        }
	    });
	    ad.create();
	    ad.show();
	}
	
	/**
	 * POSTs the language number with screen id 0301_CUSTLIST. The reply holds records split by
	 * "|", each with comma-separated fields. Field 2 is a key and field 3 the text. For example, a
	 * record "a,b,2,Table" sets the table label to "Table:" plus tableNo. Keys "1" to "6" relabel
	 * views, and "11" is stored in titleSeatMove. Unknown keys are skipped.
	 */
	private void setUseLangToDisp(String useLang){
		//画面表示文言を言語別に取得する
        String URL = "http://" +serverAddress+ "/POINT/POS_M44_F_Servlet";
        String parameters = "";
        parameters += "languageNo="+useLang+"&dispId=0301_CUSTLIST";

		try {
			String str = UtilDroidOrder.http2strPost(LogInCustList.this, URL, parameters,"U");
			
			// An empty reply leaves the layout's own labels and leaves titleSeatMove empty.
			if(!str.equals("")){
	
				String[] strAry = str.split("\\|");
				for(int i=0;i<strAry.length;i++){
					String[] dispcommentArry = strAry[i].split(",");
					
					if(dispcommentArry[2].equals("1")){
						titleText.setText(dispcommentArry[3]);
					}
					if(dispcommentArry[2].equals("2")){
						tableNameText.setText(dispcommentArry[3] + ":" + tableNo);
					}
					if(dispcommentArry[2].equals("3")){
						backButton.setText(dispcommentArry[3]);
					}
					if(dispcommentArry[2].equals("4")){
						tableMoveButton.setText(dispcommentArry[3]);
					}
					if(dispcommentArry[2].equals("5")){
						tableNoTextView.setText(dispcommentArry[3]);
					}
					if(dispcommentArry[2].equals("6")){
						gotoTextView.setText(dispcommentArry[3]);
					}
					if(dispcommentArry[2].equals("11")){
						titleSeatMove = dispcommentArry[3];
					}
				}
			} 

		} catch (Exception e) {
			// A failure leaves the labels as they were; onCreate still goes on to set up the mode.
			UtilDroidOrder.showDialog(LogInCustList.this, "エラー", "送信に失敗しました。 \n(Send Error)");
		}
		return;
	}

	
}
