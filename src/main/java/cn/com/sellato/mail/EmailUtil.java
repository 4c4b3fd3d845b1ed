package cn.com.sellato.mail;

import cn.com.sellato.data.bean.EmailInfo;

/**
 * A mail sender: {@link #send} mails one receiver with the server settings given, {@link #sendMail}
 * with the settings the sender was made with.
 */
public abstract class EmailUtil {

	protected EmailInfo emailInfo;

	/** True when the server took the mail. */
	public abstract boolean send(EmailInfo mail, String receiver, String subject, String content);

	public boolean sendMail(String to, String subject, String content) {
		return send(emailInfo, to, subject, content);
	}
}
