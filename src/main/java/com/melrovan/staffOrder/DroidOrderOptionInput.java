/*
 * An Android order-entry screen that splits an item's already fixed quantity across the choices of
 * one option group. At creation it reads the order state from the launching intent, asks a server
 * for the group's choice names, and builds one row per choice with a count field and minus/plus
 * buttons. Screen labels are loaded from a second servlet in the chosen language. On confirm it
 * checks that the counts add up to the item quantity and rewrites that group inside the
 * tab-separated multiOrderDitailOption string. Confirm and back both pass the whole state on to
 * DroidOrderAmoutInput and close this screen.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * One instance listens for clicks on the fix and back buttons and on every row's minus/plus
 * button, and for focus changes on every row's count field.
 */
public class DroidOrderOptionInput extends Activity implements View.OnClickListener,View.OnFocusChangeListener{

	TextView titleTextView;
	TextView storeText;
	TextView tableNameText;
	Button fixButton;
	Button backButton;
	TextView itemNameText;
	TextView countTextView;
	EditText AmountText;
	TextView optionText;

	ScrollView optionScrollView;
	LinearLayout linearLayout;

	UtilDroidOrder utilDroidOrder;

	/**
	 * "1" selects the smaller layout and the smaller text sizes used for the generated rows.
	 */
	String fiveInchi = "";
	String fastStr = "";
	String storeId = "";
	String storeName = "";
	String employeeId = "";
	String employeename = "";
	String tableNo = "";
	String custCnt = "";

	String ItemCategoryId = "";
	String ItemCategoryName = "";
	String ItemId = "";
	String ItemName = "";
	String limitAmount = "";
	String limitAmount2 = "";
	String Amount = "";
	String price = "";
	String taxPrice = "";
	String orderDitail = "";

	/**
	 * Passed on unchanged, unlike multiOrderDitailOption, which this screen parses and rewrites.
	 */
	String orderDitailOption = "";
	/**
	 * Tab-separated groups, each "id|name|choice:count/choice:count". After a confirm it is
	 * rebuilt with a "| " before the choices and a trailing comma; setOptionList strips commas and
	 * spaces so that form can be parsed again.
	 */
	String multiOrderDitailOption = "";

	String position = "";
	String strCheck = "";
	String serverAddress = "";
	String Account = "";

	String CategoryCut = "";
	String MbOrderCut = "";
	String NumberOrderUse = "";

	String useLang = "";

	int list01_SelPage = 0;

	/**
	 * When 1, storeId holds changeStoreId while this screen is open, and beforeStoreId restores
	 * the original just before the next screen is started.
	 */
	int changeStoreFlag = 0;
	String changeStoreId = "";
	String changeStoreName = "";

	String strCurrencySign = "";
	String strCurrencySignLocate = "";

	String selectCatePotision = ""; 
	String selectItemPotision = ""; 

	/**
	 * One-based index of the group being edited; values 1 to 3 also choose which initFlag is read
	 * and set.
	 */
	int optionDdetailNo = 0;

	/**
	 * A non-null flag for the current group means its counts are prefilled from the saved
	 * selection; confirming sets it to "1" so a later visit prefills.
	 */
	String initFlag1 = "";
	String initFlag2 = "";
	String initFlag3 = "";

	/**
	 * Parallel per-row arrays, all sized optionCount and filled in the same loop, so index i
	 * always refers to one choice row.
	 */
	EditText[] optSVeditText=null;
	Button[] optSVbuttonMinus=null;
	Button[] optSVbuttonPlus=null;
	
	 String beforeStoreId="";

	/**
	 * Stays 0 when setOptionList returns early, so the row loops do nothing and confirm compares
	 * Amount against a sum of 0.
	 */
	int optionCount = 0;
	String[] optionKindName = null;
	String[] optionKindCount = null;
	

	
	/**
	 * setOptionList needs at least this many tab-separated groups before it builds any rows.
	 */
	private final int OPT_MAX_CNT=3;

	String from = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the keyboard hidden at start; onFocusChange also hides it whenever a count field
		// gains focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Bundle extras = getIntent().getExtras();

