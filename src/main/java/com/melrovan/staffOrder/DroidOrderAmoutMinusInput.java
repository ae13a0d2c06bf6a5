/*
 * Screen for lowering the quantity of an item line that was already ordered. onCreate copies the
 * order context from the intent extras into String fields, picks a layout, shows the current count
 * with a proposed change of -1, and loads display labels from the server. The plus and minus
 * buttons move the negative change in editAmount and recompute the remaining count in chengeAmount
 * from detailAmount. Submit posts the change to an order servlet, checks the kitchen monitor, and
 * opens DroidorderCheckList02, either directly or through an OK dialog. The back button also opens
 * DroidorderCheckList02, and every one of these paths forwards the same set of extra keys.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds the order context as plain String fields so that each screen transition can pass it on
 * unchanged.
 */
public class DroidOrderAmoutMinusInput extends Activity implements View.OnClickListener,View.OnFocusChangeListener {
	UtilDroidOrder utilDroidOrder;
	TextView storeText;
	TextView tableNameText;
	TextView itemNameText;
	TextView AmountText;

	String storeId="";
	String storeName="";
	String employeeId="";
	String employeename="";
	String tableNo="";
	String custCnt="";
	String mbReceiptNo="";
	/**
	 * Filled from the "mbReceiptDetailNo" extra and sent to the server as cancelMbReceiptDetailNo
	 * to identify the line being reduced.
	 */
	String cancelMbReceiptDetailNo="";

	String ItemId="";
	String ItemName="";
	/**
	 * Original count of the line. onCreate and both the plus and minus handlers parse it as an
	 * int, so a value that is not a number throws NumberFormatException in each of them.
	 */
	String detailAmount="";
	/**
	 * Set only at submit, from the remaining count shown in chengeAmount.
	 */
	String changedAmount="";
	String price="";
	String serverAddress="";
	String Account = "";
	String CategoryCut="";
	String MbOrderCut="";
	String NumberOrderUse="";
	String strCurrencySign="";
	String strCurrencySignLocate="";
	String fiveInchi="0";
	String minusOrder="0";
	String useLang="";
	
	TextView titleTextView;

	TextView priceView;
	TextView priceTextView;
	TextView countTextView;

	TextView chengeAmount;
	
	Button backButton;
	Button submitButton;//注文ボタン
	
	EditText editAmount;

	Button plusButton;
	Button minusButton;
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    // ソフトキーボードが無効になるように強制する
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	    //送信されたアイテムIDをインテントから取得
		Bundle extras=getIntent().getExtras();

		//画面サイズが５インチまたは７インチで画面を変える
		fiveInchi=extras.getString("fiveInchi");
	    // Only "1" selects the 5-inch layout; any other value selects the 7-inch one.
	    if(fiveInchi.equals("1")){
 		   setContentView(R.layout.s05_0203amountminusinput);
	    }else{
	        //７インチ用
		    setContentView(R.layout.s07_0203amountminusinput);
	    }
		
		submitButton = (Button) findViewById(R.id.submit);
		
		storeText = (TextView) findViewById(R.id.storename);
		tableNameText = (TextView) findViewById(R.id.tableName);
		
		itemNameText = (TextView) findViewById(R.id.itemName);
		AmountText = (TextView) findViewById(R.id.amount);
		editAmount = (EditText) findViewById(R.id.editAmount);
		
		chengeAmount = (TextView) findViewById(R.id.chengeAmount);
		
		backButton =(Button) findViewById(R.id.back);
		
		plusButton  = (Button) findViewById(R.id.plus);
		minusButton  = (Button) findViewById(R.id.minus);
		
		titleTextView = (TextView) findViewById(R.id.tv_title);
		
		
		storeId = extras.getString("storeId");
		storeName = extras.getString("storeName");
		employeeId = extras.getString("employeeId");
		employeename=extras.getString("employeename");
		tableNo = extras.getString("tableNo");
		custCnt = extras.getString("custCnt");
				
