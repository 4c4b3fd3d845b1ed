/*
 * Manages SNMP-style devices addressed by IP: it logs in, pushes IP, trap, default, reset and MAC
 * settings, and keeps the configured IP list in sync. Each write operation first calls
 * clearLoginStatus and then loops over processPwd and the login dialog until _isLogin or _isCancel
 * is set. processPwd tries a per-IP password from _passwordList, then the static _publicPwd. The
 * login methods check the typed password against the device and cache it for the next pass. The
 * shared IP list lives under the config key upsTreeIpAddress as a ';'-joined string, and each
 * change to it is announced over UDP to the local host.
 */
package cn.com.sellato.main;

import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.dialog.LoginDialog;
import cn.com.sellato.dialog.MyDialog;
import cn.com.sellato.udp.ActionManager;
import cn.com.sellato.udp.InitMac;
import cn.com.sellato.udp.SearchAction;
import cn.com.sellato.udp.UdpClient;
import cn.com.sellato.utilities.Config;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextPane;

public class SnmpModel {
	/**
	 * Cached device passwords keyed by IP; a key with a null or empty value counts as no password.
	 */
	public HashMap<String, String> _passwordList = new HashMap<String, String>();
	public JTextPane _showMsg;
	/**
	 * Static, so a public password entered once applies to every instance and to every IP with no
	 * entry of its own.
	 */
	public static String _publicPwd = "";
	private String _localIP;
	private boolean _isPublic;
	/**
	 * Only processPwd sets _isLogin; the login methods just fill the cache that processPwd reads
	 * on the next loop pass.
	 */
	public boolean _isLogin = false;
	public boolean _isCancel = false;
	/**
	 * showLoginView reads this once the dialog returns, so it must hold the typed password by
	 * then.
	 */
	public static String _passwordStr = "";

	public void clearLoginStatus() {
		this._isLogin = false;
		this._isCancel = false;
	}

	public void setLoginCancel(boolean cancel) {
		this._isCancel = cancel;
	}

	public void setLocalIP(String ip) {
		this._localIP = ip;
	}

	public String getLocalIP() {
		return this._localIP;
	}

	public void setIsPublic(boolean isPublic) {
		this._isPublic = isPublic;
	}

	public SnmpModel(JTextPane showMsg) {
		_showMsg = showMsg;
	}

	public HashMap<String, String> getPassworkList() {
		return this._passwordList;
	}

	/**
	 * An IOException is swallowed and null is returned, so callers must handle a null result.
	 */
	public IpInfo initOne() {
		SearchAction action = new SearchAction(getLocalIP());
		action.setShowMsg(this._showMsg);
		IpInfo info = null;
		try {
			action.setMac(getLocalIP());
			info = action.searchIPInfo();
		} catch (IOException ex) {
		}
		return info;
	}