		fiveInchi = extras.getString("fiveInchi");
		storeId = extras.getString("storeId");
		storeName = extras.getString("storeName");
		employeeId = extras.getString("employeeId");
		employeename = extras.getString("employeename");
		tableNo = extras.getString("tableNo");
		custCnt = extras.getString("custCnt");
		ItemCategoryId = extras.getString("ItemCategoryId");
		ItemCategoryName = extras.getString("ItemCategoryName");
		ItemId = extras.getString("ItemId");
		ItemName = extras.getString("ItemName");
		limitAmount = extras.getString("limitAmount");
		limitAmount2 = extras.getString("limitAmount2");
		Amount = extras.getString("Amount");
		price = extras.getString("price");
		taxPrice = extras.getString("taxPrice");
		orderDitail = extras.getString("orderDitail");
		orderDitailOption = extras.getString("orderDitailOption");
		multiOrderDitailOption = extras.getString("multiOrderDitailOption");
		position = extras.getString("position");
		strCheck = extras.getString("strCheck");
		serverAddress = extras.getString("serverAddress");
		Account = extras.getString("Account");
		CategoryCut = extras.getString("CategoryCut");
		MbOrderCut = extras.getString("MbOrderCut");
		NumberOrderUse = extras.getString("NumberOrderUse");
		useLang = extras.getString("useLang");
		list01_SelPage = extras.getInt("list01_SelPage");
		changeStoreFlag = extras.getInt("changeStoreFlag");
		changeStoreId = extras.getString("changeStoreId");
		changeStoreName = extras.getString("changeStoreName");
		strCurrencySign = extras.getString("strCurrencySign");
		strCurrencySignLocate = extras.getString("strCurrencySignLocate");

		selectCatePotision = extras.getString("selectCatePotision"); 
		selectItemPotision = extras.getString("selectItemPotision"); 
		optionDdetailNo = extras.getInt("optionDdetailNo");

		initFlag1 = extras.getString("initFlag1");
		initFlag2 = extras.getString("initFlag2");
		initFlag3 = extras.getString("initFlag3");

		// fastStr and from are forwarded to the next screen, so a missing extra is turned into ""
		// here.
		fastStr = extras.getString("fastStr");
		if(fastStr==null) fastStr="";
		
		from = extras.getString("from");
		if(from==null) from="";

		// The original store is kept in beforeStoreId because onClick puts it back before handing
		// over.
		if(changeStoreFlag==1){
			beforeStoreId = storeId;
			storeId = changeStoreId;
		}
		
		if (this.fiveInchi.equals("1")) {
			setContentView(R.layout.s05_0103optioninput);
		} else {
			setContentView(R.layout.s07_0103optioninput);
		}

		titleTextView = (TextView) findViewById(R.id.tv_title);
		storeText = (TextView) findViewById(R.id.storename);
		tableNameText = (TextView) findViewById(R.id.tableName);
		fixButton = (Button) findViewById(R.id.fix);
		backButton = (Button) findViewById(R.id.back);
		itemNameText = (TextView) findViewById(R.id.itemName);
		countTextView = (TextView) findViewById(R.id.tv_count);
		AmountText = (EditText) findViewById(R.id.amount);
		optionText = (TextView) findViewById(R.id.optionName);
		optionScrollView = (ScrollView) findViewById(R.id.optionScrollView);

		utilDroidOrder = new UtilDroidOrder();

		storeText.setText(storeName + "  " + employeename);
		itemNameText.setText(ItemName);
		AmountText.setText(Amount);
		// Amount is the fixed total the per-choice counts must match, so it is shown but cannot be
		// edited here.
		AmountText.setEnabled(false);
		setOptionList();

		backButton.setOnClickListener(this);
		fixButton.setOnClickListener(this);

		// Runs after setOptionList and before the store-change suffix, so the server's table label
		// is set first and the suffix is then appended to it.
		setUseLangToDisp(useLang);

		if (this.changeStoreFlag == 1){
			tableNameText.setText(tableNameText.getText().toString() + "　【"
					+ changeStoreName + "】注文中");
			tableNameText.setBackgroundColor(Color.parseColor("#ff8a2be2"));
		}

