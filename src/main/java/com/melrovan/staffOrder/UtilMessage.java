/*
 * Reads the id of the last shown message from the name of a marker file in the app's files
 * directory, then asks the server for a newer message. If the server replies, the marker file is
 * renamed to the new id and the message is returned as display text. The reply is a
 * comma-separated record. getNowMessage turns any request failure into an empty string.
 */
package com.melrovan.staffOrder;

import java.io.File;
import java.io.IOException;

public class UtilMessage {
	
	private File _currentDir = null;
	UtilDroidOrder utilDroidOrder;
	
	 public String getMessage(String serverAddress,String msgNearTime,String storeId){
		 
		String MyDir = "/data/data/com.melrovan.staffOrder/files"; 
		String fileNameParts = "dencyuMsg"; 
		String fileNameParts2 = ".txt"; 
		String keyWord = fileNameParts;
		// Stays "0" when no marker file is found, so the server is then asked with oldMessageId=0.
		String messageId="0";
	    File fl = new File(MyDir);
	    String[] arry = fl.list(); 
	    for (int i=0; i < arry.length; i++) {
	      // Only the first matching name is used; for example, dencyuMsg12.txt becomes id 12 after
	      // both replace calls.
	      if (arry[i].indexOf(keyWord)!=-1){
	    	  messageId = arry[i];
	    	  messageId = messageId.replace(fileNameParts, "");
	    	  messageId = messageId.replace(fileNameParts2, "");
	    	  break;
	      }
		}
		String message = getNowMessage(serverAddress,storeId,msgNearTime,messageId);//webから新規メッセージ取得
		// Limit -1 keeps trailing empty fields, so fields 1 to 4 are read by position.
		String[] messageArry = message.split(",", -1);
		try{
			if(!message.equals("")){
				// Field 1 is the new message id. Its empty marker file replaces the old one, so
				// the next call sends that id.
				File newMsgIdFile = new File(MyDir,fileNameParts+messageArry[1]+".txt");
				newMsgIdFile.createNewFile(); 
				if(!messageId.equals("")){
					File oldMsgIdFile = new File(MyDir,fileNameParts+messageId+".txt");
					oldMsgIdFile.delete();
				}
				message = messageArry[2] + "\n" + "テーブル：" + messageArry[3] + "　　担当：" + messageArry[4];
			}
		}catch (IOException e) {}

		return message;
		
	 } 
	private String getNowMessage(String serverAddress,String storeId,String msgNearTime,String oldMessageId) {
		String messageRec = "";
		String URL = "http://"+ serverAddress + "/POINT/SPODR_F_Servlet";
		String parameters ="";

			parameters = parameters + "?dataGetState=DISPMSG";
			parameters = parameters + "&storeId=" + storeId;
			parameters = parameters + "&msgNearTime=" + msgNearTime;
			parameters = parameters + "&oldMessageId=" + oldMessageId;
			String s = URL + parameters;
			try {
				messageRec = utilDroidOrder.http2strGet(s);
			} catch (Exception e) {
			}

		return messageRec;
	}
	
	
}
