/*
 * Bean for one SNMP card's access settings, keyed by snmpIP. Booleans read false and strings null
 * until set, so a new object describes no authentication and no privacy. Setters store values
 * without checks, so nothing here stops privacy from being on while authentication is off.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * The SNMP v3 user of one SNMP card (snmpIP is the card's address, "trap&" plus the address for a
 * trap receiver): authentication and privacy settings with their protocols and passwords.
 */
public class SNMPConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A trap receiver's entry differs from the card's own entry only by the "trap&" prefix, so
	 * "trap&" plus an address never equals the address alone, and lookups must use the whole
	 * string.
	 */
	private String snmpIP;
	private boolean v3;
	private boolean authentication;
	private boolean privacy;
	private String authenticationProtocol;
	/**
	 * Both passwords are kept as plain Strings and are written out with the rest of the object
	 * when it is serialized.
	 */
	private String authPassword;
	private String privacyProtocol;
	private String priPassword;
	private String securityName;
	private String contextName;
	/**
	 * communityStr is kept beside the v3 fields. Setting v3 to true or false does not clear or
	 * ignore it here.
	 */
	private String communityStr;

	public String getSnmpIP() {
		return snmpIP;
	}

	public void setSnmpIP(String snmpIP) {
		this.snmpIP = snmpIP;
	}

	public boolean isV3() {
		return v3;
	}

	public void setV3(boolean v3) {
		this.v3 = v3;
	}

	public boolean isAuthentication() {
		return authentication;
	}

	public void setAuthentication(boolean authentication) {
		this.authentication = authentication;
	}

	public boolean isPrivacy() {
		return privacy;
	}

	public void setPrivacy(boolean privacy) {
		this.privacy = privacy;
	}

	public String getAuthenticationProtocol() {
		return authenticationProtocol;
	}

	public void setAuthenticationProtocol(String authenticationProtocol) {
		this.authenticationProtocol = authenticationProtocol;
	}

	public String getAuthPassword() {
		return authPassword;
	}

	public void setAuthPassword(String authPassword) {
		this.authPassword = authPassword;
	}

	public String getPrivacyProtocol() {
		return privacyProtocol;
	}

	public void setPrivacyProtocol(String privacyProtocol) {
		this.privacyProtocol = privacyProtocol;
	}

	public String getPriPassword() {
		return priPassword;
	}

	public void setPriPassword(String priPassword) {
		this.priPassword = priPassword;
	}

	public String getSecurityName() {
		return securityName;
	}

	public void setSecurityName(String securityName) {
		this.securityName = securityName;
	}

	public String getContextName() {
		return contextName;
	}

	public void setContextName(String contextName) {
		this.contextName = contextName;
	}

	public String getCommunityStr() {
		return communityStr;
	}

	public void setCommunityStr(String communityStr) {
		this.communityStr = communityStr;
	}
}
