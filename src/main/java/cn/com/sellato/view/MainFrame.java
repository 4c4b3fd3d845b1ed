/*
 * Starts the desktop monitor and then shows its window. main first loads the settings and creates
 * the tables, then registers each protocol with its handler and processor class. It hands that
 * adapter to MonitorProcesserManager and starts CommConnector with a USB driver, and only then
 * builds the frame. The frame holds a single ShutdownTestJPanel. login asks for a password and
 * stores the system service's verdict in ViewPowerTray.isLogin.
 */
package cn.com.sellato.view;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.ModbusHandler;
import cn.com.sellato.communicate.SerialPortHandler;
import cn.com.sellato.communicate.USBHandler;
import cn.com.sellato.console.ViewPowerTray;
import cn.com.sellato.data.tools.DBCreate;
import cn.com.sellato.monitor.MonitorAdpater;
import cn.com.sellato.monitor.MonitorProcesserManager;
import cn.com.sellato.monitor.modbus.ModbusProcessorP14;
import cn.com.sellato.monitor.processor.P39Processor;
import cn.com.sellato.monitor.processor.P74Processor;
import cn.com.sellato.monitor.processor.PMVProcessor;
import cn.com.sellato.monitor.processor.PMV_HProcessor;
import cn.com.sellato.monitor.processor.PMV_SimplifyProcessor;
import cn.com.sellato.monitor.protocol.ModbusP14;
import cn.com.sellato.monitor.protocol.P39;
import cn.com.sellato.monitor.protocol.P74;
import cn.com.sellato.monitor.protocol.PMV;
import cn.com.sellato.monitor.protocol.PMV_H;
import cn.com.sellato.monitor.protocol.PMV_Simplify;
import cn.com.sellato.rmiclass.SystemService;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.view.component.DisplayMessage;
import cn.com.sellato.view.component.I18NListener;
import cn.com.sellato.view.panel.ShutdownTestJPanel;

import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import usb.USBCommEx;

/**
 * The desktop monitor: runs the monitor core in this JVM as StartMain starts it (settings,
 * database, the protocol registrations, CommConnector with the USB driver), without the RMI
 * services, the UDP service and Tomcat, and shows the power-plan panel.
 */
public class MainFrame extends JFrame {

	public MainFrame() {
		super(I18NListener.getText("label.powerPlan"));
		// Closing the window exits the JVM, which also ends the monitor threads that main started.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		add(new ShutdownTestJPanel());
		setSize(900, 450);
		// Passing null centers the 900 by 450 window on the screen.
		setLocationRelativeTo(null);
	}

	public static void main(String[] args) {
		PropertiesUtils.initProperties();
		DBCreate.createTables();
		// StartMain.initMonitorProcess's registrations
		Class<?>[] protocols = { P39.class, PMV.class, PMV_Simplify.class, PMV_H.class, P74.class };
		Class<?>[] processors = { P39Processor.class, PMVProcessor.class, PMV_SimplifyProcessor.class, PMV_HProcessor.class, P74Processor.class };
		MonitorAdpater madpater = new MonitorAdpater();
		// The two arrays are paired by index, so they must keep the same length and order; for
		// example, index 4 pairs P74 with P74Processor.
		for (int i = 0; i < protocols.length; i++) {
			madpater.registerMonitor(protocols[i], SerialPortHandler.class, processors[i]);
			// P74 gets only the serial handler, while the other four protocols also get the USB
			// handler, so with Modbus there are ten registrations in all.
			if (protocols[i] != P74.class) {
				madpater.registerMonitor(protocols[i], USBHandler.class, processors[i]);
			}
		}
		madpater.registerMonitor(ModbusP14.class, ModbusHandler.class, ModbusProcessorP14.class);
		// Every registration is made before the adapter is handed over and before the connector
		// starts.
		MonitorProcesserManager.setMonitorAdpater(madpater);
		CommConnector connector = CommConnector.getInstance();
		connector.setUsbDriver(new USBCommEx());
		connector.start();
		// The frame is created and shown on the event dispatch thread, after the monitor core is
		// already running.
		EventQueue.invokeLater(() -> new MainFrame().setVisible(true));
	}

	/** Asks for the manager password; ViewPowerTray.isLogin is what the system service's check says. */
	public static void login() {
		JPasswordField password = new JPasswordField(16);
		Object[] message = { I18NListener.getText("label.password"), password };
		// Cancelling or closing the dialog skips the check and leaves ViewPowerTray.isLogin
		// unchanged.
		if (JOptionPane.showConfirmDialog(null, message, I18NListener.getText("label.login"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			ViewPowerTray.isLogin = new SystemService().validatePassword(new String(password.getPassword()));
			if (!ViewPowerTray.isLogin) {
				DisplayMessage.showErrorDialog("label.loginFailure");
			}
		}
	}
}
