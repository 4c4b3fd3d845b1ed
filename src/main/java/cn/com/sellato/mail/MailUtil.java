/*
 * Sends one email through Apache Commons Email using the SMTP settings held in an EmailInfo, and
 * reports the outcome as a boolean rather than throwing. send copies the encryption mode, host,
 * port, charset, recipient, sender and optional credentials onto an HtmlEmail before sending it. A
 * main method builds sample settings and sends a test message.
 */
package cn.com.sellato.mail;

import cn.com.sellato.data.bean.EmailInfo;

import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.log4j.Logger;

public class MailUtil extends EmailUtil {
    protected final Logger logger = Logger.getLogger(getClass());
    public static final String ENCODING = "UTF-8";

    @Override
    public boolean send(EmailInfo mail, String receiver, String subject, String content) {
        HtmlEmail email = new HtmlEmail();
        try {
            // SSL-on-connect and STARTTLS are set independently, so both can be enabled together.
            if (mail.isEnableSSL()) {
                email.setSSLOnConnect(true);
            } else {
                email.setSSLOnConnect(false);
            }
            if (mail.isEnableTLS()) {
                // Requiring STARTTLS makes the send fail if the server cannot upgrade, instead of
                // continuing unencrypted.
                email.setStartTLSEnabled(true);
                email.setStartTLSRequired(true);
            } else {
                email.setStartTLSEnabled(false);
                email.setStartTLSRequired(false);
            }
            email.setHostName(mail.getSmtp());
            email.setSmtpPort(mail.getPort());
            email.setCharset(ENCODING);
            email.addTo(receiver);
            // The account string is passed as the sender's display name.
            email.setFrom(mail.getSender(), mail.getAccount());
            if (mail.getNeedAuth()) {
                email.setAuthentication(mail.getAccount(), mail.getPassword());
            }
            email.setSubject(subject);
            email.setMsg(content);
            email.send();

            // The guard skips building these strings when debug is off; the second line logs the
            // full message body.
            if (logger.isDebugEnabled()) {
                logger.debug(mail.getSender() + " 发送邮件到 " + receiver);
                logger.debug("发送邮件内容： " + content);
            }
            return true;
        } catch (EmailException e) {
            e.printStackTrace();
            logger.info(mail.getSender() + " 发送邮件到 " + receiver + " 失败");
            return false;
        }
    }

    public static void main(String[] args) {
        EmailInfo mail = new EmailInfo();
        mail.setSmtp("mail.example");//要发送的smtp服务器地址全称
        mail.setSender("sender@mail.example"); //发送人的邮箱
        mail.setRecievers("sender@mail.example");  //邮件接受者邮箱
        mail.setAccount("sender@mail.example"); //发送者的邮箱帐号用户名
        mail.setPassword("<PASSWORD>");
        mail.setNeedAuth(false);//发送者邮箱是否需要验证
        String subject = "测试163邮件发送"; //邮件主题
        String message = "测试测试测试测试测试测试测试测试测试测试测试测试测试";
        new MailUtil().send(mail, mail.getRecievers(), subject, message);
    }
}