	/**
	 * The thread is joined at once, so the call blocks until InitMac finishes, and the messages it
	 * writes appear before this method returns.
	 */
	public void initAll(Object[] list) {
		ShowMsgPane.showMsg(_showMsg, "label.message13", true);
		List<String> snmpList = new ArrayList<String>();
		for (int item = 0; item < list.length; item++) {
			snmpList.add(list[item].toString());
		}
		InitMac init = new InitMac(snmpList, this._showMsg);
		Thread thread = new Thread(init);
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A cached per-IP password beats the public one. If neither exists, the device is not queried
	 * and _isLogin is left unchanged, so the caller's loop opens the login dialog.
	 */
	public boolean processPwd(SearchAction action) throws IOException {
		boolean result = false;
		String pwd = "";
		if (getPassworkList().containsKey(getLocalIP())) {
			pwd = getPassworkList().get(getLocalIP());
		} else if (!"".equals(_publicPwd)) {
			pwd = _publicPwd;
		}
		if ((pwd != null) && (!"".equals(pwd))) {
			if (action.checkPassword(pwd)) {
				result = true;
				_isLogin = true;
			} else {
				_isLogin = false;
			}
		}
		return result;
	}

	/**
	 * Same as the single-argument form, but for an explicit device address instead of the local
	 * IP.
	 */
	public boolean processPwd(SearchAction action, String ip) throws IOException {
		boolean result = false;
		String pwd = "";
		if (getPassworkList().containsKey(ip)) {
			pwd = getPassworkList().get(ip);
		} else if (!"".equals(_publicPwd)) {
			pwd = _publicPwd;
		}
		if ((pwd != null) && (!"".equals(pwd))) {
			if (action.checkPassword(pwd)) {
				result = true;
				_isLogin = true;
			} else {
				_isLogin = false;
			}
		}
		return result;
	}

	public boolean submitIpInfo(IpInfo targetInfo) {
		boolean result = true;
		SearchAction action = new SearchAction(getLocalIP());
		try {
			clearLoginStatus();
			// The loop ends only when a password check succeeds or the dialog is cancelled.
			// Cancelling sets _isCancel via showLoginView.
			while ((!this._isLogin) && (!this._isCancel)) {
				if (!processPwd(action)) {
					ShowMsgPane.showMsg(this._showMsg, "label.message14", true);
					showLoginView(false);
					result = false;
				}
			}
			if (!this._isCancel) {
				if (targetInfo.isDhcp()) {
					if (action.setDhcp(true)) {
						ShowMsgPane.showMsg(_showMsg, "label.OperationSuccess", true);
						result = true;
					} else {
						ShowMsgPane.showMsg(_showMsg, "label.operationfailure", true);
						result = false;
					}
				} else if (action.setIpInfo(getLocalIP(), targetInfo)) {
					ShowMsgPane.showMsg(_showMsg, "label.OperationSuccess", true);
					if ((this._passwordList.get(getLocalIP()) == null)
							|| ("".equals(this._passwordList.get(getLocalIP())))) {
						result = true;
					} else {
						// The cached password moves to the new address so that later processPwd
						// calls on the device still find it.
						this._passwordList.put(targetInfo.getIpAddress(), this._passwordList.get(getLocalIP()));
						this._passwordList.remove(getLocalIP());
						result = true;
					}
				} else {
					ShowMsgPane.showMsg(this._showMsg, "label.operationfailure", true);
					result = false;
				}
			}
		} catch (IOException e) {
			ShowMsgPane.showMsg(this._showMsg, "label.message11", true);
			result = false;
		}
		return result;
	}

	// 检查升级文件是否是升级或降级
	public boolean processVersion(SearchAction action, String filename) throws IOException {
		// Takes the four characters before a four-character extension. For example, "fw_v1234.bin"
		// (length 12) gives substring(4,8) = "1234". A name shorter than 8 characters throws
		// StringIndexOutOfBoundsException. Equal versions return false.
		String upversion = filename.substring(filename.length() - 8, filename.length() - 4);
		String downversion = action.executeCommand("get version");
		if (upversion.trim().equals(downversion.trim())) {
			return false;
		} else {
			return true;
		}
	}

	public void setTrapIP(Object[] list, String ip1, String ip2) {
		for (int item = 0; item < list.length; item++) {
			String ip = list[item].toString().trim();

			SearchAction action = new SearchAction(ip);
			try {
				clearLoginStatus();
				// Cancelling for one device skips only that device. The next iteration clears the
				// status and prompts again for the next IP.
				while ((!this._isCancel) && (!this._isLogin)) {
					if (!processPwd(action, ip)) {
						ShowMsgPane.showMsg(this._showMsg, "label.message14", true);
						showLoginView(false, ip);
					}
				}
				if (!this._isCancel) {
					// An empty string skips that trap slot; ip1 goes to slot 1 and ip2 to slot 2.
					if (!"".equals(ip1)) {
						if (action.setTrapIP(ip1, 1)) {
							ShowMsgPane.showMsg(_showMsg, "[IP address 1]label.OperationSuccess", true);
						} else {
							ShowMsgPane.showMsg(_showMsg, "[IP address 1]label.operationfailure", true);
						}
					}

					if (!"".equals(ip2)) {
						if (action.setTrapIP(ip2, 2)) {
							ShowMsgPane.showMsg(_showMsg, "[IP address 2]label.OperationSuccess", true);
						} else {
							ShowMsgPane.showMsg(_showMsg, "[IP address 2]label.operationfailure", true);
						}
					}
				}
			} catch (IOException e) {
				ShowMsgPane.showMsg(this._showMsg, "label.message11", true);
			}

		}
	}

	public void initSnmpStatus(Object[] list) {
		for (int item = 0; item < list.length; item++) {

			String ip = null;
			try {
				ip = list[item].toString();
				// 实例化发送命令类
				ActionManager action = new SearchAction(ip);
				// 执行消息指令
				String status = action.executeCommand("get status");
				// Only a status of exactly "0" triggers "go". Any exception is logged with its IP,
				// and the loop moves on to the next entry.
				if ("0".equals(status)) {
					action.send("go");
					action.close();
				}
			} catch (Exception e) {
				System.err.println(ip + ":" + e.getMessage());
			}
		}
	}

	/**
	 * Valid lengths are 8 to 15 characters inclusive. The old password is checked before the new
	 * one. The mismatch check runs on its own, so an old password of 7 characters together with a
	 * mismatched confirmation shows two dialogs, and focus ends on field2.
	 */
	public static boolean checkPasswordData(JPasswordField field1, JPasswordField field2, JPasswordField field3) {
		boolean result = true;
		String oldpassword = new String(field1.getPassword());
		String newpassword = new String(field2.getPassword());
		String confirmpassword = new String(field3.getPassword());
		if ((oldpassword.length() < 8) || (oldpassword.length() > 15)) {
			MyDialog.showMessageDialog("label.message25", "");
			field1.selectAll();
			field1.requestFocus();
			result = false;
		} else if ((newpassword.length() < 8) || (newpassword.length() > 15)) {
			MyDialog.showMessageDialog("label.message25", "");
			field2.selectAll();
			field2.requestFocus();
			result = false;
		}

		if (!newpassword.equals(confirmpassword)) {
			MyDialog.showMessageDialog("label.message26", "");
			field2.selectAll();
			field2.requestFocus();
			result = false;
		}
		return result;
	}

	/**
	 * A return value of 0 from the dialog means proceed, and any other value marks the operation
	 * cancelled. With isPublic false, login checks the password against the local IP.
	 */
	public boolean showLoginView(boolean isPublic) {
		boolean result = false;
		LoginDialog login = new LoginDialog(null, true);
		login.setLocationRelativeTo(null);
		login.setVisible(true);
		setIsPublic(isPublic);
		int res = login.getReturnValue();
		if (res == 0) {
			result = login(_passwordStr, null);
		} else {
			setLoginCancel(true);
		}
		return result;
	}

	/**
	 * Same as showLoginView(boolean) but logs in against the given IP.
	 */
	public boolean showLoginView(boolean isPublic, String ip) {
		boolean result = false;
		LoginDialog login = new LoginDialog(null, true);
		login.setLocationRelativeTo(null);
		login.setVisible(true);
		setIsPublic(isPublic);
		int res = login.getReturnValue();
		if (res == 0) {
			result = login(_passwordStr, null, ip);
		} else {
			setLoginCancel(true);
		}
		return result;
	}

	public boolean login(String password, JLabel errorMsg) {
		boolean result = false;
		// In public mode nothing is checked against a device; the password is only stored, and the
		// next processPwd call tests it.
		if (this._isPublic) {
			_publicPwd = password;
			result = true;
		} else {
			SearchAction action = new SearchAction(this._localIP);
			try {
				if (action.checkPassword(password)) {
					// The password is cached only after the device accepts it; a failed check or
					// an IOException leaves the cache unchanged.
					this._passwordList.put(this._localIP, password);
					result = true;
				}
			} catch (IOException e) {
			}

		}

		return result;
	}

	public boolean login(String password, JLabel errorMsg, String ip) {
		boolean result = false;
		if (this._isPublic) {
			_publicPwd = password;
			result = true;
		} else {
			SearchAction action = new SearchAction(ip);
			try {
				if (action.checkPassword(password)) {
					// The password is cached under the given IP rather than the local one.
					this._passwordList.put(ip, password);
					result = true;
				}
			} catch (IOException e) {
			}

		}

		return result;
	}

	public String[] getIPList() {
		// 根据配置文件获取ip地址列表
		String ipAddress = Config.getString("upsTreeIpAddress").trim();
		if (ipAddress == null || "".equals(ipAddress)) {
			try {
				String local = InetAddress.getLocalHost().getHostAddress();
				int lastPointIndex = local.lastIndexOf('.');
				String stringIPHead = local.substring(0, lastPointIndex);
				ipAddress = stringIPHead;
				Config.updateProperty("upsTreeIpAddress", stringIPHead);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ipAddress.split(";");
	}

	public void addIP(String strIP) throws Exception {
		// 根据配置文件获取ip地址列表
		String upsTreeIpAddress = Config.getString("upsTreeIpAddress").trim();
		String result = "";
		// An IP already in the list leaves the stored value unchanged, but the add notification is
		// still sent.
		if (Arrays.asList(upsTreeIpAddress.split(";")).contains(strIP)) {
			result = upsTreeIpAddress;
		} else {
			if (upsTreeIpAddress == null || "".equals(upsTreeIpAddress)) {
				result = upsTreeIpAddress + strIP;
			} else {
				result = upsTreeIpAddress + ";" + strIP;
			}
		}

		Config.updateProperty("upsTreeIpAddress", result);
		this.sendUdpForProperties("updateUPS#add#" + strIP);
	}

	public void delIP(String ip) throws Exception {
		// 根据配置文件获取ip地址列表
		String upsTreeIpAddress = Config.getString("upsTreeIpAddress").trim();
		List<String> ipList = new ArrayList<String>();
		if (upsTreeIpAddress != null && !"".equals(upsTreeIpAddress)) {
			String[] ips = upsTreeIpAddress.split(";");
			for (int i = 0; i < ips.length; i++) {
				ipList.add(ips[i]);
			}
		}

		if (ipList.contains(ip)) {
			// List.remove(Object) drops only the first matching entry.
			ipList.remove(ip);
		}

		String result = "";

		// The remaining entries are re-joined with ';' and no trailing separator; an empty list
		// stores "".
		for (int item = 0; item < ipList.size(); item++) {
			result += ipList.get(item);

			if (item != ipList.size() - 1) {
				result += ";";
			}
		}

		System.out.println(result);

		Config.updateProperty("upsTreeIpAddress", result);
		this.sendUdpForProperties("updateUPS#del#" + ip);
	}

	public void sendUdpForProperties(String cmd) {
		try {
			UdpClient udp = new UdpClient("127.0.0.1", 2000);
			udp.setPort("51222");
			udp.send(cmd);
			udp.disconnect();
		} catch (Exception e) {
		}
	}

	public boolean setDefault(Object[] list) throws IOException {
		boolean result = true;
		for (int item = 0; item < list.length; item++) {
			String ip = list[item].toString();
			SearchAction action = new SearchAction(ip);
			clearLoginStatus();
			// IOExceptions are not caught here but propagate to the caller.
			while ((!this._isLogin) && (!this._isCancel)) {
				if (!processPwd(action, ip)) {
					ShowMsgPane.showMsg(this._showMsg, "label.message14", true);
					showLoginView(false, ip);
				}
			}
			// A cancel stops the whole batch: later devices get no "set default 1", and the method
			// returns false.
			if (this._isCancel) {
				result = false;
				break;
			} else {
				action.send("set default 1");
				action.close();
			}
		}
		return result;
	}

	public boolean reset(String ip) throws IOException {
		boolean result = false;
		String targetIp = "";
		// An empty ip targets the local IP.
		if (!"".equals(ip)) {
			targetIp = ip;
		} else {
			targetIp = getLocalIP();
		}
		SearchAction action = new SearchAction(targetIp);
		clearLoginStatus();
		while ((!this._isLogin) && (!this._isCancel)) {
			if (!processPwd(action, targetIp)) {
				// The failure message is prefixed with the target address so that the user knows
				// which device needs a password.
				ShowMsgPane.showMsg(this._showMsg, "[" + targetIp + ":]" + "label.message14", true);
				showLoginView(false, targetIp);
			}
		}
		if (!this._isCancel) {
			action.send("reset");
			action.close();
			result = true;
		}

		return result;
	}

	
	public boolean changeMac(String mac, String ip) throws IOException {
		boolean result = false;

		String targetIp = "";
		// An empty ip targets the local IP, as in reset.
		if (!"".equals(ip)) {
			targetIp = ip;
		} else {
			targetIp = getLocalIP();
		}

		SearchAction action = new SearchAction(targetIp);
		clearLoginStatus();
		while ((!this._isLogin) && (!this._isCancel)) {
			if (!processPwd(action, targetIp)) {
				ShowMsgPane.showMsg(this._showMsg, "label.message14", true);
				showLoginView(false, targetIp);
				result = false;
			}
		}

		if (!this._isCancel) {
			// The method returns true only when the device reports that the MAC change succeeded;
			// a cancel returns false.
			if (action.changeMac(mac)) {
				result = true;
			}
		}
		return result;
	}
}
