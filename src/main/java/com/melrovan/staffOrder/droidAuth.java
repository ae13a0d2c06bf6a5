/*
 * Login screen. onCreate takes the store id and server address from the comma-separated configData
 * extra, and the project name from prjName. Both buttons share onClick. Submit checks that staff
 * code and password are filled in, then posts them to the login servlet. On success it saves
 * configData and prjName to files and opens droidOrder. Back returns configData to DroidSetUp.
 */
package com.melrovan.staffOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.net.URLEncoder;

public class droidAuth extends Activity implements View.OnClickListener{

	Button submitButton;
	Button backButton;
	EditText staffText;
	EditText passText;
	UtilDroidOrder utilDroidOrder;
	String configData ="";
	String storeId ="";
	String serverAddress ="";
	String prjName ="";
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s05_991auth_check);

        submitButton = (Button)findViewById(R.id.submit);
        backButton = (Button)findViewById(R.id.back);
        staffText = (EditText)findViewById(R.id.staffCd);
        passText = (EditText)findViewById(R.id.pass);
		Bundle extras = getIntent().getExtras();
        configData = extras.getString("configData");
        // configData must have at least two fields: index 0 is the store id and index 1 is the
        // server host used in the URL.
        String[] dataArry = configData.split(",");
        storeId = dataArry[0];
        serverAddress = dataArry[1];
        prjName = extras.getString("prjName");
        setSubmitButtonListenner();
        backButtonListenner();
        staffText.requestFocus();
        
    }

	private void setSubmitButtonListenner(){
		submitButton.setOnClickListener(this);
	}
	private void backButtonListenner(){
		backButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View view){		
		if (view == submitButton){
			// Disabled while a submit is handled. Each failing path below turns it back on, and
			// success finishes the activity.
			submitButton.setClickable(false);
	        //// ﾌﾟﾛｼﾞｪｸﾄ名保存 	
			try {
			    // Saved before validation, so the project name is stored even when login fails.
			    // Write errors are ignored here.
			    utilDroidOrder.str2file(this, prjName, "prjName.txt");
			} catch (Exception e) {
			}     
			String staff = staffText.getText().toString();
			String pass = passText.getText().toString();
			// チェック処理
			if(staff.equals("")){
				utilDroidOrder.showDialog(this, "NG","スタッフＣＤが未入力です。");
				submitButton.setClickable(true);
			}else if(pass.equals("")){
				utilDroidOrder.showDialog(this, "NG","パスワードが未入力です。");
				submitButton.setClickable(true);
			}else{
			   //// ﾛｸﾞｲﾝ認証 	
				String URL = "http://" + serverAddress + "/POINT/POS_M17_F_Servlet";
				// Staff code and password are URL-encoded; storeId is sent as it is.
				String postData = "storeId="+storeId+"&serchMode=logIn&existFlg=0&EmployeeId="+URLEncoder.encode(staff)+"&pass="+URLEncoder.encode(pass) ;
				try {
					String orderRec = utilDroidOrder.http2strPost(this,URL, postData,"S");
					// An empty reply means the credentials were rejected; any non-empty reply
					// counts as a successful login.
					if(orderRec.equals("")){
						utilDroidOrder.showDialog(this, "認証エラー","スタッフCDかパスワードに誤りがあります。");
						submitButton.setClickable(true);
					}else{
				        //// 設定・ﾌﾟﾛｼﾞｪｸﾄ名保存 	
						try {
						    utilDroidOrder.str2file(this, configData, "ini.txt");
						    utilDroidOrder.str2file(this, prjName, "prjName.txt");
						} catch (Exception e) {
							// A save failure only shows a dialog; the next screen still opens.
							utilDroidOrder.showDialog(this, "エラー","更新に失敗しました。 ");
						}
				        Intent intent = new Intent(this,droidOrder.class);
				        startActivity(intent);
				        this.finish();
					}
				} catch (Exception e){
					utilDroidOrder.showDialog(this, "エラー","送信に失敗しました。 ");
					submitButton.setClickable(true);
				}

			}
		}else if(view == backButton){
			Intent intent = new Intent(this, DroidSetUp.class);
			// Passes the current configData back, so the setup screen starts from the values this
			// screen received.
			intent.putExtra("configData", configData);
            startActivity(intent);
            finish();
		}

	}

}
