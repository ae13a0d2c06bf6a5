/*
 * Table-entry screen of a staff ordering client. It reads the store, staff and settings passed in
 * through Intent extras, asks the store's servlets which optional inputs are required, and lets
 * the user type a table number and customer count. onCreate builds the view, fills the optional
 * ordered-staff spinner from the server and relabels the controls in the chosen language. Every
 * button shares this activity as its click listener, and onClick routes by which button fired:
 * each route checks the typed values, may run server checks, then starts the next activity with
 * the settings copied into extras and finishes this one. Fields carry state between onCreate, the
 * spinner callback and the click handlers, so the staff choice made in the spinner is what the
 * submit path later checks.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Timer;

/**
 * Handles click and spinner-selection callbacks itself; onFocusChange and onNothingSelected have
 * empty bodies.
 */
public class DroidOrderCustCnt extends Activity implements  View.OnClickListener ,View.OnFocusChangeListener ,AdapterView.OnItemSelectedListener
{
	Button submitButton ;
	Button OrderCheckButton ;
	Button NumberOrderButton ;
	Button CheckInButton ;
	Button TableMoveButton ;
	Button MessageRegButton ;
	Button inputCustInfoButton ;
	TextView storeText ;
	EditText tableNoText ;
	EditText custCntText ;
	TextView NumberOrderText ;
	TextView OrderCheckText ;
	TextView inputCustInfoText ;
	TextView titleTextView;
	TextView tableNoTextView;
	TextView costCntTextView;
	TextView orderdStaffTextView;

	public DroidOrderCustCnt Parent;

	/**
	 * Raw staff rows from searchStaffs, one per spinner entry after the leading blank, so spinner
	 * position p maps to staffsArry[p - 1]. It stays null when the ordered-staff input is off.
	 */
	String[] staffsArry = null;

	
	UtilDroidOrder utilDroidOrder ;
	
	/**
	 * Name of the screen that opened this one. "InputCustInfo" makes the spinner preselect the
	 * incoming staff name, and a missing extra becomes empty.
	 */
	String DispId="" ;
	
	String  storeId=""  ;
	String  storeName=""  ;
	String  employeeId= "";
	/**
	 * The submit path treats a non-empty value here as proof that a staff member is chosen. It
	 * comes from the extras, is cleared once the ordered-staff spinner is shown, and is set again
	 * by onItemSelected.
	 */
	String  employeename= "";
	String  staffId= "";
	String  staffName= "";
	String  tableNo="";
	String  custCnt="";
	String  serverAddress="";
	String  prjName= "";
	String  Account= "";
	String  CategoryCut= "";
	String  MbOrderCut= "";
	String  NumberOrderUse= "";
	String  msgNearTime= "";
	/**
	 * "1" selects the s05 layouts for both the screen and the spinner rows; any other value
	 * selects s07. It is passed on to every next screen.
	 */
	String  fiveInchi = "0";
	String  useLang = "";
	int list01_SelPage=0;
	int      changeStoreFlag = 0    ;   // 店変更フラグ
	String   changeStoreId = ""     ;   // 変更先店Id
	String   changeStoreName = ""   ;   // 変更先店名前

	String[] changeStoreArry = null;
	/**
	 * When "1", a customer count of 0 is accepted only if the receipt check on the table returns a
	 * non-empty answer. A missing extra becomes "0".
	 */
	String mstInputCustCnt="" ;

	/**
	 * Sent with the table registration request. The training question sets it to "1" or "0", or
	 * the server's value is copied in; otherwise it keeps whatever an earlier click left in it.
	 */
	String trainingMode="0"  ;
	/**
	 * First flag of the server settings answer. 0 hides the customer-info button and lets table 99
	 * take the training path on submit.
	 */
	int mstInputCustInfo=0;
	/**
	 * Second flag of the settings answer; nonzero shows and fills the ordered-staff spinner.
	 */
	int mstInputOrderedStaff=0;
	/**
	 * Optional third field of the settings answer. It is forwarded only to the order check screens
	 * and stays "0" when absent.
	 */
	String minusOrder = "0";
	String strMstInputCustInfo="";
	String strMstInputCustInfoAndOrderedStaff="";

    Timer  mTimer ;
    Spinner OrderedStaffArrSpinner ;
    TextView inputOrderedStaff;


	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // fiveInchi, MbOrderCut and NumberOrderUse must be present in the extras, because equals
        // is called on them directly and onCreate would throw otherwise.
        Bundle extras = this.getIntent().getExtras();
 	    fiveInchi = extras.getString("fiveInchi") ;
	
	    if (fiveInchi.equals("1") )
	    {
	    	setContentView(R.layout.s05_0001tableinput);
	    }
	    else
	    {
	    	setContentView(R.layout.s07_0001tableinput);
	    }

        utilDroidOrder =  new UtilDroidOrder();


        // ボタン入力設定
        submitButton = (Button)findViewById(R.id.submit);

        //NumberOrderButton
   	    NumberOrderButton = (Button)findViewById(R.id.BtnNumberOrder);
   	    NumberOrderText = (TextView)findViewById(R.id.TextNumberOrder);

   	    //TextOrderCheck
   	    OrderCheckButton = (Button)findViewById(R.id.BtnOrderChecK);
   	    OrderCheckText = (TextView)findViewById(R.id.TextOrderCheck);

      	//TextInputCustInfo
   	    inputCustInfoButton = (Button)findViewById(R.id.BtnInputCustInfo);
   	    inputCustInfoText = (TextView)findViewById(R.id.TextInputCustInfo);

