/*
 * Shows the items of one menu category, fetched from the order server as tab-separated records,
 * and lets staff pick one to move on to quantity entry. A checkbox can swap the list for a server
 * web page instead, whose JavaScript calls back through the "andjs" bridge to stage lines and
 * check order limits. All session state arrives as Intent extras and is copied into the next
 * Intent on every exit. Staged lines live in orderDitail, and lines staged by the web page live in
 * loOrderDitail. The two are merged only when the order or fix button is pressed.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ActivityNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;


/**
 * Every exit path (item pick, back, order, fix) builds a fresh Intent from these fields and
 * finishes, so the fields are the only carrier of the ordering session between screens.
 */
public class DroidorderList02 extends Activity
implements AdapterView.OnItemClickListener, View.OnClickListener {

	// 画面部品
	TextView storeText;						// 店舗名
	TextView tableNameText;					// テーブル名
	TextView categoryNameText;				// カテゴリー名
	ListView selectItemListView;			// 明細選択用
	Button backButton;						// 戻るボタン
	Button fixButton;
	Button orderButton;
	CheckBox listorderChk;
	/**
	 * Hidden until the list-order checkbox is checked; it then replaces the ListView and hosts the
	 * page that calls JsObject.
	 */
	WebView selectItemWebView;

	TextView titleTextView;
	// 画面共通部品
	UtilDroidOrder utilDroidOrder;
	String storeId = "";					// 店舗ID
	String storeName = "";					// 店舗名
	String employeeId = "";					// 従業員ID
	String employeename = "";				// 従業員名
	String tableNo = "";					// テーブル番号
	String custCnt = "";					// 客数
	String ItemCategoryId = "";				// カテゴリーID
	String ItemCategoryName = "";			// カテゴリー名

	/**
	 * One entry per item from the server's comma-split reply; fields are tab-separated and read by
	 * index: 0 id, 1 name, 2 per-person limit, 3 price, 4 sold-out flag "1", 5 daily limit, 6
	 * touch-panel name.
	 */
	String[] ItemArry = null;
	String ItemId = "";						// 品名コード
	String ItemName = "";					// 品名
	String ItemPrice = "";                  // 品名価格
	String limitAmount = "";				// 一人当たりの限界注文数
	String limitAmount2 = "";				// 一日当たりの限界注文数

	/**
	 * Comma-separated records, each tab-separated with item id at index 0 and quantity at index 2
	 * (see getTempOrderdCnt); "" means nothing is staged.
	 */
	String orderDitail = "";
	String orderDitailOption = "";
	/**
	 * Filled only by JsObject.goOdersList; concatenated onto orderDitail when order or fix is
	 * pressed while the checkbox is checked.
	 */
	String loOrderDitail = "";
	String loOrderDitailOption = "";
	String serverAddress = "";				// サーバーアドレス
	String Account = "";					// アカウント
	String CategoryCut = "";				// カテゴリー使用有無
	String MbOrderCut = "";					// スマホ注文使用有無
	String NumberOrderUse = "";				// 個数注文の有無
	String selectCatePotision = "0";		// カテゴリー選択位置
	String selectItemPotision = "0";		// 品名選択位置
	String strCurrencySign = "";			// 通貨記号
	String strCurrencySignLocate = "";		// 通貨記号の位置
	/**
	 * "1" selects the s05 layouts, any other value the s07 ones, both here and in the list row
	 * layout.
	 */
	String fiveInchi = "0";					// 5inchi対応のための値
	String useLang = "";					// 表示言語コード
	int list01_SelPage = 0;                 //カテゴリー選択ページ(スクロール位置)

	//お気にいりからの転送判定(お気に入りから転送の場合1)
	int changeStoreFlag = 0;
	//お気に入りに設定された店舗ID
	String changeStoreId= "";
	//お気に入りに設定された店舗名
	String changeStoreName = "";
	//change画面に遷移する前の店舗ID
	String beforeStoreId="";
	//タッチパネル名称使用有無
	String dispTouchName = "0";

	// スレッド間の情報を持たせる為の変数定義
	Handler guiThreadHandler ;



	/**
	 * Order matters: the layout must be set before findViewById, and getBasicRegData must run
	 * before setListViewItem because the list reads dispTouchName to choose the name column.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();

		// Extras must be present and carry "fiveInchi"; otherwise equals throws before any view
		// exists.
		fiveInchi = extras.getString("fiveInchi");
		if (fiveInchi.equals("1")) {
			setContentView(R.layout.s05_0102list02);
		}else{
			setContentView(R.layout.s07_0102list02);
		}
		//ローカルメソッド用インスタンス
		utilDroidOrder = new UtilDroidOrder();
		// Created before WebView setup so it can be registered as "andjs" below.
		JsObject jsObj = new JsObject(this);

		// 画面部品を変数に紐づけ
		storeText = (TextView) findViewById(R.id.storename);
		tableNameText = (TextView) findViewById(R.id.tableName);		// テーブル
		categoryNameText = (TextView) findViewById(R.id.categoryName);
		selectItemListView = (ListView) findViewById(R.id.listItem);
		backButton = (Button) findViewById(R.id.back);
		fixButton = (Button) findViewById(R.id.fix);
		orderButton = (Button) findViewById(R.id.order);
		listorderChk = (CheckBox) findViewById(R.id.chkLo);
		selectItemWebView = (WebView) findViewById(R.id.WVlistItem);
		selectItemWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				String serverHost = Uri.parse("http://" + serverAddress).getHost();
				String host = Uri.parse(url).getHost();
				if (serverHost != null && serverHost.equalsIgnoreCase(host)){
					return false;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}
		});
		selectItemWebView.setBackgroundColor(Color.BLACK);
		selectItemWebView.getSettings().setJavaScriptEnabled(true);
		selectItemWebView.addJavascriptInterface(jsObj, "andjs");

		titleTextView = (TextView) findViewById(R.id.tv_title);

		//intentから識別子を取得
		storeId = extras.getString("storeId");						// 店舗ID
		storeName = extras.getString("storeName");					// 店舗名
		employeeId = extras.getString("employeeId");				// 従業員ID
		employeename = extras.getString("employeename");			// 従業員名
		tableNo = extras.getString("tableNo");						// テーブル番号
		custCnt = extras.getString("custCnt");						// 客数
		ItemCategoryId = extras.getString("ItemCategoryId");		// カテゴリーID
		ItemCategoryName = extras.getString("ItemCategoryName");	// カテゴリー名

		serverAddress = extras.getString("serverAddress");			// サーバーアドレス
		Account = extras.getString("Account");						// アカウント情報
		CategoryCut = extras.getString("CategoryCut");				// カテゴリーの使用有無
		MbOrderCut = extras.getString("MbOrderCut");				// スマホ注文の使用有無
		NumberOrderUse = extras.getString("NumberOrderUse");		// 個数注文の有無

		useLang = extras.getString("useLang");						// 表示言語コード

		//カテゴリーリストの選択ページ情報を取得
		list01_SelPage = extras.getInt("list01_SelPage");

		//お気に入り店舗判定をセット
		changeStoreFlag = extras.getInt("changeStoreFlag");
		//お気に入りに設定された店舗IDをセット
		changeStoreId = extras.getString("changeStoreId");
		//お気に入りに設定された店舗名をセット
		changeStoreName = extras.getString("changeStoreName");

		// Coming from the favourites screen, storeId is swapped to the favourite store for this
		// screen's server calls, and the original is kept in beforeStoreId. Each exit restores it
		// before putting storeId into the next Intent.
		if (changeStoreFlag == 1){
			//change画面からの転送の場合は、転送してきた店舗IDを各intentにセット
			beforeStoreId = storeId;
			storeId = changeStoreId;
		}

		//オーダー情報を取得
		orderDitail = extras.getString("orderDitail");
		// Null is normalised to "" in the else branch so later equals and += calls on these
		// strings cannot hit null.
		orderDitailOption = extras.getString("orderDitailOption");
		// 修正ボタンを有効化
		if (orderDitail != null && !orderDitail.equals("")){
			fixButton.setEnabled(true);
		}else{
			orderDitail = "";
			orderDitailOption = "";
		}

		// カテゴリー選択位置をセット
		selectCatePotision = extras.getString("selectCatePotision");
		// Defaults to "0" because setListViewItem passes this to Integer.parseInt.
		if (selectCatePotision == null){
			selectCatePotision = "0";
		}

		// 品名カーソル位置情報を受け取る
		selectItemPotision = extras.getString("selectItemPotision");
		if (selectItemPotision == null){
			selectItemPotision = "0";
		}
		// 通貨記号表示対応
		strCurrencySign = extras.getString("strCurrencySign");
		// Normalised to "" so the equals checks in setListViewItem work when the extra is absent.
		if (strCurrencySign == null){
			strCurrencySign = "";
		}
		strCurrencySignLocate = extras.getString("strCurrencySignLocate");
		if (strCurrencySignLocate == null){
			strCurrencySignLocate = "";
		}


		// 画面表示処理
		storeText.setText(storeName + "  " + employeename);
		categoryNameText.setText(ItemCategoryName);
		// Must precede setListViewItem, which depends on dispTouchName.
		getBasicRegData();
		setListViewItem();

		//各種リスナーのセット
		selectItemListView.setOnItemClickListener(this);
		listorderChk.setOnClickListener(this);
		setBackButtonListenner();
		setFixButtonListenner();
		setOrderButtonListenner();

		// テーブル番号をセット
		tableNameText.setText("テーブルNo:"+tableNo);

		//ハンドラーを起動
		guiThreadHandler = new Handler();

		// Appends to the table text already set above; askTrainingMode may later overwrite it
		// entirely.
		if (changeStoreFlag == 1){
			//change画面からの転送の場合は、テーブル番号表示に「【」＋ 転送してきた店舗名 ＋「】注文中」を追加
			tableNameText.setText(tableNameText.getText().toString() + "　【" + changeStoreName + "】注文中");
			//change画面からの転送の場合は、テーブル欄に表示するのテーブルNoを表示する欄を紫色に設定
		    tableNameText.setBackgroundColor(Color.parseColor("#ff8a2be2"));
		}

		// トレーニング表記
		askTrainingMode();
	}

	// トレーニング表記
	private void askTrainingMode(){
		// The project name comes from a local file. An empty or unreadable file falls back to
		// "tentekomai", and the server training check runs only for table "99" under a non-default
		// project name.
		String prjName = "";

		try {
			prjName = UtilDroidOrder.file2str(DroidorderList02.this, "prjName.txt");
			if (prjName.equals("")){
				prjName = "tentekomai";
			}
		} catch (Exception e) {
			prjName = "tentekomai";
		}

		// テーブル番号が99の場合は便宜上ではあるがテーブル番号を使ってトレーニングモードに
		//入っているかを調べる
		if (tableNo.equals("99") && !prjName.equals("tentekomai")){
			// Splitting "" yields [""], so the [0] check below rejects an empty reply before index
			// 1 is read. Example: reply "x,1" has length 2 and second field "1", so the label
			// turns yellow with the training suffix.
			String[] trainingResultArry = utilDroidOrder.getTraningMode(DroidorderList02.this, serverAddress, storeId, tableNo).split(",");
			// 結果の判定(データ有り＆２つ以上のデータ)
			if (!trainingResultArry[0].equals("") && trainingResultArry.length >= 2){
				// トレーニングモードの場合は、テーブル番号横に表示
				if (trainingResultArry[1].equals("1")){
					tableNameText.setText("テーブルNo:" + tableNo + "(トレーニングモード)");
					tableNameText.setTextColor(Color.YELLOW);
				}

			}
		}
	}


	// 注文ボタンの外からの活性化処理
	public void activeOrdersButton(){
		// Posted because the JS bridge calls this off the UI thread. Fix is enabled when either
		// staged string is non-empty; order is enabled only when the web page has staged lines.
		guiThreadHandler.post(new Runnable(){
			public void run(){
				if ((orderDitail != null && !orderDitail.equals(""))|| !loOrderDitail.equals("")){
					fixButton.setEnabled(true);
				}else{
					fixButton.setEnabled(false);
				}
				if(loOrderDitail.equals("")){
					orderButton.setEnabled(false);
				}else{
					orderButton.setEnabled(true);
				}
			}
		});
	}


	// ★★☆共通処理☆★★----------------------------------------------------------
	/*   引数の種類で変わるメッセージ処理   */
	// パタンNo
	//     １　⇒　一人あたりの限界注文数を超えた場合のメッセージ
	//　   ２　⇒　一日あたりの限界注文数を超えた場合のメッセージ
	public void viewToast(int pattNo){

		// The toast uses a custom layout. A pattNo other than 1 or 2 leaves the layout's own text,
		// and the toast is placed 300 px above the bottom.
		guiThreadHandler.post(new Runnable() {
            public void run() {
            	Toast toast = new Toast(getApplicationContext());
            	View v = getLayoutInflater().inflate(R.layout.toast_layout, null);

        		toast.setView(v);

        		TextView text = (TextView) v.findViewById(R.id.msgview);

                if (pattNo == 1){
                	text.setText("一人あたりの注文可能数を越えました。");
                }else if (pattNo == 2){
                	text.setText("本日の注文可能数を越えました。");
                }

               	toast.setGravity(Gravity.BOTTOM, 0, 300);
                toast.show();
            }
		});
	}

	//--------------------------------------------------------------------------

	private void setBackButtonListenner(){
		// All three buttons share the activity's onClick, which dispatches by view identity.
		backButton.setOnClickListener(this);
	}

	private void setFixButtonListenner(){
		fixButton.setOnClickListener(this);
	}

	private void setOrderButtonListenner(){
		orderButton.setOnClickListener(this);
	}



	/**
	 *  品名の一覧表示エリアの内容をセット
	 *
	 *  ex) クラフトビール　500<br>
	 *  ex) アサヒ　　　　　500<br>
	 *  ex) 黒ホッピ　　　　550<br>
	 */
	private void setListViewItem(){
		// Builds a GET query: itemCategoryId is added only when non-null, and soldOut=1 is always
		// sent. Any exception, such as a network failure, a record with too few fields, or a
		// non-numeric selectItemPotision, aborts the whole list and shows a send-error dialog.
		String URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
		String parameters = "";
		parameters = parameters + "?dataGetState=I";
		parameters = parameters + "&storeId=" + storeId;

		if(ItemCategoryId != null){
			parameters = parameters + "&itemCategoryId=" + ItemCategoryId;
		}

		parameters = parameters + "&CategoryCut=" + CategoryCut;
		parameters = parameters + "&useLang=" + useLang;
		parameters = parameters + "&soldOut=1";

		URL = URL + parameters ;

		try {

			// The fields ItemName and ItemPrice are reused as scratch variables in this loop;
			// onItemClick recomputes ItemName for the clicked record.
			ItemArry = UtilDroidOrder.http2strUGet(DroidorderList02.this, URL, "U").split(",");
			ArrayAdapter<Spanned> adapter;

			if (fiveInchi.equals("1")){
				adapter = new ArrayAdapter<Spanned>(this, R.layout.s05_dencyu_simple_listitem);
			}else{
				adapter = new ArrayAdapter<Spanned>(this, R.layout.s07_dencyu_simple_listitem);
			}

			String[] strAry = null;
			for(int i = 0; i < ItemArry.length; i++){

				strAry = ItemArry[i].split("\t");

				// The touch-panel name at index 6 is used only when the setting is "1" and the
				// record has at least 7 fields; otherwise the plain name at index 1 is used.
				if (dispTouchName.equals("1") && strAry.length >= 7){
					ItemName = strAry[6];
				}else{
					ItemName = strAry[1];
				}

				ItemPrice = strAry[3];
				// 通貨記号表示対応
				if (!strCurrencySign.equals("円") && !strCurrencySign.equals("")){
					ItemPrice = ItemPrice.replace("円", "");
					if (strCurrencySignLocate.equals("1")){
						ItemPrice = ItemPrice + strCurrencySign;
					}else{
						ItemPrice = strCurrencySign + ItemPrice;
					}
				}
				String State;
				// Records with fewer than 5 fields throw here and end in the catch below.
				if (strAry[4].equals("1")){
					// 売切の商品には《売切》を表示
					State = "《売切》";
				}else{
					State = "　";
				}

				// Html.fromHtml lets one row show the sold-out mark in yellow and the price in
				// cyan.
				adapter.add(Html.fromHtml("<font color=#ffff00>" + State + "</font>" + ItemName
						+ " <font color=#00ffff>" + ItemPrice + "</font>"));

			}

			selectItemListView.setAdapter(adapter);
			// Restores the top visible row saved by onItemClick on a previous visit.
			selectItemListView.setSelection(Integer.parseInt(selectItemPotision));

		} catch (Exception e) {
			UtilDroidOrder.showDialog(DroidorderList02.this, "エラー", "送信に失敗しました。 \n(Send Error)");
		}
	}

	/**
	 * Saves the first visible row rather than the clicked row, so returning here restores the
	 * scroll position. ItemArry indices match adapter positions because both come from the same
	 * loop.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// 今のカーソル位置を保持する
		 int topPosition = selectItemListView.getFirstVisiblePosition();

		 selectItemPotision = Integer.toString(topPosition);

		//品名を取得する
		//名称で選択もあるのでとりあえずすべて取得


		String[] strAry = ItemArry[position].split("\t");

		// IDと名称が必要 position(0)と(1)
		ItemId = strAry[0];

		if (dispTouchName.equals("1") && strAry.length >= 7){
			ItemName = strAry[6];
		}else{
			ItemName = strAry[1];
		}

		limitAmount = strAry[2];
		// An empty limit becomes "0" so the next screen can parse it as a number.
		if (limitAmount.equals("")){
			limitAmount = "0";
		}

		limitAmount2 = strAry[5];
		if (limitAmount2.equals("")){
			limitAmount2 = "0";
		}



		// 売切の商品はエラー表示、それ以外は注文数量入力画面へ遷移
		if (strAry[4].equals("1")){
			UtilDroidOrder.showDialog(DroidorderList02.this, "エラー", "売り切れの商品です。 \n(sold out)");
		}else{
			//注文数量入力画面へ遷移
			Intent intent = new Intent(this, DroidOrderAmoutInput.class);
			//店舗IDをセット
			if(changeStoreFlag == 1){
				// Hands back the original store ID that onCreate replaced for the favourites flow.
				storeId = beforeStoreId;
			}
			intent.putExtra("storeId", storeId);					// 店舗ID
			intent.putExtra("storeName", storeName);				// 店舗名
			intent.putExtra("employeeId", employeeId);				// 従業員ID
			intent.putExtra("employeename", employeename);			// 従業員名
			intent.putExtra("tableNo", tableNo);					// テーブル番号
			intent.putExtra("custCnt", custCnt);					// 客数
			intent.putExtra("ItemCategoryId", ItemCategoryId);		// カテゴリーID
			intent.putExtra("ItemCategoryName", ItemCategoryName);	// カテゴリー名
			intent.putExtra("ItemId", ItemId);						// 品名コード
			intent.putExtra("ItemName", ItemName);					// 品名
			intent.putExtra("limitAmount", limitAmount);				// 一人当たりの限界注文数
			intent.putExtra("limitAmount2", limitAmount2);				// 一日当たりの限界注文数
			intent.putExtra("serverAddress", serverAddress);		// サーバーアドレス
			intent.putExtra("Account", Account);					// アカウント
			intent.putExtra("CategoryCut", CategoryCut);			// カテゴリー使用有無
			intent.putExtra("MbOrderCut", MbOrderCut);				// スマホ注文使用有無
			intent.putExtra("NumberOrderUse", NumberOrderUse);		// 個数注文の有無
			intent.putExtra("fiveInchi", fiveInchi);				// fiveInchi使用有無
			intent.putExtra("useLang", useLang);					// 表示言語コード
			intent.putExtra("list01_SelPage",list01_SelPage);				// カテゴリーリストの選択ページ情報
			//お気に入り店舗判定をセット
			intent.putExtra("changeStoreFlag", changeStoreFlag);
			//お気に入りに設定された店舗IDをセット
			intent.putExtra("changeStoreId", changeStoreId);
			//お気に入りに設定された店舗名をセット
			intent.putExtra("changeStoreName", changeStoreName);

			// orderDitail is forwarded only when non-empty, so the next screen sees the extra as
			// absent otherwise.
			if (orderDitail != null && !orderDitail.equals("")){
				intent.putExtra("orderDitail", orderDitail);
				intent.putExtra("orderDitailOption", orderDitailOption);
			}

			// 品名カーソル位置情報をセット
			intent.putExtra("selectItemPotision", selectItemPotision);

			// カテゴリーカーソル
			intent.putExtra("selectCatePotision", selectCatePotision);

			// 通貨記号表示対応
			intent.putExtra("strCurrencySign", strCurrencySign);
			intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);

			startActivity(intent);

			// Finished so the back stack does not keep this instance; returning creates a new one
			// from extras.
			finish();
		}

	}

	@Override
	public void onClick(View view) {
		if(view == backButton){
			//カテゴリー画面へ戻る

			// カテゴリー使用有無で戻り先を切り替え
			Intent intent;
			// With CategoryCut "1" there is no category list, so back returns to the
			// customer-count screen.
			if (CategoryCut.equals("1")){
				intent = new Intent(this,DroidOrderCustCnt.class);

			}else{
				intent = new Intent(this,DroidorderList01.class);
			}
			//店舗IDをセット
			if(changeStoreFlag == 1){
				storeId = beforeStoreId;
			}
			intent.putExtra("storeId", storeId);					// 店舗ID
			intent.putExtra("storeName", storeName);				// 店舗名
			intent.putExtra("employeeId", employeeId);				// 従業員ID
			intent.putExtra("employeename", employeename);			// 従業員名
			intent.putExtra("tableNo", tableNo);					// テーブル番号
			intent.putExtra("custCnt", custCnt);					// 客数

			intent.putExtra("serverAddress", serverAddress);		// サーバーアドレス
			intent.putExtra("Account", Account);					// アカウント
			intent.putExtra("CategoryCut", CategoryCut);			// カテゴリー使用有無
			intent.putExtra("MbOrderCut", MbOrderCut);				// スマホ注文使用有無
			intent.putExtra("NumberOrderUse", NumberOrderUse);		// 個数注文の有無

			intent.putExtra("selectCatePotision", selectCatePotision);		// カテゴリーの位置

			intent.putExtra("strCurrencySign", strCurrencySign);			// 通貨記号
			intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);// 通貨記号の位置

			intent.putExtra("fiveInchi", fiveInchi);
			intent.putExtra("useLang", useLang);					// 表示言語コード
			intent.putExtra("list01_SelPage",list01_SelPage);				// カテゴリーリストの選択ページ情報
			//お気に入り店舗判定をセット
			intent.putExtra("changeStoreFlag", changeStoreFlag);
			//お気に入りに設定された店舗IDをセット
			intent.putExtra("changeStoreId", changeStoreId);
			//お気に入りに設定された店舗名をセット
			intent.putExtra("changeStoreName", changeStoreName);


			if( orderDitail != null && !orderDitail.equals("")){
				intent.putExtra("orderDitail", orderDitail);
				intent.putExtra("orderDitailOption", orderDitailOption);
			}

			startActivity(intent);

			finish();

		}else if(view == listorderChk){
			// Checking is one-way for this instance: the checkbox is disabled, and an unchecked
			// click has no branch.
			if (listorderChk.isChecked()){

				selectItemListView.setVisibility(View.GONE);
				selectItemWebView.setVisibility(View.VISIBLE);
				listorderChk.setEnabled(false);
				// The default "tentekomai" path segment is replaced by the file's project name
				// when one is present. replace changes every occurrence in the URL, and a read
				// failure keeps the default.
				String itemListURL = "http://" + serverAddress + "/tentekomai/TABLE_ORDER_IMAGE_2015_Servlet?storeId="+storeId+
						"&fiveInchi="+fiveInchi+
						"&imageType="+"STAFF_LO&categoryId="+ItemCategoryId;
				try {
					String prjName = UtilDroidOrder.file2str(DroidorderList02.this, "prjName.txt");
					if (!prjName.equals("")){
						itemListURL = itemListURL.replace("tentekomai", prjName);
					}

				} catch (Exception e) {

				}

				selectItemWebView.loadUrl(itemListURL);

				// Shown here but enabled only once activeOrdersButton sees web-staged lines.
				orderButton.setVisibility(View.VISIBLE);

			}
		}else if(view == orderButton){
			//注文画面へ遷移
			if (listorderChk.isChecked()){

				// Appended as plain string concatenation, with no separator added between the two
				// sets of lines.
				orderDitail += loOrderDitail;
				orderDitailOption += loOrderDitailOption;
			}

			Intent intent;
			// Goes to the same destination as back, but carries the merged order lines.
			if (CategoryCut.equals("1")){
				intent = new Intent(this,DroidOrderCustCnt.class);

			}else{
				intent = new Intent(this,DroidorderList01.class);
			}

			if(changeStoreFlag == 1){
				storeId = beforeStoreId;
			}
			intent.putExtra("storeId", storeId);					// 店舗ID
			intent.putExtra("storeName", storeName);				// 店舗名
			intent.putExtra("employeeId", employeeId);				// 従業員ID
			intent.putExtra("employeename", employeename);			// 従業員名
			intent.putExtra("tableNo", tableNo);					// テーブル番号
			intent.putExtra("custCnt", custCnt);					// 客数

			intent.putExtra("serverAddress", serverAddress);		// サーバーアドレス
			intent.putExtra("Account", Account);					// アカウント
			intent.putExtra("CategoryCut", CategoryCut);			// カテゴリー使用有無
			intent.putExtra("MbOrderCut", MbOrderCut);				// スマホ注文使用有無
			intent.putExtra("NumberOrderUse", NumberOrderUse);		// 個数注文の有無

			intent.putExtra("selectCatePotision", selectCatePotision);		// カテゴリーの位置

			intent.putExtra("strCurrencySign", strCurrencySign);			// 通貨記号
			intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);// 通貨記号の位置

			intent.putExtra("fiveInchi", fiveInchi);
			intent.putExtra("useLang", useLang);					// 表示言語コード
			intent.putExtra("list01_SelPage",list01_SelPage);				// カテゴリーリストの選択ページ情報
			//お気に入り店舗判定をセット
			intent.putExtra("changeStoreFlag", changeStoreFlag);
			//お気に入りに設定された店舗IDをセット
			intent.putExtra("changeStoreId", changeStoreId);
			//お気に入りに設定された店舗名をセット
			intent.putExtra("changeStoreName", changeStoreName);
			if( orderDitail != null && !orderDitail.equals("")){
				intent.putExtra("orderDitail", orderDitail);
				intent.putExtra("orderDitailOption", orderDitailOption);
			}

			startActivity(intent);

			finish();

		}else if(view == fixButton){

			if (listorderChk.isChecked()){

				orderDitail += loOrderDitail;
				orderDitailOption += loOrderDitailOption;
			}
				// 修正画面へ遷移
				Intent intent = new Intent(this, DroidOrderSend.class);
				if(changeStoreFlag == 1){
					storeId = beforeStoreId;
				}
				intent.putExtra("storeId", storeId);					// 店舗ID
				intent.putExtra("storeName", storeName);				// 店舗名
				intent.putExtra("employeeId", employeeId);				// 従業員ID
				intent.putExtra("employeename", employeename);			// 従業員名
				intent.putExtra("tableNo", tableNo);					// テーブル番号
				intent.putExtra("custCnt", custCnt);					// 客数

				intent.putExtra("orderDitail", orderDitail);			// オーダー情報
				intent.putExtra("orderDitailOption", orderDitailOption);			// オーダー情報

				intent.putExtra("serverAddress", serverAddress);		// サーバーアドレス
				intent.putExtra("Account", Account);					// アカウント
				intent.putExtra("CategoryCut", CategoryCut);			// カテゴリー使用有無
				intent.putExtra("MbOrderCut", MbOrderCut);				// スマホ注文使用有無
				intent.putExtra("NumberOrderUse", NumberOrderUse);		// 個数注文の有無

				intent.putExtra("selectItemPotision", selectItemPotision);		// 品名の位置
				intent.putExtra("selectCatePotision", selectCatePotision);		// カテゴリーの位置

				intent.putExtra("strCurrencySign", strCurrencySign);			// 通貨記号
				intent.putExtra("strCurrencySignLocate", strCurrencySignLocate);// 通貨記号の位置

				intent.putExtra("fiveInchi", fiveInchi);
				intent.putExtra("useLang", useLang);				// 表示言語コード
				intent.putExtra("list01_SelPage",list01_SelPage);		// カテゴリーリストの選択ページ情報
				//お気に入り店舗判定をセット
				intent.putExtra("changeStoreFlag", changeStoreFlag);
				//お気に入りに設定された店舗IDをセット
				intent.putExtra("changeStoreId", changeStoreId);
				//お気に入りに設定された店舗名をセット
				intent.putExtra("changeStoreName", changeStoreName);

				startActivity(intent);

				finish();

		}
	}

	// 使用言語をセット(情報画面から引き継いだ文字コードを元に表示を切り替える)
	private void setUseLangToDisp(String useLang){
		// The POST reply is "|"-separated records of comma fields: field 2 picks the widget and
		// field 3 is its text. Example: "a,b,2,Table" with tableNo 5 gives "Table:5". A record
		// with fewer than 4 fields throws, and labels set before it remain.
		String URL = "http://" + serverAddress + "/POINT/POS_M44_F_Servlet";
		String parameters = "";
		parameters += "languageNo=" + useLang+"&dispId=0102_LIST02";
		String str = "";

		try {
			str = UtilDroidOrder.http2strPost(DroidorderList02.this, URL, parameters,"U");

			// 空文字なら終了
			if (str.equals("")){
				return;
			}
			// The pipe is escaped because split takes a regex.
			String[] strAry = str.split("\\|");

			for (int i = 0; i < strAry.length; i++){
				String[] dispcommentArry = strAry[i].split(",");
				if(dispcommentArry[2].equals("1")){					// タイトルバー
					titleTextView.setText(dispcommentArry[3]);
				}else if(dispcommentArry[2].equals("2")){			// テーブル番号
					tableNameText.setText(dispcommentArry[3]+ ":" + tableNo);
				}else if(dispcommentArry[2].equals("3")){			// 戻るボタン
					backButton.setText(dispcommentArry[3]);
				}else if(dispcommentArry[2].equals("4")){			// 修正ボタン
					fixButton.setText(dispcommentArry[3]);
				}
			}
		} catch (Exception e) {
			UtilDroidOrder.showDialog(DroidorderList02.this, "エラー", "送信に失敗しました。 \n(Send Error)");
		}
	}

	// ★★☆その日の注文数取得処理☆★★-----------------------------------------------
	private int getDayOrderdCnt(String paraItemID){

		int OrderdCnt = 0;


		// アクセスIP使う
		String URL = "http://" + serverAddress + "/POINT/POS_E56_F_Servlet";

		String parameters = "";

		parameters = parameters + "dataGetState=limitAmountCheck";
		parameters = parameters + "&storeId=" + storeId;
		parameters = parameters + "&itemId=" + paraItemID;

		try {
			String str = UtilDroidOrder.http2strPost(DroidorderList02.this, URL, parameters,"U");

			if (!str.equals("")){
				OrderdCnt = Integer.parseInt(str.split(",")[1]);

			}

		}catch(Exception e){
	       	UtilDroidOrder.showDialog(DroidorderList02.this, "エラー", "送信に失敗しました。 \n(Send Error)");
		}


	return OrderdCnt;

	}

	// ★★☆ 客数 ＆ オーダー数取得処理☆★★-----------------------------------------------
	// 各サーブレットを使用しているため、それぞれ客数、オーダー数が取れてくる（カンマ区切り）
	private String getcustAndOrderdCnt(String praItemId){

		String custAndOrderdCnt = "";
		// Returns "customers,ordered" for this table and item. An empty reply or any failure
		// returns "0,0", so checkLimitAmount can always parse two numbers.
		String URL = "http://" + serverAddress + "/POINT/SPODR_F_Servlet";
		String parameters = "";
		parameters = parameters + "?dataGetState=CHECK_ORDER";
		parameters = parameters + "&storeId=" + storeId;
		parameters = parameters + "&tableNo=" + tableNo;
		parameters = parameters + "&itemId=" + praItemId;

		URL = URL + parameters ;

		try {
			custAndOrderdCnt = UtilDroidOrder.http2strGet(DroidorderList02.this, URL);
			if (custAndOrderdCnt.equals("")) throw new Exception();
		}catch(Exception e){
			custAndOrderdCnt = "0,0";// 取得失敗時は客数・オーダー数とも0
			UtilDroidOrder.showDialog(DroidorderList02.this, "エラー", "送信に失敗しました。 \n(Send Error)");
		}

		return custAndOrderdCnt;

	}

	// ★★☆ 一時のオーダー数取得処理（このテーブルで注文しているものについての個数）☆★★--------------
	private int getTempOrderdCnt(String praItemId){

		// Sums the quantity at index 2 over staged records whose id matches. Example:
		// "A\tx\t2,B\tx\t1,A\tx\t3" for A gives 5. Only orderDitail is read, not loOrderDitail,
		// and a non-numeric quantity throws to the caller.
		int intTempOrderdCnt = 0;

		if( orderDitail != null && !orderDitail.equals("")){
			String[] orderDitailAry = orderDitail.split(",");
			String[] orderDitailClmAry;

			String wkItemId;
			int wkAmount;

			for (int i = 0; i < orderDitailAry.length; i++){
				orderDitailClmAry = orderDitailAry[i].split("\t");
				// 商品IDが一致すれば、その数量を加算する
				wkItemId = orderDitailClmAry[0];
				wkAmount = Integer.parseInt(orderDitailClmAry[2]);
				if (wkItemId.equals(praItemId)){
					intTempOrderdCnt = intTempOrderdCnt + wkAmount;
				}

			}


		}
		return intTempOrderdCnt;
	}


	// 基本DATAを取得※現状はタッチパネル名称使用有無を取得するだけ
	private void getBasicRegData(){

		// The comma-split reply's index 88 sets dispTouchName only when at least 89 fields arrive;
		// otherwise it keeps "0".
		String URL = "http://" + serverAddress + "/POINT/POS_M21_F_Servlet";
		String parameters = "";
		String storeName = storeText.getText().toString();

		parameters += "storeId=" + storeId;

		try {
			String[] strAry = UtilDroidOrder.http2strPost(DroidorderList02.this, URL, parameters,"U").split(",");

			//戻り値の要素をカウント→89件目が「品名表示選択」の値なので、それを設定
			if (strAry.length >= 89){
				dispTouchName = strAry[88];
			}


		} catch (Exception e) {
			UtilDroidOrder.showDialog(DroidorderList02.this, "エラー", "送信に失敗しました。 \n(Send Error)");
		}
	}


	/**
	 * Bridge object exposed to page JavaScript as "andjs". It reads and writes the enclosing
	 * activity's fields directly.
	 */
	public class JsObject {

		private Context con;

		public JsObject(Context con) {

	        this.con = con;

	    }

	    public void goOdersList(String orderDitail, String orderDitailOption) {
	    	// Replaces any earlier web-staged lines, not appends, then refreshes the buttons.
	    	loOrderDitail = orderDitail;
	    	loOrderDitailOption = orderDitailOption;
	    	activeOrdersButton();
	    }

	    /**
	     * Fails when dailyLimit - amount - staged - todayCount < 0, showing toast 2. Example:
	     * limit 10, amount 3, staged 2, today 6 gives -1, so it returns false. With limit "0"
	     * every positive amount fails, and non-numeric strings throw.
	     */
	    public boolean checkLimitAmount2(String paraItemID, String amount, String limitAmount2){

	    	boolean flg;

	    	// その商品の当日の注文数をゲット
	    	int oneDayOrderdCnt = getDayOrderdCnt(paraItemID);

	    	// この商品の今回のオーダーについての個数を取得
	    	int tempOrderdCnt = getTempOrderdCnt(paraItemID);


	        // 限界注文数-(amount)-get一時数-getその日の注文数
	        if ((Integer.parseInt(limitAmount2) -
	        				Integer.parseInt(amount) -
	        				tempOrderdCnt -
	        				oneDayOrderdCnt) < 0){
	    	    // トーストで表示
	        	viewToast(2);
	    	    flg = false;
	         }else{
	         flg = true;
	        }

	    	return flg;
	    }
	    /**
	     * Fails when customers × perPersonLimit - amount - alreadyOrdered - staged < 0, showing
	     * toast 1. Example: 4 × 2 - 3 - 4 - 2 = -1, so it returns false. If the count fetch
	     * failed, "0,0" makes any positive amount fail.
	     */
	    public boolean checkLimitAmount(String paraItemID, String amount, String limitAmount){

	    	boolean flg;

	    	// 　①選択されている商品に対してのカンマ区切りのデータ（カンマ区切りなので文字列）
	    	//     客数（今回の人数）＆その商品のオーダー数
	    	String[] custAndOrderdCntArry = getcustAndOrderdCnt(paraItemID).split(",");

	    	// 　②客数とその商品のオーダー数を数値に変換
	    	int intCustCnt = Integer.parseInt(custAndOrderdCntArry[0]);
	    	int orderdCnt = Integer.parseInt(custAndOrderdCntArry[1]);

	    	// 　③同じテーブルで注文していて、まだ確定ボタンを押していないもので、同じ商品のもの
	    	int tempOrderdCnt = getTempOrderdCnt(paraItemID);

	    	// 　④限界注文数を取得
	    	int intLimitAmount = Integer.parseInt(limitAmount);


	        // 客数（今回の客数）×一人当たりの限界数－選択した数－このテーブルで既に注文してある数－このテーブルでまだ未確定な数
	        if ((intCustCnt * intLimitAmount - Integer.parseInt(amount) - orderdCnt - tempOrderdCnt) < 0){
	    	    // トーストで表示（一人当たりの限界注文個数です。）
	        	viewToast(1);
	    	    flg = false;
	         }else{
	         flg = true;
	        }

	        return flg;

	    }
	}

}
