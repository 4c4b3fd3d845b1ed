/*
 * Swing panel that lists the power-off and power-on plans of the currently connected device and
 * lets the user add or delete them. A split pane shows the plan table on the left and an entry
 * form on the right. The constructor builds the controls, shows the one-off form, then loads plans
 * through ControlService and wires the listeners. Three radio buttons swap the form between
 * one-off (dates plus times), daily (times) and weekly (weekday plus time) layouts by rebuilding
 * the right panel. Add and Delete first need ViewPowerTray.isLogin; each successful change reloads
 * the whole table, keeping powerPlans in step with the table rows.
 */
package cn.com.sellato.view.panel;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.console.ViewPowerTray;
import cn.com.sellato.utilities.Constants;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.rmiclass.ControlService;
import cn.com.selberel.util.DateUtils;
import cn.com.sellato.utilities.VolUtil;
import cn.com.sellato.view.MainFrame;
import cn.com.sellato.view.component.AAButton;
import cn.com.sellato.view.component.AAComboBox;
import cn.com.sellato.view.component.AALabel;
import cn.com.sellato.view.component.AALabelTip;
import cn.com.sellato.view.component.AARadioButton;
import cn.com.sellato.view.component.AATableModel;
import cn.com.sellato.view.component.DisplayMessage;
import cn.com.sellato.view.component.MyCalendarPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.table.TableRowSorter;

/**
 * Extends JScrollPane so the whole split pane scrolls when the window is smaller than the form;
 * initComponents puts the split pane in the viewport.
 */
public class ShutdownTestJPanel extends JScrollPane{

	private static final long serialVersionUID = -5185885138590340865L;
	/**
	 * Weekday pickers used by the weekly form, power-off first. Item index 0..6 runs
	 * Sunday..Saturday, and both weekHandler and the weekly interval check in addPowerPlan rely on
	 * that order.
	 */
	private AAComboBox cboPowerOffTime;
	private AAComboBox cboPowerOnTime;
	private AAButton btnAdd;
	private AAButton btnDel;
	private AALabel jLabel1;
	private AALabel jLabel2;
	private AALabel jLabel3;
	private AALabel jLabel4;
	private AALabelTip jLabel5;
	private AALabelTip jLabel6;
	private JPanel jPanel2;
	private AARadioButton rdoBtnOnce;
	private AARadioButton rdoBtnByDay;
	private AARadioButton rdoBtnByWeek;
	private JScrollPane jScrollPane4;
	/**
	 * jSpinner1 holds the power-off time and jSpinner2 the power-on time; their models hold Date
	 * values, while the editors show only HH:mm.
	 */
	private JSpinner jSpinner1;
	private JSpinner jSpinner2;
	private JSplitPane jSplitPane1;
	private JTable jTable1;
	/**
	 * Read-only date fields, started at today's date and changed through the calendar popups;
	 * addPowerPlan parses their trimmed text with DateUtils.parseDate_yyyy_MM_dd.
	 */
	private JTextField txtPowerOff;
	private JTextField txtPowerOn;
	/**
	 * Editors installed on jSpinner1 and jSpinner2 in setControlsText; addPowerPlan and
	 * weekHandler read the chosen times through these editors' models, so they must stay the
	 * editors of those spinners.
	 */
	JSpinner.DateEditor spnr_deOff = null;
	JSpinner.DateEditor spnr_deOn = null;
	/**
	 * All plan data goes through this service: the list on each reload, the add and the remove.
	 */
	private ControlService controlService;
	
