/*
 * Runs the serve-check screen for one store. It fetches order lines from CBODR_F_Servlet as
 * "|"-separated records of ","-separated fields and lists them with check boxes. Staff can tick
 * unpaid lines of a single receipt to go to checkout, or tap a settled line to clear it through
 * CBODR_D_Servlet. serveDatas holds the last response, and checkArry holds one "0"/"1" per row in
 * the same order, so row positions index both. setListViewItem must run before any click handling,
 * because onClick and onItemClick re-split serveDatas and read checkArry by position.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;

public class DroidorServeCheck extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	// ------------------------------------------------------------------------
	// フィールド定義
	// ------------------------------------------------------------------------
	String DispId ="";
	String storeId = "";
	String storeName = "";
	String employeeId ="";
	String employeename ="";
	String tableNo ="";
	/**
	 * One "0" or "1" per list row, index-aligned with the records in serveDatas. getView reads it
	 * to draw each row's tick.
	 */
	String []checkArry;
	String ItemId="";
	String ItemName="";
	/**
	 * Raw server response. Fields used: 0 store, 1 receipt no, 2 table, 3 detail no, 5 item id, 6
	 * item name, 7 amount, 10 pratMoney, 12 finishFlg, 13 payNo.
	 */
	String serveDatas="";
	/**
	 * Holds the record tapped in onItemClick until the dialog's OK, so DeleteAfterCheckItem can
	 * read it later.
	 */
	String DeleteOrderData="";
    String serverAddress ="";
    String Account = "";
    String CategoryCut = "";
    String MbOrderCut = "";
    String favariteSerchCut="";
	
	TextView storeText;
	Button backButton;
	Button accountButton;
    ListView selectItemListView=null;
    UtilDroidOrder utilDroidOrder;
    /**
     * Receipt number of the first unpaid line tapped. Ticks on lines of another receipt are
     * refused. It is cleared when the last tick is removed or the list is rebuilt with rows.
     */
    String workReceiptNo="";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// オーダリング画面
	    setContentView(R.layout.servecheck);
	    utilDroidOrder = new UtilDroidOrder();

	    storeText = (TextView) findViewById(R.id.storename);
	    selectItemListView = (ListView) findViewById(R.id.listItem);
	    // 戻るボタン
	    backButton  = (Button) findViewById(R.id.back);
	    // 会計ボタン
	    accountButton  = (Button) findViewById(R.id.account);

	    // 呼び出し元から店名を受け取る
	    Intent intent = getIntent();
	    Bundle bundle = intent.getExtras();
	    DispId = bundle.getString("DispId");
	    // 画面IDが渡されていなければ空にする
	    if(DispId == null ) DispId = "";

	    storeId = bundle.getString("storeId");
	    storeName = bundle.getString("storeName");
	    employeeId = bundle.getString("employeeId");
	    employeename = bundle.getString("employeename");
	    tableNo = bundle.getString("tableNo");
	    serverAddress = bundle.getString("serverAddress");
	    Account = bundle.getString("Account");
	    CategoryCut = bundle.getString("CategoryCut");
	    MbOrderCut = bundle.getString("MbOrderCut");
	    favariteSerchCut = bundle.getString("favariteSerchCut");
        // 選択された店名を画面上に表示させる
	    storeText.setText(storeName);
	    // The list is filled before the item listener is attached, so checkArry exists for rows
	    // that come from a non-empty response.
	    setListViewItem();
	    // 商品リストに反応するようにする
	    selectItemListView.setOnItemClickListener(this);
	    // ------------------------------------------------------------------------
		// 戻るボタンを処理可能にする
		// ------------------------------------------------------------------------
		setBackButtonListenner();
	    // ------------------------------------------------------------------------
		// 会計ボタンを処理可能にする
		// ------------------------------------------------------------------------
		setAccountButtonListenner();
	}
	// ------------------------------------------------------------------------
	// 戻るボタン処理
	// ------------------------------------------------------------------------
	private void setBackButtonListenner() {
		// 戻るボタンを処理可能にする
		backButton.setOnClickListener(this);
	}
	// ------------------------------------------------------------------------
	// 会計ボタン処理
	// ------------------------------------------------------------------------
	private void setAccountButtonListenner() {
		// 会計ボタンを処理可能にする
		accountButton.setOnClickListener(this);
	}
	// ------------------------------------------------------
    // 提供チェック一覧の表示
    // ------------------------------------------------------
	private void setListViewItem() {
	    DecimalFormat df = new DecimalFormat("###,###");

		// サーバーのURLを編集
	    String URL="http://" + serverAddress + "/POINT/CBODR_F_Servlet";
        // WebServiceのparameterを編集
        String parameters = "";
        parameters += "storeId=" + storeId;
        // The same servlet is used with DispId "DetailCheck" in onClick, so DispId selects the
        // request kind.
        parameters += "&DispId=" + "ServeCheck";

	    String []mbReceiptArry;
	    String []serveDataArry;
        try {

        	// 受取してないオーダーを取込
            serveDatas = UtilDroidOrder.http2strPost(this,URL,parameters,"S");
            serveDataArry = serveDatas.split("\\|");

            String CheckData = "";
            String finishFlg="";
            if (!serveDatas.equals("")) {
	            ArrayAdapter< CharSequence > adapter = new ArrayAdapter< CharSequence >(this, android.R.layout.simple_list_item_multiple_choice){     
	            	@Override     
	            	public View getView(int position, View convertView, ViewGroup parent) {         
	            		// The tick comes from checkArry instead of the view, so a row redrawn
	            		// after scrolling shows the state recorded in onItemClick.
	            		TextView view = (TextView)super.getView(position, convertView, parent);         
	            		// フォントサイズを変える        
	            		view.setTextSize(20);          
	            		CheckedTextView chktextView = (CheckedTextView)view;

	            		if (checkArry[position].equals("1")) {
	            			chktextView.setChecked(true);
	            		} else {
	            			chktextView.setChecked(false);
	            		}
	            		return view;     
	            		}};

	            		int len = serveDataArry.length;
	            	    for (int i=0;i<len;i++) {
	            	    	String tableNo;
	            	    	String ItemId;
	            	    	String ItemName;
	            	    	String Amount;
	            	    	String strPay ="";
	            	    	mbReceiptArry = serveDataArry[i].split(",");
	            	    	tableNo=mbReceiptArry[2];
	            	    	ItemId =mbReceiptArry[5];
	            	    	// Padding with eleven full-width spaces and then cutting to eleven
	            	    	// characters gives a fixed width. A 4-character name gets 7 spaces,
	            	    	// and a 15-character name loses its last 4.
	            	    	ItemName =mbReceiptArry[6] + "　　　　　　　　　　　";
	            	    	ItemName = ItemName.substring(0,11);
	            	    	Amount =mbReceiptArry[7];
	                    	finishFlg = mbReceiptArry[12];
	                    	String payNo = mbReceiptArry[13];
	                    	// A line with finishFlg and payNo both "0" counts as unpaid: it gets a
	                    	// red label and enables the account button. This is the only place the
	                    	// button is enabled.
	                    	if (finishFlg.equals("0") && payNo.equals("0")) {
	        	    	    	strPay = "<font color=#ff0066>" + "　 未会計" +"</font>" ;
	                    		accountButton.setEnabled(true);
	        	    	    }
	            	    	adapter.add(Html.fromHtml(
	        	    	    	ItemId
	        	    			+ "&nbsp;&nbsp;" + ItemName + "<BR>"
	        	    			+ "&nbsp;&nbsp;&nbsp;&nbsp;" + "<font color=#ff0066>" + Amount + "つ</font>"
	        	    			+ "&nbsp;&nbsp;" + "<font color=#ffff33>ﾃｰﾌﾞﾙNo：" + tableNo+"</font>"+ strPay
	        	    	     ));
	            	        // Every rebuild starts all rows unticked. For example, three records
	            	        // give "0,0,0," trimmed to "0,0,0", so checkArry has three "0"
	            	        // entries.
	            	        CheckData += "0,";
	                }
	    	    selectItemListView.setAdapter(adapter);
	    	    if (!CheckData.equals("")) {
	    	    	CheckData = CheckData.substring(0, CheckData.length()-1);
	    	    	checkArry = CheckData.split(",");
	    	    	// All ticks were reset, so the single-receipt lock is released too.
	    	    	workReceiptNo = "";
	    	    }
            } else {
	            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
	    	    selectItemListView.setAdapter(adapter);

            }
        } catch (Exception e) {
			UtilDroidOrder.showDialog(this,"エラー","送信に失敗しました。 ");
        }
	}
	// ------------------------------------------------------------------------
	// クリックイベント処理
	// ------------------------------------------------------------------------
	@Override
	public void onClick(View view) {
		// 戻る
		if (view == backButton) {
			// Passes the session values on, with fiveInchi and NumberOrderUse copied straight from
			// the incoming intent.
			Intent intent = new Intent(this,DroidOrderCustCnt.class);
			intent.putExtra("storeId", storeId);
			intent.putExtra("storeName", storeName);
			intent.putExtra("employeeId", employeeId);
			intent.putExtra("employeename", employeename);
			intent.putExtra("serverAddress", serverAddress);
			intent.putExtra("Account", Account);
			intent.putExtra("CategoryCut", CategoryCut);
			intent.putExtra("MbOrderCut", MbOrderCut);
			intent.putExtra("favariteSerchCut", favariteSerchCut);
			intent.putExtra("fiveInchi", getIntent().getStringExtra("fiveInchi"));
			intent.putExtra("NumberOrderUse", getIntent().getStringExtra("NumberOrderUse"));
			startActivity(intent);
		    // サブメニューを終了する
			finish();
		// 会計確認画面へ遷移する
		} else if (view == accountButton) {
			// チェックデータ作成
			int pratTotalMoney = 0;
	    	String mbReceiptNo ="";
		    String mbReceiptDetailsNos= "";
		    String NotAccountData;
			String []mbReceiptArry;
	    	String pratMoney;

		    String []serveDataArry;
		    // Re-splitting the same string keeps index i aligned with row i and with checkArry[i].
		    serveDataArry = serveDatas.split("\\|");
		    int len = checkArry.length;
    	    for (int i=0;i<len;i++) {
    	    	if (checkArry[i].equals("1")) {
    	    		// Appending "|" stops split from dropping trailing empty fields, so a record
    	    		// ending in commas still yields every position.
    	    		mbReceiptArry = (serveDataArry[i] + "|").split(",");
    	    		// The receipt and table come from the last ticked row. onItemClick only lets
    	    		// rows of one receipt be ticked, so they agree.
    	    		mbReceiptNo=mbReceiptArry[1];
    	    		tableNo=mbReceiptArry[2];
    	    		pratMoney = mbReceiptArry[10];
    	    		// Sums field 10 of the ticked rows; for example, 300 and 450 give 750.
    	    		pratTotalMoney += Integer.parseInt(pratMoney);
    	    		mbReceiptDetailsNos += mbReceiptArry[3] + ",";
    	    	}
    	    }
    	    if (mbReceiptDetailsNos.length() > 0) {
    	    	// Drops the trailing comma, so "2,5," becomes "2,5".
    	    	mbReceiptDetailsNos = mbReceiptDetailsNos.substring(0, mbReceiptDetailsNos.length()-1);
    	    }
    	    if (mbReceiptDetailsNos.equals("")) {
    		    // 未チェック注意メッセージを表示させる
    			UtilDroidOrder.showDialog(this,"注意","会計対象のチェックがありません。 ");
    	    } else {
				
				// サーバのURLを作成
			    String URL="http://" + serverAddress + "/POINT/CBODR_F_Servlet";
		        // WebServiceのparameterを編集
		        String parameters = "";
		        parameters += "storeId=" + storeId;
		        parameters += "&DispId=" + "DetailCheck";
		        parameters += "&receiptNo=" + mbReceiptNo;
		        parameters += "&mbReceiptDetailsNos=" + mbReceiptDetailsNos;
		        // 会計確認画面を送信し、戻り値を取得する
		        try {
		        	// The server answers "0" when none of the listed detail numbers is already
		        	// paid.
		        	NotAccountData = UtilDroidOrder.http2strPost(this,URL,parameters,"S");
		       } catch (Exception e) {
		    	   		UtilDroidOrder.showDialog(this,"エラー","送信に失敗しました。 ");
		    	   		return;
		       }
		       // ---------------------------------
		       // 会計済の明細あり
		       // ---------------------------------
		       if (!NotAccountData.equals("0")) {
		    	   UtilDroidOrder.showDialog(this,"注意","チェックした明細の中に会計済のものがあります。 ");
		    	   // Any other reply disables checkout and refreshes the list, which also clears
		    	   // all ticks and the receipt lock.
		    	   accountButton.setEnabled(false);
				   setListViewItem();
		       // ---------------------------------
		       // 会計済の明細なし
		       // ---------------------------------
		       } else {
					// ------------------------------------------------------------------------
					// 会計確認画面へ遷移する
					// ------------------------------------------------------------------------
				    Intent intent = new Intent(this, DroidOrderAccount.class);
					intent.putExtra("storeId", storeId);
					intent.putExtra("storeName", storeName);
					intent.putExtra("tableNo", tableNo);
					intent.putExtra("employeeId", employeeId);
					intent.putExtra("employeename", employeename);
					intent.putExtra("serverAddress", serverAddress);
					intent.putExtra("Account", Account);
					intent.putExtra("CategoryCut", CategoryCut);
					intent.putExtra("MbOrderCut", MbOrderCut);
					intent.putExtra("favariteSerchCut", favariteSerchCut);
					intent.putExtra("fiveInchi", getIntent().getStringExtra("fiveInchi"));
					intent.putExtra("NumberOrderUse", getIntent().getStringExtra("NumberOrderUse"));
				    // 会計対象の合計金額
					intent.putExtra("pratTotalMoney", pratTotalMoney);
				    // 伝票No
					intent.putExtra("mbReceiptNo", mbReceiptNo);
				    // 伝票NoEDAの連結文字列
					intent.putExtra("mbReceiptDetailsNos", mbReceiptDetailsNos);
				    // 会計確認画面を終了して遷移元に戻る時に使用する
					intent.putExtra("DispID", "ServeCheck");
				    startActivity(intent);
				    // サブメニューを終了する
					finish();
		       }
    	    }
		}
	}
	// ------------------------------------------------------------------------
	// リストの選択イベント処理
	// ------------------------------------------------------------------------
	// ListViewで項目をクリックされたときに呼び出されます
	@Override
	public void onItemClick(AdapterView<?> arg0, android.view.View view,final int position, long arg3) {
	    String OrderData;

		// 選択された行
	    CheckedTextView item= (CheckedTextView)view;
	    String []mbReceiptArry;
	    String []serveDataArry;
	    // 一旦分解する
	    serveDataArry = serveDatas.split("\\|");
	    // The tapped position indexes the re-split response, matching how the adapter rows were
	    // added.
	    OrderData = serveDataArry[position];
	    mbReceiptArry = OrderData.split(",");
	    String tempReceiptNo=mbReceiptArry[1];
	    tableNo=mbReceiptArry[2];
	    ItemName =mbReceiptArry[6];
	    String Amount =mbReceiptArry[7];
    	String finishFlg = mbReceiptArry[12];
    	String payNo = mbReceiptArry[13];
    	// 未会計
    	if (finishFlg.equals("0") && payNo.equals("0")) {
    		// The first unpaid row tapped sets the lock to its receipt.
    		if (workReceiptNo.equals("")) workReceiptNo=tempReceiptNo;
    		
		    if (item.isChecked()) {
		    	item.setChecked(false);
		    	checkArry[position] = "0";
			    int len;
			    len = checkArry.length;
			    int checkedCount=0;
				// Counts the ticks left; at zero the lock is released so another receipt can be
				// chosen.
				for (int i=0;i<len;i++) {
					if (checkArry[i].equals("1")) checkedCount+=1;
				}
				if (checkedCount == 0) workReceiptNo = "";
		    } else {
		    	// For example, with workReceiptNo "101", tapping a row of receipt "102" shows the
		    	// table warning and leaves that row unticked. The check compares receipt numbers,
		    	// not table numbers.
		    	if (workReceiptNo.equals(tempReceiptNo)) {
		    		item.setChecked(true);
			    	checkArry[position] = "1";
		    	} else {
				    // テーブルNoが違う
					UtilDroidOrder.showDialog(this,"注意","テーブルNo違いでのお会計はできません。 ");
		    	}
		    }
        // 消込可能
     	} else {
    		// 取消対象レシートデータ
    		DeleteOrderData = OrderData;
	        // WebServiceのparameterを編集
	        String parameters = "";
	        parameters += "storeId=" + storeId;
	        parameters += "&DispId=" + "ServeCheck";
		    // --------------------------------------------------------------------------
		    // 取消確認メッセージを表示させる
		    // --------------------------------------------------------------------------
		    AlertDialog.Builder ad = new AlertDialog.Builder(this);
		    // タイトル設定
		    ad.setTitle("消込確認");
		    // メッセージ設定
		    ad.setMessage("tableNo:"+tableNo + "の" + ItemName + "  " + Amount + "つを消込みます。よろしいですか？");
		    // OKボタン設定
		    ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	// OK clears the line on the server and then refetches, so the list reflects
		        	// the change. NO does nothing.
		        	DeleteAfterCheckItem();
				    // 一覧を再表示する
				    setListViewItem();
		        }
		    });
		    // 戻るボタン設定
		    ad.setNeutralButton("NO", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int whichButton) {
		        }
		    });
		    // 表示
		    ad.create();
		    ad.show();

	     }
	}
	/**
	 * Sends the store id, receipt no and detail no taken from DeleteOrderData, plus
	 * serveCheckFlg=1, to CBODR_D_Servlet.
	 */
	private void DeleteAfterCheckItem() {
    		// サーバーのURLを編集
		    String URL="http://" + serverAddress + "/POINT/CBODR_D_Servlet";
		    String []mbReceiptArry;
		    // 一旦分解する
			mbReceiptArry = DeleteOrderData.split(",");
			// This local store id comes from the record and hides the field of the same name.
			String storeId = mbReceiptArry[0];
	    	// 受付NO
			String tempReceiptNo = mbReceiptArry[1];
	    	// 受付NO枝
			String tempReceiptDetailsNo = mbReceiptArry[3];

	        // WebServiceのparameterを編集
	        String parameters = "";
	        parameters += "storeId=" + storeId;
	        parameters += "&tempReceiptNo=" + tempReceiptNo;
	        parameters += "&tempReceiptDetailsNo=" + tempReceiptDetailsNo;
	        parameters += "&serveCheckFlg=1";
		    // 消込処理を送信する
    		try {
    			// The reply overwrites serveDatas, but the OK handler calls setListViewItem right
    			// after, which replaces it with a fresh list. On failure the refresh still runs.
    			serveDatas = UtilDroidOrder.http2strPost(this,URL,parameters,"S");
	      } catch (Exception e) {
	   			// エラーメッセージを表示させる
	  			UtilDroidOrder.showDialog(this,"エラー","送信に失敗しました。 ");
	      }
    }
    

}
