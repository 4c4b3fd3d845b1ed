package cn.com.sellato.modem;

import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.utilities.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends an SMS through the HTTP SMS gateway at the program option smsHttpUrl
 * (config/viewpower.properties): a form POST of the comma-separated phones and the content.
 */
public class SendSMSByHttp {

	/** The gateway's answer; an HTTP error status throws. */
	public String callWebService(SmsInfo smsInfo, String phones, String content) throws IOException {
		String form = "phones=" + URLEncoder.encode(phones, StandardCharsets.UTF_8) + "&content="
				+ URLEncoder.encode(content, StandardCharsets.UTF_8);
		HttpURLConnection con = (HttpURLConnection) new URL(Config.getString("smsHttpUrl")).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = con.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = con.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			con.disconnect();
		}
	}
}
