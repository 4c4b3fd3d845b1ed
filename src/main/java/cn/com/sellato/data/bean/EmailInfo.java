/*
 * Stores the mail server settings as plain fields with accessors and no checks. enableNone,
 * enableSSL and enableTLS are three independent booleans, so more than one of them can be true at
 * the same time.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Mail server settings.
 */
public class EmailInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String smtp;
	/**
	 * port stays 0 until set, and no range is enforced here.
	 */
	private int port;
	private String sender;
	private String account;
	private String password;
	/**
	 * The property name is recievers, spelled as the field is, so any by-name access must use that
	 * spelling.
	 */
	private String recievers;
	private boolean needAuth;
	private boolean enableNone;
	private boolean enableSSL;
	private boolean enableTLS;

	public String getSmtp() {
		return smtp;
	}

	public void setSmtp(String smtp) {
		this.smtp = smtp;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRecievers() {
		return recievers;
	}

	public void setRecievers(String recievers) {
		this.recievers = recievers;
	}

	/**
	 * The get prefix on a boolean is still accepted as the read method of the property needAuth.
	 */
	public boolean getNeedAuth() {
		return needAuth;
	}

	public void setNeedAuth(boolean needAuth) {
		this.needAuth = needAuth;
	}

	public boolean isEnableNone() {
		return enableNone;
	}

	public void setEnableNone(boolean enableNone) {
		this.enableNone = enableNone;
	}

	public boolean isEnableSSL() {
		return enableSSL;
	}

	public void setEnableSSL(boolean enableSSL) {
		this.enableSSL = enableSSL;
	}

	public boolean isEnableTLS() {
		return enableTLS;
	}

	public void setEnableTLS(boolean enableTLS) {
		this.enableTLS = enableTLS;
	}
}