   	    OrderedStaffArrSpinner =  (Spinner)findViewById(R.id.SpinnerOederedStaff);
    	inputOrderedStaff =  (TextView)findViewById(R.id.tv_OederedStaff);


   	    CheckInButton = (Button)findViewById(R.id.BtnCheckIn);
   	    TableMoveButton = (Button)findViewById(R.id.BtnTableMove);
   	    MessageRegButton = (Button)findViewById(R.id.BtnMessageReg);


        storeText = (TextView)findViewById(R.id.storename);
        tableNoText = (EditText)findViewById(R.id.tableNo);
        custCntText = (EditText)findViewById(R.id.cnt);

        titleTextView = (TextView)findViewById(R.id.tv_title);
        tableNoTextView = (TextView)findViewById(R.id.tv_tableNo);
        costCntTextView = (TextView)findViewById(R.id.tv_costCnt);
        orderdStaffTextView = (TextView)findViewById(R.id.tv_OederedStaff);

		// The order-check button is wired by setAccountButtonListenner;
		// setServeCheckButtonListenner and setOrderCheckButtonListenner register nothing. onClick
		// tells the buttons apart by reference.
		setSubmitButtonListenner()  ;
		setAccountButtonListenner() ;
        setServeCheckButtonListenner();
        setOrderCheckButtonListenner();
        setNumberOrderButtonListenner();
        setCheckInButtonListenner();
        setTableMoveButtonListenner() ;
        setMessageRegButtonListenner() ;

        storeId = extras.getString("storeId") ;
        storeName = extras.getString("storeName") ;
        employeeId = extras.getString("employeeId") ;
        employeename = extras.getString("employeename") ;

        tableNo = extras.getString("tableNo") ;
        custCnt = extras.getString("custCnt") ;

 	    serverAddress = extras.getString("serverAddress") ;
	    Account = extras.getString("Account") ;
	    CategoryCut = extras.getString("CategoryCut") ;
	    MbOrderCut = extras.getString("MbOrderCut") ;
	    NumberOrderUse = extras.getString("NumberOrderUse") ;
	    msgNearTime = extras.getString("msgNearTime") ;
	    useLang = extras.getString("useLang") ;
	    list01_SelPage  = extras.getInt("list01_SelPage")  ;

		DispId = extras.getString("DispId") ;
		if ( DispId == null){ DispId= ""  ;};


		mstInputCustCnt = extras.getString("mstInputCustCnt") ;
		if ( mstInputCustCnt == null){ mstInputCustCnt= "0"  ;};

        storeText.setText(storeName + "  " + employeename);
        if (tableNo != null)
        {
        	tableNoText.setText(tableNo);
        }
        if (custCnt != null)
        {
        	custCntText.setText( custCnt);
        }



        // MbOrderCut "1" removes the order-check button and its label from the layout.
        if (MbOrderCut.equals("1"))
        {
        	OrderCheckButton.setVisibility(Button.GONE  );
        	OrderCheckText.setVisibility(Button.GONE  );
        }

        // The number-order controls become visible only when number ordering is on and the project
        // name read from prjName.txt equals the fallback name; an empty or unreadable file falls
        // back to that name. When NumberOrderUse is not "1", prjName stays empty, which later
        // keeps table 99 eligible for the training path.
        if (NumberOrderUse.equals("1"))
        {
        	try
        	{
            	prjName = utilDroidOrder.file2str(this,"prjName.txt") ;

            	if ( prjName.equals("") ){ prjName = "tentekomai";}

        	}
        	catch(Exception e)
        	{
        		prjName = "tentekomai";
        	}
        	if (prjName.equals("tentekomai") )
        	{
                NumberOrderText.setVisibility(Button.VISIBLE  );
                NumberOrderButton.setVisibility(Button.VISIBLE  );
        	}
        }

        // The server answers "custInfoFlag,orderedStaffFlag[,minusOrder]", e.g. "1,0,1". A failed
        // answer, or one without both flags, shows the send error and counts as "0,0".
        strMstInputCustInfoAndOrderedStaff = getMstInputCustInfoAndOrderedStaff();
        // Both indexes exist because the fetch returns at least two fields. A non-numeric flag
        // would make parseInt throw here.
        String[] strMstInputCustInfoAndOrderedStaffArry = strMstInputCustInfoAndOrderedStaff.split(",");
        mstInputCustInfo = Integer.parseInt(strMstInputCustInfoAndOrderedStaffArry[0]);
        mstInputOrderedStaff = Integer.parseInt(strMstInputCustInfoAndOrderedStaffArry[1]);

        if ( strMstInputCustInfoAndOrderedStaffArry.length > 2) { minusOrder = strMstInputCustInfoAndOrderedStaffArry[2]; }

        
        // The customer-info button gets a listener only when the customer-info flag is nonzero;
        // otherwise the button and its label are removed.
        if (mstInputCustInfo == 0)
        {
        	inputCustInfoButton.setVisibility(Button.GONE  );
        	inputCustInfoText.setVisibility(Button.GONE  );
        }
        else
        {
        	setInputCustInfoButtonListenner();
        }

