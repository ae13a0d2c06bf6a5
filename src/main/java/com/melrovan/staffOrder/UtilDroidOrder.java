package com.melrovan.staffOrder;

import android.app.AlertDialog;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's shared helpers: its own files (ini.txt, prjName.txt), the POS server's HTTP calls and
 * the alert dialog. Every member is static, so calls through a field that was never set still work.
 */
public class UtilDroidOrder {

	// Reads one of the app's own files; throws when it is missing, so callers fall back.
	public static String file2str(Context context, String fileName) throws IOException {
		// Only the app's private files folder is read; the bytes are decoded as UTF-8, the charset
		// str2file writes.
		InputStream in = context.openFileInput(fileName);
		try {
			return new String(readAll(in), "UTF-8");
		} finally {
			in.close();
		}
	}

	public static void str2file(Context context, String data, String fileName) throws IOException {
		// MODE_PRIVATE replaces the whole file, so each call leaves exactly the given text.
		OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		try {
			out.write(data.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * The context is not used by the HTTP calls; both GET overloads send the same request.
	 */
	public static String http2strGet(Context context, String url) throws IOException {
		return request(url, null, "");
	}

	public static String http2strGet(String url) throws IOException {
		return request(url, null, "");
	}

	public static String http2strUGet(Context context, String url, String enc) throws IOException {
		return request(url, null, enc);
	}

	public static String http2strPost(Context context, String url, String params, String enc) throws IOException {
		return request(url, params, enc);
	}

	public static void showDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	// Training status of a table: the same chkReceiptExist2 request the table-input screen makes,
	// "receiptNo,trainingMode" or "" when there is none or the call fails.
	public static String getTraningMode(Context context, String serverAddress, String storeId, String tableNo) {
		String url = "http://" + serverAddress + "/POINT/POS_E56_F_Servlet";
		// Sent as a form body, so request() makes this a POST.
		String parameters = "dataGetState=chkReceiptExist2&storeId=" + storeId + "&tableNo=" + tableNo;
		try {
			return http2strPost(context, url, parameters, "U");
		} catch (Exception e) {
			return "";
		}
	}

	// The store's currency settings "sign,locate,timeDiffMin,noTaxPriceInput", or "NG".
	public static String getCurrencySign(Context context, String serverAddress, String storeId) {
		String url = "http://" + serverAddress + "/POINT/SPODR_F_Servlet?dataGetState=CURRENCY&storeId=" + storeId;
		try {
			String result = http2strGet(context, url);
			// An empty answer counts as a failure, just like an exception.
			return result.equals("") ? "NG" : result;
		} catch (Exception e) {
			return "NG";
		}
	}

	// enc names the charset of the body and of the answer: "U" UTF-8, "S" Shift_JIS, "" the
	// platform's default, UTF-8.
	private static String request(String url, String body, String enc) throws IOException {
		// Only "S" selects Shift_JIS; any other value, unknown ones included, means UTF-8. The
		// same charset encodes the body, names it in the headers and decodes the answer.
		String charset = "S".equals(enc) ? "Shift_JIS" : "UTF-8";
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// A server that never connects fails after 10 s, one that stops answering after 30 s.
		// Either way an IOException is thrown, which the two lookups above turn into "" or "NG".
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setRequestProperty("Accept-Charset", charset);
		try {
			// A null body means GET. An empty string is still a POST, with no bytes.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
				// The body has to be written before getInputStream(), which sends the request.
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes(charset));
				out.close();
			}
			// An HTTP error status makes this throw, so error pages never reach callers as text.
			InputStream in = conn.getInputStream();
			try {
				return new String(readAll(in), charset);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		// Reads until end of stream; an empty answer gives an empty array.
		for (int n; (n = in.read(chunk)) != -1; ) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}
}
