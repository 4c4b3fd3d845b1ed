/*
 * Sends one HTML mail per call through JavaMail, building a new session from the EmailInfo passed
 * to send. EmailUtil's sendMail passes the EmailInfo this sender was constructed with. A failure
 * is logged and reported as false rather than thrown.
 */
package cn.com.sellato.mail;

import cn.com.sellato.data.bean.EmailInfo;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * Sends HTML mail through JavaMail: the SMTP server and port of the EmailInfo, a login with its
 * account and password when needAuth is set, SSL on connect or STARTTLS as its flags say.
 */
public class EmailSendUtil extends EmailUtil {
	private static Logger logger = Logger.getLogger(EmailSendUtil.class);

	public EmailSendUtil(EmailInfo emailInfo) {
		this.emailInfo = emailInfo;
	}

	public String getHost() {
		// A null server or account reads as an empty string, so these getters never return null.
		return emailInfo.getSmtp() == null ? "" : emailInfo.getSmtp();
	}

	public String getUsername() {
		return emailInfo.getAccount() == null ? "" : emailInfo.getAccount();
	}

	@Override
	public boolean send(EmailInfo mail, String receiver, String subject, String content) {
		Properties props = new Properties();
		props.put("mail.smtp.host", mail.getSmtp());
		props.put("mail.smtp.port", String.valueOf(mail.getPort()));
		props.put("mail.smtp.auth", String.valueOf(mail.getNeedAuth()));
		props.put("mail.smtp.ssl.enable", String.valueOf(mail.isEnableSSL()));
		props.put("mail.smtp.starttls.enable", String.valueOf(mail.isEnableTLS()));
		// STARTTLS is both enabled and required by the same flag, so with TLS on, the send fails
		// when the server cannot switch to TLS.
		props.put("mail.smtp.starttls.required", String.valueOf(mail.isEnableTLS()));
		Session session = Session.getInstance(props,
				mail.getNeedAuth() ? new MailAuthenticator(mail.getAccount(), mail.getPassword()) : null);
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(mail.getSender(), mail.getAccount(), "UTF-8"));
			// parse accepts a comma-separated list, so receiver may name several addresses; a
			// malformed one throws and ends in the catch below.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(receiver));
			message.setSubject(subject, "UTF-8");
			message.setContent(content, "text/html;charset=UTF-8");
			message.setSentDate(new Date());
			Transport.send(message);
			return true;
		} catch (MessagingException | java.io.UnsupportedEncodingException e) {
			logger.info(mail.getSender() + " 发送邮件到 " + receiver + " 失败: " + e.getMessage());
			return false;
		}
	}
}