		if(mstInputOrderedStaff != 0) {
			//配膳受付者設定
			ArrayAdapter<String> staffsAdapter;
			if (fiveInchi.equals("1")) {
				staffsAdapter = new ArrayAdapter<String>(this, R.layout.s05_dencyu_simple_spinner);
			} else {
				staffsAdapter = new ArrayAdapter<String>(this, R.layout.s07_dencyu_simple_spinner);
			}

			// The server answer is rows split by '|', and each row is ID,name1,name2 split by ','
			// (name2 may be empty). A failed or empty answer gives no rows.
			String strStaffs = searchStaffs();
			staffsArry = strStaffs.equals("") ? new String[0] : strStaffs.split("\\|");

			// The blank first entry stands for no staff picked, and it shifts every server row
			// down by one spinner position.
			staffsAdapter.add("");
			for (int i = 0; i < staffsArry.length; i++) {
				String strOrderedStaffValue = staffsArry[i];
				String[] staffArry = strOrderedStaffValue.split(",", -1);
				// The label is name1 followed by name2: row "7,A,B" shows "AB" and row "8,C,"
				// shows "C". The -1 limit keeps the empty trailing field, so index 2 exists.
				staffsAdapter.add(staffArry[1] + staffArry[2]);  //名前表示
			}
			OrderedStaffArrSpinner.setAdapter(staffsAdapter);

			// When returning from customer-info entry, the first entry whose label equals the
			// incoming staff name is selected. If nothing matches, the blank entry stays selected.
			if (DispId.equals("InputCustInfo")) {
				//事前に登録された"配膳受付者名"をデフォルトで表示
				for (int i = 0; i < OrderedStaffArrSpinner.getCount(); i++) {
					String strOrderedStaffValueWork = OrderedStaffArrSpinner.getItemAtPosition(i).toString();
					if (strOrderedStaffValueWork.equals(employeename)) {
						OrderedStaffArrSpinner.setSelection(i);
						break;
					}
				}
			}
			setInputOrderedStaffListenner();
			// Cleared after the preselection, so employeename is filled again only by
			// onItemSelected for a non-blank entry. Until then, the submit path reports the
			// select-staff error.
			employeename = "";
		}else{
			// With the spinner off, employeename keeps the value from the extras, and that value
			// alone decides the submit path's staff check.
			OrderedStaffArrSpinner.setVisibility(Spinner.GONE);
			orderdStaffTextView.setVisibility(TextView.GONE);
		}



