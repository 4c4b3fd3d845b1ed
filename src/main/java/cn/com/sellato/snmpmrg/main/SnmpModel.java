/*
 * Connects the main window to the networked devices: it keeps the table rows and the device IP
 * list, looks up MAC addresses, logs in to devices and pushes settings or commands to them. Most
 * device operations follow one order: clearLoginStatus, then a loop of processPwd or
 * processMulticastPwd plus showLoginView until _isLogin or _isCancel turns true, then the command,
 * sent only when not cancelled. Passwords are cached per IP in _passwordList, and the static
 * _publicPwd is the fallback set by a public-mode login. Rows flagged multicast "1" are reached by
 * MAC through background threads polled every 500 ms, and rows flagged "0" are reached by IP
 * through SearchAction. The saved IP list lives in PropertiesUtils.globalConfig, and each change
 * to it is announced over UDP to localhost.
 */
package cn.com.sellato.snmpmrg.main;

import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.snmpmrg.bean.IpInfo;
import cn.com.sellato.snmpmrg.bean.SNMPInfo;
import cn.com.sellato.snmpmrg.dialog.LoginDialog;
import cn.com.sellato.snmpmrg.dialog.MyDialog;
import cn.com.sellato.snmpmrg.udp.ActionManager;
import cn.com.sellato.snmpmrg.udp.InitMac;
import cn.com.sellato.snmpmrg.udp.MulticastUdpClient;
import cn.com.sellato.snmpmrg.udp.SearchAction;
import cn.com.sellato.view.ShowMsgPane;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextPane;

/**
 * 本类为主要功能实现类型
 */
public class SnmpModel {
    /**
     * Passwords keyed by device IP. Successful logins fill it, the password lookups read it first,
     * and a successful IP change moves the entry from the old address key to the new one.
     */
    public HashMap<String, String> _passwordList = new HashMap<String, String>();
    public JTextPane _showMsg;
    /**
     * Static, so every SnmpModel shares it. Only a public-mode login sets it, and the lookups use
     * it only when the IP has no cached entry and this value is non-empty.
     */
    public static String _publicPwd = "";
    /**
     * IP of the device the current window works on. processPwd(action), processMulticastPwd,
     * initOne, initTwo, submitIpInfo and login all key on it rather than on the IP of the action
     * they are given.
     */
    private String _localIP;
    /**
     * When true, login stores the entered password as _publicPwd and accepts it without asking any
     * device.
     */
    private boolean _isPublic;

    /**
     * The login loops keep running while both _isLogin and _isCancel are false. A successful check
     * sets _isLogin, and showLoginView sets _isCancel when the dialog does not return 0.
     */
    public boolean _isLogin = false;
    public boolean _isCancel = false;
    /**
     * Unicast IPs listed in the table, edited by addTableip and removeTableip. When it is null,
     * those methods skip the edit.
     */
    public List<String> tableList;
    /**
     * Current rows, both multicast and unicast. Lookups by IP loop over this list, so setTableData
     * must have run before init, submitIpInfo, setDNS, processMulticastPwd or login.
     */
    public List<SNMPInfo> _snmp; //全部从多播画面中所有机器

    /**
     * Static slot that showLoginView hands to login once the dialog returns 0.
     */
    public static String _passwordStr = "";

    private SNMPMainJFrame _frame;

    /**
     * 清楚登陆状态
     */
    public void clearLoginStatus() {
        // Callers run this before each login loop; without it, an earlier success or cancel would
        // skip the loop and the prompt.
        this._isLogin = false;
        this._isCancel = false;
    }

    /**
     * 设置登陆取消
     * @param isCancel
     */
    public void setLoginCancel(boolean isCancel) {
        this._isCancel = isCancel;

    }

    /**
     * 设置当前窗口IP
     * @param localIP
     */
    public void setLocalIP(String localIP) {
        this._localIP = localIP;

    }

    /**
     * 获取当前窗口IP
     * @return
     */
    public String getLocalIP() {
        return this._localIP;
    }

    /**
     * 设置当前登陆模式
     * @param isPublic
     */
    public void setIsPublic(boolean isPublic) {
        this._isPublic = isPublic;

    }

    /**
     * 构造实例
     * @param frame
     * @param showMsg
     */
    public SnmpModel(SNMPMainJFrame frame, JTextPane showMsg) {
        this._showMsg = showMsg;
        this._frame = frame;
    }

    /**
     * 获取密码列表
     * @return
     */
    public HashMap<String, String> getPasswordList() {
        return this._passwordList;
    }

