/*
 * Swing front end of the SNMP-card tool. Each button wraps a Job that runs on a new thread named
 * after the button; all buttons are disabled while it runs, re-enabled on the event thread
 * afterwards, and any exception is written to the message pane. A scan runs the multicast search
 * while the configured unicast addresses are probed, merges both without duplicate IPs, and gives
 * the result to the model. The selection helpers read the table's selected rows and also point the
 * model at the first selected card before each card job.
 */
package cn.com.sellato.snmpmrg.main;

import cn.com.sellato.snmpmrg.bean.IpInfo;
import cn.com.sellato.snmpmrg.bean.SNMPInfo;
import cn.com.sellato.snmpmrg.udp.SearchAction;
import cn.com.sellato.snmpmrg.utilities.StrUtils;
import cn.com.sellato.utilities.Constants;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.view.ShowMsgPane;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.table.DefaultTableModel;

/**
 * The SNMP-card tool: the table of the cards found, one button per job of {@link SnmpModel}, and
 * the message pane. A job runs on its own thread with the buttons disabled.
 */
public class SNMPMainJFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	/** First bytes of a multicast search packet; a card's answer starts with the same. */
	private static final String SEARCH_HEADER = "0f0f493f56de795332";
	private static final String[] COLUMNS = { "IP address", "MAC address", "Multicast", "DHCP", "Netmask",
			"Gateway", "DNS", "Short name", "Company ID" };
	/**
	 * Static, so setEnabledAll reaches every button ever created, across all frames.
	 */
	private static final List<JButton> buttons = new ArrayList<JButton>();
	static JButton bt_scanSnmp;

	final JTextPane msgPane = new JTextPane();
	final SnmpModel model = new SnmpModel(this, msgPane);
	/**
	 * Editing is switched off, so the table only displays the cards.
	 */
	private final DefaultTableModel tableModel = new DefaultTableModel(COLUMNS, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private final JTable table = new JTable(tableModel);
	/**
	 * Indexed like the table model's rows; setTableData replaces it only on the event thread.
	 */
	private List<SNMPInfo> rows = new ArrayList<SNMPInfo>();

	/**
	 * Like Runnable, but may throw checked exceptions, which button catches and shows.
	 */
	interface Job {
		void run() throws Exception;
	}

	public static void main(String[] args) {
		// Properties are loaded before the frame is built, since the model and scan read the
		// configuration.
		PropertiesUtils.initProperties();
		EventQueue.invokeLater(() -> new SNMPMainJFrame().setVisible(true));
	}

	public SNMPMainJFrame() {
		super("SNMP card manager");
		JPanel controls = new JPanel(new GridLayout(0, 1, 2, 2));
		bt_scanSnmp = button(controls, "Scan", this::scan);
		button(controls, "Login", () -> {
			String ip = ip();
			model.clearLoginStatus();
			done(ip, model.showLoginView(false, ip));
		});
		button(controls, "Set IP / DHCP", this::setIp);
		button(controls, "Set DNS", () -> {
			SNMPInfo row = row();
			String dns = JOptionPane.showInputDialog(this, "DNS", row.getDNS());
			if (dns != null) {
				done(row.getIpAddress(), model.setDNS(row.getMacAddress(), ip(), row.getNetmask(), row.getGateway(), dns));
			}
		});
		button(controls, "Trap receivers", () -> {
			JTextField ip1 = new JTextField();
			JTextField ip2 = new JTextField();
			if (ask("Trap receivers", "IP address 1", ip1, "IP address 2", ip2)) {
				model.setTrapIP(ips(), ip1.getText().trim(), ip2.getText().trim());
			}
		});
		button(controls, "Trap port", () -> {
			String port = JOptionPane.showInputDialog(this, "Trap port", model.getTrapPort());
			// Cancel gives null and does nothing; non-null text that is not a valid port is
			// reported instead of being sent.
			if (port != null && SnmpModel.isPort(port.trim())) {
				model.setTrapPort(ips(), port.trim());
			} else if (port != null) {
				ShowMsgPane.showMsg(msgPane, "Not a port: " + port, true);
			}
		});
		// Arguments are evaluated left to right, so the selection is checked before the question
		// is shown; yesNo gives "1" or "0".
		button(controls, "SNMPv3", () -> done(ip(), model.setUseSNMPV3(ip(), yesNo("Use SNMPv3?"))));
		button(controls, "System time", () -> done(ip(), model.setUseSystemTime(ip(), yesNo("Use the system time?"))));
		button(controls, "Reset", () -> done(ip(), model.reset(ip())));
		button(controls, "Default settings", () -> {
			List<String> ips = ips();
			done(String.join(", ", ips), model.setDefault(ips.toArray()));
		});
		button(controls, "Change MAC", () -> {
			String mac = JOptionPane.showInputDialog(this, "New MAC address", row().getMacAddress());
			if (mac != null) {
				done(ip(), model.changeMac(mac.trim(), ip()));
			}
		});
		button(controls, "Init MAC", () -> model.initAll(ips().toArray()));
		button(controls, "Start SNMP", () -> model.initSnmpStatus(ips()));
		button(controls, "Add IP to monitor", () -> {
			String ip = JOptionPane.showInputDialog(this, "IP address");
			if (ip != null && !"".equals(ip.trim())) {
				// The address goes both into the model's monitor list and into its table.
				model.addIP(ip.trim());
				model.addTableip(ip.trim());
			}
		});
		button(controls, "Remove IP from monitor", () -> {
			String ip = ip();
			model.delIP(ip);
			model.removeTableip(ip);
		});
		// Until a scan has run, only Scan is enabled; afterScanSetEnable turns the rest on.
		setEnabledAll(false);
		bt_scanSnmp.setEnabled(true);

		msgPane.setEditable(false);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), new JScrollPane(msgPane));
		split.setResizeWeight(0.7);
		add(controls, BorderLayout.WEST);
		add(split, BorderLayout.CENTER);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(1000, 600);
		setLocationRelativeTo(null);
	}

	private JButton button(JPanel panel, String text, Job job) {
		JButton button = new JButton(text);
		button.addActionListener(e -> {
			// Disabled on the event thread before the job starts, so a second click cannot start
			// another job in parallel.
			setEnabledAll(false);
			new Thread(() -> {
				try {
					job.run();
				} catch (Exception ex) {
					// E.g. "Login: select a card first" when row finds no selection.
					ShowMsgPane.showMsg(msgPane, text + ": " + ex.getMessage(), true);
				} finally {
					// Re-enabling is posted to the event thread whether the job succeeded or
					// failed.
					EventQueue.invokeLater(() -> setEnabledAll(true));
				}
			}, text).start();
		});
		buttons.add(button);
		panel.add(button);
		return button;
	}

	/** Multicast search and the unicast list together; a card found both ways shows once. */
	private void scan() throws Exception {
		MulticastThread search = new MulticastThread(2000);
		// The multicast search runs while the unicast addresses are probed; join waits for it
		// before its replies are read.
		search.start();
		List<String> ips = unicastIps();
		model.setIpList(ips);
		List<SNMPInfo> unicast = model.getTableData(ips);
		search.join();
		List<SNMPInfo> found = new ArrayList<SNMPInfo>();
		List<String> known = new ArrayList<String>();
		for (String reply : search.getResultList()) {
			SNMPInfo row = parse(reply);
			// Multicast rows are taken first, so they win over a unicast row with the same IP.
			if (row != null && !known.contains(row.getIpAddress())) {
				found.add(row);
				known.add(row.getIpAddress());
			}
		}
		for (SNMPInfo row : unicast) {
			if (!known.contains(row.getIpAddress())) {
				found.add(row);
			}
		}
		model.setTableData(found);
		model.afterScanSetEnable();
	}

	/**
	 * The configured addresses; a prefix "a.b.c" stands for each of a.b.c.1-254 that answers "get ip".
	 */
	private List<String> unicastIps() throws InterruptedException {
		// Synchronized because up to 32 pool threads add to it at once.
		List<String> ips = Collections.synchronizedList(new ArrayList<String>());
		ExecutorService pool = Executors.newFixedThreadPool(32);
		for (String entry : model.getIPList()) {
			String e = entry.trim();
			if (e.split("\\.").length == 4) {
				ips.add(e);
			} else if (!"".equals(e)) {
				for (int i = 1; i < 255; i++) {
					String ip = e + "." + i;
					pool.execute(() -> {
						SearchAction probe = new SearchAction(ip);
						try {
							// An address counts as found only if the command returns without an
							// IOException.
							probe.executeCommand(Constants.SNMP_GET_IP);
							ips.add(ip);
						} catch (IOException ex) {
							// no card there
						} finally {
							probe.close();
						}
					});
				}
			}
		}
		pool.shutdown();
		// Waits at most one minute; the copy returned holds what was found by then.
		pool.awaitTermination(1, TimeUnit.MINUTES);
		return new ArrayList<String>(ips);
	}

	/**
	 * A card's answer to the multicast search, as hex text: bytes 0-8 the search header, 9-14 MAC,
	 * 15 DHCP, 16-19 IP, 20-23 netmask, 24-27 gateway, 28-31 DNS, 32-63 short name, 64-95 company
	 * ID (NUL-padded ASCII). Anything else gives null.
	 */
	static SNMPInfo parse(String hex) {
		// 192 hex characters are the 96 bytes up to the end of the company ID; the header check
		// ignores case.
		if (hex.length() < 192 || !hex.toLowerCase().startsWith(SEARCH_HEADER)) {
			return null;
		}
		byte[] b = StrUtils.hexStringToBytes(hex);
		StringBuilder mac = new StringBuilder();
		for (int i = 9; i < 15; i++) {
			// E.g. bytes 00 1A 2B 3C 4D 5E give "00-1A-2B-3C-4D-5E", with no dash before the first
			// pair.
			mac.append(i > 9 ? "-" : "").append(String.format("%02X", b[i]));
		}
		SNMPInfo row = new SNMPInfo();
		row.setMulticast("1");
		row.setMacAddress(mac.toString());
		// The mask makes 0x80 read as 128, not -128.
		row.setDhcpStatus("" + (b[15] & 0xff));
		row.setIpAddress(address(b, 16));
		row.setNetmask(address(b, 20));
		row.setGateway(address(b, 24));
		row.setDNS(address(b, 28));
		// trim also removes the NUL padding, since NUL is below space.
		row.setShortname(new String(b, 32, 32).trim());
		row.setCompanyID(new String(b, 64, 32).trim());
		return row;
	}

	private static String address(byte[] b, int at) {
		return (b[at] & 0xff) + "." + (b[at + 1] & 0xff) + "." + (b[at + 2] & 0xff) + "." + (b[at + 3] & 0xff);
	}

	private void setIp() throws Exception {
		SNMPInfo row = row();
		// For a card from the unicast list ("0"), current values come fresh from model.initOne;
		// multicast rows use the scanned values.
		IpInfo now = "0".equals(row.getMulticast()) ? model.initOne() : null;
		JTextField ip = new JTextField(now != null ? now.getIpAddress() : row.getIpAddress());
		JTextField mask = new JTextField(now != null ? now.getMask() : row.getNetmask());
		JTextField gateway = new JTextField(now != null ? now.getGateway() : row.getGateway());
		JCheckBox dhcp = new JCheckBox("DHCP", now != null ? now.isDhcp() : "1".equals(row.getDhcpStatus()));
		if (ask("Set IP", "IP address", ip, "Netmask", mask, "Gateway", gateway, dhcp)) {
			IpInfo target = new IpInfo();
			target.setMacAddress(row.getMacAddress());
			target.setIpAddress(ip.getText().trim());
			target.setMask(mask.getText().trim());
			target.setGateway(gateway.getText().trim());
			target.setDhcp(dhcp.isSelected());
			SNMPInfo info = model.init(row.getIpAddress());
			// The DHCP status from model.init is overwritten with the checkbox choice, "1" or "0".
			info.setDhcpStatus(dhcp.isSelected() ? "1" : "0");
			model.submitIpInfo(target, info);
		}
	}

	/** The first selected row; the model works on its card. */
	private SNMPInfo row() {
		if (table.getSelectedRow() < 0) {
			// button catches this and shows it in the message pane.
			throw new IllegalStateException("select a card first");
		}
		// Maps the view index to the model index, which also indexes rows.
		SNMPInfo row = rows.get(table.convertRowIndexToModel(table.getSelectedRow()));
		// A side effect: every job that calls row, ip or ips points the model at the first
		// selected card.
		model.setLocalIP(row.getIpAddress());
		return row;
	}

	private String ip() {
		return row().getIpAddress();
	}

	private List<String> ips() {
		List<String> ips = new ArrayList<String>();
		for (int i : table.getSelectedRows()) {
			ips.add(rows.get(table.convertRowIndexToModel(i)).getIpAddress());
		}
		// Called to check that something is selected and to set the model's local IP, so an empty
		// selection fails before any action.
		row();
		return ips;
	}

	private boolean ask(String title, Object... fields) {
		// True only for OK; Cancel or closing gives false.
		return JOptionPane.showConfirmDialog(this, fields, title, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	}

	private String yesNo(String question) {
		return JOptionPane.showConfirmDialog(this, question, "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION ? "1" : "0";
	}

	private void done(String ip, boolean ok) {
		ShowMsgPane.showMsg(msgPane, "[" + ip + "]" + (ok ? "label.OperationSuccess" : "label.operationfailure"), true);
	}

	public void setTableData(List<SNMPInfo> list) {
		// May be called from a job thread; the update is posted to the event thread, and a copy is
		// taken so later changes to list do not reach the table.
		EventQueue.invokeLater(() -> {
			rows = new ArrayList<SNMPInfo>(list);
			tableModel.setRowCount(0);
			for (SNMPInfo r : rows) {
				tableModel.addRow(new Object[] { r.getIpAddress(), r.getMacAddress(), r.getMulticast(), r.getDhcpStatus(),
						r.getNetmask(), r.getGateway(), r.getDNS(), r.getShortname(), r.getCompanyID() });
			}
		});
	}

	public void afterScanSetEnable() {
		EventQueue.invokeLater(() -> setEnabledAll(true));
	}

	public static void setEnabledAll(boolean enabled) {
		// Affects every button in the shared static list.
		for (JButton button : buttons) {
			button.setEnabled(enabled);
		}
	}
}
