/*
 * Pops up a month grid for a text field and writes the picked day back into it. The constructor
 * sets one shared Calendar from the field's text, pins it to day 1 and fills the grid with
 * turn(0), while the arrow buttons call turn(-1) and turn(1). turn rebuilds every cell from that
 * Calendar, and each day button sets its day, writes the date and disposes the window.
 */
package cn.com.sellato.view.component;

import cn.com.selberel.util.DateUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A month calendar for a date field, opened on the month of the field's date: the day picked goes
 * into the field as yyyy-MM-dd and the calendar closes; it also closes when it loses the focus.
 */
public class MyCalendarPanel extends JWindow {
	private final JTextField target;
	private final Calendar month = Calendar.getInstance();
	private final JLabel title = new JLabel("", SwingConstants.CENTER);
	private final JPanel days = new JPanel(new GridLayout(0, 7));

	public MyCalendarPanel(JTextField target) {
		super(SwingUtilities.getWindowAncestor(target));
		this.target = target;
		Date date = DateUtils.parseDate_yyyy_MM_dd(target.getText());
		if (date != null) {
			month.setTime(date);
		}
		// Day 1 keeps month steps from clamping a 31st into a shorter month, and the padding in
		// turn needs the weekday of the 1st.
		month.set(Calendar.DAY_OF_MONTH, 1);
		JPanel top = new JPanel(new BorderLayout());
		top.add(button("<", e -> turn(-1)), BorderLayout.WEST);
		top.add(title);
		top.add(button(">", e -> turn(1)), BorderLayout.EAST);
		add(top, BorderLayout.NORTH);
		add(days);
		addWindowFocusListener(new WindowAdapter() {
			@Override
			public void windowLostFocus(WindowEvent e) {
				dispose();
			}
		});
		turn(0);
	}

	private static JButton button(String text, ActionListener action) {
		JButton button = new JButton(text);
		button.addActionListener(action);
		return button;
	}

	/** Shows the month n months on from the one shown. */
	private void turn(int n) {
		month.add(Calendar.MONTH, n);
		title.setText(new SimpleDateFormat("yyyy-MM").format(month.getTime()));
		days.removeAll();
		String[] names = new DateFormatSymbols().getShortWeekdays();
		for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
			days.add(new JLabel(names[d], SwingConstants.CENTER));
		}
		// One blank cell per weekday before the 1st: a month starting on Wednesday (4) gets three
		// blanks, for Sunday to Tuesday.
		for (int d = Calendar.SUNDAY; d < month.get(Calendar.DAY_OF_WEEK); d++) {
			days.add(new JLabel());
		}
		for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
			int day = d;
			days.add(button("" + d, e -> {
				month.set(Calendar.DAY_OF_MONTH, day);
				target.setText(DateUtils.getFormatDate(month.getTime()));
				dispose();
			}));
		}
		// Month length and padding change the number of grid rows, so the window is resized after
		// each rebuild.
		pack();
	}
}
