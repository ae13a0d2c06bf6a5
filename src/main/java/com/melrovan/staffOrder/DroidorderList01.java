/*
 * Shows an order-entry screen where staff pick a menu category, with the categories laid out over
 * one or more swipeable pages. onCreate reads the hand-off values from the incoming Intent and
 * loads the currency sign. It then asks the server which page mode to use and fetches either
 * menu-pattern titles or page numbers, which sets the page count. It sizes the per-page view and
 * data arrays to that count before MyPagerAdapter fills them page by page. Tapping a category
 * opens DroidorderList02, the back button opens DroidOrderCustCnt and the fix button opens
 * DroidOrderSend. When changeStoreFlag is 1, storeId is swapped for the switched store here and
 * restored from beforeStoreId before any of these transitions.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/***************************************
 * メニューカテゴリー一覧画面
 * 画面SEQ:0101               
 ***************************************/

public class DroidorderList01 extends Activity  implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	/** 共通ユーティリティ **/
	UtilDroidOrder utilDroidOrder;
	
	/** 店舗名表示 */
	TextView storeText;
	
	/** テーブルNo表示 */
	TextView tableNameText;
	
	/** タイトルテキスト */
	TextView titleTextView;
	
	/** メニュ－カテゴリー一覧リスト */
	ListView[] selectItemCategoryListView;
	
	/** 戻るボタン */
	Button[] backButton;
	
	/** 確定ボタン */
	Button[] fixButton;
	
	/** 店舗ID */
	String storeId = "";
	
	/** 店舗名 */
	String storeName = "";
	
	/** 従業員ID */
	String employeeId  = "";
	
	/** 従業員名 */
	String employeename  = "";
	
	/** テーブルNo */
	String tableNo  = "";
	
	/** 人数 */
	String custCnt  = "";
	
	/** 選択したメニューカテゴリーID */
	String ItemCategoryId  = "";
	
	/** 選択したメニューカテゴリー名 */
	String ItemCategoryName  = "";
	
	/** カテゴリー一覧データ（ページ毎） */
	String[] strCutegoriesArry = null;
	
	/** サーバーアドレス */
	String serverAddress  = "";
	
	/** アカウント利用フラグ */
	String Account = "";
	
	/** カテゴリ設定利用フラグ */
	String CategoryCut  = "";
	
	/** 会員注文利用フラグ */
	String MbOrderCut  = "";
	
	/** 注文番号発行利用フラグ */
	String NumberOrderUse  = "";
	
	/** 注文詳細ID */
	String orderDitail = "";
	
	/** 注文詳細オプションID */
	String orderDitailOption = "";
	
	/** 選択位置記憶用 */
	String selectCatePotision = "0";
	
	/** 通貨記号データ */
	String strCurrencySignData = "";
	
	/** 通貨記号 */
	String strCurrencySign = "";
	
	/** 通貨表示位置 */
	String strCurrencySignLocate = "";
	
	/** ５．５インチ表示設定 */
	String fiveInchi = "0";
	
	/** 使用言語番号  */
	String useLang = "";
	
	/** メニューパターン情報  */
	String[] menuPatternsArry = null;
	
	/** メニューパターンページ情報  */
	String[] menuPatternsPageArry = null;
	
	/** 1:メニューパターンタイトル利用 2:メニューパターンページ利用 0:利用してない */
	int funcFlag = 0;
	
	/** 選択画面ページ **/
	int list01_SelPage = 0;
	
	/**【レジ連携】:注文店舗切替フラグ **/
	int changeStoreFlag = 0;
	
	/**【レジ連携】:選択した注文店舗  **/
	String changeStoreId = "";
	
	/**【レジ連携】:選択した注文店舗名 **/
	String changeStoreName = "";
	
	/**【レジ連携】:注文店舗切替前の店舗ID **/
	String beforeStoreId  = "";
	
	/** トレーニングモード　1：トレーニングモード　それ以外：通常モード **/
	String trainingMode = "0";

	/**
	 * Kept as a field because onItemClick and onClick read its current item to tell which page's
	 * list and buttons were used.
	 */
	ViewPager mViewPager = null;

		
	/**
	 * Every server query made by this screen uses storeId after the possible swap below, so the
	 * swap must happen before the currency, page-mode and category requests.
	 */
	@Override
   public void onCreate(Bundle savedInstanceState){
     super.onCreate(savedInstanceState);
     // Intentから情報を取り出す
     Intent intent=getIntent();
     // No null check is made on the extras, so the screen must be started with an Intent that
     // carries them.
     Bundle extras = intent.getExtras();
     //レイアウトの設定
     setContentView(R.layout.view_pager_main);
     
     // 共通ユーティリティ生成
  	utilDroidOrder = new UtilDroidOrder();
     
     // 前画面からのデータを取り出す
	storeId = extras.getString("storeId");
	storeName = extras.getString("storeName");
     employeeId=extras.getString("employeeId");
     employeename=extras.getString("employeename");
     tableNo=extras.getString("tableNo");
     custCnt=extras.getString("custCnt");
     serverAddress=extras.getString("serverAddress");
     Account = extras.getString("Account");
     CategoryCut = extras.getString("CategoryCut");
     MbOrderCut = extras.getString("MbOrderCut");
     NumberOrderUse = extras.getString("NumberOrderUse");
     useLang = extras.getString("useLang");
	fiveInchi = extras.getString("fiveInchi");
	// Bundle.getInt returns 0 when the key is absent, so a first visit opens on page 0.
	list01_SelPage = extras.getInt("list01_SelPage");
     changeStoreFlag = extras.getInt("changeStoreFlag");
     changeStoreId = extras.getString("changeStoreId");
     changeStoreName = extras.getString("changeStoreName");
     
     // Keeps the order's own store in beforeStoreId while queries run against the switched store;
     // each transition copies it back into storeId before storeId is passed on.
     if(changeStoreFlag ==1){
     	beforeStoreId = storeId;
     	storeId = changeStoreId;
     }
     
     // 注文直前画面からの遷移用
     orderDitail = extras.getString("orderDitail");
     orderDitailOption = extras.getString("orderDitailOption");
     // orderDitailOption is reset only when orderDitail is null, so the two are treated as a pair
     // that is present or absent together.
     if(orderDitail==null){
    		orderDitail = "";
    		orderDitailOption = "";
     }
     
     //前画面での表示位置を保持
     selectCatePotision = extras.getString("selectCatePotision");
     // The saved value is later passed to Integer.parseInt to restore the list scroll, so it must
     // stay a numeric string; "0" starts at the top.
     if(selectCatePotision==null){
    		selectCatePotision = "0";
     }
     
     //通貨記号を取得
     strCurrencySignData = utilDroidOrder.getCurrencySign(this,serverAddress,storeId);
     // A reply of "NG" falls back to no sign and position "0". Any other reply must be
     // "sign,position"; for example "X,1" gives sign "X" and position "1". A reply without a comma
     // would fail on index 1.
     if(strCurrencySignData.equals("NG")){
     	//エラーダイアログ
     	String strErr = "通貨情報の取得に失敗しました\n(Currency Information Get Error)";
        	UtilDroidOrder.showDialog(DroidorderList01.this, "エラー", strErr);
    		strCurrencySign = "";
    		strCurrencySignLocate = "0";
    	} else {
    		String[] strCurrencySignDataArry = strCurrencySignData.split(",");
    		strCurrencySign = strCurrencySignDataArry[0];
    		strCurrencySignLocate = strCurrencySignDataArry[1];
    	}
     
		// Starts at one page so the pager always has at least one page, even when both the title
		// and page requests return nothing.
		int cntPage = 1;
		int cntPage1 = 0;
		int cntPage2 = 0;
		// Only a result of 0 selects title mode. Both 1 and 3 select page mode, and a failed
		// request also yields 0.
		int mpFlag = menuPatternsCustFlagGet();
		if(mpFlag==0){
			funcFlag = 0;
			String strMenuTitle = searchMenuPatterns();
			// Splitting an empty string still yields one element, which is why the page count is
			// taken only when the reply is non-empty. For example, "a,b|c,d" gives two pages,
			// while "" leaves funcFlag at 0 and one page.
			menuPatternsArry = strMenuTitle.split("\\|");
			if (!strMenuTitle.equals("")) {
				cntPage1 = menuPatternsArry.length;	
				funcFlag = 1;
			}
			if (cntPage1>0) {
				cntPage = cntPage1;
			}
		}else{
			funcFlag = 2;
			String strMenuTitle = searchMenuPatternsPages();
	         // Page mode expects a comma list of page numbers; for example, "1,2,3" gives three
	         // pages, each sent back as pageNo when its categories are loaded.
	         menuPatternsPageArry = strMenuTitle.split(",");
	         if (!strMenuTitle.equals("")) {
	        		cntPage2 = menuPatternsPageArry.length;	
	        	}
	         if (cntPage2>0) {
	        		cntPage = cntPage2;
	        	}
			
		}
		
		//初期化処理
		selectItemCategoryListView = new ListView[cntPage];
		backButton = new Button[cntPage];
		fixButton = new Button[cntPage];
		strCutegoriesArry = new String[cntPage];
		
		mViewPager = (ViewPager)findViewById(R.id.viewpager);
		PagerAdapter mPagerAdapter = new MyPagerAdapter(cntPage);
		mViewPager.setAdapter(mPagerAdapter);
		// Reopens the page the user was on when they left, as carried back through list01_SelPage.
		mViewPager.setCurrentItem(list01_SelPage);
     
   }
   
	/**
	 * Reads the project name from a local text file, falling back to "tentekomai" when the file is
	 * empty or unreadable. The server query happens only for table "99" under another project
	 * name. A comma reply whose second field is "1" turns on training mode and marks
	 * tableNameText. That field points to the most recently inflated page's header.
	 */
	private void askTrainingMode() {
		// トレーニングモード判断処理
		String project = "";
		String prjNameFile = "prjName.txt";
		try {
		   project = UtilDroidOrder.file2str(this,prjNameFile);
		    if(project.equals("")){
		    	   project = "tentekomai";
		    }
		} catch (Exception e) {
		   project = "tentekomai";
		}
		
		//should run only when in table99
		if (tableNo.equals("99") && !project.equals("tentekomai")){
			String strStore = utilDroidOrder.getTraningMode(this, serverAddress, storeId, tableNo);
			String[] strAry = strStore.split(",");
			// Requires both a non-empty first field and a second field before reading index 1, so
			// a short or empty reply leaves trainingMode at "0".
			if (!strAry[0].equals("") && strAry.length >= 2) {
				trainingMode = strAry[1];
				if (trainingMode.equals("1")) {
					tableNameText.setText("テーブルNo:" + tableNo + "(トレーニングモード)");
					tableNameText.setTextColor(Color.YELLOW); 
				}
			}
		}
			
	}
   
   /**
	 * 客情報入力設定の取得処理
	 * 
	 * @return int 取得結果が1の場合：1/3の場合：3/それ以外：0
	 */
   private int menuPatternsCustFlagGet() {

		// Stays 0 unless the reply is exactly "1" or "3". Any other text or a failed send yields
		// 0, which onCreate treats as title mode.
		int cutFlag = 0;
		 
		
		//サーバー接続
        // サーバーに客情報入力設定を取得するリクエストを送信 
		String strURL = "http://" + serverAddress + "/POINT/POS_M01_F_Servlet";
		
       //パラメータ設定   
       String strParameters = "";
       strParameters = strParameters + "storeId=" + storeId;
       strParameters = strParameters + "&searchMstInputCustInfo=1";
       
		try {
			//送信
			String strResult = UtilDroidOrder.http2strPost(this,strURL, strParameters,"U");
			if (strResult.equals("1")) {
				cutFlag = 1;
			} else if (strResult.equals("3")){
				cutFlag = 3;
			}
		} catch (Exception e) {
			//エラーダイアログ
        	UtilDroidOrder.showDialog(DroidorderList01.this, "エラー", "送信に失敗しました。 \n(Send Error)");
		}
		
		return cutFlag;
}   
   
   /**
	 * メニューパターン一覧の取得処理
	 * 
	 * @return String 取得したデータ（取得失敗時は空文字）
	 */
   private String searchMenuPatterns() {

		// Returns the raw reply, with records split by "|" and fields by ",". onCreate uses field
		// 0 as the pattern id, field 1 as the title and fields 3 and 4 as the title colours.
		String strResult = "";
		 
		//サーバー接続
        // サーバーにメニューパターン情報を取得するリクエストを送信 
		String strURL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
		
       //パラメータ設定   
       String strParameters = "";
       strParameters = strParameters + "?dataGetState=MENUPTN";
       strParameters = strParameters + "&storeId=" + storeId;
       
       strURL = strURL + strParameters;
       
		try {
			//送信
			strResult = UtilDroidOrder.http2strGet(this,strURL);
		} catch (Exception e) {
			//エラーダイアログ
     	UtilDroidOrder.showDialog(DroidorderList01.this, "エラー", "送信に失敗しました。 \n(Send Error)");
		}
		
		if (strResult.equals("OK")) {
			
		}
		
		return strResult;
}
   
	/**
	 * メニューパターンページ情報の取得処理
	 * 
	 * @return String 取得したデータ（取得失敗時は空文字）
	 */
  private String searchMenuPatternsPages() {

		// Makes two requests in sequence. The first returns the menu pattern id for this store and
		// table, and only when it is non-empty does a second request ask for that pattern's page
		// list. An empty first reply returns "" and leaves one page.
		String strResult = "";
		 
		//サーバー接続
       // サーバーにメニューパターンIDを取得するリクエストを送信 
		String strURL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
		
      //パラメータ設定   
      String strParameters = "";
      strParameters = strParameters + "?dataGetState=GETMP";
      strParameters = strParameters + "&storeId=" + storeId;
      strParameters = strParameters + "&tableNo=" + tableNo;
      
      strURL = strURL + strParameters;
      
		try {
			//送信
			strResult = UtilDroidOrder.http2strGet(this,strURL);
		} catch (Exception e) {
			//エラーダイアログ
	     	UtilDroidOrder.showDialog(DroidorderList01.this, "エラー", "送信に失敗しました。 \n(Send Error)");
		}
		
		if (!strResult.equals("")) {
			
			// The whole first reply is used unchanged as the pattern id in the second request.
			String menuPtnId = strResult;

			//サーバー接続
	        // サーバーにメニューパターンのページ情報を取得するリクエストを送信 
			strResult = "";
			strURL = "http://" + serverAddress + "/POINT/POS_M59_F_Servlet";
			
	       //パラメータ設定   
	       strParameters = "";
	       strParameters = strParameters + "&storeId=" + storeId;
	       strParameters = strParameters + "&menuPatternId=" + menuPtnId;
	       strParameters = strParameters + "&pageCntGet=1";
				
			try {
				//送信
				strResult = UtilDroidOrder.http2strPost(this,strURL,strParameters,"U");
			} catch (Exception e) {
				//エラーダイアログ
		     	UtilDroidOrder.showDialog(DroidorderList01.this, "エラー", "送信に失敗しました。 \n(Send Error)");
			}
			
			if (strResult.equals("OK")) {
				
			}
		}
		
		return strResult;
}

   
	/**
	 * メニューカテゴリー一覧の表示(リストとして)
	 */
   private void setListViewItemCategory(int pageSel) {
		
		// サーバー接続
		// サーバーにメニューカテゴリーリストを取得するリクエストを送信
		String strResult = "";
		String strParameters = "";
		String url = "";
		if (funcFlag==0 || funcFlag==2) {
			url = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
			 //送信データ設定   
	        strParameters = strParameters + "?dataGetState=C";
	        strParameters = strParameters + "&mediaType=1";
	        strParameters = strParameters + "&storeId=" + storeId;
	        strParameters = strParameters + "&tableNo=" + tableNo;
	        strParameters = strParameters + "&useLang=" + useLang;
	        strParameters = strParameters + "&custCnt=" + custCnt;
	        if (funcFlag==2) {
		        // Ties this page to one server page number; for example, with page list "1,2,3",
		        // pager position 1 requests pageNo 2.
		        strParameters = strParameters + "&pageNo=" + menuPatternsPageArry[pageSel];
			}
	        
	        url = url + strParameters;
		}else{
			// Uses the first field of this page's pattern record as the pattern id for the
			// category request.
			String[] strAry = menuPatternsArry[pageSel].split(",");
			String pageId = strAry[0];
			url = "http://" + serverAddress + "/POINT/POS_M59_F_Servlet";
			 //送信データ設定   
	        strParameters = strParameters + "storeId=" + storeId;
	        strParameters = strParameters + "&tableNo=" + tableNo;
			strParameters = strParameters + "&menuPatternId=" + pageId;
			strParameters = strParameters + "&useLang=" + useLang;
		}
		       
		String[] strAry = null;
		
		try {
			if (funcFlag==0 || funcFlag==2) {
				// 送信
				strResult = UtilDroidOrder.http2strUGet(this,url,"U");			
				strAry = strResult.split(",");
			} else {
				// 送信
				strResult = UtilDroidOrder.http2strPost(this,url, strParameters,"U");			
				strAry = strResult.split("\\|");
			}
			
			 // Must hold the unmodified reply, because the loop below overwrites strAry entries
			 // with display names only.
			 strCutegoriesArry[pageSel] = strResult;
			
			// ArrayAdapterに取得したリストを設定し、ListViewに反映する
			ArrayAdapter<String> adapter;
			if(fiveInchi.equals("1")){
				adapter = new ArrayAdapter<String>(this,R.layout.s05_dencyu_simple_listitem);
			} else {
				adapter = new ArrayAdapter<String>(this,R.layout.s07_dencyu_simple_listitem);
			}		
			// An empty reply gives an empty list instead of a one-item list holding a blank name.
			if (!strResult.equals("")) {
				for (int i = 0; i < strAry.length; i++) {
					if (funcFlag==0 || funcFlag==2) {
						// For example, the reply "10<TAB>Drinks,20<TAB>Food" shows "Drinks" and
						// "Food" in that order, matching the record order that onItemClick relies
						// on.
						strAry[i] = strAry[i].split("\t")[1];
					} else {
						// In mode 1, a record "p,x,30,Salads" shows "Salads", and onItemClick
						// later reads its id from field 2 as 30.
						strAry[i] = strAry[i].split(",")[3];
					}
					adapter.add(strAry[i]);
				}
			}
			// Restores the first visible row saved when the user last left this screen, so every
			// page opens at that same offset.
			selectItemCategoryListView[pageSel].setAdapter(adapter);
			//画面表示：前画面での表示位置
			selectItemCategoryListView[pageSel].setSelection(Integer.parseInt(selectCatePotision));
			
		} catch (Exception e) {
			//エラーダイアログ
     	UtilDroidOrder.showDialog(DroidorderList01.this, "エラー", "送信に失敗しました。 \n(Send Error)");
		}
	}
   
	/**
	 * 戻るボタンにリスナーをセットする
	 */
	private void setBackButtonListenner(int pageSel) {
		// All pages share this activity as the listener, and onClick tells the pages apart by
		// comparing the view against the current page's button.
		backButton[pageSel].setOnClickListener(this);
	}
	
   
	/**
	 * 確定ボタンにリスナーをセットする
	 */
	private void setFixButtonListenner(int pageSel) {
		fixButton[pageSel].setOnClickListener(this);
	}
	
	/**
	 * メニューカテゴリー選択リストにリスナーをセットする
	 */
	private void selectItemCategoryListViewListenner(int pageSel) {
		// Every page's list reports to the same onItemClick, which relies on the current pager
		// item, not the AdapterView argument, to choose the page's data.
		selectItemCategoryListView[pageSel].setOnItemClickListener(this);
	}

	/**
	 * アイテムカテゴリー選択時の処理
	 * 
	 * @param arg0 アダプタービューオブジェクト
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		
		String strCategory = "";
		String[] strAry = null;

		// The tapped list belongs to the page on screen, so the current item selects which stored
		// reply to re-parse.
		list01_SelPage = mViewPager.getCurrentItem();
		
		//選択位置を保持
		int topPosition = selectItemCategoryListView[list01_SelPage].getFirstVisiblePosition();
		// Saves the scroll offset, not the tapped row, so the list reopens at the same visible
		// position when the user returns.
		selectCatePotision = Integer.toString(topPosition);
		
		//選択されたデータを取得
		String strResult = strCutegoriesArry[list01_SelPage];
		if (funcFlag==0 || funcFlag==2) {
			// Re-splits the stored reply in the same order used to fill the adapter. For example,
			// with "10<TAB>Drinks,20<TAB>Food", position 1 yields id "20" and name "Food".
			strCategory = strResult.split(",")[position];
			strAry = strCategory.split("\t");
			ItemCategoryId = strAry[0];
			ItemCategoryName = strAry[1];
		} else {
			strResult = strCutegoriesArry[list01_SelPage];
			strCategory = strResult.split("\\|")[position];
			strAry = strCategory.split(",");
			// Pattern records carry the category id in field 2 and the name in field 3, matching
			// the field shown in the list.
			ItemCategoryId = strAry[2];
			ItemCategoryName = strAry[3];
		}
		
		// 次画面「メニュー一覧」へ遷移する
		Intent intent = new Intent(this, DroidorderList02.class);
		// 次画面へのインテントにデータを格納
		
		// 【レジ連携】:注文店舗切替前の店舗IDに戻す
		if(changeStoreFlag==1){
			// Passes the original store id on. changeStoreFlag and changeStoreId travel with it,
			// so the next screen receives both the original and the switched store.
			storeId = beforeStoreId;
	    }

        intent.putExtra("storeId", storeId);
        intent.putExtra("storeName", storeName);
        intent.putExtra("employeeId", employeeId);
        intent.putExtra("employeename", employeename);
        intent.putExtra("tableNo", tableNo);
        intent.putExtra("custCnt", custCnt);
        intent.putExtra("ItemCategoryId", ItemCategoryId);
        intent.putExtra("ItemCategoryName", ItemCategoryName);
        intent.putExtra("serverAddress", serverAddress);
        intent.putExtra("Account", Account);
        intent.putExtra("CategoryCut", CategoryCut);
        intent.putExtra("MbOrderCut", MbOrderCut);
        intent.putExtra("NumberOrderUse", NumberOrderUse);
        intent.putExtra("selectCatePotision", selectCatePotision);
        
        intent.putExtra("strCurrencySign", strCurrencySign);
        intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);
        intent.putExtra("fiveInchi", fiveInchi);
        intent.putExtra("useLang", useLang);
        // Sent back through later screens so this screen can reopen on the same page.
        intent.putExtra("list01_SelPage", list01_SelPage);
        
        intent.putExtra("changeStoreFlag", changeStoreFlag);
        intent.putExtra("changeStoreId", changeStoreId);
        intent.putExtra("changeStoreName", changeStoreName);
        
        // 注文直前画面からの遷移用
        if(orderDitail !=null){
        	if(!orderDitail.equals("")){
                intent.putExtra("orderDitail", orderDitail);
                intent.putExtra("orderDitailOption", orderDitailOption);
           }
        }

        // 次画面を起動する
        startActivity(intent);
        // 自画面(メニューカテゴリー一覧画面)を終了
        finish();
	}


	/**
	 * 各種ボタンクリック時の処理
	 */
	@Override
	public void onClick(View view) {
		
		// Both button arrays are indexed by page, and the pager keeps more than one page alive.
		// Comparing against the current page's buttons decides which action was tapped.
		list01_SelPage = mViewPager.getCurrentItem();
				
		if (view == backButton[list01_SelPage]) {
			// 戻るボタンタップ時の処理
			
			// 入力中注文の有無を確認
	            if(orderDitail !=null && !orderDitail.equals("")){
	             	
                	// storeId is restored inside the OK handler, so choosing NO keeps the switched
                	// store for further queries on this screen.
                	AlertDialog.Builder ad = new AlertDialog.Builder(this);
           		ad.setTitle("確認");
           		ad.setMessage("入力途中の全ての注文が取り消されます。よろしいですか？\n(Input in order Cancel?)");
           		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
           	    	@Override
					public void onClick(DialogInterface dialog, int whichButton) {
           	    		// 次画面「人数確認」へ遷移する
           	    		Intent intent = new Intent(DroidorderList01.this,  DroidOrderCustCnt.class);
           	    		// 次画面へのインテントにデータを格納

           	    		// 【レジ連携】:注文店舗切替前の店舗IDに戻す
           	    		if(changeStoreFlag==1){
           	    			storeId = beforeStoreId;
           	    	     }
           	    		
           	    		// custCnt is not passed back to the guest-count screen, unlike the
           	    		// category and fix transitions.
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
           	    		intent.putExtra("list01_SelPage", list01_SelPage);
           	            intent.putExtra("changeStoreFlag", changeStoreFlag);
           	            intent.putExtra("changeStoreId", changeStoreId);
           	            intent.putExtra("changeStoreName", changeStoreName);
           	    		
           	    		

           	    		// 次画面を起動する
           	    		startActivity(intent);
           	    		// 自画面(メニューカテゴリー一覧画面)を終了
           	    		finish();

           	        }
           	    });
           		// The NO button has an empty handler, so the dialog just closes and the screen
           		// stays as it was.
           		ad.setNeutralButton("NO", new DialogInterface.OnClickListener() {
           	        		@Override
						public void onClick(DialogInterface dialog, int whichButton) {
           	        		}
           	    });
           		ad.create();
           		ad.show();
           		
		}else{
			// 次画面「人数確認」へ遷移する
			Intent intent = new Intent(this,  DroidOrderCustCnt.class);
			// 次画面へのインテントにデータを格納
		     if(changeStoreFlag==1){
		       	// Same restore as in the confirmed path, for when no order is in progress.
		       	storeId = beforeStoreId;
		     }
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
			    intent.putExtra("list01_SelPage", list01_SelPage);
		        intent.putExtra("changeStoreFlag", changeStoreFlag);
		        intent.putExtra("changeStoreId", changeStoreId);
		        intent.putExtra("changeStoreName", changeStoreName);
			    
			    // 次画面を起動する
			    startActivity(intent);
			    // 自画面(メニューカテゴリー一覧画面)を終了
			    finish(); 
		    }
		} else if (view == fixButton[list01_SelPage]) {
			// 確定ボタン
			// 次画面「注文確認」へ遷移する
			Intent intent = new Intent(this,  DroidOrderSend.class);
			// 次画面へのインテントにデータを格納
			 if(changeStoreFlag==1){
			       	storeId = beforeStoreId;
			     }
			intent.putExtra("storeId", storeId);
	  		intent.putExtra("storeName", storeName);
	  		intent.putExtra("employeeId", employeeId);
	  		intent.putExtra("employeename", employeename);
	  		intent.putExtra("tableNo", tableNo);
	  		intent.putExtra("custCnt", custCnt);
	  		
	  		// Passed even when empty, unlike the category transition, which adds it only when
	  		// non-empty.
	  		intent.putExtra("orderDitail", orderDitail);
          intent.putExtra("orderDitailOption", orderDitailOption);
	  		intent.putExtra("serverAddress", serverAddress);
	  		intent.putExtra("Account", Account);
	  		intent.putExtra("CategoryCut", CategoryCut);
	  		intent.putExtra("MbOrderCut", MbOrderCut);
	  		intent.putExtra("NumberOrderUse", NumberOrderUse);
	  		
	  		intent.putExtra("selectCatePotision", selectCatePotision);
	  		
	  		intent.putExtra("strCurrencySign", strCurrencySign);
	  		intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);
	  		intent.putExtra("fiveInchi", fiveInchi);
	  		intent.putExtra("useLang", useLang);
	  		intent.putExtra("list01_SelPage", list01_SelPage);
	        intent.putExtra("changeStoreFlag", changeStoreFlag);
	        intent.putExtra("changeStoreId", changeStoreId);
	        intent.putExtra("changeStoreName", changeStoreName);
	  		
	  		// 次画面を起動する
	  		startActivity(intent);
			// 自画面(メニューカテゴリー一覧画面)を終了
			finish(); 
		}
	}
	
	
	/**
	 *　各画面の画面項目名の表示の言語切替
	 * 
	 * @param useLang 使用言語番号
	 * @param pageSel 対象ページ
	 */
	 private void setUseLangToDisp(String useLang ,int pageSel) {

		// 利用言語情報の取得先
		String URL = "http://" + serverAddress + "/POINT/POS_M44_F_Servlet";
		
       //送信データ設定   
       String strParameters = "";
       strParameters = strParameters +   "languageNo=" + useLang + "&dispId=" +"0101_LIST01";
		try {
			// 送信は行わないため結果は常に空
			String strResult = "";

			if (!strResult.equals("")) {
				//初期文字列をセット
				String[] strAry = strResult.split("\\|");
				for (int i = 0; i < strAry.length; i++) {
					//配列に再セット
					String[] dispcommentArry = strAry[i].split(",");
					// A table-label record is shown as its text followed by ":" and the table
					// number.
					if(dispcommentArry[2].equals("1")){
						titleTextView.setText(dispcommentArry[3]);
					}else if(dispcommentArry[2].equals("2")){
						tableNameText.setText(dispcommentArry[3] +":" +tableNo);
					}else if(dispcommentArry[2].equals("3")){
						backButton[pageSel].setText(dispcommentArry[3]);
					}else if(dispcommentArry[2].equals("4")){
						fixButton[pageSel].setText(dispcommentArry[3]);
					}
				}
			}
			    		
		} catch (Exception e) {
			//エラーダイアログ
     	UtilDroidOrder.showDialog(DroidorderList01.this, "エラー", "送信に失敗しました。 \n(Send Error)");
		}
}	
	 

	 /**
	  * Builds one category page per position. Each call inflates a fresh layout and stores its
	  * list and buttons in the arrays at that position. The shared header fields storeText,
	  * tableNameText and titleTextView are overwritten, so they end up pointing at whichever page
	  * was instantiated last.
	  */
	 private class MyPagerAdapter extends PagerAdapter {
		  
         // =======================================
         // インスタンス変数.
         // =======================================
         int iPageCnt = 0;
          
         // =======================================
         // コンストラクタ.
         // =======================================
         public MyPagerAdapter(int iPage) {
        	 // Fixed for the adapter's lifetime; the per-page arrays were sized to the same count
        	 // in onCreate.
        	 iPageCnt = iPage;
         }
         
         // =======================================
         // PagerAdapter の実装.
         // =======================================
         
         // ビューのインスタンス生成.
         @Override
         public Object instantiateItem(ViewGroup container, int position) {

        	  int layoutId = 0;
        	  // A fiveInchi value of "1" picks the smaller-screen layout; any other value uses the
        	  // default one.
        	  if(fiveInchi.equals("1")){
        	    	
        	    	layoutId = R.layout.s05_0101list01;
        	    	
        	    }else{

        	    	layoutId = R.layout.s07_0101list01;
        	    }
        	  
          // Inflated with no parent because the pager attaches the view itself in addView below.
          View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
           
           //画面表示用変数設定
       	storeText = (TextView) layout.findViewById(R.id.storename);
   		tableNameText = (TextView) layout.findViewById(R.id.tableName);
   		selectItemCategoryListView[position] = (ListView) layout.findViewById(R.id.listCategory);
   		backButton[position] = (Button) layout.findViewById(R.id.back);
   		fixButton[position] = (Button) layout.findViewById(R.id.fix);
    		titleTextView = (TextView)layout.findViewById(R.id.tv_title);

    		//注文直前画面からの遷移のためEnable制御
       		if(orderDitail !=null && ! orderDitail.equals("")){
       			fixButton[position].setEnabled(true);
       		}

       		// ヘッダ部に店舗名と従業員名を表示する
       		storeText.setText(storeName+"  "+employeename);
       		//定型表示用メニューリスト取得
       		setListViewItemCategory(position);
       		// カテゴリー選択リストにリスナーをセットする
       		selectItemCategoryListViewListenner(position);
       		// 戻るボタンにリスナーをセットする
       		setBackButtonListenner(position);
       		// 確定ボタンにリスナーをセットする
       		setFixButtonListenner(position);
       		// テーブルNoを内画面にセットする
       		tableNameText.setText("テーブルNo:"+tableNo);
       		
       		//メニューパターンのタイトルを表示(通常のタイトルを変更)
       		if (funcFlag==1) {

       			String[] strAry = menuPatternsArry[position].split(",");
       				String title = strAry[1];
       				// Arrows hint at swiping. With three pages, page 0 shows "T   →", page 1 "←
       				// T   →" and page 2 "←   T"; a single page shows the bare title.
       				if (iPageCnt>1) {
       					if (position==0) {
       						title+="   →";
       					} else if (position==iPageCnt-1) {
       						title="←" + "   "+title;
       					} else {
       						title="←" + "   "+title+"   →";
       					}
       				}
       				titleTextView.setText(title);
       	       		// Fields 3 and 4 must be colour strings that Color.parseColor accepts, or it
       	       		// throws IllegalArgumentException.
       	       		titleTextView.setTextColor(Color.parseColor(strAry[3]));
       	       		titleTextView.setBackgroundColor(Color.parseColor(strAry[4]));
			} else if (funcFlag==2) {
				
				// With several pages, the layout's own title gains the page number, for example
				// "(2)"; a single page keeps the title unchanged.
				if (iPageCnt>1) {
					String title = titleTextView.getText().toString()+ "(" + menuPatternsPageArry[position] + ")";
					titleTextView.setText(title);	
				}				
			}
       		
       		//【レジ連携】:注文店舗切替フラグが１の場合、テーブルNo名表記を変更
       		if(changeStoreFlag ==1){
       			// Appends the switched store's name to the table label and recolours its
       			// background with a fixed ARGB value, marking that orders go to that store.
       			tableNameText.setText(tableNameText.getText().toString()+"　【"+changeStoreName+"】注文中");
       			tableNameText.setBackgroundColor(Color.parseColor("#ff8a2be2"));
       		}

            // ページへ追加.
            ((ViewPager) container).addView(layout);
            
           // Runs for every page instantiated, so the training-mode query repeats as pages are
           // created. It marks the header held in tableNameText at that moment.
           askTrainingMode();
         
           return layout;
         }

         // ビューのインスタンス削除.
         @Override
         public void destroyItem(ViewGroup container, int position, Object object) {
             ((ViewPager) container).removeView((View) object);
         }

         // ページ数を返す.
         @Override
         public int getCount() {
             // Taken from the constructor, so it matches the array sizes and never exceeds them.
             return iPageCnt;
         }

         // 指定のキーオブジェクトと指定の位置のビューが関連づけられているかどうか.
         @Override
         public boolean isViewFromObject(View view, Object object) {
             // instantiateItem returns the inflated view itself as the key, so identity with the
             // view is the match.
             return view.equals(object);
         }
     }

	    
}