		ItemId = extras.getString("ItemId");
		// Spaces are removed because the id becomes the first field of the tab-separated orders
		// value.
		ItemId = ItemId.replace(" ", "");
		ItemName = extras.getString("ItemName");
		detailAmount = extras.getString("detailAmount");
		price = extras.getString("price");
		mbReceiptNo = extras.getString("mbReceiptNo");
		cancelMbReceiptDetailNo = extras.getString("mbReceiptDetailNo");
		serverAddress = extras.getString("serverAddress");
		Account = extras.getString("Account");
		
		
		CategoryCut=extras.getString("CategoryCut");
		MbOrderCut=extras.getString("MbOrderCut");
		NumberOrderUse=extras.getString("NumberOrderUse");
		useLang=extras.getString("useLang");
		minusOrder=extras.getString("minusOrder");
		
		utilDroidOrder = new UtilDroidOrder();
		
		 strCurrencySign = extras.getString("strCurrencySign");
		
		 // The currency extras default to an empty string, so the next screen receives "" rather
		 // than null.
		 if(strCurrencySign==null){
				strCurrencySign="";
		      }

		 strCurrencySignLocate = extras.getString("strCurrencySignLocate");
			if(strCurrencySignLocate==null){
					strCurrencySignLocate="";
		      }

		
		storeText.setText(storeName+"  "+employeename);

		// This label is replaced later if the server's label reply contains code 2.
		tableNameText.setText("テーブルNo:"+tableNo);
		

		itemNameText.setText(ItemName);
		AmountText.setText(detailAmount);
		
		// The change starts at -1, so the screen opens already proposing to cancel one unit.
		// chengeAmount shows the count that would remain, for example 3 + (-1) = 2.
		editAmount.setText(String.valueOf(-1));
		
		// Keeps the keyboard from editing the field, so the value changes only through the plus
		// and minus buttons.
		editAmount.setRawInputType(InputType.TYPE_NULL);
		
		// With detailAmount "3" this gives 3 + (-1) = 2 in chengeAmount.
		int before = Integer.parseInt(detailAmount);
		int amount =  -1;
		
		int totalAmount = before + amount;
		
		chengeAmount.setText(String.valueOf(totalAmount));
		
		// All four buttons share this activity as their listener, and onClick tells them apart by
		// comparing the view.
		setSubmitButtonListenner();
		
		setBackButtonListenner();

		setPlusButtonListenner();
		setMinusButtonListenner();
		
