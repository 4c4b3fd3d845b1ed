/*
 * Drives the power-plan panel through its own buttons and checks the plans held by the
 * ControlService that is exported over RMI. The test starts MainFrame, waits until a device
 * processor is connected, and then reaches the panel's private widgets by reflection. A modal
 * dialog blocks the event thread, so a click that opens one is queued with invokeLater and the
 * dialog is then found by polling the showing windows. All other widget work runs inside
 * invokeAndWait. The finally block stops the service, the folder and the Ups whether or not an
 * assertion failed.
 */
package cn.com.sellato.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.MonitorFolder;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.console.ViewPowerTray;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.rmiInterface.ControlServiceInterface;
import cn.com.sellato.rmiclass.ControlService;
import cn.com.sellato.snmpmrg.main.SnmpToolWindowTest;
import cn.com.sellato.view.component.I18NListener;
import cn.com.sellato.view.component.MyCalendarPanel;
import cn.com.sellato.view.panel.ShutdownTestJPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.Ups;

/**
 * The power-plan panel started from MainFrame on an Xvfb display (surefire's "windows" run), with
 * the P39 stand-in on a serial port: login, plans added, refused, listed over RMI and deleted.
 */
class PowerPlanWindowTest {
	/**
	 * Holds the ShutdownTestJPanel found in the frame. The field and pick helpers read its private
	 * members by reflection, so it must be set before they are called.
	 */
	private ShutdownTestJPanel panel;

	@Test
	@Timeout(120)
	void addsListsAndDeletesPlansAfterLogin(@TempDir Path dir) throws Exception {
		MonitorFolder.open(dir);
		MyConstants.SHOW_NET_SNMP = false;
		Ups ups = new Ups("P39");
		// The Ups answers on the serial path it opens, and RXTX is told to list only that port.
		// The plans below name the port by the last segment of that path, ttyPanel.
		System.setProperty("gnu.io.rxtx.SerialPorts", ups.openSerial("/tmp/ups/ttyPanel"));
		System.setProperty("usbdevice.ids", "");
		System.setProperty("java.rmi.server.hostname", "localhost");
		ControlService service = new ControlService();
		// Port 0 lets the system pick a free port. The stub returned here is what plans reads the
		// stored plans from.
		ControlServiceInterface control = (ControlServiceInterface) UnicastRemoteObject.exportObject(service, 0);
		try {
			SnmpToolWindowTest.startXvfb();
			MainFrame.main(new String[0]);
			assertTrue(MonitorFolder.await(() -> CommConnector.getInstance().getCurrentProcessor() != null));
			MainFrame frame = window(MainFrame.class);
			panel = (ShutdownTestJPanel) frame.getContentPane().getComponent(0);
			JTable table = field("jTable1");
			AbstractButton add = field("btnAdd");

			// The first try uses a wrong password, and the failure message is read from the dialog
			// that follows. The login flag stays false, and only the second try logs in.
			JDialog login = dialogAfter(add);
			ok(login, "wrong");
			assertEquals(I18NListener.getText("label.loginFailure"), message(dialogAfter(null)));
			assertFalse(ViewPowerTray.isLogin);
			ok(dialogAfter(add), "administrator");
			assertTrue(MonitorFolder.await(() -> ViewPowerTray.isLogin));
			assertEquals(0, table.getRowCount());

			EventQueue.invokeAndWait(() -> {
				((JSpinner) field("jSpinner1")).setValue(today(12));
				((JSpinner) field("jSpinner2")).setValue(today(13));
				// Both dates are moved one month back, so adding the plan is refused with the
				// poweroffValid alert.
				pick("txtPowerOff", "<");
				pick("txtPowerOn", "<");
			});
			assertEquals(I18NListener.getText("alert.poweroffValid"), message(dialogAfter(add)));
			EventQueue.invokeAndWait(() -> {
				// Two months ahead makes the once plan valid. Both add clicks run synchronously
				// here because neither is expected to open a dialog.
				pick("txtPowerOff", ">>");
				pick("txtPowerOn", ">>");
				add.doClick();
				((AbstractButton) field("rdoBtnByWeek")).doClick();
				((JComboBox<?>) field("cboPowerOffTime")).setSelectedIndex(1);
				((JComboBox<?>) field("cboPowerOnTime")).setSelectedIndex(2);
				((JSpinner) field("jSpinner1")).setValue(today(13)); // on the next day, an hour earlier
				((JSpinner) field("jSpinner2")).setValue(today(12));
				add.doClick();
			});
			// Table rows follow the order of adding. In the RMI list the weekly plan's off and on
			// weekdays are 2 and 3, one more than the chosen combo indexes 1 and 2, and the once
			// plan has 0 for both.
			assertEquals(List.of("once", "week"), List.of(table.getValueAt(0, 1), table.getValueAt(1, 1)));
			assertEquals(List.of("once 0 0 ttyPanel", "week 2 3 ttyPanel"), plans(control));

			EventQueue.invokeAndWait(() -> {
				// Deleting the first row removes the once plan from the table and from the service
				// alike.
				table.setRowSelectionInterval(0, 0);
				((AbstractButton) field("btnDel")).doClick();
			});
			assertEquals(1, table.getRowCount());
			assertEquals(List.of("week 2 3 ttyPanel"), plans(control));
			frame.dispose();
		} finally {
			SystemEnv.stopping = true;
			UnicastRemoteObject.unexportObject(service, true);
			MonitorFolder.close();
			ups.close();
			System.clearProperty("usbdevice.ids");
		}
	}