	/**
	 * Plans shown in the table, row for row. It is replaced on each reload and read by the table's
	 * isCellSelected, so it must not be null while the table paints.
	 */
	List<PowerPlan> powerPlans = null;
	/**
	 * Backing rows of the table model, one per plan, columns in tableTitle order.
	 */
	private Object object[][] = null;
	private String[] tableTitle;
	/**
	 * Smallest row count the table is given; at 0 the table has exactly one row per plan and
	 * queryPowerPlans adds no blank rows.
	 */
	private final int MAX_SIZE = 0;
	/**
	 * Equals the number of column title keys in tableTitle.
	 */
	private int MAX_COLUMN = 5;
	private AATableModel tableModel;
	private ButtonGroup cycGroup;
	/**
	 * Returns the date three days before now as yyyy-MM-dd: 3*24*60*60*1000 is 259,200,000 ms,
	 * well within int range, and DateFormat.format takes the resulting long as epoch milliseconds.
	 */
	public String getstartdate(){
		Calendar rightNow = Calendar.getInstance();
	    java.util.Date enddate = rightNow.getTime();
	    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	    long start=enddate.getTime()-3*24*60*60*1000;
	    return format.format(start);
	}
	/**
	 * Creates every control and the empty table before any text, layout or listener is applied;
	 * initComponents calls it first because every later step dereferences these fields.
	 */
	private void initVariables() {
		jSplitPane1 = new JSplitPane();
		jScrollPane4 = new JScrollPane();
		jPanel2 = new JPanel();
		jLabel4 = new AALabel();
		jLabel5 = new AALabelTip();
		jLabel1 = new AALabel();
		jLabel2 = new AALabel();
		jLabel3 = new AALabel();
		rdoBtnOnce = new AARadioButton();
		rdoBtnByDay = new AARadioButton();
		rdoBtnByWeek = new AARadioButton();
		jLabel6 = new AALabelTip();
		txtPowerOff = new JTextField();
		Date today = new Date();
		// No lower or upper bound. Both spinners start at the same instant, so before any edit
		// their difference is zero.
		jSpinner1 = new JSpinner(new SpinnerDateModel(today, null, null,Calendar.MONTH)); 
		jSpinner2 = new JSpinner(new SpinnerDateModel(today, null, null,Calendar.MONTH)); 
		spnr_deOff = new JSpinner.DateEditor(jSpinner1, "HH:mm");
		spnr_deOn = new JSpinner.DateEditor(jSpinner2, "HH:mm");
		txtPowerOn = new JTextField();
		btnAdd = new AAButton();
		btnDel = new AAButton();
		cboPowerOffTime = new AAComboBox();
		cboPowerOnTime = new AAComboBox();
		cycGroup = new ButtonGroup();
		// Grouping keeps the three cycle buttons exclusive, so at most one is selected at a time
		// once initRdoCtrls selects the first.
		cycGroup.add(rdoBtnOnce);
		cycGroup.add(rdoBtnByDay);
		cycGroup.add(rdoBtnByWeek);
		// Column order here fixes where queryPowerPlans puts each value; removePowerPlan reads the
		// plan id back from column 0.
		tableTitle = new String[]{"label.rowNum","label.cycle","label.offTime","label.onTime","label.upss"}; 
		jTable1 = new JTable(){
			private static final long serialVersionUID = -2097364819095589911L;

			public boolean isCellSelected(int row, int column) {
				// Rows at or past the current plan count are never reported as selected.
				if(row>=powerPlans.size()) return false ;
				return super.isCellSelected(row, column);
			}
		};
		jTable1.getTableHeader().setReorderingAllowed(false);
		// One row at a time, so a delete always targets a single plan.
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Starts with MAX_SIZE rows and MAX_COLUMN columns; queryPowerPlans replaces this model
		// with a filled one.
		tableModel =  new AATableModel(new Object[MAX_SIZE][MAX_COLUMN],tableTitle){
			private static final long serialVersionUID = -4444769250474742659L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		jTable1.setModel(tableModel);
		tableModel.setTableFormate(jTable1, null, MAX_COLUMN);
	}
	/**
	 * Sets texts, icons, editors and starting selections; it must run after initVariables, since
	 * every control it touches is created there.
	 */
	private void setControlsText(){
		rdoBtnOnce.setText("label.once");
		rdoBtnByDay.setText("label.byDay");
		rdoBtnByWeek.setText("label.byWeek");
		
		// Not typed into: the date changes only through the calendar popups wired in
		// clickButtonEvent.
		txtPowerOn.setEditable(false);
		txtPowerOn.setText(DateUtils.getNowDate()); 
		txtPowerOff.setEditable(false);
		txtPowerOff.setText(DateUtils.getNowDate()); 
		jLabel1.setText("label.powerPlanCycle");
		jLabel2.setText("label.day.off");  
		jLabel3.setText("label.day.on");  
		jLabel4.setText("label.powerPlanSet");  
		jLabel5.setIcon(new ImageIcon(Constants.IMAGES_PATH+"date.png"));
		jLabel6.setIcon(new ImageIcon(Constants.IMAGES_PATH+"date.png"));
		jSpinner1.setEditor(this.spnr_deOff);
		jSpinner2.setEditor(this.spnr_deOn);
		jSpinner1.setEnabled(true);
		jSpinner2.setEnabled(true);
		cboPowerOffTime.setModel(new String[]{"label.sunday","label.monday","label.tuesday","label.wednesday","label.thursday","label.friday","label.saturday"});
		cboPowerOnTime.setModel(new String[]{"label.sunday","label.monday","label.tuesday","label.wednesday","label.thursday","label.friday","label.saturday"});
		
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives the combo
		// index; on a Wednesday, 4 - 1 = 3 selects label.wednesday.
		int selectDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1;
		cboPowerOffTime.setSelectedIndex(selectDay);
		cboPowerOnTime.setSelectedIndex(selectDay);
		
		btnAdd.setText("label.add");
		btnDel.setText("text.delete");
	}
	/**
	 * The order matters. Controls are created, then given text, then the radio setup selects the
	 * one-off cycle. The one-off layout is then built to match that selection before the split
	 * pane goes into the viewport.
	 */
	private void initComponents() {
		initVariables();
        setControlsText();
        
        initRdoCtrls();
        
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		// Table on the left of the split pane, form panel on the right.
		jScrollPane4.setViewportView(jTable1);
		jSplitPane1.setLeftComponent(jScrollPane4);
		jPanel2.setLayout(new BorderLayout());
		jSplitPane1.setRightComponent(jPanel2);
        // The starting layout matches rdoBtnOnce, which initRdoCtrls has just selected.
        getOnceLayOut();
		setViewportView(jSplitPane1);
		
		jPanel2.setBorder(null);
		setBorder(null);
	}
	/**
	 * Loads the table before wiring listeners; the calendar and button listeners are added only
	 * here, once per panel.
	 */
	private void initValues(){
		queryPowerPlans();
		clickButtonEvent();
	}
	public ShutdownTestJPanel() {
		// Must be created before initComponents, since the table's isCellSelected reads its size.
		// controlService must exist before initValues queries plans.
		this.powerPlans = new ArrayList<PowerPlan>();
		this.controlService = new ControlService();
		initComponents();
		initValues();
	}
	/**
	 * Each cycle button rebuilds the form for its cycle. removeAll comes first because GroupLayout
	 * requires every child of jPanel2 to sit in both its groups, and each layout names a different
	 * set of controls: the date fields only in the one-off form, the weekday boxes only in the
	 * weekly one. revalidate and repaint then lay out and draw the new children.
	 */
	private void initRdoCtrls(){
		rdoBtnOnce.setSelected(true);
		rdoBtnOnce.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	rdoBtnOnce.setSelected(true);
            	jPanel2.removeAll();
            	getOnceLayOut();
            	jPanel2.revalidate();
            	jPanel2.repaint();
            }
        });
		rdoBtnByDay.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	rdoBtnByDay.setSelected(true);
            	jPanel2.removeAll();
            	getDailyLayOut();
            	jPanel2.revalidate();
            	jPanel2.repaint();
            }
        });
		rdoBtnByWeek.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	rdoBtnByWeek.setSelected(true);
            	jPanel2.removeAll();
            	getWeekLayOut();
            	jPanel2.revalidate();
            	jPanel2.repaint();
            }
        });
	}
	/**
	 * One-off form: a right-aligned label column placed 60 px in, then a column holding the
	 * heading, the cycle buttons, and for power-off and power-on in turn a date field fixed at 100
	 * px, a calendar icon and a time spinner, and finally the Add and Delete buttons side by side.
	 */
	private void getOnceLayOut(){
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
		    jPanel2Layout.createParallelGroup(Alignment.LEADING)
		        .addGroup(jPanel2Layout.createSequentialGroup()
		            .addGap(60, 60, 60)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
		                .addComponent(jLabel3, Alignment.TRAILING)
		                .addComponent(jLabel1, Alignment.TRAILING)
		                .addComponent(jLabel2, Alignment.TRAILING))
		            .addGap(18, 18, 18)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
		                .addComponent(jLabel4)
		                .addComponent(rdoBtnOnce)
		                .addGroup(jPanel2Layout.createSequentialGroup()
		                    .addComponent(txtPowerOn,GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
		                    .addPreferredGap(ComponentPlacement.UNRELATED)
		                    .addComponent(jLabel6)
		                    .addPreferredGap(ComponentPlacement.UNRELATED)
		                    .addComponent(jSpinner2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		                .addGroup(jPanel2Layout.createSequentialGroup()
		                    .addComponent(txtPowerOff, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
		                    .addPreferredGap(ComponentPlacement.UNRELATED)
		                    .addComponent(jLabel5)
		                    .addPreferredGap(ComponentPlacement.UNRELATED)
		                    .addComponent(jSpinner1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		                .addComponent(rdoBtnByWeek)
		                .addComponent(rdoBtnByDay)
		                .addGroup(jPanel2Layout.createSequentialGroup()
		                	.addComponent(this.btnAdd)	
		                	.addPreferredGap(ComponentPlacement.RELATED)
		                	.addComponent(this.btnDel)
		                	)
		                )
		                .addContainerGap())
		);
		// Rows from top to bottom: heading, cycle label beside the first cycle button, the other
		// two buttons, the power-off row, the power-on row, then the buttons, mostly 18 px apart.
		// Every component placed horizontally is placed here too, as GroupLayout requires.
		jPanel2Layout.setVerticalGroup(
		    jPanel2Layout.createParallelGroup(Alignment.LEADING)
		        .addGroup(jPanel2Layout.createSequentialGroup()
		            .addContainerGap()
		            .addComponent(jLabel4)
		            .addGap(15, 15, 15)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
		                .addComponent(rdoBtnOnce)
		                .addComponent(jLabel1))
		            .addGap(18, 18, 18)
		            .addComponent(rdoBtnByDay)
		            .addGap(18, 18, 18)
		            .addComponent(rdoBtnByWeek)
		            .addGap(18, 18, 18)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
		                .addComponent(jLabel5)
		                .addComponent(jLabel2)
		                .addComponent(txtPowerOff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                .addComponent(jSpinner1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		            .addGap(18, 18, 18)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
		                .addComponent(jLabel6)
		                .addComponent(jSpinner2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                .addComponent(jLabel3)
		                .addComponent(txtPowerOn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		            .addGap(18, 18, 18)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
		                .addComponent(this.btnDel)	
		                .addComponent(this.btnAdd))
		            .addContainerGap())
		);
	}
	/**
	 * Daily form: the same label, cycle and button columns, but only the two time spinners for
	 * entry; the date fields and calendar icons are not part of this layout.
	 */
	private void getDailyLayOut(){
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		// The two spinners share a non-resizable parallel group and stretch to its width, so they
		// line up at the same size.
		jPanel2Layout.setHorizontalGroup(
		    jPanel2Layout.createParallelGroup(Alignment.LEADING)
		        .addGroup(jPanel2Layout.createSequentialGroup()
		            .addGap(60, 60, 60)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
		                .addComponent(jLabel3, Alignment.TRAILING)
		                .addComponent(jLabel1, Alignment.TRAILING)
		                .addComponent(jLabel2, Alignment.TRAILING))
		            .addGap(18, 18, 18)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
		                .addComponent(jLabel4)
		                .addComponent(rdoBtnOnce)
		                .addComponent(rdoBtnByWeek)
		                .addComponent(rdoBtnByDay)
		                .addGroup(jPanel2Layout.createSequentialGroup()	
		                	.addComponent(this.btnAdd)	
		                	.addPreferredGap(ComponentPlacement.RELATED)
		                	.addComponent(this.btnDel)
		                	)
		                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING, false)
		                    .addComponent(jSpinner1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                    .addComponent(jSpinner2, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		                )
		                .addContainerGap())
		);
		// The power-off spinner sits level with its label jLabel2, the power-on spinner with
		// jLabel3.
		jPanel2Layout.setVerticalGroup(
		    jPanel2Layout.createParallelGroup(Alignment.LEADING)
		        .addGroup(jPanel2Layout.createSequentialGroup()
		            .addContainerGap()
		            .addComponent(jLabel4)
		            .addGap(15, 15, 15)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
		                .addComponent(jLabel1)
		                .addComponent(rdoBtnOnce))
		            .addGap(18, 18, 18)
		            .addComponent(rdoBtnByDay)
		            .addGap(18, 18, 18)
		            .addComponent(rdoBtnByWeek)
		            .addGap(18, 18, 18)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
		                .addComponent(jLabel2)
		                .addComponent(jSpinner1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		            .addGap(18, 18, 18)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
		                .addComponent(jSpinner2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                .addComponent(jLabel3))
		            .addGap(18, 18, 18)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
		            	.addComponent(this.btnAdd)	
		                .addComponent(this.btnDel))
		            .addContainerGap())
		);
	}
	/**
	 * Weekly form: each row pairs a weekday box with a time spinner, power-off above power-on.
	 */
	private void getWeekLayOut(){
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		// The boxes share one non-resizable column, the off box asking for 100 px, and the
		// spinners share another, so both rows fill the same widths.
		jPanel2Layout.setHorizontalGroup(
		    jPanel2Layout.createParallelGroup(Alignment.LEADING)
		        .addGroup(jPanel2Layout.createSequentialGroup()
		            .addGap(60, 60, 60)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
		                .addComponent(jLabel3, Alignment.TRAILING)
		                .addComponent(jLabel2, Alignment.TRAILING)
		                .addComponent(jLabel1, Alignment.TRAILING))
		            .addGap(18, 18, 18)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
		                .addComponent(jLabel4)
		                .addComponent(rdoBtnOnce)
		                .addComponent(rdoBtnByWeek)
		                .addComponent(rdoBtnByDay)
		                .addGroup(jPanel2Layout.createSequentialGroup()
			            	.addComponent(this.btnAdd)	
			            	.addPreferredGap(ComponentPlacement.RELATED)
		                	.addComponent(this.btnDel)
		                	)		            
		                .addGroup(jPanel2Layout.createSequentialGroup()
		                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING, false)
		                        .addComponent(cboPowerOnTime, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                        .addComponent(cboPowerOffTime, 0, 100, Short.MAX_VALUE)
		                        )
		                    .addPreferredGap(ComponentPlacement.UNRELATED)
		                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
		                        .addComponent(jSpinner1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                        .addComponent(jSpinner2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                       )
		                    ))
		                .addContainerGap())
		);
		// Same row order as the other forms, with each row's label, weekday box and spinner
		// centred on one line.
		jPanel2Layout.setVerticalGroup(
		    jPanel2Layout.createParallelGroup(Alignment.LEADING)
		        .addGroup(jPanel2Layout.createSequentialGroup()
		            .addContainerGap()
		            .addComponent(jLabel4)
		            .addGap(15, 15, 15)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
		                .addComponent(jLabel1)
		                .addComponent(rdoBtnOnce))
		            .addGap(18, 18, 18)
		            .addComponent(rdoBtnByDay)
		            .addGap(18, 18, 18)
		            .addComponent(rdoBtnByWeek)
		            .addGap(18, 18, 18)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
		                .addComponent(cboPowerOffTime,  GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                .addComponent(jSpinner1,  GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                .addComponent(jLabel2))
		            .addGap(18, 18, 18)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
		                .addComponent(jSpinner2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                .addComponent(jLabel3)
		                .addComponent(cboPowerOnTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		            .addGap(18, 18, 18)
		            .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
		            	.addComponent(this.btnAdd)	
		                .addComponent(this.btnDel))
		            .addContainerGap())
		);
	}
    /**
     * Wires the four calendar popups and the Add and Delete buttons.
     */
    private void clickButtonEvent() {
        jLabel5.addMouseListener(new MouseAdapter() {
    		@Override
            public void mouseClicked(MouseEvent e) {
    			// Each click opens a new popup for the off-date field, placed 30 px right of and
    			// 10 px below the click point offset by the icon label's position in the panel.
    			MyCalendarPanel calendarPanel = new MyCalendarPanel(txtPowerOff);
			    calendarPanel.setBounds(e.getX()+jLabel5.getX()+30, e.getY()+jLabel5.getY()+10, calendarPanel.getWidth(), calendarPanel.getHeight());
			    calendarPanel.setVisible(true);
            	}
        });
        jLabel6.addMouseListener(new MouseAdapter() {
    		@Override
        	public void mouseClicked(MouseEvent e) {
    			MyCalendarPanel calendarPanel = new MyCalendarPanel(txtPowerOn);
			    calendarPanel.setBounds(e.getX()+jLabel6.getX()+30, e.getY()+jLabel6.getY()+10, calendarPanel.getWidth(), calendarPanel.getHeight());			  
			    calendarPanel.setVisible(true);
        	}
        });
        // Clicks inside the on-date field open the same popup as its icon; the offset adds
        // jLabel6's position to the click point within the field.
        txtPowerOn.addMouseListener(new MouseAdapter() {
    		@Override
        	public void mouseClicked(MouseEvent e) {
			    MyCalendarPanel calendarPanel = new MyCalendarPanel(txtPowerOn);
			    calendarPanel.setBounds(e.getX()+jLabel6.getX()+30, e.getY()+jLabel6.getY()+10, calendarPanel.getWidth(), calendarPanel.getHeight());			  
			    calendarPanel.setVisible(true);
        	}
        });
        // Off-date field counterpart, offset from jLabel5.
        txtPowerOff.addMouseListener(new MouseAdapter() {
    		@Override
        	public void mouseClicked(MouseEvent e) {
			    MyCalendarPanel calendarPanel = new MyCalendarPanel(txtPowerOff);
			    calendarPanel.setBounds(e.getX()+jLabel5.getX()+30, e.getY()+jLabel5.getY()+10, calendarPanel.getWidth(), calendarPanel.getHeight());			  
			    calendarPanel.setVisible(true);			    
        	}
        });
        
        btnAdd.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
            	// Without a login the handler only calls MainFrame.login and returns; the add is
            	// not retried, so the user presses Add again afterwards.
            	if(!ViewPowerTray.isLogin){  MainFrame.login(); return ; }
            	addPowerPlan();
            }
        });
        btnDel.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
            	// Same login gate as Add before a delete.
            	if(!ViewPowerTray.isLogin){  MainFrame.login(); return ; }
            	removePowerPlan();
            }
        });
    }
    /**
     * Reloads every plan from ControlService and rebuilds the table model, sorter and column
     * formatting from scratch. It runs at start and after each successful add or delete; a null
     * result is treated as no plans and gives an empty table.
     */
    private void queryPowerPlans(){
    	// Empties the list held so far before the field takes the new one.
    	if(powerPlans!=null){powerPlans.clear(); }
    	powerPlans = controlService.getPowerPlans();
    	if(powerPlans==null) powerPlans = new ArrayList<PowerPlan>();
    	int size = powerPlans.size();
    	// Raises the row count to MAX_SIZE when there are fewer plans; with MAX_SIZE at 0 the
    	// count stays the plan count.
    	if(size<MAX_SIZE)size = MAX_SIZE;
    	object = new Object[size][this.tableTitle.length];
    	tableModel = new AATableModel(object,tableTitle);
    	if(powerPlans.size()>0){
	    	for(int i=0;i<powerPlans.size();i++){
	    		PowerPlan plan = powerPlans.get(i);
	    		// The date and formatted time of each switch share one cell, joined by two spaces.
	    		String offDate = plan.getOffDate()+"  "+DateUtils.getFormatTime(plan.getOffTime());
	    		String onDate = plan.getOnDate()+"  "+DateUtils.getFormatTime(plan.getOnTime());
	    		// Column 0 carries the plan id that removePowerPlan reads back.
	    		object[i][0] =plan.getPlanId(); 
	    		object[i][1] =plan.getCycle(); 
	    		object[i][2] =offDate; 
	    		object[i][3] =onDate; 
		        object[i][4] =plan.getPorts();
	    	}
	    	tableModel.setDataVector(object, this.tableTitle);
			jTable1.setModel(tableModel);
			tableModel.setTableFormate(jTable1, powerPlans, MAX_COLUMN);
		}
    	if(size<MAX_SIZE){
        	for(int i=size;i<MAX_SIZE;i++){
        		for(int j=0;j<MAX_COLUMN;j++){
        			object[i][j] = null;
        		}
        	}
        }
        tableModel.setDataVector(object, this.tableTitle);
        jTable1.setModel(tableModel);
        // A new sorter is made on each reload, so any sort the user chose is dropped after an add
        // or delete.
        TableRowSorter<AATableModel> sorter = new TableRowSorter<AATableModel>(tableModel);
		jTable1.setRowSorter(sorter);
		tableModel.setTableFormate(jTable1, powerPlans, MAX_COLUMN);
    }
    //添加到数据库
    private void addPowerPlan() {
    	// Builds a plan from the form for the connected device and saves it. Nothing happens, and
    	// no dialog appears, when there is no current processor or it lacks a device name or
    	// protocol id. Dates come from the text fields and times from the spinner models, and the
    	// interval checks below reject a plan before anything is sent.
    	String currentPortName = "";
    	
    	MonitorProcessor currentProcessor = CommConnector.getInstance().getCurrentProcessor();
        if(currentProcessor != null){
        	String portName = currentProcessor.getDeviceName();
        	String serialNo = currentProcessor.getProtocol().getProtocolID();
        	
        	if(portName == null || "".equals(portName) || serialNo == null || "".equals(serialNo))
        		return ;
        	
        	// Joined as deviceName_protocolId.
        	currentPortName = portName +"_" + serialNo;
        	if(currentPortName==null || currentPortName.length()<=0){
        		DisplayMessage.showErrorDialog("alert.selectUpsForPlan");
        		return; //没有选择现场控制器
        	}
        
	        PowerPlan plan = new PowerPlan();
	      
	        PropertiesUtils.globalConfig.setDateFormat(txtPowerOn.getText().trim());
	        PropertiesUtils.globalConfig.setDateFormat(txtPowerOff.getText().trim());
	        Date dateOn = DateUtils.parseDate_yyyy_MM_dd(txtPowerOn.getText().trim());
	        Date dateOff = DateUtils.parseDate_yyyy_MM_dd(txtPowerOff.getText().trim());
	        
	        Date timeOn = spnr_deOn.getModel().getDate();
	        Date timeOff = spnr_deOff.getModel().getDate();
	       
	        plan.setOnDate(dateOn);
	        plan.setOffDate(dateOff);
	        plan.setOnTime(timeOn);
	        plan.setOffTime(timeOff);
	        // power-on must not precede power-off and must follow it within 9999 minutes
	        long interval = dateOn.getTime() + timeOn.getTime() - dateOff.getTime() - timeOff.getTime();
	        // a daily or weekly plan has no dates: it switches on at its next on time (on its
	        // weekday) after the power-off
	        if(!rdoBtnOnce.isSelected()){
	        	// Daily example with both spinners on the same day: off 22:00, on 06:00 gives -16
	        	// h, floorMod one day gives 8 h (480 min), and days stays 0. Any daily result lies
	        	// in [0, 24 h), so neither check below rejects it.
	        	long day = 24L * 60 * 60 * 1000;
	        	long days = rdoBtnByWeek.isSelected() ? cboPowerOnTime.getSelectedIndex() - cboPowerOffTime.getSelectedIndex() : 0;
	        	// Weekly example: off Friday 22:00 (index 5), on Monday 06:00 (index 1). Then days
	        	// = -4, 8 h - 96 h = -88 h, and floorMod one week gives 80 h, which is 4,800 min
	        	// and within the limit. A weekly result lies in [0, 168 h), so only the
	        	// 9999-minute check can reject it.
	        	interval = Math.floorMod(Math.floorMod(timeOn.getTime() - timeOff.getTime(), day) + days * day, rdoBtnByWeek.isSelected() ? 7 * day : day);
	        }
	        // Only a one-off plan can reach this branch, since the modular results above are never
	        // negative.
	        if(interval < 0L){
	        	DisplayMessage.showErrorDialog("alert.offtimeValid");
	        	return ;
	        }
	        // 9999L makes the product a long: 9999 minutes is 599,940,000 ms, just under 7 days.
	        if(interval > 9999L*60*1000){
	        	DisplayMessage.showErrorDialog("alert.offtimeMinValid");
	        	return ;
	        }
	        // At most one of these branches applies because the three radio buttons share a
	        // ButtonGroup. The cycle saved is the form the plan store and the scheduler read
	        // (data.dao.PlanDao), whatever language the buttons show.
	        if(rdoBtnOnce.isSelected()){
	        	plan.setCycle("once");
	        }
	        if(rdoBtnByDay.isSelected()){
	        	plan.setCycle("day");
	        }
	        if(rdoBtnByWeek.isSelected()){
	        	weekHandler(plan);
	        }
	        // The plan stores portName, the device name without the protocol id.
	        plan.setPorts(portName);
	        
	       
	        // A null return means the plan was not stored and an error is shown; success reloads
	        // the table so the new plan appears.
	        PowerPlan powerPlan = controlService.addPowerPlan(plan);
	        if(powerPlan!=null){
	        	 queryPowerPlans();
	        } else{
	        	DisplayMessage.showErrorDialog("alert.poweroffValid");
	        }
        }
    }
    /**
     * Sets the weekly cycle and the weekday numbers of a weekly plan. A combo index i yields
     * days[i+1], and the name chains below map that back to i+1; for example index 1 gives Monday,
     * so week 2. The names are distinct, so at most one branch in each chain runs.
     */
    private void weekHandler(PowerPlan plan){
    	plan.setCycle("week");
        // The English name of the day chosen, whatever language the combo boxes show: their items
        // run Sunday ... Saturday, as DAY_OF_WEEK does from 1.
        String[] days = new DateFormatSymbols(Locale.ENGLISH).getWeekdays();
        String weekOff = days[cboPowerOffTime.getSelectedIndex() + 1];
        String weekOn = days[cboPowerOnTime.getSelectedIndex() + 1];
        
        Date timeOn = spnr_deOn.getModel().getDate();
        Date timeOff = spnr_deOff.getModel().getDate();
       
        // The week numbers follow Calendar.DAY_OF_WEEK: 1 = Sunday ... 7 = Saturday. The time
        // stays as addPowerPlan already set it.
        if("Monday".equals(weekOff)){
        	plan.setOffWeek(2);plan.setOffTime(timeOff);
        }
        if("Tuesday".equals(weekOff)){
        	plan.setOffWeek(3);plan.setOffTime(timeOff);
        }
        if("Wednesday".equals(weekOff)){
        	plan.setOffWeek(4);plan.setOffTime(timeOff);
        }
        if("Thursday".equals(weekOff)){
        	plan.setOffWeek(5);plan.setOffTime(timeOff);
        }
        if("Friday".equals(weekOff)){
        	plan.setOffWeek(6);plan.setOffTime(timeOff);
        }
        if("Saturday".equals(weekOff)){
        	plan.setOffWeek(7);plan.setOffTime(timeOff);
        }
        if("Sunday".equals(weekOff)){
        	plan.setOffWeek(1);plan.setOffTime(timeOff);
        }
       
        // Same 1 = Sunday ... 7 = Saturday numbering for the power-on day.
        if("Monday".equals(weekOn)){
        	plan.setOnWeek(2);plan.setOnTime(timeOn);
        }
        if("Tuesday".equals(weekOn)){
        	plan.setOnWeek(3);plan.setOnTime(timeOn);
        }
        if("Wednesday".equals(weekOn)){
        	plan.setOnWeek(4);plan.setOnTime(timeOn);
        }
        if("Thursday".equals(weekOn)){
        	plan.setOnWeek(5);plan.setOnTime(timeOn);
        }
        if("Friday".equals(weekOn)){
        	plan.setOnWeek(6);plan.setOnTime(timeOn);
        }
        if("Saturday".equals(weekOn)){
        	plan.setOnWeek(7);plan.setOnTime(timeOn);
        }
        if("Sunday".equals(weekOn)){
        	plan.setOnWeek(1);plan.setOnTime(timeOn);
        }
        
    }
    //删除
    private void removePowerPlan() {
	    // getSelectedRow gives a view index, or -1 when nothing is selected. JTable.getValueAt
	    // takes view coordinates too, so the id read matches the row the user sees even after
	    // sorting.
	    int row = jTable1.getSelectedRow();
	    if(row>=0){
		    Object planId = jTable1.getValueAt(row, 0);
		    // The id cell's text is parsed to int by VolUtil.parseInt. A positive result counts as
		    // deleted and reloads the table; zero or less shows a failure dialog and leaves the
		    // table as it was.
		    int result = controlService.removePowerPlan(VolUtil.parseInt(planId.toString()));
		    if(result>0){
		    	queryPowerPlans();
		    } else{
		    	DisplayMessage.showErrorDialog("alert.failure");
		    }
	    } else{
	    	DisplayMessage.showErrorDialog("alert.delPlanSltPls");
	    }
    }
}
