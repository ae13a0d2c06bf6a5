/*
 * Lets staff enter the quantity, unit price and up to three option values for one menu item, then
 * either appends a new line to the cart or replaces or removes an existing cart line. onCreate
 * reads the caller's extras and queries the server for screen labels, host type, price and option
 * definitions and the three kinds of order limit, and it restores earlier input when editing a
 * cart line or returning from the option input screen. The cart travels between screens as two
 * parallel comma-separated strings, one line per item in orderDitail and the matching option slots
 * in orderDitailOption. onClick checks the input against the limits and option totals, rebuilds
 * those strings and starts the next screen with them. optionMulutiCheck must fill the per-slot
 * arrays before the option spinners are built, because building them reads optionMultiFlag.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Arrays;

//数量入力画面
public class DroidOrderAmoutInput extends Activity  implements View.OnClickListener ,View.OnFocusChangeListener,AdapterView.OnItemSelectedListener{
	/**
	 * Instance helper used for the training-mode and price-input-setting lookups; the HTTP and
	 * dialog helpers are called statically on UtilDroidOrder.
	 */
	UtilDroidOrder utilDroidOrder;
	Spinner namedSpinner,DrinkArrTypeSpinner,opt1ArrSpinner,opt2ArrSpinner,opt3ArrSpinner;
	Button submitButton,backButton,plusButton,minusButton,option1Button,option2Button,option3Button;
	/**
	 * The option fields are filled from the price/option response, where an id of a single space
	 * marks an unused slot, type "1" is a spinner, type "2" is free text, Must "1" means required,
	 * and opt_ltN holds one comma-separated reduced-tax flag per spinner choice. limitAmount and
	 * limitAmount2 are trimmed, and a blank value becomes "0", which the code treats as no limit.
	 */
	String option1Id="",option1Name="",option1type="",option1Must="",opt_lt1="",
	option2Id="",option2Name="",option2type="",option2Must="",opt_lt2="",
	option3Id="",option3Name="",option3type="",option3Must="",opt_lt3="",
	storeId="",storeName="",employeeId="",employeename="",tableNo="",custCnt="",
	ItemCategoryId="",ItemCategoryName="",ItemId="",ItemName="",
	limitAmount="",limitAmount2="";
	
	/**
	 * Reused first for the per-person remainder and then for the daily remainder, so when both
	 * limits are set the daily value overwrites the per-person one and decides whether submit gets
	 * its listener.
	 */
	int zanAmount = 0;//残り注文可能数
	/**
	 * Set only when the per-menu limit response is non-empty; the submit check reads it together
	 * with the quantity then entered.
	 */
	int zanAmount3 = 0;//メニュー個別限定数の残り注文可能数
	String limitAmount3 = "";//メニュー個別限定数
	
	/**
	 * Shown in the editable price field when editing or when returning from the option screen,
	 * after taxPrice is subtracted if prices are entered without tax.
	 */
	String paraPrice = "";//パラメータで受け取った価格
	
	
	/**
	 * Amount holds the quantity as text, read again from AmountText on each button press; price is
	 * the server unit price, which the reduced-tax toggle may recompute and the option buttons
	 * overwrite with the price field text.
	 */
	String Amount="",price="";
	TextView storeText,tableNameText,itemNameText,titleTextView,priceTextView,countTextView,priceView,categoryNameText;
	EditText AmountText,ForYouText,priceText,opt1ValueTxt,opt2ValueTxt,opt3ValueTxt;
	TextView LimitMsgTxt ,LimitMsgTxt2;
	LinearLayout DrinkArrTypelL,ForYoulL,NamedlL;
	LinearLayout OPT1SELECTlL,OPT1INPUTlL,OPT2SELECTlL,OPT2INPUTlL,OPT3SELECTlL,OPT3INPUTlL;
	
	/**
	 * "1" shows the editable price field and hides the fixed price label.
	 */
	String priceChangeFlg = "";//単価変更可能フラグ
	String changePrice = "";//変更単価

	String taxFlg = "";//消費税フラグ(メニュー情報)
	int taxPar = 0;//消費税%(メニュー情報)
	/**
	 * "1" means the price field holds a pre-tax amount that submit converts back to a
	 * tax-inclusive price.
	 */
	String noTaxPriceInput = "0";//税抜き単価入力
	/**
	 * Tax amount written into the cart line; recomputed on submit when prices are entered without
	 * tax.
	 */
	int taxPrice = 0;//選択したメニューの税額
	
	/**
	 * Only one flag covers the whole item, so whichever option spinner was changed last sets the
	 * tax rate for the item.
	 */
	String lightTaxFlg = "0";//選択したオプションのフラグ,0通常税率,1軽減税率
	int lightTaxPar = 0;//選択したオプションの軽減税率
	
	/**
	 * Index of the cart line being edited; null means a new order, and this decides the limit
	 * exclusions, the validation rules and the screen the submit and back buttons go to.
	 */
	String position = "";
	String strCheck = "";
	/**
	 * Each cart line holds ItemId, ItemName, Amount, price, limitAmount, taxPrice, limitAmount2
	 * and lightTaxFlg, tab-separated, and ends with a comma.
	 */
	String orderDitail = "";//注文情報(1商品ごとに,で区切り、その中を\tで区切った列)
	/**
	 * Line i here belongs to line i of orderDitail; each line has three tab-separated slots shaped
	 * " id|  name| value", and an unused slot is " | | ".
	 */
	String orderDitailOption = "";//注文情報オプション(注文情報ごとに,で区切り、その中をオプションごとに\tで区切った列)
	/**
	 * One option line for the item on screen, ending with a comma; when present it replaces the
	 * cart option line at position during restore.
	 */
	String multiOrderDitailOption = "";//オプション入力画面とやり取りする注文情報オプション
	String serverAddress = "";
	String Account = "";
	String CategoryCut = "";//メニューカテゴリカットフラグ
	String MbOrderCut = "";//モバイルオーダーカットフラグ
	String NumberOrderUse = "";//番号呼出オーダー利用フラグ
	String selectdHost = "";
	String selectDrinkArr = "";
	String forYouTable = "";
	String selectOption1 = "";
	String selectOption2 = "";
	String selectOption3 = "";
	String selectCatePotision ="0";
	String selectItemPotision ="0";
	String strCurrencySign = "";
	String strCurrencySignLocate = "";
	/**
	 * "1" selects the s05 layouts and spinner rows; any other value selects the s07 ones.
	 */
	String fiveInchi = "0";
	String fastStr = "";
	String useLang="";
	
	int list01_SelPage = 0;//選択ページ
	int changeStoreFlag = 0;//メニューのみ店変更使用フラグ
	/**
	 * While changeStoreFlag is 1, storeId holds this value for the server queries and is reset
	 * from beforeStoreId before each screen change.
	 */
	String changeStoreId = "";//上で使用する店ID
	String changeStoreName = "";//上で使用する店名
	String beforeStoreId = "";//元々の店ID

	
	
	/**
	 * A non-zero value on entry means control has come back from the option input screen, which
	 * sends onCreate down the restore branch even for a new order.
	 */
	int optionDdetailNo = 0;//選択したOPTのNOを入れる
	/**
	 * Forced to "1" when editing and otherwise only passed on to the option input screen.
	 */
	String initFlag1 = "";//OPT1のフラグ
	String initFlag2 = "";//OPT2のフラグ
	String initFlag3 = "";//OPT3のフラグ

	
	//1品目に最大三つまでオプションが設定できる
	private final int OPT_MAX_CNT = 3;
	
	//オプション複数作成フラグ＆オプショントータル数＆選択したオプション詳細セット用
	int optionMultiFlag[] = null;
	/**
	 * Sum of the quantities chosen for each option slot; on submit, each spinner slot's sum must
	 * equal the item quantity.
	 */
	int optionTotalAmount[] = null;
	/**
	 * Raw value part of each slot, shaped "choice:qty/choice:qty", written back unchanged while
	 * that slot's multi flag is set.
	 */
	String optionSelect[] = null;
	
	/**
	 * Added as the last spinner choice when a slot has a multi-quantity selection;
	 * setUseLangToDisp may replace it with a server label, and it runs before the spinners are
	 * built, so the added choice and the restore lookup use the same text.
	 */
	String MultiText = "複数";//メッセージデータから取得
	
	/**
	 * "NumberOrder" sends new-order submits and back presses to LogInCustList instead of the item
	 * list.
	 */
	String from = "";//どの画面から呼び出されたか
	
		/**
		 * The steps in onCreate run in a fixed order: layout, extras, labels, option totals, host
		 * type, price and options, restore, then limits. Each later step reads fields that an
		 * earlier step sets.
		 */
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        //初期状態でソフトウェアキーボードが起動しないようにします。
	        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        // Assumes the activity was started with extras, since fiveInchi and the other values
	        // are read from them without a null check.
	        Bundle extras = getIntent().getExtras();
	        fiveInchi = extras.getString("fiveInchi");
	        // The layout has to be set here, before any findViewById call, because every view
	        // lookup below depends on which layout was inflated.
	        if(fiveInchi.equals("1")){
	        	setContentView(R.layout.s05_0103amountinput);
	        }else{
	        	setContentView(R.layout.s07_0103amountinput);
	        }
	        submitButton = (Button)findViewById(R.id.submit);
	        storeText = (TextView)findViewById(R.id.storename);
	        tableNameText = (TextView)findViewById(R.id.tableName);

	        itemNameText = (TextView)findViewById(R.id.itemName);
	        AmountText = (EditText)findViewById(R.id.amount);
	        
	        LimitMsgTxt = (TextView)findViewById(R.id.TxtLimitMsg);
	        LimitMsgTxt2 = (TextView)findViewById(R.id.TxtLimitMsg2);
	        
	        backButton = (Button)findViewById(R.id.back);
	        plusButton = (Button)findViewById(R.id.plus);
	        minusButton = (Button)findViewById(R.id.minus);
	        
	        opt1ArrSpinner = (Spinner)this.findViewById(R.id.SpinnerOpt1Arr);
	        opt1ValueTxt = (EditText)findViewById(R.id.TxtOpt1Value);
	        opt2ArrSpinner = (Spinner)this.findViewById(R.id.SpinnerOpt2Arr);
	        opt2ValueTxt = (EditText)findViewById(R.id.TxtOpt2Value);
	        opt3ArrSpinner = (Spinner)this.findViewById(R.id.SpinnerOpt3Arr);
	        opt3ValueTxt = (EditText)findViewById(R.id.TxtOpt3Value);
	        
	        OPT1SELECTlL = (LinearLayout )findViewById(R.id.lLOPT1SELECT);
	        OPT1INPUTlL = (LinearLayout )findViewById(R.id.lLOPT1INPUT);
	        OPT2SELECTlL = (LinearLayout )findViewById(R.id.lLOPT2SELECT);
	        OPT2INPUTlL = (LinearLayout )findViewById(R.id.lLOPT2INPUT);
	        OPT3SELECTlL = (LinearLayout )findViewById(R.id.lLOPT3SELECT);
	        OPT3INPUTlL = (LinearLayout )findViewById(R.id.lLOPT3INPUT);
	        
	        priceView = (TextView)findViewById(R.id.price);
	        priceText = (EditText)findViewById(R.id.editPrice);
	        
	        titleTextView = (TextView)findViewById(R.id.tv_title);
	        priceTextView = (TextView)findViewById(R.id.tv_price);
	        countTextView = (TextView)findViewById(R.id.tv_count);
	        option1Button = (Button)findViewById(R.id.buttonOptDetail1);
	        option2Button = (Button)findViewById(R.id.buttonOptDetail2);
	        option3Button = (Button)findViewById(R.id.buttonOptDetail3);
	        
	        storeId = extras.getString("storeId");
	        storeName = extras.getString("storeName");//店舗名
	        employeeId = extras.getString("employeeId");//店舗ユーザID
	        employeename = extras.getString("employeename");//店舗ユーザ名
			tableNo = extras.getString("tableNo");//席番号（文字列）
			custCnt = extras.getString("custCnt");//客数
			ItemCategoryId = extras.getString("ItemCategoryId");//カテゴリID
			ItemCategoryName = extras.getString("ItemCategoryName");//カテゴリ名
			ItemId = extras.getString("ItemId");//品目ID
			// Spaces are removed from the id so that it compares equal to the compacted ids stored
			// in the cart lines that getTempOrderdCnt scans.
			ItemId = ItemId.replace(" ","");
			ItemName = extras.getString("ItemName");//品目名
			limitAmount = extras.getString("limitAmount");//お一人様・卓数まで

			// After trimming, a blank value becomes "0", so the later equals("0") checks can mean
			// "no limit" and parseInt always gets a number.
			limitAmount = limitAmount.trim();//スペースを除く
			if(limitAmount.equals("")){//お一人様・卓数まで未設定の場合、
				limitAmount = "0";
			}

			limitAmount2 = extras.getString("limitAmount2");
			limitAmount2 =limitAmount2.trim();//スペースを除く
			if(limitAmount2.equals("")){//1日限定数未設定の場合、
				limitAmount2 = "0";
			}
			Amount = extras.getString("Amount");//数量
			
			paraPrice = extras.getString("price");//単価

			//消費税
			String strTaxPrice = extras.getString("taxPrice");
			// A missing taxPrice extra counts as zero tax.
			if(strTaxPrice == null){
				taxPrice = 0;
			}else{
				taxPrice = Integer.parseInt(strTaxPrice);
			}
				
			
			orderDitail = extras.getString("orderDitail");
			orderDitailOption = extras.getString("orderDitailOption");
			multiOrderDitailOption = extras.getString("multiOrderDitailOption");

			
			position = extras.getString("position");//カート内の選択位置

			strCheck = extras.getString("strCheck");
			serverAddress = extras.getString("serverAddress");//サーバーアドレス
			Account = extras.getString("Account");//サーバーアカウント
			CategoryCut = extras.getString("CategoryCut");//メニューカテゴリカットフラグ
			MbOrderCut = extras.getString("MbOrderCut");//モバイルオーダーカットフラグ
			NumberOrderUse = extras.getString("NumberOrderUse");//番号呼出オーダー利用フラグ
			useLang = extras.getString("useLang");//言語コード
			
			// getInt returns 0 when these extras are absent.
			list01_SelPage = extras.getInt("list01_SelPage");//選択ページ
			changeStoreFlag = extras.getInt("changeStoreFlag");//メニューのみ店変更使用フラグ
			changeStoreId = extras.getString("changeStoreId");//上で使用する店ID
			changeStoreName = extras.getString("changeStoreName");//上で使用する店名

			//変更された店があったら
			if(changeStoreFlag == 1){
				beforeStoreId = storeId;//退避
				storeId = changeStoreId;//上書き
			}
			
			optionDdetailNo = extras.getInt("optionDdetailNo");//選択したOPTのNOを入れる
			initFlag1 = extras.getString("initFlag1");//OPT1のフラグ
			initFlag2 = extras.getString("initFlag2");//OPT2のフラグ
			initFlag3 = extras.getString("initFlag3");//OPT3のフラグ


			fastStr = extras.getString("fastStr");
			if(fastStr == null){
				fastStr = "";
			}

			from = extras.getString("from");
			if(from == null){
				from = "";
			}
			
			// Must be created before getPriceAndChangeTypeAndOptionSetting and askTrainingMode,
			// which call its instance methods.
			utilDroidOrder = new UtilDroidOrder();
	    
			//選択した言語に合わせて画面表示を変える
	        setUseLangToDisp(useLang);
			
	        	// Allocates and fills the multi flags, totals and raw selections; the option setup
	        	// below reads optionMultiFlag, and the arrays would still be null if this ran
	        	// later.
	        	optionMulutiCheck();
	        	
	        //ホストタイプがOKなら数量入力と＋ボタンを無効にする
	        boolean cargeType = checkHostType();
	        // A server answer of "OK" locks the quantity so it cannot be raised; minus stays
	        // enabled when editing, so the quantity can still go down, even to 0 to delete the
	        // line.
	        if(cargeType){
	        	AmountText.setEnabled( false );
	        	plusButton.setEnabled(false);
	        	if(position == null){
	        		minusButton.setEnabled(false);
	        	}
	        	
	        }
	       

			// The currency extras have to be read before the price setup, which formats the fixed
			// price with them.
			strCurrencySign = extras.getString("strCurrencySign");
			if(strCurrencySign == null){
				strCurrencySign = "";
			}
			strCurrencySignLocate = extras.getString("strCurrencySignLocate");
			if(strCurrencySignLocate == null){
				strCurrencySignLocate = "";
			}
	        //単価、単価変更フラグ、オプション情報取得・セット処理
	        getPriceAndChangeTypeAndOptionSetting();

			// A new order that has not come back from the option screen starts at quantity 1, and
			// each spinner slot's total is set to 1 to match, so the submit total check passes
			// without any change.
			if(position == null && optionDdetailNo == 0){
				//数量初期値設定
				AmountText.setText("1");
				
				
				// Text-type slots get no total, because submit compares totals only for spinner
				// slots.
				if(!option1Id.equals(" ")){
					//Spinner
					if(option1type.equals("1")){
						optionTotalAmount[0] = 1;
					}
				}
				if(!option2Id.equals(" ")){
					
					//Spinner
					if(option2type.equals("1")){
						optionTotalAmount[1] = 1;
					}
				}
				if(!option3Id.equals(" ")){
					if(option3type.equals("1")){
						optionTotalAmount[2] = 1;
					}
				}
				
			}else{
				//編集またはオプション入力からの場合、前回の入力を復元する
		        int intPosition =0;
		        int mentFlg = 0;
				// Restores the quantity passed back in, then the option controls; for a returning
				// new order intPosition stays 0, because multiOrderDitailOption then holds a
				// single line.
				AmountText.setText(Amount);
				if(position != null){
					intPosition = Integer.parseInt(position);
					mentFlg = 1;
				}
				pastInputOption(intPosition,mentFlg);
			}
			
			selectCatePotision = extras.getString("selectCatePotision");
			if(selectCatePotision == null){
				selectCatePotision = "0";
			}
			selectItemPotision = extras.getString("selectItemPotision");
			if(selectItemPotision == null){
				selectItemPotision = "0";
			}
			// Editing marks all three option slots as already initialised for the option screen.
			if(position != null){
				initFlag1 = "1";
				initFlag2 = "1";
				initFlag3 = "1";
			}
			storeText.setText(storeName + "  " + employeename);
	        itemNameText.setText(ItemName);
	        
	        // The result is "customers,ordered"; on failure it falls back to "0,0", so the split
	        // always yields two numbers.
	        String custAndOrderdCnt = getcustAndOrderdCnt();
	        String[] custAndOrderdCntArry = custAndOrderdCnt.split(",");
	        int intCustCnt = Integer.parseInt(custAndOrderdCntArry[0]);//客数取得
	        int orderdCnt = Integer.parseInt(custAndOrderdCntArry[1]);//オーダー済み数取得
	        //日制限数取得
	        int oneDayOrderdCnt = getDayOrderdCnt();//DB上の品目１日注文数
	        
	        int tempOrderdCnt = getTempOrderdCnt();//カート内の同じ品目の注文数
	        
	        if(!limitAmount.equals("0")){//お一人様○個までが０じゃなければ。
		        int intLimitAmount = Integer.parseInt(limitAmount);
		        zanAmount = 0;
				
		        // Example: 3 customers with a limit of 2 each, 1 already in the cart and 2 already
		        // ordered gives 6 - 1 - 2 = 3 remaining.
		        zanAmount = (intCustCnt * intLimitAmount) - tempOrderdCnt - orderdCnt;//注文可能数を求める
		        if(zanAmount > 0){
		        	LimitMsgTxt.setText("お一人様" + limitAmount + "つまで。 (残り" + zanAmount + "つ)");//画面に表示
		        }else{
		        	LimitMsgTxt.setText("ご注文できる限度数を超えています。");//画面に表示
		        }
	        }
	        
	        //1日限定数
	        if(!limitAmount2.equals("0")){
	        	LimitMsgTxt2.setVisibility(View.VISIBLE);
			        zanAmount = 0;

			        	int intLimitAmount2 = Integer.parseInt(limitAmount2);

			        	// Example: a daily limit of 10, 2 in the cart and 7 ordered today gives 10
			        	// - 2 - 7 = 1 remaining.
			        	zanAmount = intLimitAmount2 - tempOrderdCnt - oneDayOrderdCnt;//注文可能数を求める
			        
			        	if(zanAmount > 0){
				        	LimitMsgTxt2.setText("1日限定" + limitAmount2 + "つ。 (残り" + zanAmount + "つ)");//画面に表示
				        }else{
				        	LimitMsgTxt2.setText("1日にご注文できる限度数を超えています。");//画面に表示
				        }
			        
	        }
	        
	        //メニュー個別限定数
			String strResult = "";
			// Asks for the per-menu limit data; the reply is "limit|orderedCount|itemIds", with
			// the item ids comma-separated.
			String URL = "http://"+ serverAddress +"/POINT/SPODR_F_Servlet";
			String parameters = "";

			parameters = parameters + "?dataGetState=LIMITCNT";//限定数に関するデータを返す
			
			parameters = parameters + "&storeId=" + storeId;
			parameters = parameters + "&tableNo=" + tableNo;
			parameters = parameters + "&itemCategoryId=" + ItemCategoryId;//カテゴリＩＤ
			parameters = parameters + "&custCnt=" + custCnt;
	        URL = URL+parameters;

			try{
				//メニュー個別限定数とオーダー済み数を取得
				strResult = UtilDroidOrder.http2strUGet(this,URL,"U");//サーバーとの接続

			}catch(Exception e){
				//AlertDialogを表示
	            UtilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 ");
			}
			// Stays "0" when the request fails or the reply is empty, and submit then skips the
			// per-menu check.
			limitAmount3 = "0";
			if(!strResult.equals("")){
				String[] menuLimitCntArry = strResult.split("\\|");//サーバーから受け取ったデータを分割
				
		        limitAmount3 = menuLimitCntArry[0];
		        int nowOrderedCnt = Integer.parseInt(menuLimitCntArry[1]);
		        String limitItems = menuLimitCntArry[2];
		        
		        // Counts cart quantities of any item in the limit group, not only this item,
		        // leaving out the line being edited.
		        int AmountInCart = getMenupatternLimitAmountInCart(limitItems);
		        
		        //残り注文可能数を求める
		        zanAmount3 = Integer.parseInt(limitAmount3) - nowOrderedCnt - AmountInCart;
		        
		        // The per-menu message replaces the one in LimitMsgTxt when no per-person limit is
		        // set, or when the per-menu remainder is below zanAmount, which at this point
		        // holds the daily value if a daily limit is set.
		        if((zanAmount3 < zanAmount && Integer.parseInt(limitAmount) > 0) || Integer.parseInt(limitAmount) == 0){
		        	if(zanAmount3 > 0){
		        		LimitMsgTxt.setText("限定" + limitAmount3 + "つ。 (残り" + zanAmount3 + "つ)");//画面に表示
		        	}else{
		        		LimitMsgTxt.setText("注文できる限度数を超えています。");//画面に表示
		        	}
		        }
			}
			//イベントセットもしくはボタンを不活性に
			if(limitAmount.equals("0") && limitAmount2.equals("0")){
				setSubmitButtonListenner();
			}else{
				if(zanAmount > 0){
					setSubmitButtonListenner();
				}else{
				submitButton.setEnabled(false);
				}
			}
		    
			setBackButtonListenner();
			setPlusButtonListenner();
			setMinusButtonListenner();
			setpriceTextListenner();
			setAmountTextListenner();
			setOption1ButtonListenner();
			setOption2ButtonListenner();
			setOption3ButtonListenner();
			
			// Adds the changed store's name to the table label and recolours its background so
			// staff can see which store they are ordering for.
			if(changeStoreFlag == 1){
				tableNameText.setText(tableNameText.getText().toString() + "　【" + changeStoreName + "】注文中");
				tableNameText.setBackgroundColor(Color.parseColor("#ff8a2be2"));//背景色を変える
			}
			
			// Runs after the change-store banner, so for a training table its fixed text replaces
			// the banner text.
			askTrainingMode();//トレーニングモードか確認して、表示を変更
		}
		
		//トレーニングモードか確認して、表示を変更
	    private void askTrainingMode() {
			// The project name comes from a local file, and a missing or empty file falls back to
			// the default name; only table "99" under a different project name queries the server.
			String prjName = "";
			try{
				prjName = UtilDroidOrder.file2str(this,"prjName.txt");
				if(prjName.equals("")){
					prjName = "tentekomai";
				}
			}catch(Exception ex){	//ファイル未作成など
				prjName = "tentekomai";
			}
			if(tableNo.equals("99") && !prjName.equals("tentekomai")){
				
				// The reply is comma-separated, and a second field of "1" marks training mode.
				String trainingMode = utilDroidOrder.getTraningMode(this,serverAddress,storeId,tableNo);
				String[] trainingResultArry = trainingMode.split(",");
				if(!trainingResultArry[0].equals("")){
					if(trainingResultArry.length >= 2){
						if(trainingResultArry[1].equals("1")){//トレーニングモード
							tableNameText.setText("テーブルNo:" + tableNo + "(トレーニングモード)" );
							tableNameText.setTextColor(Color.YELLOW);
						}
					}
				}

			}
		}

		/* 初期化処理
		 * 複数かどうかの判断。オプションの総計数量を計算 
		 */
		private void optionMulutiCheck(){
    	
			// Resets every slot to no multi flag, a zero total and an empty selection before
			// parsing, so an early return below leaves these defaults in place.
			String[] orderDitailOptionAry;
			optionMultiFlag = new int[OPT_MAX_CNT];//オプション複数作成フラグ
			optionTotalAmount = new int[OPT_MAX_CNT];
			optionSelect = new String[OPT_MAX_CNT];

			//初期化処理
			for(int i=0;i<OPT_MAX_CNT;i++){
				optionMultiFlag[i] = 0;
				optionTotalAmount[i] = 0;
				optionSelect[i] = "";
			}
			//オプション選択、又はオプション変更からの遷移だけ処理をする
			if((multiOrderDitailOption!=null && !multiOrderDitailOption.equals("")) ||(position != null && !position.equals("")) ) {
				int intPosition =0;
				int mentFg  = 0;
				//オプション変更からの遷移
				if(position != null && !position.equals("")){
					intPosition = Integer.parseInt(position);
					mentFg = 1;
				}
				
				if(mentFg == 1){
					// When editing, the cart's option lines are split and the line at position is
					// replaced by the returned line without its trailing comma, so the parse sees
					// the latest choices.
					orderDitailOptionAry = orderDitailOption.split(",");
					if(multiOrderDitailOption!=null && !multiOrderDitailOption.equals("")){
						orderDitailOptionAry[intPosition] = multiOrderDitailOption.replace(",", "");
					}
					
				}else {
					// Without a position the returned option data is a single line, which is read
					// at index 0.
					orderDitailOptionAry = multiOrderDitailOption.split(",");
				}
				
				//選択したオプション項目の詳細
				String[] orderDitailOptionAry2;
				// A position beyond the available option lines ends parsing with defaults.
				if(orderDitailOptionAry.length < intPosition + 1 ){
					return;
				}
				orderDitailOptionAry2 = orderDitailOptionAry[intPosition].split("\t");
				// At least three tab-separated slots are needed; fewer ends parsing.
				if(orderDitailOptionAry2.length < OPT_MAX_CNT ){
					return;
				}
				//3オプションの選択分をループ
				for(int i=0;i<OPT_MAX_CNT;i++){
					
					// Each slot is "id|name|value"; an unused slot " | | " still splits into three
					// parts, so it passes this check.
					String[] orderDitailOptionAry3 = orderDitailOptionAry2[i].split("\\|");
					 if(orderDitailOptionAry3.length < 3){//この形式でないと処理できない
								
							return;
					 }
					
					//オプションの数量指定されたところをサポートするため再分割
					String[] orderDitailOptionAry4 =  orderDitailOptionAry3[2].split("/");
					//分割できたら数量が指定されたオプション		
					if(orderDitailOptionAry4.length > 1){
						optionMultiFlag[i] = 1;//	オプション複数作成フラグを立てる
					}
					//数値部分を足し算する
					for(int k=0;k<orderDitailOptionAry4.length;k++){
						// Each "choice:qty" entry adds its qty, and an entry without a colon adds
						// the whole item quantity. Example: "A:2/B:1" gives a total of 3 with the
						// flag set, while "A" with Amount 4 gives 4.
						String[] orderDitailOptionAry5 =  orderDitailOptionAry4[k].split(":");
						if(orderDitailOptionAry5.length > 1 ){
								optionTotalAmount[i] = optionTotalAmount[i] + Integer.parseInt(orderDitailOptionAry5[1]);
						}else{
								optionTotalAmount[i] = optionTotalAmount[i] + Integer.parseInt(Amount);
						}
					}
					// Keeps the raw value so it can be written back unchanged while the multi flag
					// stays set.
					optionSelect[i] = orderDitailOptionAry3[2];
				}
			}
		}

	    //カート内の限定対象メニューの注文数を合計する
	    private int getMenupatternLimitAmountInCart(String limitItems) {
	    	
	    	// Column 0 of each cart line is compared with the limit group's ids, and column 2
	    	// (quantity) is summed; the line at position is skipped because its quantity is being
	    	// re-entered.
	    	int cartOrderedAmount = 0;
			String[] limitItemsArry = limitItems.split(",");
		 	
			// -1 never matches a cart index, so a new order counts every line.
			int intPosition;
		 	if(position == null){//注文する場合
		 		intPosition = -1;
		 	}else {//カート内から選択したときはその位置を除く
		 		intPosition = Integer.parseInt(position);
		 	}
		 	
		    if(orderDitail == null ||orderDitail.equals("")){
		    	return cartOrderedAmount;
		    }
			String[] CartOrderedsAry = orderDitail.split(",");//,で分割
			for(int i=0;i < CartOrderedsAry.length; i++){
				String[] CartOrderedAry = CartOrderedsAry[i].split("\t");
				if(intPosition != i){
					if(Arrays.asList(limitItemsArry).contains(CartOrderedAry[0])){
				    	//個数を足し算
				    	cartOrderedAmount = cartOrderedAmount + Integer.parseInt(CartOrderedAry[2]);
			    	}
				}
			}
	    		
			return cartOrderedAmount;
	    }   
	    
	    //カート内の同じメニューの注文数取得
	    private int getTempOrderdCnt() {
			//カート内の同じメニューの注文数を足していく
			int intTempOrderdCnt = 0;
	    	if(orderDitail == null ||orderDitail.equals("")){
	    		return intTempOrderdCnt;
	    	}
	    	
		 	int intPosition;
		 	if(position == null){//注文する場合
		 		intPosition = -1;
		 	}else {//カート内から選択したときはその位置を除く
		 		intPosition = Integer.parseInt(position);
		 	}
		 	
			// Each line needs at least three tab-separated columns, because column 2 is parsed as
			// the quantity.
			String[] orderDitailAry = orderDitail.split(",");//,で分割
			
			
			for(int i=0;i<orderDitailAry.length;++i){
				String[] orderDitailClmAry = orderDitailAry[i].split("\t");
				String wkItemId =orderDitailClmAry[0];
				int wkAmount = Integer.parseInt(orderDitailClmAry[2]);
				if(wkItemId.equals(ItemId) && intPosition != i){
					
			    	//個数を足し算
			    	intTempOrderdCnt = intTempOrderdCnt + wkAmount;
		    	}
			}
			return intTempOrderdCnt;
		}

	    
	    //品目の1日注文数取得
	    private int getDayOrderdCnt() {
			
	        // Posts the daily-limit query for this item and reads the second comma-separated field
	        // of the reply as today's ordered count; on failure it shows a dialog and returns 0.
	        int OrderdCnt = 0;

			String strResult = "";
			String URL = "http://"+ serverAddress +"/POINT/POS_E56_F_Servlet";
			String parameters = "";

			parameters = parameters + "dataGetState=" + "limitAmountCheck";
			parameters = parameters + "&storeId=" + storeId;//店舗ID
			parameters = parameters + "&itemId=" + ItemId;	
		

			try{
				strResult = UtilDroidOrder.http2strPost(this,URL,parameters,"U");//サーバーとの接続

				if(!strResult.equals("")){
					String[] strResultArry = strResult.split(",");
			        OrderdCnt = Integer.parseInt(strResultArry[1]);//オーダー済み数取得
				}
			}catch(Exception e){
				//AlertDialogを表示
	            UtilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 \n(Send Error)");
			}

			return OrderdCnt;
		}
	    
	    
	    private String getcustAndOrderdCnt() {
			
			// Queries the customer count and this item's ordered count for the table; an empty
			// reply counts as a failure, so the caller always gets two numbers.
			String custAndOrderdCnt = "";

			String URL = "http://"+ serverAddress +"/POINT/SPODR_F_Servlet";
			String parameters = "";

			parameters = parameters + "?dataGetState=CHECK_ORDER";
			parameters = parameters + "&storeId=" + storeId;//店舗ID
			parameters = parameters + "&tableNo=" + tableNo;
			parameters = parameters + "&itemId=" + ItemId;
			
			
	        URL = URL+parameters;

			try{
				custAndOrderdCnt = UtilDroidOrder.http2strGet(this,URL);//サーバーとの接続
				if(custAndOrderdCnt.equals("")) throw new Exception();
			}catch(Exception e){
				// With "0,0", the per-person remainder becomes 0 minus the cart count.
				custAndOrderdCnt = "0,0";//取得失敗時は客数・オーダー済み数とも0
				//AlertDialogを表示
	            UtilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 \n(Send Error)");
			}
			return custAndOrderdCnt;
		}
	    
	    	/**
	    	 * Sends the same customer and ordered-count query but returns the raw reply, which is
	    	 * empty on failure.
	    	 */
	    	private String getOrderdCnt() {
			
			String custAndOrderdCnt = "";

			String URL = "http://"+ serverAddress +"/POINT/SPODR_F_Servlet";
			String parameters = "";

			parameters = parameters + "?dataGetState=CHECK_ORDER";
			parameters = parameters + "&storeId=" + storeId;//店舗ID
			parameters = parameters + "&tableNo=" + tableNo;
			parameters = parameters + "&itemId=" + ItemId;
			
			
	        URL = URL+parameters;

			try{
				custAndOrderdCnt = UtilDroidOrder.http2strGet(this,URL);//サーバーとの接続

			}catch(Exception e){
				//AlertDialogを表示
	            UtilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 \n(Send Error)");
			}
				return custAndOrderdCnt;
			    }
	    

	    /**
	     * Puts the saved option values back into the spinners and text boxes. intPosition picks
	     * the option line, and mentFlg 1 means a cart line is being edited.
	     */
	    private void pastInputOption(int intPosition,int mentFlg){

	    	String[] orderDitailOptionArry;
	    	String[] orderDitailColOptionArry = null;
	    
	    	// A null cart option string means control came from the option screen for a new item,
	    	// so the single returned line is used.
	    	if(orderDitailOption == null){
	    		//注文情報オプションがない場合、オプション入力画面からのデータをとる
	    		orderDitailOptionArry = multiOrderDitailOption.split(",");
	    		
	    	}else{//注文情報を編集するとき、
	    		if(mentFlg == 1){
	    			orderDitailOptionArry = orderDitailOption.split(",");
	    			//選択したオプション詳細で置き換える
	    			if(multiOrderDitailOption!=null && !multiOrderDitailOption.equals("")){
	    				// Choices returned from the option screen replace the stored option line,
	    				// so the controls show the newest selection.
	    				orderDitailOptionArry[intPosition] = multiOrderDitailOption.replace(",", "");
	    			}
	    			
	    			
	    		}else {
	    			orderDitailOptionArry = multiOrderDitailOption.split(",");
	    		}
	    	}
	    	
	    	
	    	
	    	
	    	// Splits the chosen line into its three slots, in option 1 to 3 order.
	    	orderDitailColOptionArry = orderDitailOptionArry[intPosition].split("\t");

			//orderDitailColOptionArryはオプションごとに\tで分割した列（option1〜3の順）
	    	//各要素は (ex: オプションId| オプション名称| 選択値:数量/選択値:数量...)
	    	//[2]の選択値部分だけ取りたい。
	    	
			//OPTION1がある場合
			String[] orderDitailColOption1Arry = orderDitailColOptionArry[0].split("\\|");
			// Restoring slots 2 and 3 happens inside this else branch, so when the first slot is
			// unused they are not restored.
			if(orderDitailColOption1Arry[0].equals(" "))
				;//option1が空白の場合、何もしない。
			else{
			
				// Spaces are removed because the stored format puts a space after each "|".
				String option1Value = orderDitailColOption1Arry[2].replace(" ","");
				if(option1type.equals("1")){//Spinner
					//複数作成フラグが有効なら、MultiTextを合わせる
					if(optionMultiFlag[0] == 1){
						option1Value = MultiText;
					}else{
						//複数作成フラグが無効なら、数量部分を省く
						String[] option1ValueAry = option1Value.split(":");
						if(option1ValueAry.length > 0){
							option1Value = option1ValueAry[0];
						}
					}
					
					//Spinnerの何項目目かを判断
					for(int i=0;i<opt1ArrSpinner.getCount();i++){
			    		String strOption1ValueWork = opt1ArrSpinner.getItemAtPosition(i).toString();
			    		
			    		option1Value = option1Value.replace(" ","");
			    		
			    		if(strOption1ValueWork.equals(option1Value)){
			    			//Spinnerの選択状態を変える
			    			opt1ArrSpinner.setSelection(i);
			    			break;
			    		}
					}
					
				}else if(option1type.equals("2")){//Text
					//選択項目をテキストボックスに表示
					opt1ValueTxt.setText(option1Value);
				}
				
				//OPTION2がある場合
				String[] orderDitailColOption2Arry = orderDitailColOptionArry[1].split("\\|");
				// Slot 2 follows the same steps as slot 1, using the second multi flag and
				// spinner.
				if(orderDitailColOption2Arry[0].equals(" "))
					;//オプションがない場合、option2が空白でくるので、何もしない。
				else{
					String option2Value = orderDitailColOption2Arry[2].replace(" ","");
					if(option2type.equals("1")){//Spinner
						
						//複数作成フラグが有効なら、MultiTextを合わせる
						if(optionMultiFlag[1] == 1){
							option2Value = MultiText;
						}else{
							//複数作成フラグが無効なら、数量部分を省く
							String[] option2ValueAry = option2Value.split(":");
							if(option2ValueAry.length > 0){
								option2Value = option2ValueAry[0];
							}
						}
						
						for(int i=0;i<opt2ArrSpinner.getCount();i++){
				    		String strOption2ValueWork = opt2ArrSpinner.getItemAtPosition(i).toString();
				    		option2Value = option2Value.replace(" ","");
				    		if(strOption2ValueWork.equals(option2Value)){
				    			opt2ArrSpinner.setSelection(i);
				    			break;
				    		}
						}
					}else if(option2type.equals("2")){//Text
						opt2ValueTxt.setText(option2Value);
					}
				}
					
				//OPTION3がある場合
				String[] orderDitailColOption3Arry = orderDitailColOptionArry[2].split("\\|");
				// Slot 3 follows the same steps, using the third multi flag and spinner.
				if(orderDitailColOption3Arry[0].equals(" "))
					;//オプションがない場合、option3が空白でくるので、何もしない。
				else{
					
					String option3Value = orderDitailColOption3Arry[2].replace(" ","");
					if(option3type.equals("1")){//Spinner
						//複数作成フラグが有効なら、MultiTextを合わせる
						if(optionMultiFlag[2] == 1){
							option3Value = MultiText;
						}else{
							//複数作成フラグが無効なら、数量部分を省く
							String[] option3ValueAry = option3Value.split(":");
							if(option3ValueAry.length > 0){
								option3Value = option3ValueAry[0];
							}
						}
						
						for(int i=0;i<opt3ArrSpinner.getCount();i++){
				    		String strOption3ValueWork = opt3ArrSpinner.getItemAtPosition(i).toString();
				    		option3Value = option3Value.replace(" ","");
				    		if(strOption3ValueWork.equals(option3Value)){
				    			opt3ArrSpinner.setSelection(i);
				    			break;
				    		}
						}
					}else if(option3type.equals("2")){//Text
						opt3ValueTxt.setText(option3Value);
					}
				}
			}
	    }

		/**
		 * For the two listed store ids, hides the option spinners and fills namedSpinner with a
		 * blank entry plus the host list and DrinkArrTypeSpinner with a fixed list of drink
		 * styles; for other stores it hides the name, drink-style and for-you rows.
		 */
		private void forPassiora(){
			
			if(storeId.equals("130001") ||storeId.equals("130002") ){
			OPT1SELECTlL.setVisibility(View.GONE);
			OPT2SELECTlL.setVisibility(View.GONE);
			OPT3SELECTlL.setVisibility(View.GONE);

			// The host list is the comma-separated reply of searchHosts.
			String hostsArry[] = searchHosts().split(",");
    		ArrayAdapter<String> hostAdapter = new ArrayAdapter<String>(this,
    							R.layout.s07_dencyu_simple_spinner);
    		
    		
    		hostAdapter.add("");//先頭に空白を加える
    			for(int i=0;i<hostsArry.length;i++){
    				hostAdapter.add(hostsArry[i]);
    			}
    		namedSpinner.setAdapter(hostAdapter);
    		setnamedSpinner();
    		
    		ArrayAdapter<String> wariAdapter = new ArrayAdapter<String>(this,
					R.layout.s07_dencyu_simple_spinner);
    		    wariAdapter.add("");//先頭に空白を加える
		    	wariAdapter.add("ロック");
		    	wariAdapter.add("水割り");
		    	wariAdapter.add("お湯割り");
		    	wariAdapter.add("ソーダ割り");
		    	wariAdapter.add("カットレモン");
		    	wariAdapter.add("ICE");
		    	wariAdapter.add("HOT");
		    	DrinkArrTypeSpinner.setAdapter(wariAdapter);
		    	setDrinkArrTypeSpinner();

			}else{
				NamedlL.setVisibility(View.GONE);
				DrinkArrTypelL.setVisibility(View.GONE);
				ForYoulL.setVisibility(View.GONE);
			}
		}
		
		private boolean checkHostType(){
			
			// Returns true only when the HT query replies exactly "OK"; a failure leaves the reply
			// empty, so the result is false.
			boolean cargeType = false;
			String strResult = "";
			String URL = "http://"+ serverAddress +"/POINT/SPODR_F_Servlet";
			String parameters = "";

			parameters = parameters + "?dataGetState=HT";
			parameters = parameters + "&storeId=" + storeId;
			parameters = parameters + "&itemId=" + ItemId;

	        URL = URL+parameters;

			try{
				strResult = UtilDroidOrder.http2strGet(this,URL);//サーバーとの接続

			}catch(Exception e){
				//AlertDialogを表示
	            UtilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 \n(Send Error)");
			}

			if(strResult.equals("OK"))
				cargeType = true;

			return cargeType;

}
    /**
     * Fetches price and option settings as one comma-separated reply: 0 price, 1 price-change
     * flag, 2-4, 5-7 and 8-10 the id, name and type of options 1-3, 12-14 their required flags, 17
     * tax percent, 18 tax flag, 22 reduced-tax flag and 23 reduced-tax percent.
     */
    private void getPriceAndChangeTypeAndOptionSetting() {
		
		// The pattern groups thousands, so 1234 is formatted as "1,234".
		DecimalFormat  decimalFormat1  =  new  DecimalFormat("###,###");
		String strResult = "";
		String URL = "http://"+ serverAddress +"/POINT/SPODR_F_Servlet";
		String parameters = "";

		parameters = parameters + "?dataGetState=PC";
		parameters = parameters + "&storeId=" + storeId;
		
		parameters = parameters + "&itemId=" + ItemId;

        URL = URL+parameters;

		try{
			strResult = UtilDroidOrder.http2strGet(this,URL);//サーバーとの接続

		}catch(Exception e){
			//AlertDialogを表示
            UtilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 \n(Send Error)");
            // Returns before any price or option field is set.
            submitButton.setEnabled(false);//単価・オプション不明のまま確定させない
            return;
		}

		String[] strResultArry = strResult.split(",");

		price = strResultArry[0];
		priceChangeFlg = strResultArry[1];
		
		taxPar = Integer.parseInt(strResultArry[17]);
		
		taxFlg = strResultArry[18];
		
		lightTaxFlg = strResultArry[22];
		lightTaxPar = Integer.parseInt(strResultArry[23]);
		
		//税込時のみ
		if(taxFlg.equals("2") && priceChangeFlg.equals("1")){
			//税抜き単価入力設定を取得
			String strNoTaxPriceInputData = utilDroidOrder.getCurrencySign(this,serverAddress, storeId);
			if(strNoTaxPriceInputData.equals("NG")){//取得失敗
				//AlertDialogを表示
	            UtilDroidOrder.showDialog(this, "エラー", "単価入力方法の取得に失敗しました\n(Unit price Information Get Error)");
			}else{
				noTaxPriceInput = strNoTaxPriceInputData.split(",")[3];
			}
		}
			
		
		
		if(priceChangeFlg.equals("1")){//単価変更フラグがONの場合
			priceText.setVisibility(View.VISIBLE);
			priceView.setVisibility(View.GONE);
			
			// A new order that has not been to the option screen shows the server price; other
			// cases show the price passed in.
			if(position == null ){//注文する場合
				if(multiOrderDitailOption == null){//オプション選択してない場合はこちらをセット。
					priceText.setText(price);
				}else{//オプション選択からの場合はこちら。
					
					// Example: a passed price of 1100 with taxPrice 100 shows 1000 when prices are
					// entered without tax.
					if(taxFlg.equals("2") && noTaxPriceInput.equals("1")){
						paraPrice = Integer.toString((Integer.parseInt(paraPrice) - taxPrice));
					}
					priceText.setText(paraPrice);
				}
			}else{//修正する場合
				if(taxFlg.equals("2") && noTaxPriceInput.equals("1")){
					paraPrice = Integer.toString((Integer.parseInt(paraPrice) - taxPrice));
				}
				priceText.setText(paraPrice);
			}
			// Puts the cursor after the existing digits.
			priceText.setSelection(priceText.getText().length());
		}else{
			priceView.setVisibility(View.VISIBLE);
			priceText.setVisibility(View.GONE);
			// Example: 1234 with no sign or "円" shows "1,234円"; another sign goes after the number
			// when its locate value is "1" and before it otherwise.
			String strPrice = decimalFormat1.format(Integer.parseInt(price));
			
			if(strCurrencySign.equals("円") || strCurrencySign.equals( "") ){

				strPrice = strPrice + "円";
			}else{
				strPrice = strPrice.replace("円","");
		        if(strCurrencySignLocate.equals("1")){
		        	strPrice = strPrice + strCurrencySign;
		        	
		        }else{
		        	strPrice = strCurrencySign + strPrice;
		        }
			}
			priceView.setText(strPrice);
			
		}
		//オプション内容を設定
		option1Id = strResultArry[2];//オプションID
		option1Name = strResultArry[3];//オプション名称
		option1type = strResultArry[4];//インタフェース区分
		option1Must = strResultArry[12];//入力必須フラグ
		//オプションIDがあればオプションがあること。
		if(!option1Id.equals(" ")){
			if(option1type.equals("1")){//Spinnerの場合
				
				OPT1SELECTlL.setVisibility(View.VISIBLE);
				OPT1INPUTlL.setVisibility(View.GONE);
				TextView spinnerOpt1Txt = (TextView)findViewById(R.id.TxtSpinnerOpt1);
				spinnerOpt1Txt.setText(option1Name);
			}else if(option1type.equals("2")){//テキストボックスのみの場合はデータベースとの通信なし
				
				OPT1INPUTlL.setVisibility(View.VISIBLE);
				OPT1SELECTlL.setVisibility(View.GONE);
				
				TextView inputOpt1Txt = (TextView)findViewById(R.id.TxtInputOpt1);//オプション名称表示
				inputOpt1Txt.setText(option1Name);
			}
			
			// The reply is "choices|flags", both comma-separated, with flag i belonging to choice
			// i; only spinner slots query it.
			if (option1type.equals("1")) {//spinnerの選択肢を取得しセットするときだけ必要
				String optsdata = optionDeteil(option1Id);
				String[] optsdataArry = optsdata.split("\\|");
				String opts = optsdataArry[0];
				opt_lt1 = optsdataArry[1];
				String optsArry[] = opts.split(",");
				
				ArrayAdapter<String> optsAdapter = null; 

	    		if(fiveInchi.equals("1")){
					optsAdapter = new ArrayAdapter<String>(this,
							R.layout.s05_dencyu_simple_spinner);
	    		}else{
	    			optsAdapter = new ArrayAdapter<String>(this,
							R.layout.s07_dencyu_simple_spinner);
	    		}
	    		
	    		//軽減税率対象の選択肢があればオプション詳細ボタンを無効にする
	    		if (Arrays.asList(opt_lt1.split(",")).contains("1")) {
	    			option1Button.setEnabled(false);
				}
				
	    		// A non-required slot gets a leading blank choice, which is why onItemSelected
	    		// subtracts one from the selected index before reading flags.
	    		if(!option1Must.equals("1")){//必須フラグが「1」以外
	    			optsAdapter.add("");//先頭に空白を加える
	    		}
	    			for(int i=0;i<optsArry.length;i++){
	    				optsAdapter.add(optsArry[i]);
	    			}
	    		//オプションの組み合わせが複数の時だけ有効
	    			if(optionMultiFlag[0] == 1){
	    				optsAdapter.add(MultiText);
	    			}
	    			
	    		opt1ArrSpinner.setAdapter(optsAdapter);
	    		// The listener is attached after the adapter; Android then reports the initial
	    		// selection through onItemSelected, which first fills selectOption1.
	    		setOpt1ArrSpinner();
			}
			
			
		}else{//オプションなしの場合
			OPT1SELECTlL.setVisibility(View.GONE);
			OPT1INPUTlL.setVisibility(View.GONE);
		}
		

		// Slot 2 follows the same steps as slot 1, with fields 5-7 and its required flag in field
		// 13.
		option2Id = strResultArry[5];
		option2Name = strResultArry[6];
		option2type = strResultArry[7];
		option2Must = strResultArry[13];
		//オプションIDがあればオプションがあること
		if(!option2Id.equals(" ")){
			if(option2type.equals("1")){//Spinnerの場合
				
				OPT2SELECTlL.setVisibility(View.VISIBLE);
				OPT2INPUTlL.setVisibility(View.GONE);
				TextView spinnerOpt2Txt = (TextView)findViewById(R.id.TxtSpinnerOpt2);
				spinnerOpt2Txt.setText(option2Name);
			}else if(option2type.equals("2")){//テキストボックスのみの場合
				
				OPT2INPUTlL.setVisibility(View.VISIBLE);
				OPT2SELECTlL.setVisibility(View.GONE);
				
				TextView inputOpt2Txt = (TextView)findViewById(R.id.TxtInputOpt2);
				inputOpt2Txt.setText(option2Name);
			}
			
			if(option2type.equals("1")){
				String optsdata = optionDeteil(option2Id); 
				String[] optsdataArry = optsdata.split("\\|");
				
				String opts = optsdataArry[0];
				opt_lt2 = optsdataArry[1];
				String optsArry[] = opts.split(",");
				
				ArrayAdapter<String> optsAdapter = null; 
	    		if(fiveInchi.equals("1")){
					optsAdapter = new ArrayAdapter<String>(this,
							R.layout.s05_dencyu_simple_spinner);
	    		}else{
	    			optsAdapter = new ArrayAdapter<String>(this,
							R.layout.s07_dencyu_simple_spinner);
	    		}
	    		
	    		//軽減税率対象の選択肢があればオプション詳細ボタンを無効にする
	    		if (Arrays.asList(opt_lt2.split(",")).contains("1")) {
	    			option2Button.setEnabled(false);
				}
	    		if(!option2Must.equals("1")){//必須フラグが「1」以外
	    			optsAdapter.add("");//先頭に空白を加える
	    		}
	    			for(int i=0;i<optsArry.length;i++){
	    				optsAdapter.add(optsArry[i]);
	    			}
	    			//オプションの組み合わせが複数の時だけ有効
	    			if(optionMultiFlag[1] == 1){
	    				optsAdapter.add(MultiText);
	    			}
	    			
	    		opt2ArrSpinner.setAdapter(optsAdapter);
	    		setOpt2ArrSpinner();
			}
		}else{//オプションなしの場合

			OPT2SELECTlL.setVisibility(View.GONE);
			OPT2INPUTlL.setVisibility(View.GONE);
		}

		// Slot 3 follows the same steps, with fields 8-10 and its required flag in field 14.
		option3Id = strResultArry[8];
		option3Name = strResultArry[9];
		option3type = strResultArry[10];
		option3Must = strResultArry[14];
		//オプションIDがあればオプションがあること
		if(!option3Id.equals(" ")){
			if(option3type.equals("1")){//Spinnerの場合
				
				OPT3SELECTlL.setVisibility(View.VISIBLE);
				OPT3INPUTlL.setVisibility(View.GONE);
				TextView spinnerOpt3Txt = (TextView)findViewById(R.id.TxtSpinnerOpt3);
				spinnerOpt3Txt.setText(option3Name);
			}else if(option3type.equals("2")){//テキストボックスのみの場合
				
				OPT3INPUTlL.setVisibility(View.VISIBLE);
				OPT3SELECTlL.setVisibility(View.GONE);
				
				TextView inputOpt3Txt = (TextView)findViewById(R.id.TxtInputOpt3);
				inputOpt3Txt.setText(option3Name);
			}
			
			if(option3type.equals("1")){
				String optsdata = optionDeteil(option3Id); 
				String[] optsdataArry = optsdata.split("\\|");
				
				String opts = optsdataArry[0];
				opt_lt3 = optsdataArry[1];
				String optsArry[] = opts.split(",");
				
				ArrayAdapter<String> optsAdapter = null; 
	    		if(fiveInchi.equals("1")){
					optsAdapter = new ArrayAdapter<String>(this,
							R.layout.s05_dencyu_simple_spinner);
	    		}else{
	    			optsAdapter = new ArrayAdapter<String>(this,
							R.layout.s07_dencyu_simple_spinner);
	    		}
	    		
	    		//軽減税率対象の選択肢があればオプション詳細ボタンを無効にする
	    		if (Arrays.asList(opt_lt3.split(",")).contains("1")) {
	    			option3Button.setEnabled(false);
				}
	    		
	    		if(!option3Must.equals("1")){//必須フラグが「1」以外
	    			optsAdapter.add("");//先頭に空白を加える
	    		}
	    			for(int i=0;i<optsArry.length;i++){
	    				optsAdapter.add(optsArry[i]);
	    			}
	    			
	    			
	    			//オプションの組み合わせが複数の時だけ有効
	    			if(optionMultiFlag[2] == 1){
	    				optsAdapter.add(MultiText);
	    			}
	    			
	    		opt3ArrSpinner.setAdapter(optsAdapter);
	    		setOpt3ArrSpinner();
			}
		}else{//オプションなしの場合
			OPT3SELECTlL.setVisibility(View.GONE);
			OPT3INPUTlL.setVisibility(View.GONE);
		}
	}
    
	//軽減税率と通常税率を切り替えて単価を再計算する（選択したオプションだけ税率を変える）
    private void chengelightTaxFlgAndTaxPrice() {
    	// Switches the item between normal and reduced tax: it takes the tax out of the current
    	// inclusive price at the current rate, flips lightTaxFlg, then adds tax at the other rate.
    	int beforeTaxPrice = 0;
    	int realprice = 0;
    	int afterTaxPrice = 0;
		DecimalFormat  decimalFormat1  =  new  DecimalFormat("###,###");
		
		if(lightTaxFlg.equals("1") && lightTaxPar > 0){
			// Example: price 1100, normal rate 10, reduced rate 8, flag "0": tax 1100*10/110 =
			// 100, base 1000, new tax 80, new price 1080. Integer division drops fractions.
			beforeTaxPrice = Integer.parseInt(price) * lightTaxPar / (lightTaxPar + 100);
			lightTaxFlg = "0";
		}else{
			beforeTaxPrice = Integer.parseInt(price) * taxPar / (taxPar + 100);
			lightTaxFlg = "1";
		}
    		realprice = Integer.parseInt(price) - beforeTaxPrice;
    		
    		// When the reduced rate is 0, the normal rate is put back on, so the price stays about
    		// the same while the flag still flips.
    		if(lightTaxFlg.equals("1") && lightTaxPar > 0){
    			afterTaxPrice = (lightTaxPar * realprice) / 100;
    		}else{
    			afterTaxPrice = (taxPar * realprice) / 100;
    		}
    		price = Integer.toString(realprice + afterTaxPrice);
    		String strPrice = decimalFormat1.format(Integer.parseInt(price));
    		
    		if(strCurrencySign.equals("円") || strCurrencySign.equals( "") ){

				strPrice = strPrice + "円";
			}else{
				strPrice = strPrice.replace("円","");
		        if(strCurrencySignLocate.equals("1")){
		        	strPrice = strPrice + strCurrencySign;
		        	
		        }else{
		        	strPrice = strCurrencySign + strPrice;
		        }
			}
    		//表示
    		if(priceChangeFlg.equals("0")){
    			priceView.setText(strPrice);
    		}
		
	}
    
    /**
     * Returns the SH query reply, or an empty string when the request fails.
     */
    private String searchHosts() {
		String strResult = "";
		
		String URL = "http://"+ serverAddress +"/POINT/SPODR_F_Servlet";
		String parameters = "";
		parameters = parameters + "?dataGetState=" + "SH";
		parameters = parameters + "&storeId=" + storeId;
        URL = URL+parameters;

		try{
			strResult = UtilDroidOrder.http2strGet(this,URL);//サーバーとの接続

		}catch(Exception e){
			//AlertDialogを表示
            UtilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 \n(Send Error)");
		}
		if(strResult.equals("OK")){
			
		}
		return strResult;
	}
    
    //オプション詳細取得
    private String optionDeteil(String optId) {
		String strResult = "";
		
		String URL = "http://"+ serverAddress +"/POINT/SPODR_F_Servlet";
		String parameters = "";
		parameters = parameters + "?dataGetState=" + "OPT_LT";
		parameters = parameters + "&storeId=" + storeId;
		parameters = parameters + "&optId=" + optId;
		
		parameters = parameters + "&itemId=" + ItemId;
        URL = URL+parameters;

		try{
			strResult = UtilDroidOrder.http2strGet(this,URL);//サーバーとの接続

		}catch(Exception e){
			//AlertDialogを表示
            UtilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 \n(Send Error)");
		}
		return strResult;
	}
    
    /**
     * The activity is the single handler for these views; onFocusChange and onClick tell them
     * apart by reference.
     */
    private void setAmountTextListenner(){
    	 AmountText.setOnFocusChangeListener(this);
    }
    
    private void setpriceTextListenner(){
   	 	priceText.setOnFocusChangeListener(this);
    }
    
     private void setPlusButtonListenner(){
    	plusButton.setOnClickListener( this );
     }
     
     private void setMinusButtonListenner(){
    	 minusButton.setOnClickListener( this );
     }
     
     private void setBackButtonListenner(){
    	 backButton.setOnClickListener( this );
     }
     
     /**
      * Called from onCreate only when the limits leave room to order, so a blocked item's submit
      * button gets no listener.
      */
     private void setSubmitButtonListenner(){
    	 submitButton.setOnClickListener( this );
     }
     private void setOption1ButtonListenner(){
    	 option1Button.setOnClickListener( this );
     }
     private void setOption2ButtonListenner(){
    	 option2Button.setOnClickListener( this );
     }
     private void setOption3ButtonListenner(){
    	 option3Button.setOnClickListener( this );
     }
     
     private void setnamedSpinner(){
    	 namedSpinner.setOnItemSelectedListener(this);
}
     private void setDrinkArrTypeSpinner(){
    	 DrinkArrTypeSpinner.setOnItemSelectedListener(this);
}
     private void setOpt1ArrSpinner(){
    	 opt1ArrSpinner.setOnItemSelectedListener(this);
     }
      private void setOpt2ArrSpinner(){
     	 opt2ArrSpinner.setOnItemSelectedListener(this);
      }
      private void setOpt3ArrSpinner(){
      	 opt3ArrSpinner.setOnItemSelectedListener(this);
       }
     

	/**
	 * Hides the soft keyboard whenever the price or quantity field gains focus, matching the
	 * hidden-keyboard mode set in onCreate.
	 */
	@Override
    public void onFocusChange( View view, boolean hasFocus )
    {
		if ( view == priceText && hasFocus )
		    {
		          //ソフトウェアキーボードを隠したままにする
		          InputMethodManager imm =
		               (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		          // Uses the focused view's window token; the soft input window is the one hidden.
		          imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);

		    }
		
		if ( view == AmountText && hasFocus )
	    {
	          //ソフトウェアキーボードを隠したままにする
	          InputMethodManager imm =
	               (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	          imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
	    	
		
	    }
    }
    
	/**
	 * Dispatches on the pressed view: submit checks the input and writes the cart, back leaves
	 * without changes, plus and minus change the quantity, and the option buttons open the option
	 * input screen.
	 */
	@Override
	public void onClick(View view) {
		
		Intent intent;
		
		if (view == submitButton){
			// An editable price is read from the field; otherwise the server price, possibly
			// changed by the reduced-tax toggle, is used.
			if(priceChangeFlg.equals("1")){
				changePrice = priceText.getText().toString();
				
				//税抜き単価入力の場合は税込み単価に変換する
				if(taxFlg.equals("2") && noTaxPriceInput.equals("1")){
						taxPrice = 0;
					
					int intChengePrice = 0;
					if(lightTaxFlg.equals("1") && lightTaxPar != 0){
						// Example: entered 1000 at the normal rate of 10 gives 1100 with taxPrice
						// 100; at a reduced rate of 8 it gives 1080 with taxPrice 80.
						intChengePrice = (Integer.parseInt(changePrice) * (lightTaxPar + 100) / 100);
					}else{
						
						intChengePrice = (Integer.parseInt(changePrice) * (taxPar + 100)/ 100);
					}
					taxPrice = intChengePrice - Integer.parseInt(changePrice);
					changePrice = Integer.toString(intChengePrice );
				}
				
			}else{
				changePrice = price;
			}
			
			Amount = AmountText.getText().toString();
			//単価、数量未入力チェック
			if(changePrice.equals("") && priceChangeFlg.equals("1")){
				//AlertDialogを表示
		        UtilDroidOrder.showDialog(this, "NG", "単価が未入力です。\n(Unit price Error)");
			}else if(changePrice.equals("0") && priceChangeFlg.equals("1")){
				//AlertDialogを表示
		        UtilDroidOrder.showDialog(this, "NG", "単価が未入力です。\n(Unit price Error)");
			}else if(Amount.equals("")){
				//AlertDialogを表示
		        UtilDroidOrder.showDialog(this, "NG", "数量が未入力です。\n(Quantity Error)");
			}else if(Amount.equals("0") && position == null){
				//AlertDialogを表示
		        UtilDroidOrder.showDialog(this, "NG", "数量が未入力です。\n(Quantity Error)");
		        AmountText.setText("");
			}else{
				//数量とオプションの合計数量を比較する
				if (!Amount.equals("0")) {
				if(!option1Id.equals(" ")){
					if(option1type.equals("1")){
						if(Integer.parseInt(Amount) != optionTotalAmount[0]){
							UtilDroidOrder.showDialog(this, "NG", option1Name +"の合計数量(" + optionTotalAmount[0] + ")が\n"
		                			+ "全体の数量(" + Amount +")と一致しません。\n(Quantity Error)");
							return;
						}
					}
				}
				if(!option2Id.equals(" ")){
					if(option2type.equals("1")){
						if(Integer.parseInt(Amount) != optionTotalAmount[1]){
			                UtilDroidOrder.showDialog(this, "NG", option2Name +"の合計数量(" + optionTotalAmount[1] + ")が\n"
			          
			                			+ "全体の数量(" + Amount +")と一致しません。\n(Quantity Error)");
			                return;
						}
					}
				}
				if(!option3Id.equals(" ")){
					if(option3type.equals("1")){
						if(Integer.parseInt(Amount) != optionTotalAmount[2]){
			                UtilDroidOrder.showDialog(this, "NG", option3Name +"の合計数量(" + optionTotalAmount[2] + ")が\n"
			                			+ "全体の数量(" + Amount +")と一致しません。\n(Quantity Error)");
			                return;
						}
					}
				}
			}
				
				// Required text options are enforced only for new orders.
				if(option1Must.equals("1") && option1type.equals("2") && opt1ValueTxt.getText().toString().equals("") && position == null){
					//AlertDialogを表示
			        UtilDroidOrder.showDialog(this, "NG", option1Name +"が未入力です。\n(Option 1 Error)");
				}else if(option2Must.equals("1") && option2type.equals("2") && opt2ValueTxt.getText().toString().equals("") && position == null){
					//AlertDialogを表示
			        UtilDroidOrder.showDialog(this, "NG", option2Name +"が未入力です。\n(Option 2 Error)");
				}else if(option3Must.equals("1") && option3type.equals("2") && opt3ValueTxt.getText().toString().equals("") && position == null){
					//AlertDialogを表示
			        UtilDroidOrder.showDialog(this, "NG", option3Name +"が未入力です。\n(Option 3 Error)");
				}else{
					// An empty start keeps the later concatenation from inserting "null".
					if(orderDitail == null){
						orderDitail = "";orderDitailOption = "";
					}
				//注文制限数を超えていないかどうかのチェック
			        if(!limitAmount.equals("0")){//お一人様○個までが０じゃなければ。
					        zanAmount = 0;

					        int intLimitAmount = Integer.parseInt(limitAmount);
					        int intAmount = Integer.parseInt(Amount);

					        String custAndOrderdCnt = getcustAndOrderdCnt();
					        String[] custAndOrderdCntArry = custAndOrderdCnt.split(",");
					        int intCustCnt = Integer.parseInt(custAndOrderdCntArry[0]);//客数取得
					        int orderdCnt = Integer.parseInt(custAndOrderdCntArry[1]);//オーダー済み数取得
					        
					        int tempOrderdCnt = getTempOrderdCnt();//カート内の同じ品目の注文数
					        
					        zanAmount = (intCustCnt * intLimitAmount) - intAmount - tempOrderdCnt - orderdCnt;
					        
					        if(zanAmount < 0){//ゼロ未満で
								LimitMsgTxt.setText("限度数オーバー。数を減らして下さい。");//画面に表示
								return;
					        }
		        }
			        
			        //1日限定数
			        if(!limitAmount2.equals("0")){
				        zanAmount = 0;

				        int intLimitAmount2 = Integer.parseInt(limitAmount2);
				        int intAmount = Integer.parseInt(Amount);
				        
				        int tempOrderdCnt = getTempOrderdCnt();

				        zanAmount = 0;

			        	int oneDayOrderdCnt = getDayOrderdCnt();

			        	zanAmount = intLimitAmount2 - intAmount  - tempOrderdCnt - oneDayOrderdCnt;
			        	
			        	if(zanAmount < 0){//ゼロ未満で
			        		if(intAmount == 1){
			        			LimitMsgTxt2.setText("限度数オーバー。売り切れました。");//画面に表示
			        			submitButton.setEnabled(false);
			        		}else{
			        			LimitMsgTxt2.setText("限度数オーバー。数を減らして下さい。");//画面に表示
			        		}
								return;
					        }
	        }
			        //メニュー個別限定数
			        if(!limitAmount3.equals("0")){
			        	int intAmount = Integer.parseInt(Amount);
			        	if(zanAmount3 - intAmount < 0){
			        		if(intAmount == 1){
			        			LimitMsgTxt.setText("限度数オーバー。売り切れました。");//画面に表示
			        			submitButton.setEnabled(false);//ボタンを使用不可にする。
			        		}else{
			        			LimitMsgTxt.setText("限度数オーバー。数を減らして下さい。");//画面に表示
			        		}
								return;
							}
			        }
				        
					// A new order appends a line ending with a comma; its option line has three
					// slots separated by tabs and ends with a comma.
					if (position == null){
						orderDitail = orderDitail + ItemId +"\t" + ItemName + 
								"\t" + Amount+
								"\t" + changePrice +  
								"\t" + limitAmount+ 
								"\t" + taxPrice +
								"\t" + limitAmount2+//限定数２も注文データに入れる
								"\t" + lightTaxFlg + "," ;//軽減税率フラグ
						
						if(!option1Id.equals(" ")){
							
							//Spinner
							if(option1type.equals("1")){
								
								if(optionMultiFlag[0] == 1){//複数作成
									// A multi-quantity slot writes its raw selection back; a
									// single choice gets ":total", and a blank choice is written
									// without a quantity.
									orderDitailOption = orderDitailOption + " " + option1Id + "| " + " " + option1Name + "| " + optionSelect[0] + "\t";
								}else{
									if(!selectOption1.equals(""))
										orderDitailOption = orderDitailOption + " " + option1Id + "| " + " " + option1Name + "| " + selectOption1 + ":" + Integer.toString(optionTotalAmount[0]) + "\t";
									else
										orderDitailOption = orderDitailOption + " " + option1Id + "| " + " " + option1Name + "| " + selectOption1  + "\t";
								}
							}else if(option1type.equals("2")){
								//キーボード
								orderDitailOption = orderDitailOption + " " + option1Id + "| " + " " + option1Name + "| " + opt1ValueTxt.getText().toString() + "\t";
							}
						}else{
							orderDitailOption = orderDitailOption + " | | \t";
						}
						
						if(!option2Id.equals(" ")){
							if(option2type.equals("1")){
								//Spinner
								
								if(optionMultiFlag[1] == 1){
									orderDitailOption = orderDitailOption + " " +option2Id + "| " + " " + option2Name + "| " + optionSelect[1] + "\t";
								}else{
									if(!selectOption2.equals(""))
										orderDitailOption = orderDitailOption + " " + option2Id + "| " + " " + option2Name + "| " + selectOption2 + ":" + Integer.toString(optionTotalAmount[1])+ "\t";
									else
										orderDitailOption = orderDitailOption + " " + option2Id + "| " + " " + option2Name + "| " + selectOption2 +  "\t";
								}
								
								
							}else if(option2type.equals("2")){
								//キーボード
								orderDitailOption = orderDitailOption + " " + option2Id + "| " + " " + option2Name + "| " + opt2ValueTxt.getText().toString() + "\t";
							}
						}else{
							orderDitailOption = orderDitailOption + " | | \t";
						}
						if(!option3Id.equals(" ")){
								if(option3type.equals("1")){
								//Spinner
									if(optionMultiFlag[2] == 1){
										orderDitailOption = orderDitailOption + " " +option3Id + "| " + " " + option3Name + "| " + optionSelect[2] + ",";
									}else{
										if(!selectOption3.equals(""))
											orderDitailOption = orderDitailOption + " " +option3Id + "| " + " " + option3Name + "| " + selectOption3 + ":" + Integer.toString(optionTotalAmount[2])+ ",";
										else
											orderDitailOption = orderDitailOption + " " +option3Id + "| " + " " + option3Name + "| " + selectOption3+ ",";
									}
							}else if(option3type.equals("2")){
								//キーボード
								orderDitailOption = orderDitailOption + " "+option3Id + "| " + " " + option3Name + "| " + opt3ValueTxt.getText().toString()+ ",";
							}
						}else{
							orderDitailOption = orderDitailOption + " | | ,";
						}

						// New orders return to the list screen, or to LogInCustList when this
						// screen was reached from number ordering.
						if(from.equals("NumberOrder")){
							intent = new Intent(this, LogInCustList.class);
							intent.putExtra("CustSerch", "3");

						}else{

							intent = new Intent(this, DroidorderList02.class);
						}
        				// The category is passed back unless category display is turned off.
        				if(!CategoryCut.equals("1")){
        					intent.putExtra("ItemCategoryId", ItemCategoryId);
        					intent.putExtra("ItemCategoryName", ItemCategoryName);
        				}
						//元の店IDをセットする
						if(changeStoreFlag == 1){
							storeId = beforeStoreId;
						}
        				intent.putExtra("storeId", storeId);
						intent.putExtra("storeName", storeName);//店舗名
						intent.putExtra("employeeId", employeeId);//店舗ユーザID
						intent.putExtra("employeename", employeename);//店舗ユーザ名
						intent.putExtra("tableNo", tableNo);//席番号（文字列）
						intent.putExtra("custCnt", custCnt);//客数
						
						intent.putExtra("orderDitail", orderDitail);
						intent.putExtra("orderDitailOption", orderDitailOption);
						intent.putExtra("serverAddress", serverAddress);
						intent.putExtra("Account", Account);
						intent.putExtra("CategoryCut", CategoryCut);//メニューカテゴリカットフラグ
						intent.putExtra("MbOrderCut", MbOrderCut);//モバイルオーダーカットフラグ
						intent.putExtra("NumberOrderUse", NumberOrderUse);//番号呼出オーダー利用フラグ
						intent.putExtra("selectItemPotision",selectItemPotision);
						intent.putExtra("selectCatePotision",selectCatePotision);
						intent.putExtra("strCurrencySign", strCurrencySign);
						intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);
						intent.putExtra("fiveInchi", fiveInchi);
						intent.putExtra("fastStr", fastStr);
						intent.putExtra("useLang", useLang);
						
						intent.putExtra("list01_SelPage", list01_SelPage);//選択ページ
						intent.putExtra("changeStoreFlag", changeStoreFlag);//メニューのみ店変更使用フラグ
						intent.putExtra("changeStoreId", changeStoreId);//上で使用する店ID
						intent.putExtra("changeStoreName", changeStoreName);//上で使用する店名
	        
						startActivity(intent);
						
					}else{
						// Splits both cart strings in parallel, so they must hold the same number
						// of lines; trailing commas are dropped by split and added again when
						// rebuilding.
						int intPosition = Integer.parseInt(position);
				        
				        String[] orderDitailAry = orderDitail.split(",");
				        String[] orderDitailOptionAry = orderDitailOption.split(",");

				        orderDitail = "";
				        orderDitailOption = "";
				        //一旦合成する

				        if(Amount.equals("0")){
					        
					        // A quantity of 0 removes the edited line and its option line, and
					        // every other line is kept in order.
					        for(int i=0;i < orderDitailAry.length; i++){
					        	if(i != intPosition){
					        		orderDitail = orderDitail +orderDitailAry[i] + ",";
					        		orderDitailOption = orderDitailOption + orderDitailOptionAry[i] + ",";
					        	}
					        }
				        }else{
				        	
				        	orderDitailAry[intPosition] = "";
				        	
				        	// Replaces the edited line in place; unlike a new line, it has no
				        	// trailing comma here, because the rebuild loop adds one.
				        	orderDitailAry[intPosition] = ItemId +"\t" + ItemName + 
								"\t" + Amount +  
								"\t" + changePrice +  
								"\t" + limitAmount + 
								"\t" + taxPrice +
								"\t" + limitAmount2+//限定数２も注文データに入れる
								"\t" + lightTaxFlg;//軽減税率フラグ

					        	orderDitailOptionAry[intPosition] = "";
					        	String orderDitailOptionAryIntPosition  = "";
							if(!option1Id.equals(" ")){
								if(option1type.equals("1")){
									//Spinner
									if(optionMultiFlag[0] == 1){//複数作成
										// The option line is built without a trailing comma for
										// the same reason, and its slot format matches the one
										// used for new orders.
										orderDitailOptionAryIntPosition = " " + option1Id + "|  " + option1Name + "| " + optionSelect[0] + "\t";
									}else{
										if(!selectOption1.equals(""))
											orderDitailOptionAryIntPosition = " " + option1Id + "|  " + option1Name + "| " + selectOption1 + ":" + Integer.toString(optionTotalAmount[0]) + "\t";
										else
											orderDitailOptionAryIntPosition = " " + option1Id + "|  " + option1Name + "| " + selectOption1  + "\t";
									}
								}else if(option1type.equals("2")){
									//キーボード
									orderDitailOptionAryIntPosition = " " + option1Id + "|  " + option1Name + "| " + opt1ValueTxt.getText().toString() + "\t";
								}
							}else{
								orderDitailOptionAryIntPosition = " | | " + "\t";
							}


							if(!option2Id.equals(" ")){
								if(option2type.equals("1")){
									//Spinner
									if(optionMultiFlag[1] == 1){
										orderDitailOptionAryIntPosition = orderDitailOptionAryIntPosition + " " + option2Id+ "| " + " " + option2Name+ "| " + optionSelect[1] + "\t";
									}else{
										if(!selectOption2.equals(""))
											orderDitailOptionAryIntPosition = orderDitailOptionAryIntPosition + " " + option2Id+ "| " + " " + option2Name+ "| " + selectOption2 + ":" + Integer.toString(optionTotalAmount[1])+ "\t";
										else
											orderDitailOptionAryIntPosition = orderDitailOptionAryIntPosition + " " + option2Id+ "| " + " " + option2Name+ "| " + selectOption2 + "\t";
									}
								}else if(option2type.equals("2")){
									//キーボード
									orderDitailOptionAryIntPosition = orderDitailOptionAryIntPosition + " " + option2Id+ "| " + " " + option2Name+ "| " + opt2ValueTxt.getText().toString() + "\t";
								}
							}else{
								orderDitailOptionAryIntPosition = orderDitailOptionAryIntPosition + " | | " + "\t";
							}
							if(!option3Id.equals(" ")){
								if(option3type.equals("1")){
									//Spinner
									if(optionMultiFlag[2] == 1){
										orderDitailOptionAryIntPosition = orderDitailOptionAryIntPosition + " " + option3Id + "| " + " " + option3Name + "| " + optionSelect[2];
									}else{
										if(!selectOption3.equals(""))
											orderDitailOptionAryIntPosition = orderDitailOptionAryIntPosition + " " + option3Id + "| " + " " + option3Name + "| " + selectOption3 + ":" + Integer.toString(optionTotalAmount[2]);
										else
											orderDitailOptionAryIntPosition = orderDitailOptionAryIntPosition + " " + option3Id + "| " + " " + option3Name + "| " + selectOption3;
									}
								}else if(option3type.equals("2")){
									//キーボード
									orderDitailOptionAryIntPosition = orderDitailOptionAryIntPosition + " " + option3Id + "| " + " " + option3Name + "| " + opt3ValueTxt.getText().toString() ;
								}
							}else{
								orderDitailOptionAryIntPosition = orderDitailOptionAryIntPosition + " | | " ;
							}
							orderDitailOptionAry[intPosition] = orderDitailOptionAryIntPosition;
							
				        	for(int i=0;i < orderDitailAry.length; i++){
				        		orderDitail += orderDitailAry[i] + ",";
				        		orderDitailOption = orderDitailOption + orderDitailOptionAry[i] + ",";
				        	}
				        }
				        
				        
						// Edits go to the send screen together with strCheck and from, which that
						// screen received earlier.
						intent = new Intent(this, DroidOrderSend.class);
						
						//元の店IDをセットする
						if(changeStoreFlag == 1){
							storeId = beforeStoreId;
						}
						intent.putExtra("storeId", storeId);
						intent.putExtra("storeName", storeName);//店舗名
						intent.putExtra("employeeId", employeeId);//店舗ユーザID
						intent.putExtra("employeename", employeename);//店舗ユーザ名
						intent.putExtra("tableNo", tableNo);//席番号（文字列）
						intent.putExtra("custCnt", custCnt);//客数
						
						intent.putExtra("orderDitail", orderDitail);
						intent.putExtra("orderDitailOption", orderDitailOption);
						intent.putExtra("strCheck", strCheck);
						
						intent.putExtra("serverAddress", serverAddress);
						intent.putExtra("Account", Account);
						intent.putExtra("CategoryCut", CategoryCut);//メニューカテゴリカットフラグ
						intent.putExtra("MbOrderCut", MbOrderCut);//モバイルオーダーカットフラグ
						intent.putExtra("NumberOrderUse", NumberOrderUse);//番号呼出オーダー利用フラグ
						intent.putExtra("selectItemPotision",selectItemPotision);
						intent.putExtra("selectCatePotision",selectCatePotision);
						intent.putExtra("strCurrencySign", strCurrencySign);
						intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);
						intent.putExtra("fiveInchi", fiveInchi);
						intent.putExtra("fastStr", fastStr);
						intent.putExtra("useLang", useLang);
						
						intent.putExtra("list01_SelPage", list01_SelPage);//選択ページ
						intent.putExtra("changeStoreFlag", changeStoreFlag);//メニューのみ店変更使用フラグ
						intent.putExtra("changeStoreId", changeStoreId);//上で使用する店ID
						intent.putExtra("changeStoreName", changeStoreName);//上で使用する店名
						intent.putExtra("from", from);
						
		            	startActivity(intent);
					}
					// Every submit that passes the checks closes this screen after starting the
					// next one.
					this.finish();
				}
				}
		}else if ( view == backButton ){//戻るボタンが押された場合
			
			// Back from a new order returns to the list screen and passes the cart on only when
			// one exists; back from an edit returns to the send screen with the cart unchanged.
			if (position == null){
    			if(from.equals("NumberOrder")){
    				intent = new Intent(this, LogInCustList.class);
    				intent.putExtra("CustSerch", "3");
    			}else{
    				intent = new Intent(this, DroidorderList02.class);
	        				
    			}
    			
    			//元の店IDをセットする
				if(changeStoreFlag == 1){
					storeId = beforeStoreId;
				}
				intent.putExtra("storeId", storeId);
    			intent.putExtra("storeName", storeName);//店舗名
				intent.putExtra("employeeId", employeeId);//店舗ユーザID
				intent.putExtra("employeename", employeename);//店舗ユーザ名
				intent.putExtra("tableNo", tableNo);//席番号（文字列）
				intent.putExtra("custCnt", custCnt);//客数
				intent.putExtra("ItemCategoryId", ItemCategoryId);
				intent.putExtra("ItemCategoryName", ItemCategoryName);
				
				intent.putExtra("serverAddress", serverAddress);
				intent.putExtra("Account", Account);
				intent.putExtra("CategoryCut", CategoryCut);//メニューカテゴリカットフラグ
				intent.putExtra("MbOrderCut", MbOrderCut);//モバイルオーダーカットフラグ
				intent.putExtra("NumberOrderUse", NumberOrderUse);//番号呼出オーダー利用フラグ
				intent.putExtra("selectItemPotision",selectItemPotision);
				intent.putExtra("selectCatePotision",selectCatePotision);
				intent.putExtra("strCurrencySign", strCurrencySign);
				intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);
				intent.putExtra("fiveInchi", fiveInchi);
				intent.putExtra("fastStr", fastStr);
				intent.putExtra("useLang", useLang);
				
				intent.putExtra("list01_SelPage", list01_SelPage);//選択ページ
				intent.putExtra("changeStoreFlag", changeStoreFlag);//メニューのみ店変更使用フラグ
				intent.putExtra("changeStoreId", changeStoreId);//上で使用する店ID
				intent.putExtra("changeStoreName", changeStoreName);//上で使用する店名
        
				if(orderDitail != null){//注文情報がある場合だけ渡す
					intent.putExtra("orderDitail", orderDitail);
					intent.putExtra("orderDitailOption", orderDitailOption);
				}
				startActivity(intent);
				
			}else{
				intent = new Intent(this, DroidOrderSend.class);
				
				//元の店IDをセットする
				if(changeStoreFlag == 1){
					storeId = beforeStoreId;
				}
				intent.putExtra("storeId", storeId);
				intent.putExtra("storeName", storeName);//店舗名
				intent.putExtra("employeeId", employeeId);//店舗ユーザID
				intent.putExtra("employeename", employeename);//店舗ユーザ名
				intent.putExtra("tableNo", tableNo);//席番号（文字列）
				intent.putExtra("custCnt", custCnt);//客数
				
				intent.putExtra("orderDitail", orderDitail);
				intent.putExtra("orderDitailOption", orderDitailOption);
				intent.putExtra("strCheck", strCheck);
				
				intent.putExtra("serverAddress", serverAddress);
				intent.putExtra("Account", Account);
				intent.putExtra("CategoryCut", CategoryCut);//メニューカテゴリカットフラグ
				intent.putExtra("MbOrderCut", MbOrderCut);//モバイルオーダーカットフラグ
				intent.putExtra("NumberOrderUse", NumberOrderUse);//番号呼出オーダー利用フラグ
				intent.putExtra("selectItemPotision",selectItemPotision);
				intent.putExtra("selectCatePotision",selectCatePotision);
				intent.putExtra("strCurrencySign", strCurrencySign);
				intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);
				intent.putExtra("fiveInchi", fiveInchi);
				intent.putExtra("fastStr", fastStr);
				intent.putExtra("useLang", useLang);
				
				intent.putExtra("list01_SelPage", list01_SelPage);//選択ページ
				intent.putExtra("changeStoreFlag", changeStoreFlag);//メニューのみ店変更使用フラグ
				intent.putExtra("changeStoreId", changeStoreId);//上で使用する店ID
				intent.putExtra("changeStoreName", changeStoreName);//上で使用する店名
				intent.putExtra("from", from);
            	startActivity(intent);  
            	
			}
			this.finish();
			
        }else if(view == plusButton){//＋ボタンが押された場合
			// A blank quantity becomes 1; otherwise the quantity goes up by one. Example: 2
			// becomes 3.
			Amount = AmountText.getText().toString();
			int intAmount = 1;
			if(!Amount.equals("")){
				intAmount = Integer.parseInt(Amount);
				intAmount += 1;
			}
			
			AmountText.setText(String.valueOf(intAmount));				
			
			//複数作成でないオプションの合計数量を数量に合わせる
			for(int i=0 ;i<OPT_MAX_CNT; i++){
				// Slots without a multi-quantity selection follow the item quantity, so the submit
				// total check still passes.
				if(optionMultiFlag[i] == 0){
					optionTotalAmount[i] = intAmount;
				}
			}
			
		}else if(view == minusButton){//-ボタンが押された場合
			Amount = AmountText.getText().toString();
			int intAmount = 1;
			if(!Amount.equals("")){
				intAmount = Integer.parseInt(Amount);
				intAmount -= 1;
				// A blank field becomes 1 here as well; otherwise the quantity goes down by one
				// and never below 0.
				if(intAmount == -1){
					intAmount = 0;
				}
			}
			
			AmountText.setText(String.valueOf(intAmount));				
			
			//複数作成でないオプションの合計数量を数量に合わせる
			for(int i=0 ;i<OPT_MAX_CNT; i++){
				if(optionMultiFlag[i] == 0){
					optionTotalAmount[i] = intAmount;
				}
			}
        }else if(view == option1Button || view == option2Button || view == option3Button){//OPTボタンが押された場合
        	// Saves the current price and quantity so they can come back through the option
        	// screen's extras.
        	price = priceText.getText().toString();
			
			Amount = AmountText.getText().toString();
			
			//選択中のオプションをセット
			multiOrderDitailOption = "";
			if(!option1Id.equals(" ")){
				if(option1type.equals("1")){
					//Spinner
					if(optionMultiFlag[0] == 1){
						multiOrderDitailOption = multiOrderDitailOption + " " + option1Id + "| " + " " + option1Name + "| " + optionSelect[0] + "\t";
					}else{
						// Unlike the cart lines, a single-choice spinner slot always gets ":total"
						// here, even when the choice is blank.
						multiOrderDitailOption = multiOrderDitailOption + " " + option1Id + "| " + " " + option1Name + "| " + selectOption1 + ":" + Integer.toString(optionTotalAmount[0]) + "\t";
					}
				}else if(option1type.equals("2")){
					//キーボード
					multiOrderDitailOption = multiOrderDitailOption + " " + option1Id + "| " + " " + option1Name + "| " + opt1ValueTxt.getText().toString() + "\t";
				}
			}else{
				multiOrderDitailOption = multiOrderDitailOption + " | | \t";
			}
			
			if(!option2Id.equals(" ")){
				if(option2type.equals("1")){
					//Spinner
					if(optionMultiFlag[1] == 1){
						multiOrderDitailOption = multiOrderDitailOption + " " +option2Id + "| " + " " + option2Name + "| " + optionSelect[1] + "\t";
					}else{
						multiOrderDitailOption = multiOrderDitailOption + " " + option2Id + "| " + " " + option2Name + "| " + selectOption2 + ":" + Integer.toString(optionTotalAmount[1])+ "\t";
					}
				}else if(option2type.equals("2")){
					//キーボード
					multiOrderDitailOption = multiOrderDitailOption + " " + option2Id + "| " + " " + option2Name + "| " + opt2ValueTxt.getText().toString() + "\t";
				}
			}else{
				multiOrderDitailOption = multiOrderDitailOption + " | | \t";
			}
			if(!option3Id.equals(" ")){
				if(option3type.equals("1")){
					//Spinner
					if(optionMultiFlag[2] == 1){
						multiOrderDitailOption = multiOrderDitailOption + " " +option3Id + "| " + " " + option3Name + "| " + optionSelect[2] + ",";
					}else{
						multiOrderDitailOption = multiOrderDitailOption + " " +option3Id + "| " + " " + option3Name + "| " + selectOption3 + ":" + Integer.toString(optionTotalAmount[2])+ ",";
					}
				}else if(option3type.equals("2")){
					//キーボード
					multiOrderDitailOption = multiOrderDitailOption + " " + option3Id + "| " + " " + option3Name + "| " + opt3ValueTxt.getText().toString()+ ",";
				}
			}else{
				multiOrderDitailOption = multiOrderDitailOption + " | | ,";
			}
			// This screen closes after starting the option screen, so all of its state has to
			// travel in the extras below.
			intent = new Intent(this, DroidOrderOptionInput.class);
			
			//元の店IDをセットする
			if(changeStoreFlag == 1){
				storeId = beforeStoreId;
			}
			intent.putExtra("fiveInchi", fiveInchi);
			intent.putExtra("fastStr", fastStr);
			intent.putExtra("storeId", storeId);
			intent.putExtra("storeName", storeName);//店舗名
			intent.putExtra("employeeId", employeeId);//店舗ユーザID
			intent.putExtra("employeename", employeename);//店舗ユーザ名
			intent.putExtra("tableNo", tableNo);//席番号（文字列）
			intent.putExtra("custCnt", custCnt);//客数
			
			intent.putExtra("ItemCategoryId", ItemCategoryId);//カテゴリID
			intent.putExtra("ItemCategoryName", ItemCategoryName);//カテゴリ名
			intent.putExtra("ItemId", ItemId);//品目ID
			intent.putExtra("ItemName", ItemName);//品目名
			intent.putExtra("limitAmount", limitAmount);//お一人様・卓数まで
			intent.putExtra("limitAmount2", limitAmount2);//1日限定数
			
			intent.putExtra("Amount", Amount);//数量
			intent.putExtra("price", price);//単価

			intent.putExtra("taxPrice", taxPrice);//消費税
			
			//注文情報
			intent.putExtra("orderDitail", orderDitail);
			//注文オプション情報
			intent.putExtra("orderDitailOption", orderDitailOption);
			//選択中のオプション情報
			intent.putExtra("multiOrderDitailOption", multiOrderDitailOption);
			
			
			//選択番号を渡す
			intent.putExtra("position", position);//全体内の選択番号
			
			intent.putExtra("strCheck", strCheck);
			intent.putExtra("serverAddress", serverAddress);
			intent.putExtra("Account", Account);
			intent.putExtra("CategoryCut", CategoryCut);//メニューカテゴリカットフラグ
			intent.putExtra("MbOrderCut", MbOrderCut);//モバイルオーダーカットフラグ
			intent.putExtra("NumberOrderUse", NumberOrderUse);//番号呼出オーダー利用フラグ
			
			intent.putExtra("useLang",useLang);

			intent.putExtra("list01_SelPage", list01_SelPage);//選択ページ
			intent.putExtra("changeStoreFlag", changeStoreFlag);//メニューのみ店変更使用フラグ
			intent.putExtra("changeStoreId", changeStoreId);//上で使用する店ID
			intent.putExtra("changeStoreName", changeStoreName);//上で使用する店名
			intent.putExtra("strCurrencySign", strCurrencySign);
			intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);
			intent.putExtra("selectCatePotision",selectCatePotision);//左メニューリストのカレントアイテムポジション
			intent.putExtra("selectItemPotision",selectItemPotision);//右メニューグリッドのカレントアイテムポジション
			
			
			// Tells the option screen which slot's button was pressed, as 1 to 3; the value comes
			// back to onCreate and sends it down the restore branch.
			if( view == option1Button){
				optionDdetailNo = 1;//選択したOPTのNOを入れる
			}else if( view == option2Button){
				optionDdetailNo = 2;//選択したOPTのNOを入れる
			}else if( view == option3Button){
				optionDdetailNo = 3;//選択したOPTのNOを入れる
			}
			
			intent.putExtra("optionDdetailNo", optionDdetailNo);//選択したOPTのNOを入れる
			intent.putExtra("initFlag1", initFlag1);//OPT1のフラグ
			intent.putExtra("initFlag2", initFlag2);//OPT2のフラグ
			intent.putExtra("initFlag3", initFlag3);//OPT3のフラグ
			
			intent.putExtra("from", from);
        	startActivity(intent);
			this.finish();
        }
	}
	
	/**
	 * Within this method the int parameter position hides the cart-position field, and the code
	 * below reads the spinner's selection instead.
	 */
	@Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        if(parent.getId() == opt1ArrSpinner.getId()){
        	Spinner spinner = (Spinner) parent;
        	selectOption1 = (String) spinner.getSelectedItem();
        	
        	//複数作成以外が選択されたらフラグを戻す
        	if(!selectOption1.equals(MultiText)){
        		optionMultiFlag[0] = 0;
        	}
        	
        	//選択位置を取得
        	int optIndex=spinner.getSelectedItemPosition()	;
        	
        	//必須でない場合は先頭に空白があるので1つずらす
			if (!option1Must.equals("1")) {
				// Example: a non-required spinner at index 2 is real choice 1, so flag 1 of
				// opt_lt1 is read; the leading blank gives -1.
				optIndex = optIndex - 1;
			}
        	
        	//選択肢ごとの軽減税率対象フラグ
        	String[] opt_lt1Arry = opt_lt1.split(",");
        	
        	// The tax rate changes only for options that have at least one reduced-tax choice; a
        	// change happens only when the chosen flag differs from the current rate, and choosing
        	// the blank returns the item to the normal rate.
        	if (Arrays.asList(opt_lt1Arry).contains("1")) {
			//選択位置の軽減税率フラグに合わせて税率を切り替える
        	if(optIndex>=0){
        		if(opt_lt1Arry[optIndex].equals("1") && lightTaxFlg.equals("0")){
        			chengelightTaxFlgAndTaxPrice();
        		}else if(opt_lt1Arry[optIndex].equals("0") && lightTaxFlg.equals("1")){
        			chengelightTaxFlgAndTaxPrice();
        		}
        	}else {//オプションなし
        		if(lightTaxFlg.equals("1")){
    				chengelightTaxFlgAndTaxPrice();
        		}
        	}
			}
	     }else if(parent.getId() == opt2ArrSpinner.getId()){
	     	// The second spinner follows the same steps with its own flags.
	     	Spinner spinner = (Spinner) parent;
	     	selectOption2 = (String) spinner.getSelectedItem();
	        
	     	//複数作成以外が選択されたらフラグを戻す
        	if(!selectOption2.equals(MultiText)){
        		optionMultiFlag[1] = 0;
        	}
        	//選択位置を取得
        	int optIndex=spinner.getSelectedItemPosition()	;
        	
        	//必須でない場合は先頭に空白があるので1つずらす
			if (!option2Must.equals("1")) {
				optIndex = optIndex - 1;
			}
        	
        	//選択肢ごとの軽減税率対象フラグ
        	String[] opt_lt2Arry = opt_lt2.split(",");
        	
        	if (Arrays.asList(opt_lt2Arry).contains("1")) {
			//選択位置の軽減税率フラグに合わせて税率を切り替える
        	if(optIndex>=0){
        		if(opt_lt2Arry[optIndex].equals("1") && lightTaxFlg.equals("0")){
        			chengelightTaxFlgAndTaxPrice();
				}else if(opt_lt2Arry[optIndex].equals("0") && lightTaxFlg.equals("1")){
					chengelightTaxFlgAndTaxPrice();
				}
        	}else {//オプションなし
        		if(lightTaxFlg.equals("1")){
    				chengelightTaxFlgAndTaxPrice();
        		}
        	}
			}
	     }else if(parent.getId() == opt3ArrSpinner.getId()){
	     	// The third spinner follows the same steps with its own flags.
	     	Spinner spinner = (Spinner) parent;
	     	selectOption3 = (String) spinner.getSelectedItem();
	     	
	     	//複数作成以外が選択されたらフラグを戻す
        	if(!selectOption3.equals(MultiText)){
        		optionMultiFlag[2] = 0;
        	}
        	//選択位置を取得
        	int optIndex=spinner.getSelectedItemPosition()	;
        	
        	//必須でない場合は先頭に空白があるので1つずらす
			if (!option3Must.equals("1")) {
				optIndex = optIndex - 1;
			}
        	
        	//選択肢ごとの軽減税率対象フラグ
        	String[] opt_lt3Arry = opt_lt3.split(",");
        	
        	if (Arrays.asList(opt_lt3Arry).contains("1")) {
			//選択位置の軽減税率フラグに合わせて税率を切り替える
        	if(optIndex>=0){
        		if(opt_lt3Arry[optIndex].equals("1") && lightTaxFlg.equals("0")){
        			chengelightTaxFlgAndTaxPrice();
				}else if(opt_lt3Arry[optIndex].equals("0") && lightTaxFlg.equals("1")){
					chengelightTaxFlgAndTaxPrice();
				}
        	}else {//オプションなし
        		if(lightTaxFlg.equals("1")){
    				chengelightTaxFlgAndTaxPrice();
        		}
        	}
			}
	     }
    }
	