	private static List<String> plans(ControlServiceInterface control) throws Exception {
		// Flattens each plan to "cycle offWeek onWeek ports", so one list comparison checks all
		// four values.
		return control.getPowerPlans().stream().map(p -> p.getCycle() + " " + p.getOffWeek() + " " + p.getOnWeek() + " " + p.getPorts()).toList();
	}

	private static java.util.Date today(int hour) {
		// Today at the given hour with minute 0; seconds and milliseconds stay those of the
		// current time.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		return c.getTime();
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) {
		try {
			// Only fields declared on ShutdownTestJPanel itself are found, not inherited ones. A
			// missing name becomes an IllegalStateException.
			Field f = ShutdownTestJPanel.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(panel);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Clicks the date field and, in its calendar, each arrow ("<" a month back, ">" on), then day 1. */
	private void pick(String dateField, String arrows) {
		JTextField text = field(dateField);
		// A single click (click count 1) on the text field is what opens its calendar window.
		text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		// get() throws when no MyCalendarPanel window is showing after the click.
		MyCalendarPanel calendar = (MyCalendarPanel) Arrays.stream(Window.getWindows()).filter(w -> w instanceof MyCalendarPanel && w.isShowing()).findFirst().get();
		for (char arrow : arrows.toCharArray()) {
			// Each character is matched to the button with that text, so ">>" clicks ">" twice.
			find(calendar, JButton.class, b -> b.getText().equals("" + arrow)).doClick();
		}
		find(calendar, JButton.class, b -> "1".equals(b.getText())).doClick();
	}

	/** Clicks the button (if any) without waiting, since it opens a modal dialog, and waits for that dialog. */
	private static JDialog dialogAfter(AbstractButton button) throws Exception {
		if (button != null) {
			// With a null button nothing is clicked, and the call only waits for a dialog that is
			// already opening, such as the message after a failed login.
			EventQueue.invokeLater(button::doClick);
		}
		return window(JDialog.class);
	}

	private static <T extends Window> T window(Class<T> type) throws Exception {
		Window[] found = new Window[1];
		// A lambda cannot assign a local variable, so the match is kept in a one-element array. If
		// await ends without a match, null is returned.
		MonitorFolder.await(() -> (found[0] = Arrays.stream(Frame.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).findFirst().orElse(null)) != null);
		return type.cast(found[0]);
	}

	/** Types the password into the login dialog and presses OK. */
	private static void ok(JDialog dialog, String password) throws Exception {
		EventQueue.invokeAndWait(() -> {
			// The first password field in the dialog gets the text, then the button labelled "OK"
			// is pressed.
			find(dialog, JPasswordField.class, f -> true).setText(password);
			find(dialog, JButton.class, b -> "OK".equals(b.getText())).doClick();
		});
	}

	/** The text of a message dialog, which it then closes. */
	private static Object message(JDialog dialog) throws Exception {
		JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
		// Setting the pane's value closes the dialog that shows it; the message is read afterwards
		// from the same pane.
		EventQueue.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		return pane.getMessage();
	}

	private static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
		// Searches depth-first: a component is tested before its children, so the first match in
		// that order wins. Returns null when nothing matches.
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c))) {
				return type.cast(c);
			}
			T inner = c instanceof Container ? find((Container) c, type, test) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}
}