    /**
     * 获取表格数据
     * @param iplist
     * @return
     */
    public List<SNMPInfo> getTableData(List<String> iplist) {
        // Each IP is asked for its MAC. An IP whose lookup throws IOException is left out, so the
        // result can be shorter than the input.
        List<SNMPInfo> lists = new ArrayList<SNMPInfo>();
        // Sorts the caller's list in place, so tableList itself is reordered by last octet.
        sort(iplist);

        for (String ip : iplist) {
            SearchAction action = new SearchAction(ip);
            try {
                String macAddress = action.getMac();
                SNMPInfo info = new SNMPInfo();
                info.setIpAddress(ip);
                info.setMacAddress(macAddress);
                // "0" marks a unicast row; keepMulticastRows, login and the setting methods branch
                // on "1" versus "0".
                info.setMulticast("0");
                lists.add(info);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return lists;
    }

    /**
     * 设置表格数据
     * @param snmpList
     */
    public void setTableData(List<SNMPInfo> snmpList) {
        // _snmp is kept equal to what the frame shows, so later lookups by IP see the same rows.
        this._snmp = snmpList;
        this._frame.setTableData(snmpList);
    }

    /**
     * 设置iplist
     * @param iplist
     */
    public void setIpList(List<String> iplist) {
        this.tableList = iplist;
    }

    /**
     * 移出一行
     * @param ip
     */
    public void removeTableip(String ip) {
        if (tableList != null && tableList.contains(ip)) {
            tableList.remove(ip);
        }

        // Unicast rows are queried again from tableList, and multicast rows are copied from the
        // old _snmp because they cannot be found by IP. keepMulticastRows runs as an argument, so
        // it reads _snmp before setTableData replaces it.
        this.setTableData(this.keepMulticastRows(this.getTableData(tableList)));
    }

    /**
     * 添加新行ip
     * @param ip
     */
    public void addTableip(String ip) {
        if (tableList != null && (!tableList.contains(ip))) {
            tableList.add(ip);
        }

        this.setTableData(this.keepMulticastRows(this.getTableData(tableList)));
    }


    /**
     * Adds the multicast rows of the table now shown to the rebuilt unicast rows.
     */
    private List<SNMPInfo> keepMulticastRows(List<SNMPInfo> rows) {
        // Appends to the given list in place, so multicast rows end up after the sorted unicast
        // rows.
        if (this._snmp != null) {
            for (SNMPInfo snmp : this._snmp) {
                if ("1".equals(snmp.getMulticast())) {
                    rows.add(snmp);
                }
            }
        }

        return rows;
    }

    /**
     * 使可用
     */
    public void afterScanSetEnable() {
        this._frame.afterScanSetEnable();
    }

    /**
     * 设置全部不可用
     */
    public void disableAll() {
        SNMPMainJFrame.setEnabledAll(false);
    }

    /**
     * 设置全部可用
     */
    public void enabledAll() {
        SNMPMainJFrame.setEnabledAll(true);
    }

    /**
     * 行初始化
     */
    public IpInfo initOne() {
        // Any IOException is swallowed, so the caller gets null when the lookup fails.
        SearchAction action = new SearchAction(this.getLocalIP());
        action.setShowMsg(this._showMsg);
        IpInfo info = null;
        try {
            action.setMac(this.getLocalIP());
            info = action.searchIPInfo();
        } catch (IOException e) {
        }

        return info;
    }

    /**
     * 行初始化
     */
    public IpInfo initTwo() {
        // Same as initOne, but reads through searchIPInfo2; it also returns null on IOException.
        SearchAction action = new SearchAction(this.getLocalIP());
        action.setShowMsg(this._showMsg);
        IpInfo info = null;
        try {
            action.setMac(this.getLocalIP());
            info = action.searchIPInfo2();
        } catch (IOException e) {
        }

        return info;
    }

    /**
     * 行初始化
     * @param localip
     */
    public SNMPInfo init(String localip) {
        // Copies the fields of the row whose IP matches; when several rows match, the last one
        // wins. With no match the result is an empty SNMPInfo, and _snmp must already be set.
        SNMPInfo info = new SNMPInfo();

        for (SNMPInfo snmpinfo : this._snmp) {
            if (snmpinfo.getIpAddress().equals(localip)) {
                info.setMulticast(snmpinfo.getMulticast());
                info.setMacAddress(snmpinfo.getMacAddress());
                info.setShortname(snmpinfo.getShortname());
                info.setCompanyID(snmpinfo.getCompanyID());
                info.setIpAddress(localip);
                info.setDNS(snmpinfo.getDNS());
                info.setGateway(snmpinfo.getGateway());
                info.setNetmask(snmpinfo.getNetmask());
                info.setDhcpStatus(snmpinfo.getDhcpStatus());
            }
        }

        return info;
    }

    /**
     * 全部初始化
     *
     * @param list
     */
    public void initAll(Object[] list) {
        // Each element is turned into a string with toString. InitMac runs on its own thread, but
        // join blocks this call until that thread ends, so the work is done when initAll returns
        // unless the join is interrupted.
        ShowMsgPane.showMsg(this._showMsg, "label.message13", true);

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
     * 密码处理
     *
     * @param action
     * @throws IOException
     */
    public boolean processPwd(SearchAction action) throws IOException {
        // The password is the cached entry for getLocalIP() if one exists, otherwise _publicPwd
        // when it is non-empty. With neither, the method returns false and leaves _isLogin
        // unchanged, so the caller's loop opens the login dialog.
        boolean result = false;

        String pwd = "";

        if (this.getPasswordList().containsKey(this.getLocalIP())) {
            pwd = this.getPasswordList().get(this.getLocalIP());
        } else {
            if (!"".equals(SnmpModel._publicPwd)) {
                pwd = SnmpModel._publicPwd;
            }
        }

        if (pwd != null && !"".equals(pwd)) {
            if (action.checkPassword(pwd)) {
                result = true;
                this._isLogin = true;
            } else {
                this._isLogin = false;
            }
        }

        return result;
    }

    /**
     * 多播密码处理
     *
     * @throws IOException
     */
    public boolean processMulticastPwd() throws IOException {
        // Chooses the password the same way as processPwd, but an empty choice also clears
        // _isLogin.
        boolean result = false;

        String pwd = "";

        if (this.getPasswordList().containsKey(this.getLocalIP())) {
            pwd = this.getPasswordList().get(this.getLocalIP());
        } else {
            if (!"".equals(SnmpModel._publicPwd)) {
                pwd = SnmpModel._publicPwd;
            }
        }

        if (pwd == null || "".equals(pwd)) {
            _isLogin = false;
        } else {
            String macaddress = "";

            // The MAC comes from the last row whose IP equals getLocalIP(); when no row matches,
            // it stays "".
            for (SNMPInfo snmpinfo : _snmp) {
                if (snmpinfo.getIpAddress().equals(this.getLocalIP())) {
                    macaddress = snmpinfo.getMacAddress();
                }
            }

            // Starts the login thread and polls it every 500 ms, reading its result after each
            // sleep until isCompleted reports true.
            MulticastLoginThread mulThread = new MulticastLoginThread(macaddress, pwd);
            mulThread.start();
            String re = "";

            while (!mulThread.isCompleted()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                re = mulThread.getResultList();
            }

            if (re == null) {
            } else {
                // Login succeeds only when characters 30 to 33 of the reply equal "4f4b" written
                // wholly in lower or wholly in upper case; mixed case fails. A null reply leaves
                // result false.
                String response = re.substring(30, 34);

                if ("4f4b".equals(response) || "4F4B".equals(response)) {
                    // Caches the password under the local IP so later processPwd calls find it
                    // without the dialog.
                    this._passwordList.put(this._localIP, pwd);
                    result = true;
                    this._isLogin = true;
                }
            }
        }

        return result;
    }

    /**
     * 密码处理
     *
     * @param action
     * @param ip
     * @throws IOException
     */
    public boolean processPwd(SearchAction action, String ip) throws IOException {
        // Same as processPwd(action), but the cached password is looked up under the given ip
        // instead of getLocalIP().
        boolean result = false;

        String pwd = "";

        if (this.getPasswordList().containsKey(ip)) {
            pwd = this.getPasswordList().get(ip);
        } else {
            if (!"".equals(SnmpModel._publicPwd)) {
                pwd = SnmpModel._publicPwd;
            }
        }

        if (pwd != null && !"".equals(pwd)) {
            if (action.checkPassword(pwd)) {
                result = true;
                this._isLogin = true;
            } else {
                this._isLogin = false;
            }
        }

        return result;
    }

    /**
     * 提交ip等信息
     *
     * @param targetInfo
     * @param snmpinfo
     * @return
     */
    public boolean submitIpInfo(IpInfo targetInfo, SNMPInfo snmpinfo) {
        // Starts true, so it stays true only if no step below sets it false.
        boolean result = true;

        SearchAction action = new SearchAction(this.getLocalIP());

        try {
            this.clearLoginStatus();

            // The loop ends only through a row whose IP equals getLocalIP(): either its login
            // succeeds, or the dialog is cancelled and sets _isCancel. After each failure it shows
            // message14 and the dialog, then tries again.
            while ((!this._isLogin) && (!this._isCancel)) {

                for (SNMPInfo snmp : this._snmp) {

                    if (snmp.getIpAddress().equals(this.getLocalIP())) {

                        if ("1".equals(snmp.getMulticast())) {

                            if (!this.processMulticastPwd()) {
                                ShowMsgPane.showMsg(this._showMsg, "label.message14", true);
                                this.showLoginView(false);
                                result = false;
                            }
                        } else if ("0".equals(snmp.getMulticast())) {

                            if (!this.processPwd(action)) {
                                ShowMsgPane.showMsg(this._showMsg, "label.message14", true);
                                this.showLoginView(false);
                                result = false;
                            }
                        }
                    }
                }
            }

            // Settings are applied only after a successful login; the row's multicast flag picks
            // the transport.
            if (!this._isCancel) {

                for (SNMPInfo snmp : this._snmp) {

                    if (snmp.getIpAddress().equals(this.getLocalIP())) {

                        if ("1".equals(snmp.getMulticast())) {
                            // Mask, IP and gateway come from the target, while the DHCP flag and
                            // DNS come from snmpinfo.
                            result = this.SetMulticastResult(targetInfo.getMacAddress(), snmpinfo.getDhcpStatus(),
                                    targetInfo.getIpAddress(), targetInfo.getMask(), targetInfo.getGateway(),
                                    snmpinfo.getDNS());

                            if (result) {
                                ShowMsgPane.showMsg(this._showMsg, "label.OperationSuccess", true);

                                // Moves the cached password to the new IP key, so the next login
                                // at the new address finds it.
                                if (this._passwordList.get(this.getLocalIP()) != null && (!"".equals(this._passwordList.get(this.getLocalIP())))) {
                                    this._passwordList.put(targetInfo.getIpAddress(), this._passwordList.get(this.getLocalIP()));
                                    this._passwordList.remove(this.getLocalIP());
                                }
                            }
                        } else if ("0".equals(snmp.getMulticast())) {

                            // With DHCP chosen, only setDhcp(true) is sent. No password is moved,
                            // because the new address is not known here.
                            if (targetInfo.isDhcp()) {

                                if (action.setDhcp(true)) {
                                    ShowMsgPane.showMsg(this._showMsg, "label.OperationSuccess", true);
                                    result = true;
                                } else {
                                    ShowMsgPane.showMsg(this._showMsg, "label.operationfailure", true);
                                    result = false;
                                }
                            } else {

                                // Static addressing: the password moves to the target IP key only
                                // when setIpInfo reports success.
                                if (action.setIpInfo(this.getLocalIP(), targetInfo)
                                        ) {
                                    ShowMsgPane.showMsg(this._showMsg, "label.OperationSuccess", true);

                                    if (this._passwordList.get(this.getLocalIP()) != null && (!"".equals(this._passwordList.get(this.getLocalIP())))) {
                                        this._passwordList.put(targetInfo.getIpAddress(), this._passwordList.get(this.getLocalIP()));
                                        this._passwordList.remove(this.getLocalIP());
                                    }

                                    result = true;
                                } else {
                                    ShowMsgPane.showMsg(this._showMsg, "label.operationfailure", true);
                                    result = false;
                                }
                            }
                        }
                    }
                }

            }

        } catch (IOException e) {
            // Any IOException from the login or the send ends here with message11 and false.
            ShowMsgPane.showMsg(this._showMsg, "label.message11", true);
            result = false;
        }

        return result;
    }

    /**
     * 获取版本
     *
     * @param action
     * @param filename
     * @return
     * @throws IOException
     */
    public boolean processVersion(SearchAction action, String filename) throws IOException {
        // The version is the four characters just before the last four of the file name; for
        // example, a name ending in "1234.bin" gives "1234". A name shorter than eight characters
        // throws StringIndexOutOfBoundsException.
        String upversion = filename.substring(filename.length() - 8, filename.length() - 4);

        String downversion = action.executeCommand("get version");

        // Returns true when the file's version differs from the device's version, after trimming
        // both.
        if (upversion.trim().equals(downversion.trim())) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 服用snmp
     *
     * @param ip
     * @param value
     * @return
     * @throws IOException
     */
    public boolean setUseSNMPV3(String ip, String value) throws IOException {
        // Follows the login-then-act pattern. When the user cancels, nothing is sent and the
        // result is false.
        boolean result = false;

        SearchAction action = new SearchAction(ip);
        this.clearLoginStatus();

        while ((!this._isCancel) && (!this._isLogin)) {

            // The password is looked up under getLocalIP(), not under ip, although the action
            // targets ip.
            if (!this.processPwd(action)) {
                ShowMsgPane.showMsg(this._showMsg, "label.message14", true);
                this.showLoginView(false);
            }
        }

        if (!this._isCancel) {
            result = action.setUseSNMPV3(value);
        }

        return result;
    }

    /**
     * 设置DNS
     *
     * @param mac
     * @param ip
     * @param mask
     * @param gateway
     * @param DNS
     * @return
     * @throws IOException
     */
    public boolean setDNS(String mac, String ip, String mask, String gateway, String DNS) throws IOException {
        // Result stays false unless a login succeeds and the setting call reports success.
        boolean result = false;
        SearchAction action = new SearchAction(ip);
        this.clearLoginStatus();

        while ((!this._isCancel) && (!this._isLogin)) {

            // Only the first row matching ip with flag "1" or "0" is used; break stops the scan
            // and the outer loop checks the flags again.
            for (SNMPInfo snmp : this._snmp) {

                if (snmp.getIpAddress().equals(ip)) {

                    if ("1".equals(snmp.getMulticast())) {

                        if (!this.processMulticastPwd()) {
                            ShowMsgPane.showMsg(this._showMsg, "label.message14", true);
                            this.showLoginView(false);
                        } else {
                            // The multicast path resends mask and gateway with the DNS and passes
                            // "0" as the DHCP flag, while the unicast path below sends only the
                            // DNS.
                            result = this.SetMulticastResult(mac, "0", ip, mask, gateway, DNS);
                        }

                        break;
                    } else if ("0".equals(snmp.getMulticast())) {

                        if (!this.processPwd(action)) {
                            ShowMsgPane.showMsg(this._showMsg, "label.message14", true);
                            this.showLoginView(false);
                        } else {
                            result = action.setDNS(DNS);
                        }

                        break;
                    }
                }
            }
        }

        return result;
    }

    public boolean SetMulticastResult(String mac, String dhcp, String ip, String mask, String gateway, String dns) throws IOException {
        boolean result = false;
        // The DHCP flag is turned from decimal text into hex text, so "1" stays "1" and "10"
        // becomes "a". Non-numeric text throws NumberFormatException.
        dhcp = Integer.toHexString(Integer.parseInt(dhcp));

        // Same polling and the same "4f4b" reply check as processMulticastPwd, but no password is
        // cached.
        MulticastSetThread mulThread = new MulticastSetThread(mac, dhcp, ip, mask, gateway, dns);
        mulThread.start();
        String re = "";

        while (!mulThread.isCompleted()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            re = mulThread.getResultList();
        }

        if (re == null) {
        } else {
            String response = re.substring(30, 34);

            if ("4f4b".equals(response) || "4F4B".equals(response)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 使用系统时间
     *
     * @param ip
     * @param value
     * @return
     * @throws IOException
     */
    public boolean setUseSystemTime(String ip, String value) throws IOException {
        // Same login-then-act pattern as setUseSNMPV3, with the password again looked up under
        // getLocalIP().
        boolean result = false;

        SearchAction action = new SearchAction(ip);
        this.clearLoginStatus();

        while ((!this._isCancel) && (!this._isLogin)) {

            if (!this.processPwd(action)) {
                ShowMsgPane.showMsg(this._showMsg, "label.message14", true);
                this.showLoginView(false);
            }
        }

        if (!this._isCancel) {
            result = action.setUseSystemTime(value);
        }

        return result;
    }

    /**
     * 添加trap终端IP
     *
     * @param list     所选的IP
     * @param ip1      trap的IP1
     * @param ip2      trap的IP2
     */
    public void setTrapIP(List<String> list, String ip1, String ip2) {

        // Each IP gets its own login loop. clearLoginStatus also resets _isCancel, so cancelling
        // for one IP does not skip the IPs after it.
        for (int item = 0; item < list.size(); item++) {
            String ip = list.get(item).toString().trim();
            SearchAction action = new SearchAction(ip);

            try {
                this.clearLoginStatus();

                while ((!this._isCancel) && (!this._isLogin)) {

                    if (!this.processPwd(action)) {
                        ShowMsgPane.showMsg(this._showMsg, "label.message14", true);
                        this.showLoginView(false);
                    }
                }

                if (!this._isCancel) {

                    // An empty ip1 or ip2 leaves that trap row on the device unchanged; row
                    // indexes 1 and 2 are fixed to the two fields.
                    if (!"".equals(ip1)) {
                        int rowindex = 1;

                        if (action.setTrapIP(ip1, rowindex)) {
                            ShowMsgPane.showMsg(this._showMsg, "[IP address 1]" + "label.OperationSuccess", true);
                        } else {
                            ShowMsgPane.showMsg(this._showMsg, "[IP address 1]" + "label.operationfailure", true);
                        }
                    }

                    if (!"".equals(ip2)) {
                        int rowindex = 2;

                        if (action.setTrapIP(ip2, rowindex)) {
                            ShowMsgPane.showMsg(this._showMsg, "[IP address 2]" + "label.OperationSuccess", true);
                        } else {
                            ShowMsgPane.showMsg(this._showMsg, "[IP address 2]" + "label.operationfailure", true);
                        }
                    }
                }

            } catch (IOException e) {
                // An IOException for one IP is reported and the loop goes on to the next IP.
                ShowMsgPane.showMsg(this._showMsg, "label.message11", true);
            }
        }
    }

    /**
     * 设置Trap的主机（仅完成登陆验证）
     *
     * @param list   终端IP集合
     * @param ip     服务器IP
     * @param status 状态
     */
    public void setServerIP(List<String> list, String ip, int status) {

        // Runs only the login loop for each listed IP; nothing is sent after a successful login.
        for (int item = 0; item < list.size(); item++) {
            String ipAddress = list.get(item).toString().trim();
            SearchAction action = new SearchAction(ipAddress);

            try {
                this.clearLoginStatus();

                while ((!this._isCancel) && (!this._isLogin)) {

                    if (!this.processPwd(action)) {
                        ShowMsgPane.showMsg(this._showMsg, "label.message14", true);
                        this.showLoginView(false);
                    }
                }

            } catch (IOException e) {
                ShowMsgPane.showMsg(this._showMsg, "label.message11", true);
            }
        }
    }

    /**
     * 获取Trap端口
     *
     * @return
     */
    public String getTrapPort() {
        // Reads the trap port from the shared configuration that setTrapPort writes.
        return PropertiesUtils.globalConfig.getTrapPort();
    }

    /**
     * 设置多台的Trap端口
     *
     * @param list     终端的IP集合
     * @param trapPort trap端口
     */
    public void setTrapPort(List<String> list, String trapPort) {

        // Each IP is logged in and given the new port; a failure is reported with the IP in
        // brackets and the loop continues.
        for (int item = 0; item < list.size(); item++) {
            String ip = list.get(item).toString().trim();
            SearchAction action = new SearchAction(ip);

            try {
                this.clearLoginStatus();

                while ((!this._isCancel) && (!this._isLogin)) {

                    if (!this.processPwd(action)) {
                        ShowMsgPane.showMsg(this._showMsg, "label.message14", true);
                        // Opens the dialog in public mode, so the entered password becomes
                        // _publicPwd without a device check and is then tried through processPwd
                        // on this IP and the IPs after it.
                        this.showLoginView(true);
                    }
                }

                if (!this._isCancel) {

                    if (action.setTrapPort(trapPort)) {
                        ShowMsgPane.showMsg(this._showMsg, "[" + ip + "]" + "label.OperationSuccess", true);
                    } else {
                        ShowMsgPane.showMsg(this._showMsg, "[" + ip + "]" + "label.operationfailure", true);
                    }
                }

            } catch (IOException e) {
                ShowMsgPane.showMsg(this._showMsg, "label.message11", true);
            }
        }

        // _isCancel reflects only the last login loop that ran, since each IP clears it. The port
        // is saved and announced only when that loop was not cancelled.
        if (!this._isCancel) {

            try {
                PropertiesUtils.globalConfig.setTrapPort(trapPort);
                PropertiesUtils.updateProperties(PropertiesUtils.globalConfig);

                // Sends the "resettrap" command to the local listener after the new port has been
                // written to the properties.
                this.sendUdpForProperties("resettrap");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断端口
     *
     * @param str
     * @return
     */
    protected static boolean isPort(String str) {
        // Walks the characters from the end. Any non-digit ends the do-while and returns false, so
        // "8a" and "-1" are false. Reaching index -1 means every character is a digit, and only
        // then is the number parsed and range-checked: "80" gives true and "0" gives false.
        if (str != null && !"".equalsIgnoreCase(str)) {
            int i = str.length();

            do {
                --i;

                if (i < 0) {
                    int num = Integer.parseInt(str);

                    if (num <= 65536 && num >= 1) {
                        return true;
                    } else
                        return false;
                }
            } while (Character.isDigit(str.charAt(i)));

            return false;
        } else {
            return false;
        }
    }

    /**
     * 设置snmp打开状态
     *
     * @param iplist
     *            ip列表
     */
    public void initSnmpStatus(List<String> iplist) {

        // Sends "go" only to devices whose "get status" reply is exactly "0". An exception for one
        // IP goes to stderr and the loop goes on.
        for (int item = 0; item < iplist.size(); item++) {
            String ip = null;

            try {
                ip = iplist.get(item).toString();

                ActionManager action = new SearchAction(ip);
                String status = action.executeCommand("get status");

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
     * 针对选中的UPS设置默认信息
     *
     * @param iplist
     *            选中的ip列表
     * @param info
     *            基本数据
     */
    public boolean setBaseInfo(List<String> iplist, SNMPInfo info) {
        boolean result = false;

        for (int item = 0; item < iplist.size(); item++) {
            String ip = iplist.get(item).toString().trim();
            SearchAction action = new SearchAction(ip);

            try {
                this.clearLoginStatus();

                // Same per-IP login loop as the other batch methods; a cancel here does not stop
                // the IPs after it.
                while ((!this._isCancel) && (!this._isLogin)) {

                    if (!this.processPwd(action)) {
                        ShowMsgPane.showMsg(this._showMsg, "label.message14", true);
                        this.showLoginView(false);
                    }
                }

                if (!this._isCancel) {
                    String code = null;

                    if ("OK".equalsIgnoreCase(code)) {
                        String save = null;

                        try {
                            save = action.executeCommand("save");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (save.toUpperCase().startsWith("OK")) {
                            result = true;
                        } else {
                            result = false;
                        }
                    }
                }

            } catch (IOException e) {
                ShowMsgPane.showMsg(this._showMsg, "label.message11", true);
            }
        }

        return result;
    }

    /**
     * 密码检查
     *
     * @param oldPassword      旧密码
     * @param newPassword      新密码
     * @param confirmPassword  重新输入的新密码
     */

    public static boolean checkPasswordData(JPasswordField oldPassword, JPasswordField newPassword, JPasswordField confirmPassword) {

        // Old and new passwords must each be 8 to 15 characters, and the new one may use only
        // ASCII letters and digits. For example, a 5-character old password shows message25 and
        // focuses the old field.
        boolean result = true;

        String oldpassword = new String(oldPassword.getPassword());
        String newpassword = new String(newPassword.getPassword());
        String confirmpassword = new String(confirmPassword.getPassword());

        if ((oldpassword.length() >= 8) && (oldpassword.length() <= 15)) {

            if ((newpassword.length() >= 8) && (newpassword.length() <= 15)) {

                // An empty branch means the character check passed.
                if (newpassword.matches("^[A-Za-z0-9]+$")) {
                } else {
                    MyDialog.showMessageDialog("Password should be made of numbers and leters", "");
                    newPassword.selectAll();
                    newPassword.requestFocus();
                    result = false;
                }
            } else {
                MyDialog.showMessageDialog("label.message25", "");
                newPassword.selectAll();
                newPassword.requestFocus();
                result = false;
            }
        } else {
            MyDialog.showMessageDialog("label.message25", "");
            oldPassword.selectAll();
            oldPassword.requestFocus();
            result = false;
        }

        // Runs whatever the earlier checks found, so a bad length and a mismatch can show two
        // dialogs in a row.
        if (!newpassword.equals(confirmpassword)) {
            MyDialog.showMessageDialog("label.message26", "");
            newPassword.selectAll();
            newPassword.requestFocus();
            result = false;
        }

        return result;
    }

    /**
     * 显示登陆画面
     *
     * @param isPublic
     */
    public boolean showLoginView(boolean isPublic) {
        boolean result = false;
        // The dialog is modal, so setVisible blocks until the user closes it. isPublic is set
        // before login reads it.
        LoginDialog login = new LoginDialog(null, true);
        login.setLocationRelativeTo(null);
        login.setVisible(true);
        this.setIsPublic(isPublic);
        int res = login.getReturnValue();

        if (res == 0) {
            result = this.login(_passwordStr, null);
        } else {
            // Any return value other than 0 counts as cancel and ends every caller's login loop.
            this.setLoginCancel(true);
        }

        return result;
    }

    /**
     * 显示登陆画面
     *
     * @param isPublic
     * @param ip
     */
    public boolean showLoginView(boolean isPublic, String ip) {
        // Same as showLoginView(isPublic), but a non-public login checks the password against the
        // given ip only.
        boolean result = false;
        LoginDialog login = new LoginDialog(null, true);
        login.setLocationRelativeTo(null);
        login.setVisible(true);
        this.setIsPublic(isPublic);
        int res = login.getReturnValue();

        if (res == 0) {
            result = this.login(_passwordStr, null, ip);
        } else {
            this.setLoginCancel(true);
        }

        return result;
    }

    /**
     * 登陆验证
     *
     * @param password
     * @param errorMsg
     */
    public boolean login(String password, JLabel errorMsg) {
        boolean result = false;

        if (!this._isPublic) {

            // Rows are tried in order until one accepts, each on its own card. Whichever row
            // accepts, the password is stored under _localIP, where processPwd looks it up.
            for (SNMPInfo snmp : this._snmp) {

                try {

                    if ("1".equals(snmp.getMulticast())) {
                        String mac = snmp.getMacAddress();
                        MulticastLoginThread mulThread = new MulticastLoginThread(mac, password);
                        mulThread.start();
                        String re = "";

                        while (!mulThread.isCompleted()) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            re = mulThread.getResultList();
                        }

                        if (re == null) {
                        } else {
                            // Same reply check as processMulticastPwd: characters 30 to 33 must be
                            // "4f4b" in a single case.
                            String response = re.substring(30, 34);

                            if ("4f4b".equals(response) || "4F4B".equals(response)) {
                                this._passwordList.put(this._localIP, password);
                                result = true;
                                break;
                            }
                        }
                    } else if ("0".equals(snmp.getMulticast())) {
                        SearchAction action = new SearchAction(snmp.getIpAddress());

                        if (action.checkPassword(password)) {
                            this._passwordList.put(this._localIP, password);
                            result = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    // An exception on one row is printed and the next row is tried.
                    System.out.println("error:" + e.getMessage());
                }
            }
        } else {
            // A public login is accepted without contacting any device; processPwd checks the
            // password later.
            SnmpModel._publicPwd = password;
            result = true;
        }

        return result;
    }

    /**
     * 登陆验证
     *
     * @param password
     * @param errorMsg
     * @param ip
     */
    public boolean login(String password, JLabel errorMsg, String ip) {
        boolean result = false;

        if (this._isPublic) {
            SnmpModel._publicPwd = password;
            result = true;
        } else {
            // Checks only the given ip and caches the password under it; an IOException counts as
            // a failed login.
            SearchAction action = new SearchAction(ip);

            try {

                if (action.checkPassword(password)) {
                    this._passwordList.put(ip, password);
                    result = true;
                }
            } catch (IOException e) {
            }
        }

        return result;
    }


    /**
     * 多播设置DNS
     */

    public boolean setMulticastDNS() {
        boolean result = false;

        return result;
    }

    /*
     * 获取IP集合
     */
    public String[] getIPList() {
        // Reloads the configuration first, so edits saved by addIP or delIP are seen.
        PropertiesUtils.wrapProperties(PropertiesUtils.globalConfig);

        String ipAddress = PropertiesUtils.globalConfig.getUpsTreeIpAddress();

        if (ipAddress == null || "".equals(ipAddress)) {

            try {
                // With no saved list, the local host address with its last dotted part removed is
                // saved and used, so a.b.c.d becomes a.b.c.
                String local = InetAddress.getLocalHost().getHostAddress();
                int lastPointIndex = local.lastIndexOf('.');
                String strIPHead = local.substring(0, lastPointIndex);
                ipAddress = strIPHead;
                PropertiesUtils.globalConfig.setUpsTreeIpAddress(strIPHead);
                PropertiesUtils.updateProperties(PropertiesUtils.globalConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Entries are separated by ";", so "x;y" returns two entries.
        return ipAddress.split(";");
    }

    /**
     * @param strIP
     * @throws Exception
     */
    public void addIP(String strIP) throws Exception {
        PropertiesUtils.wrapProperties(PropertiesUtils.globalConfig);

        String upsTreeIpAddress = PropertiesUtils.globalConfig.getUpsTreeIpAddress();
        String result = "";

        // An empty setting splits into a single "" entry. The new IP is then added without a
        // leading separator, and a duplicate IP leaves the list unchanged.
        String[] ips = upsTreeIpAddress.split(";");
        boolean isFind = false;

        for (int item = 0; item < ips.length; item++) {

            if (strIP.equals(ips[item])) {
                isFind = true;
                break;
            }
        }

        if (isFind) {
            result = upsTreeIpAddress;
        } else {

            if (upsTreeIpAddress == null || "".equals(upsTreeIpAddress)) {
                result = upsTreeIpAddress + strIP;
            } else {
                result = upsTreeIpAddress + ";" + strIP;
            }
        }

        // The list is saved and announced even when the IP was already present.
        PropertiesUtils.globalConfig.setUpsTreeIpAddress(result);
        PropertiesUtils.updateProperties(PropertiesUtils.globalConfig);

        this.sendUdpForProperties("updateUPS#add#" + strIP);
    }

    /**
     * @param ip 指定删除的IP
     * @throws Exception
     */
    public void delIP(String ip) throws Exception {
        PropertiesUtils.wrapProperties(PropertiesUtils.globalConfig);

        String upsTreeIpAddress = PropertiesUtils.globalConfig.getUpsTreeIpAddress();

        List<String> ipList = new ArrayList<String>();

        // Rebuilds the list from the ";"-joined setting. List.remove(Object) drops only the first
        // equal entry.
        if (upsTreeIpAddress != null && !"".equals(upsTreeIpAddress)) {
            String[] s = upsTreeIpAddress.split(";");

            for (int i = 0; i < s.length; i++) {
                ipList.add(s[i]);
            }
        }

        if (ipList.contains(ip)) {
            ipList.remove(ip);
        }

        String result = "";

        // Joins with ";" between entries, so no separator is left at the end; removing the only
        // entry saves "".
        for (int item = 0; item < ipList.size(); item++) {
            result += ipList.get(item);

            if (item != (ipList.size() - 1)) {
                result = result + ";";
            }
        }

        PropertiesUtils.globalConfig.setUpsTreeIpAddress(result);
        PropertiesUtils.updateProperties(PropertiesUtils.globalConfig);

        this.sendUdpForProperties("updateUPS#del#" + ip);
    }

    /*
     * 发送消息
     */
    public void sendUdpForProperties(String cmd) {

        try {
            // Sends to a listener on this machine at port 51222. Every exception is swallowed, so
            // the saved configuration stands even when nothing is listening.
            MulticastUdpClient udp = new MulticastUdpClient("127.0.0.1",
                    2000);
            udp.setPort("51222");
            udp.send(cmd);
            udp.disconnect();
        } catch (Exception e) {
        }
    }

    /**
     * 对选中的机器设置默认信息
     *
     * @param list 选中的机器IP集合
     */
    public boolean setDefault(Object[] list) throws IOException {
        // Stops at the first cancelled login and returns false; devices earlier in the list have
        // already received "set default 1".
        boolean result = true;

        for (int item = 0; item < list.length; item++) {
            String ip = list[item].toString();
            SearchAction action = new SearchAction(ip);
            this.clearLoginStatus();

            while ((!this._isLogin) && (!this._isCancel)) {

                if (!this.processPwd(action)) {
                    ShowMsgPane.showMsg(this._showMsg, "label.message14", true);
                    this.showLoginView(false);
                }
            }

            if (this._isCancel) {
                result = false;

                break;
            } else {
                // No reply is read, so true means the command was sent, not that the device
                // applied it.
                action.send("set default 1");
                action.close();
            }
        }

        return result;
    }

    /**
     * 重启设备
     *
     * @param ip 目标IP，为空时使用当前窗口IP
     */
    public boolean reset(String ip) throws IOException {
        boolean result = false;
        String targetIp = "";

        // An empty ip means the device of the current window is the target.
        if (!"".equals(ip)) {
            targetIp = ip;
        } else {
            targetIp = this.getLocalIP();
        }

        SearchAction action = new SearchAction(targetIp);
        this.clearLoginStatus();

        while ((!this._isLogin) && (!this._isCancel)) {

            if (!this.processPwd(action)) {
                ShowMsgPane.showMsg(this._showMsg, "[" + targetIp + ":]" + "label.message14", true);
                this.showLoginView(false);
            }
        }

        if (!this._isCancel) {
            // True means "reset" was sent after a successful login; no reply is read.
            action.send("reset");
            action.close();
            result = true;
        }

        return result;
    }

    /**
     * 更改MAC地址
     *
     * @param mac
     * @param ip
     */
    public boolean changeMac(String mac, String ip) throws IOException {
        // Picks the target like reset; the result comes only from action.changeMac once logged in.
        boolean result = false;
        String targetIp = "";

        if (!"".equals(ip)) {
            targetIp = ip;
        } else {
            targetIp = this.getLocalIP();
        }

        SearchAction action = new SearchAction(targetIp);
        this.clearLoginStatus();

        while ((!this._isLogin) && (!this._isCancel)) {

            if (!this.processPwd(action)) {
                ShowMsgPane.showMsg(this._showMsg, "label.message14", true);
                this.showLoginView(false);
                result = false;
            }
        }

        if (!this._isCancel) {

            if (action.changeMac(mac)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 排序
     *
     * @param ipList
     */

    public void sort(List<String> ipList) {
        // In-place exchange sort by last octet: for each i, j scans from the end down and swaps
        // whenever element i is larger, so the smallest ends up at i. For example, last octets 5,
        // 2, 9 become 2, 5, 9 after a single swap at i=0, j=1.
        int size = ipList.size();

        for (int i = 0; i < size; i++) {

            for (int j = size - 1; j > i; j--) {

                if (compareip(ipList.get(i).toString(),
                        ipList.get(j).toString())) {
                    String temp = ipList.get(i);
                    ipList.set(i, ipList.get(j));
                    ipList.set(j, temp);
                }
            }
        }
    }

    /**
     * 比较IP
     *
     * @param ip1
     * @param ip2
     * @return
     */
    private boolean compareip(String ip1, String ip2) {
        // Compares only the fourth dotted part as an integer; text with fewer than four parts
        // throws an exception.
        String[] ipitems1 = ip1.split("\\.");
        String[] ipitems2 = ip2.split("\\.");

        int intip1 = Integer.parseInt(ipitems1[3]);
        int intip2 = Integer.parseInt(ipitems2[3]);

        if (intip1 > intip2) {
            return true;
        } else {
            return false;
        }
    }

    public static void main(String[] args) {
        byte[] xx = new byte[40];
        xx[0] = (byte) 0x56;
        xx[1] = (byte) 0x3e;
        xx[2] = (byte) 0x56;
        xx[3] = (byte) 0x0f;

        xx[4] = (byte) 0x58;
        xx[5] = (byte) 0x93;
        xx[6] = (byte) 0x57;
        xx[7] = (byte) 0x99;

        xx[8] = (byte) 0x26;
        xx[9] = (byte) 0x00;
        xx[10] = (byte) 0x05;
        xx[11] = (byte) 0x1e;

        xx[12] = (byte) 0x00;
        xx[13] = (byte) 0xa5;
        xx[14] = (byte) 0x0f;
        xx[15] = (byte) (Integer.parseInt("0") & 0xff);

        String ip = "192.168.102.230";
        String mask = "255.255.255.0";
        String gateway = "192.168.102.254";
        String dns = "192.168.100.236";

        String[] ipmessage = ip.split("\\.");
        String[] maskmessage = mask.split("\\.");
        String[] gatewaymessage = gateway.split("\\.");
        String[] dnsmessage = dns.split("\\.");

        // Each dotted address is split into four parts, each masked to 0-255 and written to
        // consecutive four-byte slots at offsets 16, 20, 24 and 28.
        for (int i = 0; i < 4; i++) {
            xx[16 + i] = (byte) (Integer.parseInt(ipmessage[i]) & 0xff);
            xx[20 + i] = (byte) (Integer.parseInt(maskmessage[i]) & 0xff);
            xx[24 + i] = (byte) (Integer.parseInt(gatewaymessage[i]) & 0xff);
            xx[28 + i] = (byte) (Integer.parseInt(dnsmessage[i]) & 0xff);
        }

        // Starts the thread and returns at once; unlike SetMulticastResult, it does not poll for
        // completion.
        MulticastSetThread thread = new MulticastSetThread("00051e00a50f", "0", "192.168.102.230", "255.255.255.0", "192.168.102.254", "192.168.100.236");
        thread.start();
    }
}