/**
 * Nothing changes when the selection is cleared; the last selectOption value stays in place.
 */
@Override
public void onNothingSelected(AdapterView<?> parent) {

}

/**
 * Loads the screen text for the chosen language. The reply holds records separated by "|" with
 * comma-separated fields, where field 2 is the key 1-8 that selects the label and field 3 is the
 * text.
 */
private void setUseLangToDisp(String useLang){
	String strResult = "";
	String URL = "http://"+ serverAddress +"/POINT/POS_M44_F_Servlet";
	String parameters = "";

	parameters = parameters + "languageNo=" + useLang;
	parameters = parameters + "&dispId=" + "0103_AMOUNTINPUT";
    

	try{
		strResult = UtilDroidOrder.http2strPost(this,URL,parameters,"U");//サーバーとの接続

		if(!strResult.equals("")){
			
			String[] strAry = strResult.split("\\|");
			for(int i=0 ;i <strAry.length ; i++ ){
				
				String[] dispcommentArry =  strAry[i].split(",");
				if(dispcommentArry[2].equals("1")){
					titleTextView.setText(dispcommentArry[3]);//商品
				}else if(dispcommentArry[2].equals("2")){
					// The table label combines the loaded text with the table number, and the
					// change-store and training-mode code in onCreate may change it later.
					tableNameText.setText(dispcommentArry[3] + ":" + tableNo);//テーブル
				}else if(dispcommentArry[2].equals("3")){
					backButton.setText(dispcommentArry[3]);//戻る
				}else if(dispcommentArry[2].equals("4")){
					priceTextView.setText(dispcommentArry[3]);//単価
				}else if(dispcommentArry[2].equals("5")){
					countTextView.setText(dispcommentArry[3]);//数量
				}else if(dispcommentArry[2].equals("6")){
					submitButton.setText(dispcommentArry[3]);//確定
				}else if(dispcommentArry[2].equals("7")){
					option1Button.setText(dispcommentArry[3]);//オプション変更
					option2Button.setText(dispcommentArry[3]);//オプション変更
					option3Button.setText(dispcommentArry[3]);//オプション変更
				}else if(dispcommentArry[2].equals("8")){
					// Must replace MultiText before the spinners are built, so the added choice
					// and the restore lookup use the same text.
					MultiText = dispcommentArry[3];//複数
				}
			}

		}
	}catch(Exception e){
		//AlertDialogを表示
        UtilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 \n(Send Error)");
	}

}

}