		// Runs last, so when training mode is on its table label replaces any text set above,
		// including the store-change suffix.
		askTrainingMode();

	}


	//------------------------------------------------------------------------------
	//トレーニングモードかどうかを確認します
	//------------------------------------------------------------------------------
	private void askTrainingMode() {
		// An empty or unreadable prjName.txt falls back to "tentekomai", which skips the server
		// check below.
		String prjName = "";
		try {
			prjName = UtilDroidOrder.file2str(this, "prjName.txt");
			if (prjName.equals(""))
				prjName = "tentekomai";
		} catch (Exception e) {
			prjName = "tentekomai";
		}

		// Only table "99" queries the server; any other table, or the default project, keeps the
		// normal label.
		if (tableNo.equals("99") == true && !prjName.equals("tentekomai")){
			String trainingResult = utilDroidOrder.getTraningMode(this,
					this.serverAddress,
					this.storeId,
					this.tableNo);
			// The reply is comma-separated; for example "A,1" has two fields with the second equal
			// to "1", so the label turns yellow.
			String[] trainingResultArry = trainingResult.split(",");

			if (!trainingResultArry[0].equals("") && trainingResultArry.length >= 2) {
				if (trainingResultArry[1].equals("1")){
					tableNameText.setText("テーブルNo:"+ tableNo + "(トレーニングモード)");
					tableNameText.setTextColor(Color.YELLOW);
				}
			}

		}

	}

	//-------------------------------------------------------------------------------
	// オプションリストの設定
	//-------------------------------------------------------------------------------
	private void setOptionList() {

		// With no option data no rows are built, optionCount stays 0, and the option scroll view
		// stays empty.
		if (multiOrderDitailOption == null) return;
		if (multiOrderDitailOption.equals("")) return;

		// Removing commas also drops the trailing comma added by a previous confirm, so a string
		// returned from an earlier visit splits cleanly on tabs.
		multiOrderDitailOption = multiOrderDitailOption.replace(",", "");
		String[] multiOrderDitailOptionAry = multiOrderDitailOption.split("\t");
		// For example, a string holding only two groups returns here without building any rows.
		if (multiOrderDitailOptionAry.length < OPT_MAX_CNT) return;
		
		// optionDdetailNo 2 reads the second group; the value must lie between 1 and the number of
		// groups.
		String[] multiOrderDitailOptionAry2 = multiOrderDitailOptionAry[optionDdetailNo-1].split("\\|");
		if (multiOrderDitailOptionAry2.length < 3)return;
		
		// Spaces are stripped from id, name and selection, which also removes the "| " separator
		// that onClick writes before the choices.
		String optionID = multiOrderDitailOptionAry2[0].replace(" ", "");
		String optionName = multiOrderDitailOptionAry2[1].replace(" ", "");
		String optionSelect = multiOrderDitailOptionAry2[2].replace(" ", "");
		optionText.setText(optionName);
		
		
		// The reply is split on commas into choice names; an empty reply, as after a send error,
		// still yields one row with an empty label.
		String optionItem = optionDeteil(optionID);

		String[] optionItemAry = optionItem.split(",");
		
		
		

		optionCount = optionItemAry.length;
		optionKindName = new String[optionCount];
		optionKindCount = new String[optionCount];

		
		
		optSVeditText=new EditText[optionCount];
		optSVbuttonMinus = new Button[optionCount];
		optSVbuttonPlus = new Button[optionCount];
		
		


		// Larger default sizes, reduced to 20 for the fiveInchi layout.
		int textViewTextSize = 30;
		int editTextTextSize = 40;
		int buttonTextSize = 40;
		if (this.fiveInchi.equals("1")) {
			textViewTextSize = 20;
			editTextTextSize = 20;
			buttonTextSize = 20;
		}

		linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		for (int i = 0; i < optionCount; i++) {

			LinearLayout inLinearLayout = new LinearLayout(this);
			inLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

			TextView textView = new TextView(this);
			textView.setText(optionItemAry[i]);
			textView.setTextSize(textViewTextSize);
			// The label, count field and two buttons share the row width in a 3:1:1:1 ratio.
			textView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f));
			optionKindName[i] = textView.getText().toString();
			inLinearLayout.addView(textView);

			optSVeditText[i] = new EditText(this);
			optSVeditText[i].setTextSize(editTextTextSize);
			optSVeditText[i].setLayoutParams(new LayoutParams(0,LayoutParams.WRAP_CONTENT, 1f));
			optSVeditText[i].setGravity(Gravity.CENTER);
			// Counts are prefilled only when the flag for this group has been passed in.
			if (
					(optionDdetailNo == 1 && initFlag1 != null)||
					(optionDdetailNo == 2 && initFlag2 != null)||
					(optionDdetailNo == 3 && initFlag3 != null)
			){
				// The saved selection, such as "M:2/L:1", is matched by exact choice name; a saved
				// count of "0" leaves the field blank.
				String[] optionSelectAry = optionSelect.split("/");
				for (int k = 0; k < optionSelectAry.length; k++){
					
					String[] optionSelectAry2 = optionSelectAry[k].split(":");
					if (optionItemAry[i].equals(optionSelectAry2[0])==true){
						if (!optionSelectAry2[1].equals("0"))optSVeditText[i].setText(optionSelectAry2[1]);
					}
					
				}
			}
			// Initial snapshot of the field; onClick re-reads every field on confirm.
			optionKindCount[i] = optSVeditText[i].getText().toString();
			inLinearLayout.addView(optSVeditText[i]);
			
			// Numeric input type, but the focus listener hides the keyboard, so counts change
			// through the minus/plus buttons.
			optSVeditText[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			optSVeditText[i].setOnFocusChangeListener(this);

			optSVbuttonMinus[i] = new Button(this);
			optSVbuttonMinus[i].setText("－");
			optSVbuttonMinus[i].setTextSize(buttonTextSize);
			optSVbuttonMinus[i].setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			inLinearLayout.addView(optSVbuttonMinus[i]);
			optSVbuttonMinus[i].setOnClickListener(this);

			optSVbuttonPlus[i] = new Button(this);
			optSVbuttonPlus[i].setText("＋");
			optSVbuttonPlus[i].setTextSize(buttonTextSize);
			optSVbuttonPlus[i].setLayoutParams(new LayoutParams(0,LayoutParams.WRAP_CONTENT, 1f));
			inLinearLayout.addView(optSVbuttonPlus[i]);
			optSVbuttonPlus[i].setOnClickListener(this);

			linearLayout.addView(inLinearLayout);

		}
		optionScrollView.addView(linearLayout);

	}

	
	//---------------------------------------------------------------------
	//SPODR_F_Servlet対話して、オプション詳細データを取得します
	//---------------------------------------------------------------------
	private String optionDeteil(String optId){

		//戻り値
		String strResult = "";

		// Builds a GET URL with dataGetState=OPT, the store, option and item ids as query
		// parameters.
		String URL = "http://" + this.serverAddress + "/POINT/SPODR_F_Servlet";

		String parameters = "";
		parameters = parameters + "?dataGetState=OPT";
		parameters = parameters + "&storeId=" + this.storeId;
		parameters = parameters + "&optId=" + optId;
		parameters = parameters + "&itemId=" + this.ItemId;

		URL =URL + parameters;
		try{
			strResult=UtilDroidOrder.http2strGet(this, URL);
		}catch(Exception e){
			// On failure an error dialog is shown and the empty string is returned.
			UtilDroidOrder.showDialog(this,"エラー", "送信に失敗しました。 \n(Send Error)");
		}

		if (strResult.equals("OK")) {
			//正常受信時の処理

		}

		return strResult;


	}



	

	//---------------------------------------------------------------------
	// ボタンクリックイベント処理
	//---------------------------------------------------------------------
	public void onClick(View v) {

		// Only one row button can match v, so this shared counter is set at most once per click.
		int intCnt = 0;


		//数量確定ボタン・戻るボタン押下で数量入力画面へ遷移
		if (v == this.fixButton || v == this.backButton) {
			
			// Only confirm validates and rewrites; back skips this block and forwards the string
			// as setOptionList left it.
			if(v==this.fixButton){
				if (optionDdetailNo == 1){
					this.initFlag1 = "1";
				}else if (optionDdetailNo == 2){
					this.initFlag2 = "1";
				}else if (optionDdetailNo == 3){
					this.initFlag3 = "1";
				}
				
				int optcnt = 0;
				// Blank fields count as 0; for example fields "2", "" and "1" sum to 3, which
				// passes when Amount is "3".
				for (int k = 0; k < optionCount; k++) {
					optionKindCount[k] = optSVeditText[k].getText().toString();
					if(optionKindCount[k].length() > 0 && !optionKindCount[k].equals("")){
						optcnt = optcnt + Integer.parseInt(optionKindCount[k]);
					}
				}
				
				
				// On a mismatch the dialog is shown and the screen stays open, so nothing is
				// forwarded.
				if(Integer.parseInt(this.Amount) !=optcnt){
					UtilDroidOrder.showDialog(this,"NG", "詳細の合計数量(" + optcnt + ")が\n全体の数量(" + Amount + ")と一致しません。\n(Quantity Error)");
					return;
				}
				
				
				if (this.multiOrderDitailOption != null) {
					if (!this.multiOrderDitailOption.equals("")){
						String[] multiOrderDitailOptionAry = this.multiOrderDitailOption.split("\t");
						// The string is rebuilt from scratch: the edited group is replaced and
						// every other group is copied as is.
						this.multiOrderDitailOption = "";
						for (int i = 0; i < multiOrderDitailOptionAry.length; i++) {
							if (i == optionDdetailNo-1){
								String[] multiOrderDitailOptionAry2 = multiOrderDitailOptionAry[i].split("\\|");
								if (multiOrderDitailOptionAry2.length >  2){
									// The group keeps its id and name and takes new choices, for
									// example "1|Size| M:2/L:1"; blank and "0" counts are left
									// out.
									this.multiOrderDitailOption = this.multiOrderDitailOption + multiOrderDitailOptionAry2[0] + "|" + multiOrderDitailOptionAry2[1] + "| ";
									for (int k = 0; k < optionCount; k++) {
										if(optionKindCount[k].length() > 0 
												&& 
												optionKindCount[k].equals("0") != true){
											this.multiOrderDitailOption = this.multiOrderDitailOption 
																			+ optionKindName[k] + ":" + optionKindCount[k] + "/";
										}
									}
									// Drops the trailing "/" after the last choice, or the space
									// after "|" when no choice was written.
									this.multiOrderDitailOption = this.multiOrderDitailOption.substring(0,this.multiOrderDitailOption.length()-1) + "\t";
								}
							}else{
								// Groups that are not being edited are copied unchanged, each
								// followed by a tab.
								this.multiOrderDitailOption = this.multiOrderDitailOption + multiOrderDitailOptionAry[i] + "\t";
							}
						}
						// The final tab becomes a comma, giving, for example, "1|Size|
						// M:2\t2|Temp|Hot:1,".
						this.multiOrderDitailOption = this.multiOrderDitailOption.substring(0,this.multiOrderDitailOption.length()-1) + ",";

					}
				}
				
				
			}
			
			
			Intent intent = new Intent(this, DroidOrderAmoutInput.class);

			// Restores the store swapped in by onCreate so the next screen receives the original
			// storeId.
			if(this.changeStoreFlag == 1){
				storeId = beforeStoreId;
			}

			intent.putExtra("fiveInchi", this.fiveInchi);
			intent.putExtra("fastStr", this.fastStr);
			intent.putExtra("storeId", this.storeId);
			intent.putExtra("storeName", this.storeName);
			intent.putExtra("employeeId", this.employeeId);
			intent.putExtra("employeename", this.employeename);
			intent.putExtra("tableNo", this.tableNo);
			intent.putExtra("custCnt", this.custCnt);
			intent.putExtra("ItemCategoryId", this.ItemCategoryId);
			intent.putExtra("ItemCategoryName", this.ItemCategoryName);

			intent.putExtra("ItemId", this.ItemId);
			intent.putExtra("ItemName", this.ItemName);
			intent.putExtra("limitAmount", this.limitAmount);
			intent.putExtra("limitAmount2", this.limitAmount2);
			intent.putExtra("Amount", this.Amount);

			intent.putExtra("price", this.price);
			intent.putExtra("taxPrice", this.taxPrice);
			intent.putExtra("orderDitail", this.orderDitail);

			intent.putExtra("orderDitailOption", this.orderDitailOption);
			intent.putExtra("multiOrderDitailOption", this.multiOrderDitailOption);

			intent.putExtra("position", this.position);
			intent.putExtra("strCheck", this.strCheck);
			intent.putExtra("serverAddress", this.serverAddress);
			intent.putExtra("Account", this.Account);
			intent.putExtra("CategoryCut", this.CategoryCut);
			intent.putExtra("MbOrderCut", this.MbOrderCut);
			intent.putExtra("NumberOrderUse", this.NumberOrderUse);
			intent.putExtra("useLang", this.useLang);

			intent.putExtra("list01_SelPage", list01_SelPage);

			intent.putExtra("changeStoreFlag", changeStoreFlag);
			intent.putExtra("changeStoreId", changeStoreId);
			intent.putExtra("changeStoreName", changeStoreName);

			intent.putExtra("strCurrencySign", strCurrencySign);
			intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);			

			intent.putExtra("selectCatePotision", selectCatePotision); 
			intent.putExtra("selectItemPotision", selectItemPotision); 

			intent.putExtra("optionDdetailNo", optionDdetailNo);
			intent.putExtra("initFlag1", initFlag1);
			intent.putExtra("initFlag2", initFlag2);
			intent.putExtra("initFlag3", initFlag3);
			intent.putExtra("from", from);

			// finish() removes this screen after the next one starts, so back navigation does not
			// return here.
			startActivity(intent);

			finish();

		}else{
			//オプション選択ボタンのどれかが押下された場合
			for (int i = 0; i < optionCount; i++) {

				//ーボタンが押下された場合
				if (v == this.optSVbuttonMinus[i]) {
					String strCnt = optSVeditText[i].getText().toString();
					if (!strCnt.equals("")) {
						intCnt = Integer.parseInt(strCnt);
					}
					// Minus stops at 0, and a blank field stays blank.
					if (intCnt > 0) {
						intCnt = intCnt - 1;
						optSVeditText[i].setText(Integer.toString(intCnt));
					}

					//＋ボタンが押下された場合
				} else if (v == this.optSVbuttonPlus[i]) {
					String strCnt = optSVeditText[i].getText().toString();
					if (!strCnt.equals("")) {
						intCnt = Integer.parseInt(strCnt);
					}
						// Plus has no upper bound; a blank field becomes "1".
						intCnt = intCnt + 1;
						optSVeditText[i].setText(Integer.toString(intCnt));

				}

			}

		}

	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		for (int i = 0; i < optionCount; i++) {
			if(view == this.optSVeditText[i] && hasFocus == true){
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}

	}

	//-----------------------------------------------------------------------
	//画面のコメントを選択している言語でセットする
	//-----------------------------------------------------------------------
	private void setUseLangToDisp(String useLang) {


		// Posts languageNo and dispId=0103_OPTIONINPUT as the form body and gets back
		// '|'-separated records of comma-separated fields.
		String URL = "http://" + this.serverAddress + "/POINT/POS_M44_F_Servlet";
		String parameters = "";
		parameters = parameters + "languageNo=" + useLang + "&dispId=" + "0103_OPTIONINPUT";

		try{
			String str = UtilDroidOrder.http2strPost(this, URL, parameters, "U"); 
			if (!str.equals("")){
				String[] strAry = str.split("\\|");

				// Field 2 selects the target view and field 3 holds its text; for example
				// "a,b,4,OK" sets the fix button's text to "OK".
				for (int i=0; i < strAry.length; i++){
					String[] dispcommentArry = strAry[i].split(",");
					//タイトル部分
					if(dispcommentArry[2].equals("1")){
						titleTextView.setText(dispcommentArry[3]);

						//テーブル部分
					}else if(dispcommentArry[2].equals("2")){
						// The table label is the server text plus ":" and the table number.
						tableNameText.setText(dispcommentArry[3] + ":" + tableNo);

						//戻るボタン
					}else if(dispcommentArry[2].equals("3")){
						backButton.setText(dispcommentArry[3]);

						//数量確定ボタン
					}else if(dispcommentArry[2].equals("4")){
						fixButton.setText(dispcommentArry[3]);

						//数量入力部分
					}else if(dispcommentArry[2].equals("5")){
						countTextView.setText(dispcommentArry[3]);

					}
				}
			}

		}catch(Exception e){
			// Any exception, including a record with fewer than four fields, shows the send-error
			// dialog; labels already set stay in place.
			UtilDroidOrder.showDialog(this,"エラー", "送信に失敗しました。 \n(Send Error)");

		}



	}




}