		// Runs after the views are filled, because the server reply overwrites texts set above,
		// such as the table label.
		setUseLangToDisp(useLang);
	}
	private void setPlusButtonListenner() {
		plusButton.setOnClickListener(this);
	}

	private void setMinusButtonListenner() {
		minusButton.setOnClickListener(this);
	}
	private void setSubmitButtonListenner() {
		submitButton.setOnClickListener(this);
		
	}
	/*
	 * 「戻る」ボタンのリスナー設定
	 */
	private void setBackButtonListenner() {
		backButton.setOnClickListener(this);
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		 // Reacts only when AmountText gains focus and ignores every other view.
		 if (v == AmountText && hasFocus) {

		        // ソフトキーボードを非表示にするコード
		        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		    } 
	}
		/*
		 * ボタンが押されたときの処理
		 * 
		 * ◆概要：【注文確定】ボタンが押されたときは、変更した数量をサーバに送信し、
		 * 　　　　キッチンモニターの状態を確認した後、DroidorderCheckList02に遷移します。
		 * 　　　　「戻る」ボタンはDroidorderCheckList02に戻り、
		 * 　　　　＋／－ボタンは変更数量を増減します。
		 */
		@Override
		public void onClick(View v)
		{
			// Disabling the button comes first so that a second tap during the network calls sends
			// nothing.
			if (v == submitButton){
				
				//二重送信を防ぐためにボタンを無効にします。
				//送信に失敗したときは以下のプログラムで有効に戻します。
				submitButton.setEnabled(false);
				
				//サーブレットに渡すパラメータの作成
				String URL = "http://"+serverAddress+"/POINT/SPODR_R_Servlet";
				
				// The body is built as key=value pairs joined by "&".
				String param = "";
				
				// The negative change is sent; detailAmount keeps the original count for the plus
				// and minus handlers.
				String editedAmount = editAmount.getText().toString();
				changedAmount =chengeAmount.getText().toString();
				// Tab-separated record of item id, name, change, price and two zeros, for example
				// "A01\tTea\t-2\t300\t0\t0".
				String orders =
						  ItemId
						  + "\t" + ItemName
						  + "\t" + editedAmount
						  + "\t" + price
						  + "\t" + 0 
						  + "\t" + 0;

				param += "storeId=" + storeId;
				param += "&tableNo=" + tableNo;
				param += "&employeeId=" + employeeId;
				param += "&employeename="+employeename;
				// This is the remaining count, not the change; for example, with a count of 3 and
				// a change of -1 it is 2.
				param += "&changedAmount="+changedAmount;
				param += "&cancelMbReceiptDetailNo="+cancelMbReceiptDetailNo;
				param += "&orders=" + orders;
				//リクエストIDの作成
	            //Android IDと現在日時で作成
	            Date nowDate = new Date();
	            // The pattern runs month, day, year, minute, hour, second and milliseconds. Joined
	            // to the device id, it gives each press its own orderReqestId.
	            SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyymmHHssSSS");
	            String strNowDate = sdf.format(nowDate);
	            //Android IDの取得
				String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				//ユニークなIDの作成
				String orderReqestId = android_id+strNowDate;
				param += "&orderReqestId=" + orderReqestId;
				String strResult = "";
				try {
					strResult = UtilDroidOrder.http2strPost(this, URL, param,"U");
					
					// The empty string and "0" are the two failure replies.
					if(strResult.equals("")||strResult.equals("0")){
						if(strResult.equals("0")){
							UtilDroidOrder.showDialog(this, "エラー","オーダーシートが発行されていません。 \n(Order Sheet Error)");
						}else{
							UtilDroidOrder.showDialog(this, "エラー","注文の送信に失敗しました。 \n(Send Order Error)");
						}
						// The button is re-enabled only on failure, so the user can retry.
						submitButton.setEnabled(true);
					}else{
						//キッチンモニターの状態を確認
						URL = "http://"+serverAddress+"/POINT/SPODR_F_Servlet";
						
				    	param = "";
				    	param += "?dataGetState=CMC";
				    	param += "&storeId="+storeId;
				    				    	
				    	// The status query is sent as a GET, with its parameters appended to the
				    	// URL.
				    	URL = URL+param;
						try {
							String strCntResult = UtilDroidOrder.http2strGet(this, URL);
							// A reply that is not a number throws into the catch below, which
							// shows the same kitchen monitor dialog.
							int kitmoniCnt =Integer.parseInt(strCntResult);
							// A count of one or more is treated as a kitchen monitor error, but
							// the order has already been accepted.
							if(kitmoniCnt>=1){
								//キッチンモニターへの送信エラー
								showOkCancelDialog(this,"!!キッチンモニター異常!!\n" +
										"(Kitchen Monitor Error)", "キッチンモニターを確認してください。\n(check the kitchen monitor.)",strResult);
							}else{
								// A success reply is expected as
								// "receiptNo|previousReceiptNo|position". Fewer than three fields
								// throws, and the catch below shows the kitchen monitor dialog.
								String[] resultDetail = strResult.split("\\|");
								String orderReceiptNo = resultDetail[0];
								String berforMbReceiptNo = resultDetail[1];
								int positionId = Integer.parseInt(resultDetail[2]);
								
								final Intent intent = new Intent(this, DroidorderCheckList02.class);
								
								intent.putExtra("storeId",storeId);
								intent.putExtra("storeName", storeName);
								intent.putExtra("employeeId", employeeId);
								intent.putExtra("employeename", employeename);
								intent.putExtra("tableNo",tableNo);
								
								// The success path and the dialog pass the receipt number returned
								// by the server. The back button passes the original mbReceiptNo.
								intent.putExtra("mbReceiptNo",orderReceiptNo);
								intent.putExtra("custCnt",custCnt);
								
								intent.putExtra("serverAddress", serverAddress);
								intent.putExtra("Account", Account);
								intent.putExtra("CategoryCut",CategoryCut);
								intent.putExtra("MbOrderCut",MbOrderCut);
								intent.putExtra("NumberOrderUse", NumberOrderUse);
								intent.putExtra("strCurrencySign", strCurrencySign);
								intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);

								intent.putExtra("fiveInchi", fiveInchi);
								intent.putExtra("useLang", useLang);
								intent.putExtra("minusOrder", minusOrder);
								
								startActivity(intent);	
								// Finishing removes this screen, so the check list does not return
								// to a change that was already sent.
								finish();
							}

						} catch (Exception e) {
							// The order is taken, but the kitchen monitor could not be checked.
							showOkCancelDialog(this,"!!キッチンモニター異常!!\n" +
									"(Kitchen Monitor Error)", "キッチンモニターを確認してください。\n(check the kitchen monitor.)",strResult);
						}

					}

				}  catch (Exception e) {
					// Any exception from the post, including one thrown by a null reply, is
					// reported as a send error and lets the user retry.
					UtilDroidOrder.showDialog(this, "エラー","注文の送信に失敗しました。 \n(Send Order Error)");
					
					submitButton.setEnabled(true);
				}
			}
			else if (v == backButton){
				final Intent intent = new Intent(this, DroidorderCheckList02.class);
				
				intent.putExtra("storeId",storeId);
				intent.putExtra("storeName", storeName);
				intent.putExtra("employeeId", employeeId);
				intent.putExtra("employeename", employeename);
				intent.putExtra("tableNo",tableNo);
				
				intent.putExtra("mbReceiptNo",mbReceiptNo);
				intent.putExtra("custCnt", custCnt);
				
			    intent.putExtra("serverAddress", serverAddress);
			    intent.putExtra("Account", Account);
			    
			    intent.putExtra("CategoryCut",CategoryCut);
			    intent.putExtra("MbOrderCut",MbOrderCut);
				intent.putExtra("NumberOrderUse", NumberOrderUse);
				
				intent.putExtra("strCurrencySign", strCurrencySign);
				intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);
				
				intent.putExtra("fiveInchi", fiveInchi);
				intent.putExtra("useLang", useLang);
				
				intent.putExtra("minusOrder", minusOrder);

				
				startActivity(intent);
				
				// Closes this screen after the check list starts, and no change is sent.
				finish();
			}
			else if (v == plusButton){
				
		    	// Example of the plus handler: a change of -3 becomes -2, and -1 would become 0,
		    	// which is clamped back to -1. Text that is empty or blank shows 0.
		    	String wkAmount=editAmount.getText().toString();
		    	int intAmount = 0; 

		    	if(!wkAmount.equals("")){
		    		intAmount = Integer.parseInt(wkAmount);
		    		intAmount = intAmount+1;
		    		//変更数量は-1より大きくしない
		    		if(intAmount==0){
		    		  intAmount=-1;	
		    		}
		    		
		    	} 
				
		    	editAmount.setText(String.valueOf(intAmount));

		    	// The remaining count is always rebuilt from the original detailAmount and not
		    	// from the previous display, so repeated taps stay consistent.
		    	int before = Integer.parseInt(detailAmount);
		    	
		    	int totalAmount = before + intAmount;
				
				chengeAmount.setText(String.valueOf(totalAmount));
				
				
			}
			else if (v == minusButton){
				
		    	// Example with detailAmount 3: a change of -2 leaves 1, and since 1 - 1 = 0 > -1
		    	// the change becomes -3 and the remaining count 0. The next tap leaves it at -3,
		    	// so the remaining count never drops below zero.
		    	String wkAmount=editAmount.getText().toString();
		    	int intAmount = 0; 

		    	if(!wkAmount.equals("")){
		    		
		    		intAmount = Integer.parseInt(wkAmount);
		    		
	    			//変更後の数量が0未満にならない時だけ-1する
		    		int before = Integer.parseInt(detailAmount);
		    		int totalAmount = before+ intAmount;
		    		
	    			if(totalAmount-1>-1){
	    				intAmount = intAmount-1;
	    			}
		    	} 
		    	
		    	editAmount.setText(String.valueOf(intAmount));

		    	int before = Integer.parseInt(detailAmount);
		    	
		    	int totalAmount = before + intAmount;
				
				chengeAmount.setText(String.valueOf(totalAmount));
				
			}
		}
		/**
		 * Posts the language and screen id, then reads a reply made of records separated by "|".
		 * Each record holds comma-separated fields, with a label code at index 2 and the text at
		 * index 3. An empty reply keeps the layout's default texts.
		 */
		private void setUseLangToDisp(String useLang){
			//画面の表示文言をサーバから取得
			String URL = "http://"+serverAddress+"/POINT/POS_M44_F_Servlet";
			String param = "";
			param += "languageNo=" + useLang;
			param += "&dispId=" + "0203_AMOUNTMINUSINPUT";

			
			String result =null;
			try {
				result = UtilDroidOrder.http2strPost(this, URL, param,"U");
				
				if(result.equals("")){
				}else{
					String[] strAry = result.split("\\|");
					
					String[] dispcommentArry = null;
					
					for(int i=0;i<strAry.length;i++){
						dispcommentArry = strAry[i].split(",");
						// A record with fewer than four fields throws here and stops the loop, so
						// labels already set stay as they are.
						if(dispcommentArry[2].equals("1")){
							titleTextView.setText(dispcommentArry[3]);
						}
						else if(dispcommentArry[2].equals("2")){
							// Code 2 supplies the prefix that replaces the default table label and
							// is placed before the table number.
							tableNameText.setText(dispcommentArry[3]+":"+tableNo);
						}
						else if(dispcommentArry[2].equals("3")){
							backButton.setText(dispcommentArry[3]);
						}
						// This screen has no price or count label, so codes 4 and 5 are skipped.
						else if(dispcommentArry[2].equals("4") && priceTextView!=null){
							priceTextView.setText(dispcommentArry[3]);
						}
						else if(dispcommentArry[2].equals("5") && countTextView!=null){
							countTextView.setText(dispcommentArry[3]);
						}
						else if(dispcommentArry[2].equals("6")){
							submitButton.setText(dispcommentArry[3]);
						}
					}
				}

			} catch (Exception e) {
				// Failures only show a dialog; the screen stays usable with its default labels.
				UtilDroidOrder.showDialog(DroidOrderAmoutMinusInput.this, "エラー","送信に失敗しました。 \n(Send Error)");
			}
		}

	    /**
	     * The OK handler goes back to the check list with the receipt number of resultData. Touching
	     * outside the dialog does not close it, so OK is the only way to leave it.
	     */
	    private void showOkCancelDialog(final Activity activity,String title,String comment,final String resultData) {
			// ダイアログオブジェクトを生成して設定する
	    	AlertDialog.Builder ad = new AlertDialog.Builder(activity);
			// ダイアログのタイトルを設定します
			ad.setTitle(title); 
			// ここでダイアログの持つリスナを設定します
	    	ad.setMessage(comment);
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				   @Override
				   public void onClick(DialogInterface arg0, int arg1) {
					    // Marks the result as OK for any caller that started this screen for a
					    // result.
					    activity.setResult(RESULT_OK);
					    // Splitting a string with no "|" returns the whole string, so
					    // resultDetail[0] always exists and holds the receipt number.
					    String[] resultDetail = resultData.split("\\|");
					    
						final Intent intent = new Intent(activity, DroidorderCheckList02.class);
						
						intent.putExtra("storeId",storeId);
						intent.putExtra("storeName", storeName);
						intent.putExtra("employeeId", employeeId);
						intent.putExtra("employeename", employeename);
						
						intent.putExtra("tableNo",tableNo);
						// Unlike the back button, this passes the receipt number returned by the
						// order servlet.
						intent.putExtra("mbReceiptNo",resultDetail[0]);
						intent.putExtra("custCnt", custCnt);
						
						intent.putExtra("serverAddress", serverAddress);
						intent.putExtra("Account", Account);
						
						intent.putExtra("CategoryCut",CategoryCut);
						intent.putExtra("MbOrderCut",MbOrderCut);
						intent.putExtra("NumberOrderUse", NumberOrderUse);
						
						intent.putExtra("strCurrencySign", strCurrencySign);
						intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);
						
						intent.putExtra("fiveInchi", fiveInchi);
						intent.putExtra("useLang", useLang);
						
						intent.putExtra("minusOrder", minusOrder);
	
						startActivity(intent);
						// Closes this screen once the check list starts, as on the direct success
						// path.
						finish();
					    
					    
				   }
			});
			
			// ダイアログを生成します
			AlertDialog adShow = ad.create();
			
			// ダイアログの外側をタッチしても閉じないようにします。
			adShow.setCanceledOnTouchOutside(false);
	
			// ダイアログを表示させます
			adShow.show();
		}

}
