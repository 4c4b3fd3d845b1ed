/*
 * Supplies a fixed user name and password to JavaMail: a session holding this authenticator calls
 * getPasswordAuthentication, which wraps the two stored strings; the no-argument constructor
 * leaves both null.
 */
package cn.com.sellato.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

//用户身份认证类
class MailAuthenticator extends Authenticator {
	private String userName;  //用户名
	private String password;  //用户密码
    public MailAuthenticator() {}
    public MailAuthenticator(String username,String password) {
    	this.userName = username; 
    	this.password = password;
    }
    protected PasswordAuthentication getPasswordAuthentication(){
        return new PasswordAuthentication(userName,password); 
    }
}
