/*
 * Shows a customer's favorite items, fetched from the server in mode FI for the store and customer
 * and listed as plain text rows. onCreate reads the session extras, shows the store, table and
 * customer name, fills the list and then wires the back button. Back returns to LogInCustList with
 * the session data. fiveInchi and NumberOrderUse are read straight from the incoming Intent
 * because this screen stores no fields for them.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class FavoriteItemList extends Activity implements View.OnClickListener{
	
    String storeId = "";
    String storeName = "";
    String employeeId = "";
    String employeename = "";
    String tableNo = "";
    String custId = "";
    String custName = "";
    String ItemId = "";
    String ItemName = "";
	String serverAddress = "";
	String Account = "";
	String CategoryCut = "";
	String MbOrderCut = "";
	/**
	 * Not used on this screen; it is only passed back to LogInCustList.
	 */
	String favariteSerchCut = "";

	UtilDroidOrder utilDroidOrder;
	
	// listView のためのパーツ
    ListView selectItemListView;

    // 画面表示部品
    TextView storeText;
    TextView custNameText;
    
    Button backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
    	setContentView(R.layout.favoriteitemlist);
		utilDroidOrder  = new UtilDroidOrder();
        
      //メイン画面のレイアウトタグ読み込み
		storeText  = (TextView) findViewById(R.id.storename);
		custNameText = (TextView) findViewById(R.id.custName);
		selectItemListView  = (ListView) findViewById(R.id.listItem);
		backButton   = (Button) findViewById(R.id.back);
		// データを受け取り
        Bundle extras = getIntent().getExtras();
        storeId       = extras.getString("storeId");
        storeName     = extras.getString("storeName");
        employeeId       = extras.getString("employeeId");
        employeename     = extras.getString("employeename");
        tableNo		  = extras.getString("tableNo");
        custId		  = extras.getString("custId");
        custName	  = extras.getString("custName");
        serverAddress     = extras.getString("serverAddress");
        Account     = extras.getString("Account");
        CategoryCut     = extras.getString("CategoryCut");
        MbOrderCut     = extras.getString("MbOrderCut");
        favariteSerchCut     = extras.getString("favariteSerchCut");
        
        // Store Data Disp
        storeText .setText(storeName+"   TableNo:"+tableNo);
        custNameText .setText("お客様名 : "+custName);
        // listViewへお気に入り商品リストを設定
        setListViewItem();
        
        // 戻るボタンのリスナー設定
        setBackButtonListenner();
        
    }


	//戻るボタンのリスナー設定
	private void setBackButtonListenner() {
		backButton.setOnClickListener(this);
	}

	
	
	// listViewへお気に入り商品リストを設定
    private void setListViewItem() {
    	
    	String URL = "http://"+serverAddress+"/POINT/SPODR_F_Servlet";
    	String parameters = "";
    	// パラメータ文字列
    	parameters  += "?dataGetState=" + "FI"; // 取得モード
    	parameters  += "&storeId=" + storeId; // 店舗ID
    	// For example, storeId 12 and custId 7 give ...?dataGetState=FI&storeId=12&custId=7.
    	parameters  += "&custId=" + custId; // お客様ID
    	
    	// HttpGetURL文字列
    	URL += parameters;
    	
    	try {
    		// httpSrvaletから文字列取得
            String strReceiveItem = UtilDroidOrder.http2strGet(this, URL);

            //","で分割
			String[] strAry = strReceiveItem.split(",");
	        // Array Adapterでリスト項目の形成
	        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(this, R.layout.s07_dencyu_simple_listitem);

	        int i;
			// 商品数繰り返し listViewへ追加
			for(i=0;i<strAry.length;i++) {
				adapter.add(strAry[i]);
			}
			
				selectItemListView.setAdapter(adapter);
		}
		catch(Exception e) {
			// Any failure in fetching or building the list leaves it without an adapter and shows
			// this dialog.
			UtilDroidOrder.showDialog(
					this, 
					"エラー",
					"送信に失敗しました。 ");
		}
    
    }
	public void onClick(View view) {
		
		// The back button is the only view registered with this listener.
		if (view == backButton) {

	        //ログイン選択画面＿LogInCustListへの移動
	        Intent intent = new Intent(FavoriteItemList.this, LogInCustList.class);
	        intent.putExtra("storeId", storeId);
	        intent.putExtra("storeName", storeName);
	        intent.putExtra("employeeId", employeeId);
	        intent.putExtra("employeename", employeename);
	        intent.putExtra("tableNo", tableNo);
	        intent.putExtra("serverAddress",serverAddress);
	        intent.putExtra("Account",Account);
	        intent.putExtra("CategoryCut",CategoryCut);
	        intent.putExtra("MbOrderCut",MbOrderCut);
	        intent.putExtra("favariteSerchCut",favariteSerchCut);
	        // getStringExtra returns null when the extra is absent, and that null is forwarded as
	        // is.
	        intent.putExtra("fiveInchi", getIntent().getStringExtra("fiveInchi"));
	        intent.putExtra("NumberOrderUse", getIntent().getStringExtra("NumberOrderUse"));
	        startActivity(intent);
	        finish();
		}
		
	}
}
