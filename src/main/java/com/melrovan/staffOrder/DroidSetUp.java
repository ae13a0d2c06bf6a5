/*
 * Shows the settings screen and fills it from a comma-separated configuration string. The string
 * comes from the "configData" extra or, if that extra is absent or empty, from ini.txt. The update
 * button rebuilds the string in the same field order from the current widgets and hands it, with
 * the project name, to droidAuth. The back button returns to droidOrder. Both buttons share
 * onClick, which tells them apart by comparing the view with each button.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

public class DroidSetUp extends Activity implements View.OnClickListener{
	Button updateButton;
	Button backButton;
	EditText storeText;
	EditText serverText;
	EditText projectText;
	CheckBox accountChk;
	CheckBox categoryCutChk;
	CheckBox MbOrderCutChk;
	CheckBox NumberOrderChk;
	CheckBox realUseOKChk;
	EditText msgNearTimeText;
	EditText timeDiffText;
	CheckBox minusChk;
	CheckBox fiveInchiChk;
    String configData ="";
    String prjName ="";
    UtilDroidOrder utilDroidOrder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // 画面の形（layoutにあるxmlファイル）を指定する
	    setContentView(R.layout.s05_99setup);
	    updateButton  = (Button) findViewById(R.id.update);
	    backButton  = (Button) findViewById(R.id.back);
	    storeText = (EditText) findViewById(R.id.store);
	    serverText= (EditText) findViewById(R.id.serverAddress);
	    projectText= (EditText) findViewById(R.id.projectName);
	    accountChk = (CheckBox) findViewById(R.id.chkAccount);
	    categoryCutChk = (CheckBox) findViewById(R.id.chkCategoryCut);
	    MbOrderCutChk = (CheckBox) findViewById(R.id.chkMbOrderCut);
	    NumberOrderChk = (CheckBox) findViewById(R.id.chkNumberorder);
	    // The number-order checkbox is hidden but is still loaded from field 5 and written back by
	    // onClick, so its stored value passes through this screen unchanged.
	    NumberOrderChk.setVisibility(View.INVISIBLE);
	    realUseOKChk = (CheckBox) findViewById(R.id.chkRealUseOK);
	    msgNearTimeText = (EditText)findViewById(R.id.textMsgNearTime);
	    timeDiffText = (EditText)findViewById(R.id.textTimeDiff);
	    minusChk= (CheckBox) findViewById(R.id.minus);
	    fiveInchiChk= (CheckBox) findViewById(R.id.chk5inchi);
	    utilDroidOrder = new UtilDroidOrder();

	    Intent intent = getIntent();
	    Bundle bundle = intent.getExtras();
	    configData = bundle.getString("configData");
	    // 設定データが渡されていなければ空にする
	    if(configData == null ) configData = "";

	    // ------------------------------------------------------------------------
		// Submitボタンを処理可能にする
		// ------------------------------------------------------------------------
		setSubmitButtonListenner();
	    // ------------------------------------------------------------------------
		// Backボタンを処理可能にする
		// ------------------------------------------------------------------------
		backButtonListenner();

		storeText.setFocusable(true);

		// Any exception while loading jumps to the catch: a missing ini.txt, fewer than seven
		// fields, or a non-numeric time difference. Widgets already filled keep their values, and
		// only store, server and message time get defaults.
		try {
			String[] dataArry;
			String str;
			// 設定データが無ければini.txtから読み込む
			if (configData.equals("")) {
				str = UtilDroidOrder.file2str(this,"ini.txt");
			} else {
				str = configData;
			}
			// Field order: 0 store, 1 server, 2 to 6 flags where only "1" ticks the box, 7 message
			// lead time, 8 signed time difference, 9 five-inch flag. Fields 7 to 9 are optional,
			// so shorter strings still load.
			dataArry = str.split(",");
			storeText.setText(dataArry[0]);
			serverText.setText(dataArry[1]);
			if (dataArry[2].equals("1")) accountChk.setChecked(true);
			if (dataArry[3].equals("1")) categoryCutChk.setChecked(true);
			if (dataArry[4].equals("1")) MbOrderCutChk.setChecked(true);
			// Unlike the other flags, this box is set explicitly in both directions.
			if (dataArry[5].equals("1")) NumberOrderChk.setChecked(true);else NumberOrderChk.setChecked(false);
			if (dataArry[6].equals("1")) realUseOKChk.setChecked(true);
			if (dataArry.length > 7) msgNearTimeText.setText(dataArry[7]); else msgNearTimeText.setText("5");
			// The sign moves into a checkbox. For example, "-15" ticks minusChk and shows "15",
			// and onClick adds the "-" back, so the value round-trips.
			if (dataArry.length > 8) {
				String timeDiff = dataArry[8];
				int intTimeDiff = Integer.parseInt(timeDiff);
				if (intTimeDiff >= 0) {
					timeDiffText.setText(timeDiff); 
				} else {
					minusChk.setChecked(true);
					timeDiff = timeDiff.replace("-", "");
					timeDiffText.setText(timeDiff); 
				}
			} else timeDiffText.setText("0");
			if (dataArry.length > 9) {
				if (dataArry[9].equals("1")) fiveInchiChk.setChecked(true);
			}
		} catch (Exception e) {
			storeText.setText("470101");
			serverText.setText("192.168.1.162");
			msgNearTimeText.setText("5");
			
		}
		// The project name has its own try, so a bad ini.txt does not affect it, and a failed read
		// falls back to "pos".
		try {
			prjName = UtilDroidOrder.file2str(this,"prjName.txt");
			projectText.setText(prjName);
		} catch (Exception e) {
			projectText.setText("pos");
		}
	}

	private void setSubmitButtonListenner() {
		updateButton.setOnClickListener(this);
	}
	private void backButtonListenner() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		// The buttons are distinguished by object identity, not by view id.
		if (view == updateButton) {

    		String store = storeText.getText().toString();
		    String serverAddress = serverText.getText().toString();
		    String msgNearTime = msgNearTimeText.getText().toString();
		    String timeDiff = timeDiffText.getText().toString();
		    // A blank time difference is saved as "0". With minus ticked it becomes "-0", which
		    // parseInt reads back as 0.
		    if (timeDiff.equals("")) timeDiff = "0";
		    String Account;
		    String CategoryCut;
		    String MbOrderCut;
		    String NumberOrderUse;
		    String realUseOK;
		    String fiveInchi = "0";
			if (accountChk.isChecked()) Account = "1";else Account = "0";
			if (categoryCutChk.isChecked()) CategoryCut = "1";else CategoryCut = "0";
			if (MbOrderCutChk.isChecked()) MbOrderCut = "1";else MbOrderCut = "0";
			if (NumberOrderChk.isChecked()) NumberOrderUse = "1";else NumberOrderUse = "0";
			if (realUseOKChk.isChecked()) realUseOK = "1";else realUseOK = "0";
			if (minusChk.isChecked()) timeDiff = "-" + timeDiff;
			if (fiveInchiChk.isChecked()) fiveInchi = "1";
			// Always ten fields, in the order the loader expects. A comma typed into the store or
			// server text would shift every later field on the next load.
			String configData = store + "," + serverAddress + "," + Account + ","  + CategoryCut + "," + MbOrderCut + "," + NumberOrderUse + "," + realUseOK + "," + msgNearTime + "," + timeDiff + "," + fiveInchi;

		    // The rebuilt string goes to droidAuth as an extra; this screen does not write ini.txt
		    // itself.
		    Intent intent = new Intent(this, droidAuth.class);//遷移先の.class
		    intent.putExtra("configData", configData);
		    String prjName = projectText.getText().toString();
		    intent.putExtra("prjName", prjName);
		    startActivity(intent);
		    // サブメニューを終了する
		    finish();
		} else if (view == backButton) {
		    Intent intent = new Intent(this, droidOrder.class);//遷移先の.class
		    startActivity(intent);
		    // サブメニューを終了する
		    finish();
		}
	}
}