		// Runs last so the language texts replace the layout's default labels.
		setUseLangToDisp(useLang);

    }




	/*
	 **************************************************************************************
	 *  配膳受付者
	 **************************************************************************************
	 */
	private String searchStaffs()
	{
		// GETs all staff of the store. An empty answer counts as a failure: it shows the send
		// error and is returned as empty, so the caller builds no rows.
		String  URL = "http://"  + serverAddress + "/POINT/SPODR_F_Servlet";
		String ResultCode = "" ;
		String parameters = "";

		parameters += "?dataGetState=ALLSTAFF";
		parameters += "&storeId=" + storeId;

		URL += parameters;
		try
		{
			ResultCode = utilDroidOrder.http2strGet(DroidOrderCustCnt.this, URL );
			if (ResultCode.equals("")) { throw new Exception(); }
		} catch (Exception e)
		{
			utilDroidOrder.showDialog( DroidOrderCustCnt.this , "エラー" , "送信に失敗しました。 \n(Send Error)");
			return ResultCode;
		}

		return ResultCode ;
	}



    /*
     **************************************************************************************
     * 顧客情報の入力及び配膳受付者の設定
     **************************************************************************************
     */
    private String getMstInputCustInfoAndOrderedStaff(  )
    {
        String resultCode = "";
        // Requests the store's input settings by GET. Because "".split(",") yields one field, an
        // empty answer also fails the two-field test and takes the "0,0" fallback.
        String URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
        String parameters = "";

        parameters += "?dataGetState=CUSTINFO_INPUT2";
        parameters += "&storeId=" + this.storeId;

        URL += parameters;

        try
        {
            resultCode = utilDroidOrder.http2strGet(DroidOrderCustCnt.this, URL );
            if (resultCode.split(",").length < 2) { throw new Exception(); }
        } catch (Exception e)
        {
            utilDroidOrder.showDialog(DroidOrderCustCnt.this, "エラー", "送信に失敗しました。 \n(Send Error)");
            return "0,0";
        }

        return resultCode;

    }


    /*
   **************************************************************************************
   * 確認ダイアログ
   **************************************************************************************
   */
   public void showDialog(String Msg )
   {
      // An empty message shows nothing; any other text opens a confirmation dialog.
      if ( !Msg.equals("")  )
      {
          utilDroidOrder.showDialog( this , "確認" , Msg);
       }
   }



	/*
	 **************************************************************************************
	 * 決定ボタン入力
	 **************************************************************************************
	 */
	private void setSubmitButtonListenner( )
	{
		submitButton.setOnClickListener(this);
	}


	private void setServeCheckButtonListenner( )
	{
	}



	private void setOrderCheckButtonListenner( )
	{
	}


	/*
	 **************************************************************************************
	 * 注文確認ボタン入力
	 **************************************************************************************
	 */
	private void setAccountButtonListenner( )
	{
		OrderCheckButton.setOnClickListener(this);
	}


	/*
	 **************************************************************************************
	 * 番号注文ボタン入力
	 **************************************************************************************
	 */
	private void setNumberOrderButtonListenner( )
	{
		NumberOrderButton.setOnClickListener(this);
	}

	/*
	 **************************************************************************************
	 * チェックインボタン入力
	 **************************************************************************************
	 */
	private void setCheckInButtonListenner( )
	{
		CheckInButton.setOnClickListener(this);
	}


	/*
	 **************************************************************************************
	 * テーブル移動ボタン入力
	 **************************************************************************************
	 */
	private void setTableMoveButtonListenner( )
	{
		TableMoveButton.setOnClickListener(this);
	}

	/*
  	 **************************************************************************************
  	 * メッセージ登録ボタン入力
  	 **************************************************************************************
  	 */
  	private void setMessageRegButtonListenner( )
  	{
  		MessageRegButton.setOnClickListener(this);
  	}


  	/*
   	 **************************************************************************************
   	 * 顧客情報入力ボタン入力
   	 **************************************************************************************
   	 */
   	private void setInputCustInfoButtonListenner( )
   	{
   		inputCustInfoButton.setOnClickListener(this);
   	}

	/*
   	 **************************************************************************************
   	 * 配膳受付者のリスナー登録
   	 **************************************************************************************
   	 */
	private void setInputOrderedStaffListenner()
	{
		OrderedStaffArrSpinner.setOnItemSelectedListener(this);
	}




	/*
	 **************************************************************************************
	 * 教育モード再確認
	 **************************************************************************************
	 */
	private String trainingTableExistCheck()
	{
	   // POSTs a receipt check for the table, used for the training decision. The body has no
	   // leading '?' because it is posted, not appended to the URL. Any exception is swallowed and
	   // gives an empty string, which the caller treats as no known state and answers by asking
	   // the user.
	   String    URL  = "http://" + serverAddress + "/POINT/POS_E56_F_Servlet" ;
	   String trainingResult = "";
	   String parameters = "";

		parameters += "dataGetState=chkReceiptExist2";
		parameters += "&storeId=" + storeId;
		parameters += "&tableNo=" + tableNo ;

	    try {
	    	trainingResult = utilDroidOrder.http2strPost( DroidOrderCustCnt.this ,URL ,parameters, "U") ;
		} catch (Exception e)
		{
		}

	    return trainingResult;
	}



	/*
	 **************************************************************************************
	 * テーブル存在チェック
	 **************************************************************************************
	 */
	private String tableExistCheck()
	{
		// Registers the table with the current count and trainingMode by GET and returns the
		// servlet's answer unchanged; a failed call shows the entry error and returns empty.
		// Callers treat empty as no order sheet, and the non-training path also checks for the
		// literal answer mstInputCustInfo.
		String ResultCode;

       		String parameters = "";
       		parameters += "?dataGetState=S";
       		parameters += "&storeId=" + storeId;
			parameters += "&tableNo=" + tableNo ;
			parameters += "&custCnt=" + custCnt ;

			parameters += "&trainingMode=" + trainingMode ;

       		String URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
       		URL += parameters;
       		ResultCode = "" ;
       		try
   			{
       			ResultCode = utilDroidOrder.http2strGet(DroidOrderCustCnt.this, URL );

   			} catch (Exception e)
   			{
   				utilDroidOrder.showDialog(DroidOrderCustCnt.this, "エラー", "テーブルNoの登録に失敗しました。 \n(Table No Entry Error)");
   				return ResultCode;
   			}


		return ResultCode;
	}


  	/*
   ********************************************
   * リストへ移動
   ********************************************
   */
 private void moveList01Activity()
 {
    // Forwards the session settings and the chosen table, count and staff to the order list
    // screen. The change-store fields still hold their initial 0 and empty values, because nothing
    // in this class sets them. finish() removes this screen so Back does not return to it.
    Intent intent = new Intent(this, DroidorderList01.class);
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
    intent.putExtra("msgNearTime", msgNearTime);
    intent.putExtra("fiveInchi", fiveInchi);
    intent.putExtra("useLang", useLang);
    intent.putExtra("list01_SelPage", list01_SelPage);
    intent.putExtra("changeStoreFlag", changeStoreFlag);
    intent.putExtra("changeStoreId", changeStoreId);
    intent.putExtra("changeStoreName", changeStoreName);

    startActivity(intent);
    this.finish();
 }



	/*
	 **************************************************************************************
	 * onClickイベントリスナー
	 **************************************************************************************
	 */
	public void onClick(View v)
	{
		String ResultCode ;

		/*
		 ********************************************
		 * 注文ボタン
		 ********************************************
		 */
		if (v == submitButton)
		{
			// Length limits are checked before emptiness, and a blank count becomes "0" before its
			// three-digit check: "" becomes "0" and passes, while "1000" fails.
			tableNo = tableNoText.getText().toString() ;
			if (tableNo.length() > 5)
			{
				utilDroidOrder.showDialog( this , "エラー" , "テーブルNoは5桁まで有効です。\n(Table No Error)");
		      	return ;
			}
			custCnt = custCntText.getText().toString() ;
			if ( custCnt .equals("") )
			{
				custCnt = "0" ;
			}
			if (custCnt.length() > 3)
			{
				utilDroidOrder.showDialog( this , "エラー" , "客数は3桁まで有効です。\n(Customer Count Error)");
		      	return ;
			}


			if (tableNo.equals("") )
			{
			    	utilDroidOrder.showDialog( this , "NG" , "テーブルNoが未入力です。\n(Table No Error)");
			    	return ;
			}

			String    URL  = "http://" + serverAddress + "/POINT/POS_E56_F_Servlet" ;
	       	String parameters = "";
		       	// With the count-required setting on, a count of 0 is allowed only if the receipt
		       	// check returns something; an empty answer means the count must be typed.
		       	if (mstInputCustCnt.equals("1") && custCnt .equals("0") )
		       	{
		       		parameters += "dataGetState=chkReceiptExist";
					parameters += "&storeId=" + storeId;
					parameters += "&tableNo=" + tableNo ;

					String ResultCodeTmp = "";
    		     	try
    				{
						ResultCodeTmp = utilDroidOrder.http2strPost(this, URL ,parameters, "") ;
						if (  ResultCodeTmp.equals("") )
						{
			    		    utilDroidOrder.showDialog( this , "エラー" , "客数が未入力です。\n(Customer Count Error)" );
				            return ;
						}
    				} catch (Exception e)
    				{
    					utilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 \n(Send Error)");
    		            return  ;
    				}
		       	}

				// Store-open check using the fixed employee value OPENCHECK. Only the exact answer
				// "NotOpen" stops the flow; any other text, including empty, continues.
				URL  = "http://" + serverAddress + "/POINT/SPODR_F_Servlet" ;
		    	parameters = "";
				parameters += "?dataGetState=P";
				parameters += "&storeId=" + storeId;
				parameters += "&employeeId=OPENCHECK";

				URL += parameters;
				try
				{
					ResultCode = utilDroidOrder.http2strGet(this, URL );
					String[] ResultCodeArry = ResultCode.split("\t");
					if (ResultCode.equals("NotOpen")  )
					{
						utilDroidOrder.showDialog( this , "エラー" , "POSで開店処理を行ってください。\n(POS Opening Error)" );
						return  ;
					}

				} catch (Exception e)
				{
					utilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 \n(Send Error)");
		            return  ;
				}

      		//レシート存在チェック
				if ( tableNo.equals("99") && mstInputCustInfo ==0 && !prjName.equals("tentekomai")   )
			    {
					String[] trainingResultArry = trainingTableExistCheck().split(",");
				    // An empty or single-field answer means no training state is known, so the
				    // user is asked; "" splits into one empty field and lands here. Otherwise the
				    // second field becomes the mode, e.g. "x,1" gives "1".
				    if ( ( trainingResultArry[0] .equals("") )|| ( trainingResultArry.length < 2) )
				    {
			      		// The dialog is asynchronous: onClick returns right after show(). Each
			      		// button then sets the mode before calling tableExistCheck, so the chosen
			      		// mode is part of that request.
			      		AlertDialog.Builder ad = new AlertDialog.Builder( this );
			       		ad.setTitle("確認");
			   			ad.setMessage("トレーニングモードにしますか？");

			   			ad.setPositiveButton("はい(Yes)", new DialogInterface.OnClickListener()
			   			{
			   				public void onClick(DialogInterface dialog, int whichButton)
			   				{
			   					// Yes sends mode "1". A non-empty registration answer plus a
			   					// chosen staff name lead to the order list.
			   					trainingMode="1" ;

			   					if (! tableExistCheck().equals("")  )
			   					{
			   						if (employeename.equals(""))
							   		  {
			    				    	utilDroidOrder.showDialog( DroidOrderCustCnt.this , "エラー" , "注文受付者を選択してください。。\n(Select Staff Error)");
							   		  }
			   						else
			   						{
			   					        moveList01Activity() ;
			   						}
			   					}
			   					else
			   					{
			    				    utilDroidOrder.showDialog( DroidOrderCustCnt.this , "エラー" , "オーダーシートが発行されていません。 \n(Order Sheet Error)");
			    					return ;
			   					}
			   				}
			   			});

			   			ad.setNegativeButton("いいえ(No)", new DialogInterface.OnClickListener()
			   			{
			   				public void onClick(DialogInterface dialog, int whichButton)
			   				{
			   					// No sends mode "0" and then follows the same steps as Yes.
			   					trainingMode="0" ;
			   					if (! tableExistCheck().equals("")  )
			   					{
			   						if (employeename.equals(""))
							   		  {
			    				    	utilDroidOrder.showDialog( DroidOrderCustCnt.this , "エラー" , "注文受付者を選択してください。。\n(Select Staff Error)");
							   		  }
			   						else
			   						{
			   							moveList01Activity() ;
			   						}
			   					}
			   					else
			   					{
			    				    utilDroidOrder.showDialog( DroidOrderCustCnt.this , "エラー" , "オーダーシートが発行されていません。 \n(Order Sheet Error)");
			    					return ;
			   					}
			   				}
			   			});

			   	   		ad.create();
			   	   		ad.show();
				    }
				    else
				    {
				    	//教育モード設定
				    	trainingMode = trainingResultArry[1];

	                    // Here the server's mode is used without asking, followed by the same
	                    // registration, staff and order-sheet checks as the dialog buttons.
	                    if (! tableExistCheck().equals("")  )
	   					{
	   						if (employeename.equals(""))
						   		  {
				    				    	utilDroidOrder.showDialog( DroidOrderCustCnt.this , "エラー" , "注文受付者を選択してください。。\n(Select Staff Error)");
						   		  }
	   						else
	   						{
	   					        moveList01Activity() ;
	   						}
	   					}
	   					else
	   					{
	    				    utilDroidOrder.showDialog( DroidOrderCustCnt.this , "エラー" , "オーダーシートが発行されていません。 \n(Order Sheet Error)");
	    					return ;
	   					}
				    }

				}
			    else  // トレーニング対象テーブルでない場合
			    {
			    	//	テーブル情報取得
			    	ResultCode = tableExistCheck() ;
			    	// Unlike the training path, this path first checks for the literal answer
			    	// mstInputCustInfo, meaning the table needs customer information. Only then is
			    	// any other non-empty answer treated as success.
			    	if ( ResultCode.equals("mstInputCustInfo") ) // 顧客情報検索
			    	{
					    	utilDroidOrder.showDialog( this , "確認" , "お客様情報の登録がまだありません。\n(Customer Information Get Error) ");
					    	return ;
			    	}
			    	// テーブル情報取得
			    	else if (!(ResultCode .equals( "") ) )
					{
						// A successful registration still needs a staff name. When the
						// ordered-staff spinner is shown, this means a non-blank entry must have
						// been picked.
						if (employeename.equals(""))
				   		  {
					    	utilDroidOrder.showDialog( this , "エラー" , "注文受付者を選択してください。。\n(Select Staff Error)");
				   		  }
						else
						{
					        moveList01Activity() ;
 	                    }
	   				}
		   		   else  // 結果が空の場合
		   		   {
		   			  utilDroidOrder.showDialog( this , "エラー" , "オーダーシートが発行されていません。 \n(Order Sheet Error)");
 		   			  return ;
		   		   }
				}
		}
	 	/*
		 ********************************************
		 * 顧客情報入力ボタン
		 ********************************************
		 */
 	   else if (v == inputCustInfoButton)
 	   {
		    // Unlike submit, the table is checked for emptiness before length, and an empty count
		    // is not defaulted to "0" but passed on as is.
		    tableNo = tableNoText.getText().toString() ;
		  	if (tableNo .equals("") )
		  	{
		  	    utilDroidOrder.showDialog( this , "NG" , "テーブルNoが未入力です。\n(Table No Error)");
		  	    return ;
		  	}
			if (tableNo.length() > 5)
			{
				utilDroidOrder.showDialog( this , "エラー" , "テーブルNoは5桁まで有効です。\n(Table No Error)");
		      	return ;
			}

		  	custCnt = custCntText.getText().toString() ;
		  	strMstInputCustInfo=Integer.toString(mstInputCustInfo)   ;
			if (custCnt.length() > 3)
			{
				utilDroidOrder.showDialog( this , "エラー" , "客数は3桁まで有効です。\n(Customer Count Error)");
		      	return ;
			}


      	   	Intent i = new Intent(this, DroidInputCustInfo.class);
      	  	i.putExtra("storeId", storeId);
      	  	i.putExtra("storeName", storeName);

    	  	i.putExtra("tableNo", tableNo);
      	  	i.putExtra("custCnt", custCnt);

    	  	i.putExtra("employeeId", employeeId);
    	  	i.putExtra("employeename", employeename);
    	  	i.putExtra("staffId", staffId);
    	  	i.putExtra("staffName", staffId);

		    i.putExtra("serverAddress", serverAddress);
		    i.putExtra("Account", Account);
		    i.putExtra("CategoryCut", CategoryCut);
		    i.putExtra("MbOrderCut", MbOrderCut);
		    i.putExtra("NumberOrderUse", NumberOrderUse);
		    i.putExtra("msgNearTime", msgNearTime);
		    i.putExtra("fiveInchi", fiveInchi);
		    i.putExtra("useLang", useLang);

		    // Tells the customer-info screen which input level the store requires, as text, e.g. 1
		    // becomes "1".
		    i.putExtra("mstInputCustInfo", strMstInputCustInfo);
	 	    startActivity(i);
	 	    this.finish();
     	}


 	    /*
		 ********************************************
		 * 注文確認ボタン
		 ********************************************
		 */
   	   else if (v == OrderCheckButton)
   	   {
		   // An empty table opens the full check list with no table. A table of up to five
		   // characters opens the per-table list with DispId CustCnt. No count is read on this
		   // path.
		   tableNo = tableNoText.getText().toString() ;
		   Intent i;
		   if (tableNo.equals("") )
		  	{
			      i = new Intent(this, DroidorderCheckList01.class);
		    }
		  	else
		  	{
		  		tableNo = tableNoText.getText().toString() ;
		  		if (tableNo.length() > 5)
		  		{
		  			utilDroidOrder.showDialog( this , "エラー" , "テーブルNoは5桁まで有効です。\n(Table No Error)");
		  			return ;
				}
			      i = new Intent(this, DroidorderCheckList02.class);

			      i.putExtra("tableNo", tableNo);
		          i.putExtra("DispId", "CustCnt");
	    	}
	      	i.putExtra("storeId", storeId);
	      	i.putExtra("storeName", storeName);
	    	i.putExtra("employeeId", employeeId);
  	    	i.putExtra("employeename", employeename);

			i.putExtra("serverAddress", serverAddress);
		    i.putExtra("Account", Account);
		    i.putExtra("CategoryCut", CategoryCut);
		    i.putExtra("MbOrderCut", MbOrderCut);
		    i.putExtra("NumberOrderUse", NumberOrderUse);
		    i.putExtra("msgNearTime", msgNearTime);

		    i.putExtra("fiveInchi", fiveInchi);
		    i.putExtra("useLang", useLang);
			// minusOrder from the settings answer is passed only to these two check screens.
			i.putExtra("minusOrder", minusOrder);
		    startActivity(i);
		    this.finish();

   	   }

 	    /*
		 ********************************************
		 * 番号注文ボタン
		 ********************************************
		 */
  	   else if (v == NumberOrderButton)
  	   {
		    // Same table and count checks and the same receipt check as submit, but with no
		    // store-open check, training path or staff check.
		    tableNo = tableNoText.getText().toString() ;
		  	if (tableNo.equals("") )
		  	{
		  	    utilDroidOrder.showDialog( this , "NG" , "テーブルNoが未入力です。");
		  		return ;
		  	}
			if (tableNo.length() > 5)
			{
				utilDroidOrder.showDialog( this , "エラー" , "テーブルNoは5桁まで有効です。");
		      	return ;
			}
			custCnt = custCntText.getText().toString() ;
			if ( custCnt .equals("") )
			{
				custCnt = "0" ;
			}
			if (custCnt.length() > 3)
			{
				utilDroidOrder.showDialog( this , "エラー" , "客数は3桁まで有効です。");
		      	return ;
			}

			String    URL  = "http://" + serverAddress + "/POINT/POS_E56_F_Servlet" ;
	       	String parameters = "";
		       	if (mstInputCustCnt.equals("1") && custCnt .equals("0") )
		       	{
		       		parameters += "dataGetState=chkReceiptExist";
					parameters += "&storeId=" + storeId;
					parameters += "&tableNo=" + tableNo ;

					String ResultCodeTmp = "";
     		     	try
    				{
						ResultCodeTmp = utilDroidOrder.http2strPost(this, URL ,parameters, "") ;
    					if (  ResultCodeTmp.equals("") )
    					{
    	    				utilDroidOrder.showDialog( this , "エラー" , "客数が未入力です。\n(Customer Count Error)");
    			            return ;
    					}
    				} catch (Exception e)
    				{
    					utilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 \n(Send Error)");
    		            return  ;
    				}
		       	}





			// This registration omits trainingMode, unlike tableExistCheck, and a failure returns
			// directly after the entry error.
			parameters = "";
			parameters += "?dataGetState=S";
			parameters += "&storeId=" + storeId;
			parameters += "&tableNo=" + tableNo ;
			parameters += "&custCnt=" + custCnt ;

			URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
			URL += parameters;

			ResultCode = "";
			try
			{
					ResultCode = utilDroidOrder.http2strGet(DroidOrderCustCnt.this, URL );
			} catch (Exception e)
			{
	    			utilDroidOrder.showDialog(DroidOrderCustCnt.this, "エラー", "テーブルNoの登録に失敗しました。 \n(Table No Entry Error)");
			        return;
			}

			// The customer-info answer shows a notice and stays on this screen. Every other
			// answer, even empty, opens the customer list with CustSerch "3".
			if (ResultCode .equals( "mstInputCustInfo") ) // 顧客情報検索
			{
			    	utilDroidOrder.showDialog( this , "確認" , "お客様情報の登録がまだありません。\n(Customer Information Get Error) ");
			}
			else
			{
	    		Intent i = new Intent(this, LogInCustList.class);
      	  		i.putExtra("storeId", storeId);
    	  		i.putExtra("storeName", storeName);
    	  		i.putExtra("employeeId", employeeId);
    	  		i.putExtra("employeename", employeename);
    	  		i.putExtra("tableNo", tableNo);
    	  		i.putExtra("custCnt", custCnt);
     		    i.putExtra("serverAddress", serverAddress);
 			    i.putExtra("Account", Account);
 			    i.putExtra("CategoryCut", CategoryCut);
 			    i.putExtra("MbOrderCut", MbOrderCut);
 			    i.putExtra("NumberOrderUse", NumberOrderUse);
 			    i.putExtra("msgNearTime", msgNearTime);
			    i.putExtra("fiveInchi", fiveInchi);
		        i.putExtra("useLang", useLang);
		        i.putExtra("CustSerch", "3");
     		    startActivity(i);
     		    this.finish();
  		    }

   	   }

  	    /*
 		 ********************************************
 		 * チェックインボタン
 		 ********************************************
 		 */
    	   else if (v == CheckInButton)
    	   {
 		    // Needs a table of at most five characters but no count, then opens the search input
 		    // with CustSerch "1".
 		    tableNo = tableNoText.getText().toString() ;
    		   if (tableNo.equals("") )
    		  	{
    		  	    utilDroidOrder.showDialog( this , "NG" , "テーブルNoが未入力です。\n(Table No Error)");
    		  		return ;
    		  	}
    			if (tableNo.length() > 5)
    			{
    				utilDroidOrder.showDialog( this , "エラー" , "テーブルNoは5桁まで有効です。\n(Table No Error)");
    		      	return ;
    			}


    		   Intent  i = new Intent(this, DroidSearchInput.class);
    	  		i.putExtra("storeId", storeId);
    	  		i.putExtra("storeName", storeName);
    			i.putExtra("employeeId", employeeId);
    			i.putExtra("employeename", employeename);
    			i.putExtra("tableNo", tableNo);
 			    i.putExtra("serverAddress", serverAddress);
 			    i.putExtra("Account", Account);
 			    i.putExtra("CategoryCut", CategoryCut);
 			    i.putExtra("MbOrderCut", MbOrderCut);
 			    i.putExtra("NumberOrderUse", NumberOrderUse);
 			    i.putExtra("msgNearTime", msgNearTime);
			    i.putExtra("fiveInchi", fiveInchi);
		        i.putExtra("useLang", useLang);
 			    i.putExtra("CustSerch", "1");
 			    startActivity(i);
			    this.finish();

    	   }

          /*
		 ********************************************
		 * テーブル移動
		 ********************************************
		 */
    	   else if (v == TableMoveButton)
    	   {
		    // Same table checks as check-in. Opens the customer list with CustSerch "2" and passes
		    // no count.
		    tableNo = tableNoText.getText().toString() ;
    		   if (tableNo.equals("") )
    		  	{
    		  	    utilDroidOrder.showDialog( this , "NG" , "テーブルNoが未入力です。\n(Table No Error)");
    		  		return ;
    		  	}
    			if (tableNo.length() > 5)
    			{
    				utilDroidOrder.showDialog( this , "エラー" , "テーブルNoは5桁まで有効です。\n(Table No Error)");
    		      	return ;
    			}


   		   Intent  i = new Intent(this, LogInCustList.class);
   	  		i.putExtra("storeId", storeId);
   	  		i.putExtra("storeName", storeName);
   			i.putExtra("employeeId", employeeId);
   			i.putExtra("employeename", employeename);
   			i.putExtra("tableNo", tableNo);
			i.putExtra("serverAddress", serverAddress);
			i.putExtra("Account", Account);
			i.putExtra("CategoryCut", CategoryCut);
			i.putExtra("MbOrderCut", MbOrderCut);
			i.putExtra("NumberOrderUse", NumberOrderUse);
			i.putExtra("msgNearTime", msgNearTime);
			i.putExtra("fiveInchi", fiveInchi);
		    i.putExtra("useLang", useLang);
			i.putExtra("CustSerch", "2");
			startActivity(i);
		    this.finish();

    	   }

        /*
		 ********************************************
		 * メッセージ登録ボタン
		 ********************************************
		 */
 	   else if (v == MessageRegButton)
 	   {
		    // An empty table becomes "0" and no length check is made, so message entry works
		    // without a table.
		    tableNo = tableNoText.getText().toString() ;
		  	if (tableNo .equals("") )
		  	{
		  		tableNo = "0";
		  	}

 		   Intent  i = new Intent(this, DroidMessageInput.class);
    	  	i.putExtra("storeId", storeId);
    	  	i.putExtra("storeName", storeName);
 			i.putExtra("employeeId", employeeId);
 			i.putExtra("employeename", employeename);
 			i.putExtra("tableNo", tableNo);
			i.putExtra("serverAddress", serverAddress);
			i.putExtra("Account", Account);
			i.putExtra("CategoryCut", CategoryCut);
			i.putExtra("MbOrderCut", MbOrderCut);
			i.putExtra("NumberOrderUse", NumberOrderUse);
			i.putExtra("msgNearTime", msgNearTime);
			i.putExtra("fiveInchi", fiveInchi);
		    i.putExtra("useLang", useLang);
		    startActivity(i);
	 	   this.finish();

    }



   }



	/************************************************************
     *  言語表示
     *************************************************************
     */
     private void setUseLangToDisp(String useLang)
  {
  		// POSTs the language number and the screen id 0001_TABLEINPUT. The answer is rows split by
  		// '|', each carrying a target code in field 2 and the text in field 3.
  		String  URL = "http://" + serverAddress + "/POINT/POS_M44_F_Servlet";
  		String parameters = "";
  		parameters += "languageNo=" +  useLang ;
  		parameters += "&dispId=" + "0001_TABLEINPUT" ;

		try
		{
			String ResultCode = utilDroidOrder.http2strPost(this, URL ,parameters, "U") ;
			// An empty answer leaves the layout texts unchanged and shows no dialog.
			if (!ResultCode.equals("") )
			{
				String[] strAry = ResultCode.split("\\|") ;
				for (int i = 0 ;  i < strAry.length ;  i ++  )
				{
					String[] dispcommentArry = strAry[i].split(",") ;
					// Codes 1 to 9 pick a view, e.g. row "a,b,4,OK" sets the submit button text to
					// OK; code 7 and unknown codes change nothing. A row with fewer than four
					// fields throws, which lands in the catch and shows the send error after
					// earlier rows were already applied.
					if ( dispcommentArry[2].equals( "1"))
					{
						titleTextView.setText( dispcommentArry[3]);
					}
					else if ( dispcommentArry[2].equals( "2"))
					{
						tableNoTextView.setText( dispcommentArry[3]);
					}
					else if ( dispcommentArry[2].equals( "3"))
					{
						costCntTextView.setText( dispcommentArry[3]);
					}
					else if ( dispcommentArry[2].equals( "4"))
					{
						submitButton.setText( dispcommentArry[3]);
					}
					else if ( dispcommentArry[2].equals( "5"))
					{
						OrderCheckButton.setText( dispcommentArry[3]);
					}
					else if ( dispcommentArry[2].equals( "6"))
					{
						CheckInButton.setText( dispcommentArry[3]);
					}
					else if ( dispcommentArry[2].equals( "7"))
					{
					}
					else if ( dispcommentArry[2].equals( "8"))
					{
						TableMoveButton.setText( dispcommentArry[3]);
					}
					else if ( dispcommentArry[2].equals( "9"))
					{
						MessageRegButton.setText( dispcommentArry[3]);
					}
				}
				 return ;
	        }
			else
			 {
				  return ;
			 }

		} catch (Exception e)
		{
			utilDroidOrder.showDialog(this, "エラー", "送信に失敗しました。 \n(Send Error)");
		    return ;
		}
  }



  	/*
     **************************************************************************************
     * 配膳受付者を選択したときのイベント
     **************************************************************************************
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
        // ID取得
        int id = parent.getId();
        Spinner spinner = null;

        // Position 0 is the blank entry and leaves the previous selection's values in place, so
        // picking the blank after a staff member does not clear employeename.
        if (position != 0) {
            if (id == OrderedStaffArrSpinner.getId()) {
                spinner = (Spinner) parent;
                employeename = (String) spinner.getSelectedItem();
                staffName = (String) spinner.getSelectedItem();
                // Because of the leading blank, position p maps to staffsArry[p - 1]: position 2
                // reads the second server row, and its first field becomes employeeId.
                // employeename, staffName and staffId all take the shown label.
                String strOrderedStaffValue = staffsArry[position - 1];
                String[] staffArry = strOrderedStaffValue.split(",");
                employeeId = staffArry[0];
                staffId = (String) spinner.getSelectedItem();
            }
        }
        return;
    }



 	/**
 	 * Nothing is reset, so the staff values last set by onItemSelected stay in effect.
 	 */
 	@Override
 	public void onNothingSelected(AdapterView<?> parent) { }


  	@Override
	public void onFocusChange(View v, boolean hasFocus){}



 }
