/*
 * Answers the UPS pages and ajax calls for one serial port named by the portName parameter. Page
 * methods set the locale, fetch the port's monitor data and fill beans such as paras, controlBean,
 * buy and the plan lists, which the pages read through getters. Ajax methods check login, turn the
 * type parameter into one config or control service call and write that call's answer back as
 * text. The parameter and purchase handlers check login with LoginAction.isLogin, while
 * realTimeCtrl and the plan handlers use validateLogin, which matches VPCookie against JSESSIONID.
 */
package cn.com.sellato.web.action;

import cn.com.selberel.util.DateUtils;
import cn.com.sellato.bean.BuyInfoBean;
import cn.com.sellato.bean.Parameters;
import cn.com.sellato.bean.ReaLControlBean;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.ParameterSettings;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.tool.TooltUtil;

import com.opensymphony.xwork2.ActionContext;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

import org.apache.struts2.ServletActionContext;

/**
 * Struts 2 action for the UPS parameter, real-time control and purchase-info pages. The methods
 * that return "success" prepare page beans; the void methods write their result straight back with
 * response().
 */
public class ControlAction extends BaseAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Settings bean filled by showParamset, one config call per group.
     */
    private Parameters paras;

    /**
     * Built anew by showControl on each request from the port name, the work mode, outlet 1 status
     * and the buzzer flag.
     */
    private ReaLControlBean controlBean;
    
    /**
     * Purchase data from the config service, or a blank BuyInfo when showbuy gets an empty port
     * name.
     */
    private BuyInfo buyInfo;
    
	private BuyInfoBean buy;
	
	/**
	 * Read by showParamset apart from paras; the page reaches it through getParamSet.
	 */
	private ParameterSettings paramSet;

    /**
     * param button reset to defalt
     * 
     * @throws RemoteException
     */
    public void applyResetDefault()
        throws RemoteException
    {
        // When not logged in it returns without calling response(), so the caller gets no result
        // text.
        if (!LoginAction.isLogin())
        {
            return;
        }
        String portName = getParameter("portName");
        // The config service's result text is echoed to the client unchanged.
        String result = config.setDefault(portName);
        response(result);
    }

    /**
     * page Parameters jump entrance
     */
    public String showParamset()
    {
        // Locale setup comes first so the page is rendered in the session's language.
        initActionLocale();
        String portName = getParameter("portName");
        // A RemoteException is only printed. The page still returns "success" with paras holding
        // whatever was set before the failing call.
        try
        {
            // monitorData is read first, so a later failing config call still leaves the page with
            // the port's monitor data.
            monitorData = monitor.getMonitorData(portName);
            paras = new Parameters();
            paras.setPortName(portName);
			// The config calls run in order, so one RemoteException skips every setting after it
			// and those stay unset on paras.
			paras.setCapability(config.  getCapability(portName));
			paras.setBypass(config.  getBypass(portName));
			paras.setChargePerameterSet(config.  getChargePerameterSet( portName ));
			paramSet = config.  getParameterSettings(portName);
			paras.setHighEfficiencyVoltage(config.getHighEfficiencyVoltage(portName)); 
			this.paras.setBatteryNumber(this.config.getBatteryNumber(portName));
			this.paras.setLine(this.config.getLine(portName));
			paras.setBatLowVoltage(config.getBatLow(portName));
			// The charge parameters are read a second time; the value from this later call is the
			// one kept.
			paras.setChargePerameterSet(config.  getChargePerameterSet( portName ));
			// The "1" selects output socket 1. apply() uses "1" and "2" for the two sockets.
			paras.setOutputSocketDelayTime(config.getOutputSocketDelayTime(portName, "1"));
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return "success";
    }

    /**
     * page real time control jump entrance
     */
    public String showControl()
    {
        initActionLocale();
        String portName = getParameter("portName");
        try
        {
            // If portName is null or empty, monitor data is still fetched, but the page is marked
            // disabled below.
            monitorData = monitor.getMonitorData(portName);
            // A new bean for each request, so any flag the code below leaves alone keeps the
            // bean's own default.
            controlBean = new ReaLControlBean();
            if (portName != null && !portName.equals(""))
            {
                controlBean.setEnablePage( true );
            }
            else
            {
            	controlBean.setEnablePage( false );
            }
            // outlet 1 status decides which of delay open / delay close is enabled
            if (monitorData.getWorkInfo().isOutlet1Status())
            {
                controlBean.setDelayOpenEnable( true );
                controlBean.setDelayCloseEnable( false );
            }
            else
            {
                controlBean.setDelayOpenEnable( false );
                controlBean.setDelayCloseEnable( true );
            }
            // No mode (no UPS on the port), or a mode string matching no case, leaves the power
            // and test flags at the bean's defaults.
            String mode = monitorData.getWorkInfo().getWorkMode();
            // Null becomes "" because a switch on a null String throws NullPointerException; ""
            // matches no case.
            switch (mode == null ? "" : mode)
            {
                // Line, Converter and ECO modes set the same flags: power enable false with power
                // capa true, and both enable and capa true for the seconds, deep and minutes
                // tests.
                case "Line mode":
                    controlBean.setPowerEnable( false );
                    controlBean.setPowerCapa( true );

                    controlBean.setSecondsTestEnable( true );
                    controlBean.setSecondsTestCapa( true );

                    controlBean.setDeepTestEnable( true );
                    controlBean.setDeepTestCapa( true );

                    controlBean.setMinitusEnable( true );
                    controlBean.setMinitusCapa( true );

                    break;

                // Battery, Fault and Battery test modes match line mode except that every test
                // capa flag is false.
                case "Battery mode":
                    controlBean.setPowerEnable( false );
                   	controlBean.setPowerCapa( true );

                    controlBean.setSecondsTestEnable( true );
                    controlBean.setSecondsTestCapa( false );

                    controlBean.setDeepTestEnable( true );
                    controlBean.setDeepTestCapa( false );

                    controlBean.setMinitusEnable( true );
                    controlBean.setMinitusCapa( false );

                    break;

                case "Fault mode":
                    controlBean.setPowerEnable( false );
                    controlBean.setPowerCapa( true );

                    controlBean.setSecondsTestEnable( true );
                    controlBean.setSecondsTestCapa( false );

                    controlBean.setDeepTestEnable( true );
                    controlBean.setDeepTestCapa( false );

                    controlBean.setMinitusEnable( true );
                    controlBean.setMinitusCapa( false );

                    break;

                // Bypass, Standby and AVR modes set power enable and power capa true, and each
                // test enable true with its capa false.
                case "Bypass mode":
                    controlBean.setPowerEnable( true );
                    controlBean.setPowerCapa( true );

                    controlBean.setSecondsTestEnable( true );
                    controlBean.setSecondsTestCapa( false );

                    controlBean.setDeepTestEnable( true );
                    controlBean.setDeepTestCapa( false );

                    controlBean.setMinitusEnable( true );
                    controlBean.setMinitusCapa( false );

                    break;

                case "Standby mode":
                    controlBean.setPowerEnable( true );
                    controlBean.setPowerCapa( true );

                    controlBean.setSecondsTestEnable( true );
                    controlBean.setSecondsTestCapa( false );

                    controlBean.setDeepTestEnable( true );
                    controlBean.setDeepTestCapa( false );

                    controlBean.setMinitusEnable( true );
                    controlBean.setMinitusCapa( false );

                    break;

                // Power on and Shutdown modes differ from bypass mode only in power capa, which is
                // false.
                case "Power on mode":
                    controlBean.setPowerEnable( true );
                   	controlBean.setPowerCapa( false );

                    controlBean.setSecondsTestEnable( true );
                    controlBean.setSecondsTestCapa( false );

                    controlBean.setDeepTestEnable( true );
                    controlBean.setDeepTestCapa( false );

                    controlBean.setMinitusEnable( true );
                    controlBean.setMinitusCapa( false );

                    break;

                case "Shutdown mode":
                    controlBean.setPowerEnable( true );
                    controlBean.setPowerCapa( false );

                    controlBean.setSecondsTestEnable( true );
                    controlBean.setSecondsTestCapa( false );

                    controlBean.setDeepTestEnable( true );
                    controlBean.setDeepTestCapa( false );

                    controlBean.setMinitusEnable( true );
                    controlBean.setMinitusCapa( false );

                    break;

                case "Battery test mode":
                    controlBean.setPowerEnable( false );
                   	controlBean.setPowerCapa( true );

                   	controlBean.setSecondsTestEnable( true );
                   	controlBean.setSecondsTestCapa( false );

                   	controlBean.setDeepTestEnable( true );
                   	controlBean.setDeepTestCapa( false );

                   	controlBean.setMinitusEnable( true );
                   	controlBean.setMinitusCapa( false );

                    break;


                case "AVR mode":
                    controlBean.setPowerEnable( true );
                    controlBean.setPowerCapa( true );

                    controlBean.setSecondsTestEnable( true );
                    controlBean.setSecondsTestCapa( false );

                    controlBean.setDeepTestEnable( true );
                    controlBean.setDeepTestCapa( false );

                    controlBean.setMinitusEnable( true );
                    controlBean.setMinitusCapa( false );

                    break;


                case "Converter mode":
                    controlBean.setPowerEnable( false );
                   	controlBean.setPowerCapa( true );

                   	controlBean.setSecondsTestEnable( true );
                   	controlBean.setSecondsTestCapa( true );

                   	controlBean.setDeepTestEnable( true );
                   	controlBean.setDeepTestCapa( true );

                   	controlBean.setMinitusEnable( true );
                   	controlBean.setMinitusCapa( true );

                    break;

                case "ECO mode":
                    controlBean.setPowerEnable( false );
                   	controlBean.setPowerCapa( true );

                   	controlBean.setSecondsTestEnable( true );
                   	controlBean.setSecondsTestCapa( true );

                   	controlBean.setDeepTestEnable( true );
                   	controlBean.setDeepTestCapa( true );

                   	controlBean.setMinitusEnable( true );
                   	controlBean.setMinitusCapa( true );
					break;
            }
            //FlagCtrl
            if (monitorData.getWorkInfo().isBuzzerCtrl())
            {
                // Buzzer capa is true in both branches; only buzzer enable follows the UPS's
                // buzzer flag.
                controlBean.setBuzzerCapa(true );
                controlBean.setBuzzerEnable( true );

            }else
            {
            	controlBean.setBuzzerCapa(true );
                controlBean.setBuzzerEnable( false );
            }
        }
        catch (RemoteException e)
        {
            // The page still loads after a RemoteException; if getMonitorData itself failed, no
            // controlBean is created by this call.
            e.printStackTrace();
        }
        return "success";
    }

    /**
     * the handler of configuration
     */
    public void setCapability()
        throws RemoteException
    {
        // Like applyResetDefault, it writes no response when not logged in.
        if (!LoginAction.isLogin())
        {
            return;
        }
        String portName = getParameter("portName");
        String capableType = getParameter("type");
        String value = getParameter("value");
        // Only the exact string "1" enables. Any other value, including null or "true", disables.
        boolean isEnable = "1".equals(value);
        // type names the capability to switch; the service's answer goes back unchanged.
        String result = config.setCapability(portName, capableType, isEnable);
        response(result);
    }

    /**
     * the ajax apply setting
     */
    public void apply()
    {
        // No response is written when the caller is not logged in.
        if (!LoginAction.isLogin())
        {
            return;
        }
        // getParameter turns a missing parameter into "", so a missing value reaches
        // Integer.parseInt or Float.parseFloat as "" and ends in the NumberFormatException catch
        // with "failure".
        String portName = getParameter("portName");
        String type = getParameter("type");
        String value = getParameter("value");
        String result = "";

        // Branches are tested top to bottom, so for a type named twice only the first matching
        // branch runs. A null type throws NullPointerException, which neither catch block handles.
        try
        {
			// The socket number is passed as text. A non-numeric value makes parseInt throw, and
			// the catch below reports "failure".
			if (type.equals("outputSocketDelayTime"))
			{
				result = config.setOutputSocketDelayTime(portName, "1", Integer.parseInt(value));
			}
			else if(type.equals("outputSocket2DelayTime"))
			{
				result=config.setOutputSocketDelayTime(portName, "2", Integer.parseInt(value));
			}
			else if (type.equals("bypassHighVoltage"))
			{
				// Voltages are parsed as int and frequencies as float: "49.5" is accepted for
				// bypassHighFrequency but makes Integer.parseInt fail for bypassLowVoltage.
				result = config.setBypassHighVoltage(portName, Integer.parseInt(value));
			}
			else if (type.equals("bypassLowVoltage"))
			{
				result = config.setBypassLowVoltage(portName, Integer.parseInt(value));
			}
			else if (type.equals("bypassHighFrequency"))
			{
				result = config.setBypassHighFrequency(portName, Float.parseFloat(value));
			}
			else if (type.equals("bypassLowFrequency"))
			{
				result = config.setBypassLowFrequency(portName, Float.parseFloat(value));
			}
			else if (type.equals("batgn"))
			{
				// batgn, batn, heh and hel go to config setters of the same names as whole
				// numbers.
				result = config.setBatgn(portName, Integer.parseInt(value));
			}
			else if (type.equals("batn"))
			{
				result = config.setBatn(portName, Integer.parseInt(value));
			}
			else if (type.equals("heh"))
			{
				result = config.setHeh(portName, Integer.parseInt(value));
			}
			else if (type.equals("hel"))
			{

				result = config.setHel(portName, Integer.parseInt(value));
			}
			else if (type.equals("heFh"))
			{
				// heFh and heFl map to setFreh and setFrel, as floats.
				result = config.setFreh(portName, Float.parseFloat(value));
			}
			else if (type.equals("heFl"))
			{

				result = config.setFrel(portName, Float.parseFloat(value));
			}
			else if (type.equals("lineHighVoltage"))
			{
				// The line* types map to the PLVH, PLVL, PLFH and PLFL setters, voltages as int
				// and frequencies as float.
				result = config.setPLVH(portName, Integer.parseInt(value));
			}
			else if (type.equals("lineLowVoltage"))
			{
				result = config.setPLVL(portName, Integer.parseInt(value));
			}
			else if (type.equals("lineHighFrequency"))
			{
				result = config.setPLFH(portName, Float.parseFloat(value));
			}
			else if (type.equals("lineLowFrequency"))
			{
				result = config.setPLFL(portName, Float.parseFloat(value));
			}

			else if(type.equals("batTotalAHValue"))
			{
				result = config.setTotalCapacity(portName, Integer.parseInt(value));
			}
			else if(type.equals("maxChargingCurrent"))
			{
				result = config.setCHMC(portName, Float.parseFloat(value));
			}
			else if(type.equals("batDischargerTime"))
			{	
				result = config.setSBDT(portName, Integer.parseInt(value));
			} 
			else if(type.equals("batHighWarnVol"))
			{
				result = config.setSBHV(portName, Float.parseFloat(value));
			}
			else if(type.equals("batLowVoltage"))
			{
				// Parsed as float here, so a value with a fraction is accepted.
				result = config.setBatLowVoltage(portName, Float.parseFloat(value));
			}
			else if(type.equals("batTestStopVol"))
			{
				result = config.setSBTV(portName, Float.parseFloat(value));
			}
			else if(type.equals("minBatTestV"))
			{
				result = config.setBatTestV(portName, Integer.parseInt(value));
			}
			else if(type.equals("overChargingV"))
			{
				result = config.setOverChargeV(portName, Integer.parseInt(value));
			}
			else if(type.equals("batTestStopCapacity"))
			{
				result = config.setBatTestStopCapacity(portName, Integer.parseInt(value));
			}
			else if(type.equals("batShutdownCapacity"))
			{
				result = config.setBatShutdownCapacity(portName, Integer.parseInt(value));
			}
			else if(type.equals("periodSelfTest"))
			{
				result = config.setPeriodSelfTest(portName, Integer.parseInt(value));
			}
			else if(type.equals("batMinCutOffVol"))
			{
				// Parsed as double, so text such as "10.5" is accepted.
				result = config.setBatMinCutOffVol(portName, Double.parseDouble(value));
			}
			else if(type.equals("epoFunction"))
			{
				result = config.setEpoFunction(portName, Integer.parseInt(value));
			}
			else if(type.equals("converterModeOutputFre"))
			{
				// converterModeOutputFre and converterModeOutFre both reach
				// setConverterModeOutFre.
				result = config.setConverterModeOutFre(portName, Integer.parseInt(value));
			}
			else if(type.equals("batTestStopTime"))
			{
				result = config.setBatTestStopTime(portName, Integer.parseInt(value));
			}
			else if(type.equals("batLowCapacity"))
			{
				result = config.setBatLowCapacity(portName, Integer.parseInt(value));
			}
			else if(type.equals("PPD"))
			{
				// PPD passes the text unparsed, so this branch cannot raise NumberFormatException.
				result = config.setPPD(portName, value);
			}
			else if(type.equals("batShutdownDelay"))
			{
				result = config.setBatShutdownDelay(portName, Integer.parseInt(value));
			}
			else if (type.equals("SID"))
			{
				// For these single-date types an empty string goes as the second argument.
				// applyInstall passes its "value" parameter in that position instead.
				Date date = DateUtils.getFormatyyyyMMdd(value);
				result = config.setSID(portName,"", date);
			}
			else if (type.equals("SMD"))
			{
				Date date = DateUtils.getFormatyyyyMMdd(value);
				result = config.setSMD(portName,"", date);
			}
			else if (type.equals("BID"))
			{
				Date date = DateUtils.getFormatyyyyMMdd(value);
				result = config.setBID(portName,"", date);
			}
			else if (type.equals("BMD"))
			{
				Date date = DateUtils.getFormatyyyyMMdd(value);
				result = config.setBMD(portName,"", date);
			}
			else if (type.equals("SDATE"))
			{
				Date date = DateUtils.getFormatyyyyMMdd(value);
				result = config.setSDATE(portName,"", date);
			} 
			else if(type.equals("maxCHA_MPPT") || type.equals("energyMode_MPPT") || type.equals("batVHighTraPoint_MPPT") || type.equals("batVlowTraPoint_MPPT") || type.equals("chargePriority"))
			{
				// These MPPT and charge-priority types go to the generic setNewParameter with the
				// type name and raw text, as do the short codes further down and any type not
				// named.
				result = config.setNewParameter( portName, type, value );
			}
			else if(type.equals("chargingCurrent"))
			{
				result = config.setChargingCurrent(portName, Integer.parseInt(value));
			}
			else if(type.equals("batTestStopVol"))
			{
				result = config.setBatTestStopVol(portName, Integer.parseInt(value));
			}
			else if(type.equals("converterModeOutFre"))
			{
				result = config.setConverterModeOutFre(portName, Integer.parseInt(value));
			}
			else if(type.equals("batLowVoltage"))
			{
				result = config.setBatLowVoltage(portName, Double.parseDouble(value));
			}
			else if(type.equals("batHighWarnVol"))
			{
				result = config.setSBHV(portName, Float.parseFloat(value));
			}
			else if (type.equals("SBTV"))
			{
				// SBTV, SBHV, SBLV, CHMC and SBDT are short names for batTestStopVol,
				// batHighWarnVol, batLowVoltage, maxChargingCurrent and batDischargerTime and call
				// setters of the same names.
				result = config.setSBTV(portName, Float.parseFloat(value));
			}
			else if(type.equals("SBHV"))
			{
				result = config.setSBHV(portName, Float.parseFloat(value));	
			}
			else if (type.equals("SBLV"))
			{
				result = config.setBatLowVoltage(portName, Double.parseDouble(value));	
			}
			else if(type.equals("CHMC"))
			{
				result = config.setCHMC(portName, Float.parseFloat(value));
			}
			else if (type.equals("SBDT"))
			{
				result = config.setSBDT(portName, Integer.parseInt(value));
			}
			else if (type.equals("SDATE"))
			{
				Date date = DateUtils.getFormatyyyyMMdd(value);
				result = config.setSDATE(portName,"", date);
			}
			else if(type.equals("batlowpoint"))
			{
				// setBatLow answers with a boolean, turned here into the text "success" or
				// "failure".
				boolean retv = config.setBatLow(portName, Integer.parseInt(value));	
            	result = retv ? "success" : "failure";
            }
            else if (type.equals("BULKV" )|| type.equals( "FLATV" ) || type.equals( "CTFT" ) || type.equals("USID") || type.equals("BATT"))
            {
            	// these types are not applied; the empty result is reported as failure
            }
			else if(type.equals( "PCP" ))
            {
            	// Each of these codes calls setNewParameter exactly as the final else would.
            	result = config.setNewParameter( portName, type, value );
            }
			else if(type.equals( "POPM" ))
            {
            	result = config.setNewParameter( portName, type, value );
            }
			else if(type.equals( "POPLG" ))
            {
            	result = config.setNewParameter( portName, type, value );
            }
			else if(type.equals( "PBT" ))
            {
            	result = config.setNewParameter( portName, type, value );
            }
			else if(type.equals( "F" ))
            {
            	result = config.setNewParameter( portName, type, value );
            }
			else if(type.equals( "POP" ))
            {
            	result = config.setNewParameter( portName, type, value );
            }
			else if(type.equals( "PBCV" ))
            {
            	result = config.setNewParameter( portName, type, value );
            }
			else if(type.equals( "PSDV" ))
            {
            	result = config.setNewParameter( portName, type, value );
            }
			else if(type.equals( "PBFT" ))
            {
            	result = config.setNewParameter( portName, type, value );
            }
			else if(type.equals( "CHGC" ))
            {
            	result = config.setNewParameter( portName, type, value );
            }
			else if(type.equals( "PBDV" ))
            {
            	result = config.setNewParameter( portName, type, value );
            }
			else if(type.equals( "PCVT" ))
            {
            	result = config.setNewParameter( portName, type, value );
            }
			else if(type.equals( "PCVV" ))
            {
            	result = config.setNewParameter( portName, type, value );
            }
			else if(type.equals( "PBDV" ))
            {
            	result = config.setNewParameter( portName, type, value );
            }
			else if(type.equals( "MNCHGC" ))
            {
            	result = config.setNewParameter( portName, type, value );
            }
			else if(type.equals( "MUCHGC" ))
            {
            	result = config.setNewParameter( portName, type, value );
            }else
            {
            	// Any type not listed falls through to setNewParameter with the type as given, so
            	// a new parameter code needs no branch of its own.
            	result = config.setNewParameter( portName, type, value );
            }
            // An empty result, from the skipped types or an empty service answer, is reported as
            // "failure".
            if ("".equals(result))
            {
                result = "failure";
            }
        }
        catch (NumberFormatException e)
        {
            // Parse errors and service errors both answer "failure" after the stack trace is
            // printed; other runtime exceptions are not caught here.
            result = "failure";
            e.printStackTrace();
        }
        catch (RemoteException e)
        {
            result = "failure";
            e.printStackTrace();
        }
        response(result);
    }
    
    /**
     * the ajax apply install settings
     */
    public void applyInstall()
    {
        // No response is written when the caller is not logged in.
        if (!LoginAction.isLogin())
        {
            return;
        }
        String portName = getParameter("portName");
        String type = getParameter("type");
        String value = getParameter("value");
        
        // For SID, SMD, BID and BMD, value is passed as the text argument and value2 is the date.
        // For STIME both are parsed as dates, in the order value then value2.
        String value2 = getParameter("value2");
        
        String result = "";
        
        try
        {
            if (type.equals("SID"))
            {
                Date date = DateUtils.getFormatyyyyMMdd(value2);
                result = config.setSID(portName, value, date);
            }
            else if (type.equals("SMD"))
            {
            	Date date = DateUtils.getFormatyyyyMMdd(value2);
                result = config.setSMD(portName, value, date);
            }
            else if (type.equals("BID"))
            {
            	Date date = DateUtils.getFormatyyyyMMdd(value2);
                result = config.setBID(portName, value, date);
            }
            else if (type.equals("BMD"))
            {
            	Date date = DateUtils.getFormatyyyyMMdd(value2);
                result = config.setBMD(portName, value, date);
            }
            else if(type.equals("STIME"))
            {
            	Date date1 = DateUtils.getFormatyyyyMMdd(value);
                Date date2 = DateUtils.getFormatyyyyMMdd(value2);
                result = config.setSTIME(portName,date1, date2);
            }
            // An unknown type leaves result "" and reports failure.
            if ("".equals(result))
            {
                result = "failure";
            }
        }
        catch (Exception e)
        {
        	// Unlike apply, this catch takes every exception, so any error while parsing or saving
        	// answers "failure".
        	result = "failure";
            e.printStackTrace();
        }
      
        response(result);
    }
    
    
    /**
     * client information into
     */
    public String showbuy() throws RemoteException
    {
        initActionLocale();
        String portName = getParameter("portName");
        // Both beans are created before the port check, so buy is set whenever the method returns
        // normally.
        buy = new BuyInfoBean();
        buyInfo = new BuyInfo();
        // A null portName throws NullPointerException here. An empty portName keeps the freshly
        // created BuyInfo, so the page shows its default values.
        if(!portName.equals("") ){
    		buyInfo = config.getBuyInfo(portName);
         }
         // The session's date format is copied into the request along with both purchase dates,
         // which are formatted as yyyy-MM-dd.
         ServletActionContext.getRequest().setAttribute("dateFormat", (String)(request().getSession().getAttribute("dateFormat")))	;
         // Both purchase dates go through BaseAction's parseDate_yyyy_MM_dd, which takes its
         // pattern from the global config and loads globalConfig if it is still null.
         ServletActionContext.getRequest().setAttribute("upsbuydate", parseDate_yyyy_MM_dd(buyInfo.getUpsBuyDate()));
         ServletActionContext.getRequest().setAttribute("batbuydate", parseDate_yyyy_MM_dd(buyInfo.getBatteryBuyDate()));
        // This runs after the request attributes are set, so buy wraps the same BuyInfo those
        // dates were read from.
        buy.setBuyInfo(buyInfo);
        // getGlobalConfig returns the field itself, so this keeps the config already loaded by
        // initActionLocale.
        globalConfig = getGlobalConfig();
        return "success";
    }

    /**
     * the ajax apply buy information
     */

    public void updateBuy()
        throws RemoteException
    {
        // Unlike the other ajax handlers, this one answers "nologin" so the client can tell a
        // missing login from a failure.
        if (!LoginAction.isLogin())
        {
            response("nologin");
            return;
        }
        try
        {
            String portName = getParameter("portName");
            // Both purchase dates are parsed with the date format stored in the session. This
            // keeps them in the same format as the one showbuy puts on the page.
            String format = (String)(request().getSession().getAttribute("dateFormat"));
            // Parameter names differ from the BuyInfo fields: upsRepaireYs carries the UPS
            // warranty, buatteryBuyYs the battery warranty and usebatteryWarning the prompt flag.
            String upspn = getParameter("upspn");
            String upsBuyDate = getParameter("upsBuyDate");
            String upsWarranty = getParameter("upsRepaireYs");
            String batteryBuyDate = getParameter("batBuyDate");
            String batteryWarranty = getParameter("buatteryBuyYs");
            String batteryLifetime = getParameter("batlifetime");			 // The life of the battery
            String usePrompt = getParameter("usebatteryWarning");

            BuyInfo buyInfo = new BuyInfo();
            buyInfo.setUpspn(upspn);
            // A date not matching the session format is stored as null rather than rejected. When
            // the session has no dateFormat entry, which getGlobalData puts there, the
            // SimpleDateFormat constructor throws and the client gets no response.
            buyInfo.setUpsBuyDate(parseDate_yyyy_MM_dd(upsBuyDate,format));
            // A missing or non-numeric warranty or lifetime throws NumberFormatException. The
            // catch below only prints it, so the client gets no response at all.
            buyInfo.setUpsWarranty(Integer.valueOf(upsWarranty));
            buyInfo.setBatteryBuyDate(parseDate_yyyy_MM_dd(batteryBuyDate,format));
            buyInfo.setBatteryWarranty(Integer.valueOf(batteryWarranty));
            // Integer.parseInt here and Integer.valueOf above accept and reject the same text.
            buyInfo.setBatteryLifetime(Integer.parseInt(batteryLifetime));
            // Any non-empty value turns the prompt on, for example "on" or "0". A null value
            // throws and ends in the catch below.
            buyInfo.setUsePrompt( !usePrompt.equals(""));

            // The save runs before the session entry is touched. The entry is then cleared whether
            // the save returned true or false.
            boolean result = config.setBuyInfo(portName, buyInfo);
            // The session key is the port name followed by "base"; for example, port "p1" gives
            // the key "p1base".
            TooltUtil.setSession(portName+"base", null, request().getSession());
            // The boolean goes back as the text "true" or "false".
            response(result + "");
        }
        catch (Exception e)
        {
            // Every exception here is only printed; no response text is written for it.
            e.printStackTrace();
        }
    }

    public ReaLControlBean getControlBean()
    {
        return controlBean;
    }

    public void setControlBean( ReaLControlBean controlBean )
    {
        this.controlBean = controlBean;
    }

    public Parameters getParas()
    {
        return paras;
    }

    public void setParas( Parameters paras )
    {
        this.paras = paras;
    }

    public BuyInfoBean getBuy()
    {
        return buy;
    }

    public void setBuy( BuyInfoBean buy )
    {
        this.buy = buy;
    }


    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }

	public ParameterSettings getParamSet() {
		return paramSet;
	}

	public void setParamSet(ParameterSettings paramSet) {
		this.paramSet = paramSet;
	}

	/**
	 * Filled by the power plan and battery test plan page methods and read by the pages through
	 * the getters.
	 */
	private List<PowerPlan> powerPlans;
	private List<TestPlan> testPlans;

	/**
	 * Shared by every initRealTimeCtrl page method: locale first, then the monitor data for the
	 * requested port, with a RemoteException passed to the caller. The public variants all run
	 * this and return "success", differing only in name.
	 */
	private void initRealTimeCtrl() throws RemoteException {

		initActionLocale();

		String portName = getParameter("portName");

		monitorData = monitor.getMonitorData(portName);
	}

	public String initRealTimeCtrlP00() throws RemoteException {

		initRealTimeCtrl();

		return "success";
	}

	public String initRealTimeCtrlP02() throws RemoteException {

		initRealTimeCtrl();

		return "success";
	}

	public String initRealTimeCtrlP08() throws RemoteException {

		initRealTimeCtrl();

		return "success";
	}

	public String initRealTimeCtrlP09() throws RemoteException {
		initRealTimeCtrl();

		return "success";
	}
	
	public String initRealTimeCtrlP10() throws RemoteException {

		initRealTimeCtrl();

		return "success";
	}

	public String initRealTimeCtrlP31() throws RemoteException {
		initRealTimeCtrl();

		return "success";
	}

	public String initRealTimeCtrlP33() throws RemoteException {
		initRealTimeCtrl();

		return "success";
	}

	public String initRealTimeCtrlP44() throws RemoteException {

		initRealTimeCtrl();

		return "success";
	}
	public String initRealTimeCtrlP35() throws RemoteException {
		
		initRealTimeCtrl();
		
		return "success";
	}
	public String initRealTimeCtrlP40() throws RemoteException {
		
		initRealTimeCtrl();
		
		return "success";
	}
	public String initRealTimeCtrlP71() throws RemoteException {
		
		initRealTimeCtrl();
		
		return "success";
	}
	public String initRealTimeCtrlP74() throws RemoteException {
		
		initRealTimeCtrl();
		
		return "success";
	}
	
	public String initRealTimeCtrlP98() throws RemoteException {

		initRealTimeCtrl();

		return "success";
	}

	
	public String initRealTimeCtrlPMV() throws RemoteException {

		initRealTimeCtrl();

		return "success";
	}
	
	public String initRealTimeCtrlPMVJ() throws RemoteException {

		initRealTimeCtrl();

		return "success";
	}
	
	// 自定义协议
	public String initRealTimeCtrlTAURUS() throws RemoteException {

		initRealTimeCtrl();

		return "success";
	}
	/*******************************************/
	/************************ 电源计划 *************************/
	/*******************************************/

	public String initPowerPlan() {

		initActionLocale();
		// Power plans come from the control service with no port filter; initPowerPlanList loads
		// the same list.
		powerPlans = control.getPowerPlans();

		return "success";
	}

	public String initPowerPlanList() {

		initActionLocale();

		powerPlans = control.getPowerPlans();

		return "success";
	}

	/*******************************************/
	/************************ 电池测试计划 *************************/
	/*******************************************/

	public String initBatteryTestPlan() throws RemoteException {
		initActionLocale();

		String portName = getParameter("portName");
		// Unlike initBatteryTestPlanList, this also loads the port's monitor data, and a
		// RemoteException from it reaches the caller.
		monitorData = monitor.getMonitorData(portName);

		testPlans = control.getTestPlans();
		return "success";
	}

	public String initBatteryTestPlanList() {

		initActionLocale();

		testPlans = control.getTestPlans();

		return "success";
	}

	/*******************************************/
	/************************ 实际用 *************************/
	/*******************************************/

	// 实时控制
	public void realTimeCtrl() throws RemoteException {

		// Only the exact answer "failure" from validateLogin stops the call with "nologin"; any
		// other text from userLogin lets the command run.
		ActionContext ac = ActionContext.getContext();

		// 判断有没有登陆
		String res = validateLogin(ac);

		if (res.equals("failure")) {
			response("nologin");
			return;
		}

		// Every branch, the final else included, assigns result, so this starting text is replaced
		// before the response.
		String result = "falure";
		String portName = getParameter("portName");
		String type = getParameter("type");

		// Commands are chosen by exact, case-sensitive match on type.
		if (type.equals("buzzerON")) {
			result = control.onBuzzerCtrl(portName);
		} else if (type.equals("buzzerOFF")) {
			result = control.offBuzzerCtrl(portName);
		} else if (type.equals("powerCtrlON")) {
			result = control.onSwitchCtrl(portName);
		} else if (type.equals("powerCtrlOFF")) {
			result = control.offSwitchCtrl(portName);
		} else if (type.equals("bypassON")) {
			result = control.onBypassCtrl(portName);
		} else if (type.equals("bypassOFF")) {
			result = control.offBypassCtrl(portName);
		} else if (type.equals("secondsTestStart")) {
			result = control.tenSencondsBatteryTestCtrl(portName);
		} else if (type.equals("secondsTestCancel")) {
			// The seconds, deep and minutes tests share one cancel command, cancelBatteryTestCtrl.
			result = control.cancelBatteryTestCtrl(portName);
		} else if (type.equals("deepTestStart")) {
			result = control.deepBatteryTestCtrl(portName);
		} else if (type.equals("deepTestCancel")) {
			result = control.cancelBatteryTestCtrl(portName);
		} else if (type.equals("minitusTestStart")) {
			
			String minute = getParameter("minute");
			// parseFloat turns a missing or bad minute into 0.0, which is then sent as the test
			// length.
			float floatMinute = parseFloat(minute);
			
			result = control.munitesBatteryTestCtrl(portName, floatMinute);
		} else if (type.equals("minitusTestCancel")) {
			result = control.cancelBatteryTestCtrl(portName);
		} else if (type.equals("outletON") || type.equals("outletON_1")) {
			
			// Outlet commands pass the outlet number as text, "1" to "3", with the minute
			// parameter as a whole-number delay; a missing or bad minute gives 0. outletON and
			// outletON_1 both mean outlet 1.
			String minute = getParameter("minute");
			int delayMinute = parseInt(minute);
			result = control.onOutletCtrl(portName, "1", delayMinute);
		} else if (type.equals("outletOFF") || type.equals("outletOFF_1")) {
			
			String minute = getParameter("minute");
			int delayMinute = parseInt(minute);
			result = control.offOutletCtrl(portName, "1", delayMinute);
		} else if (type.equals("outletON2")) {
			
			String minute = getParameter("minute");
			int delayMinute = parseInt(minute);
			result = control.onOutletCtrl(portName, "2", delayMinute);
		} else if (type.equals("outletOFF2")) {
			
			String minute = getParameter("minute");
			int delayMinute = parseInt(minute);
			result = control.offOutletCtrl(portName, "2", delayMinute);
		} else if (type.equals("outletON3")) {
			
			String minute = getParameter("minute");
			int delayMinute = parseInt(minute);
			result = control.onOutletCtrl(portName, "3", delayMinute);
		} else if (type.equals("outletOFF3")) {
			
			String minute = getParameter("minute");
			int delayMinute = parseInt(minute);
			result = control.offOutletCtrl(portName, "3", delayMinute);
		} else if (type.equals("turnToBypass")) {
			
			result = control.turnToBypass(portName);
		} else if (type.equals("rectifierInverterON")) {
			
			// rectifierInverterCtrl takes 1 for on and 0 for off.
			result = control.rectifierInverterCtrl(portName, 1);
		} else if (type.equals("rectifierInverterOFF")) {
			
			result = control.rectifierInverterCtrl(portName, 0);
		}
		
		
		//自定义协议通用命令
	else {
			// Any other type goes to controlNew as the command name with a null third argument, so
			// a new command needs no branch here.
			result = control.controlNew(portName, type,null);
		}
		

		response(result);
	}

	public void addPowerPlan() throws RemoteException {

		ActionContext ac = ActionContext.getContext();

		// 判断有没有登陆
		String res = validateLogin(ac);

		if (res.equals("failure")) {
			response("nologin");
			return;
		}

		String portName = getParameter("portName");

		// 日期相关提前加载
		String onDateStr = getParameter("onDate");
		String offDateStr = getParameter("offDate");

		String onTimeStr = getParameter("onTime");
		String offTimeStr = getParameter("offTime");

		String onWeekStr = getParameter("onWeek");
		String offWeekStr = getParameter("offWeek");

		String cycle = getParameter("cycle");

		// Dates use the global date format through parseDate_yyyy_MM_dd_plan1 and times the fixed
		// HH:mm pattern, for example "07:30"; a date that does not parse becomes null.
		Date onDate = parseDate_yyyy_MM_dd_plan1(onDateStr);
		
		Date offDate = parseDate_yyyy_MM_dd_plan1(offDateStr);

		Date onTime = DateUtils.parseDate(onTimeStr, "HH:mm");
		Date offTime = DateUtils.parseDate(offTimeStr, "HH:mm");

		// A missing or bad week number becomes 0 through parseInt.
		int onWeek = parseInt(onWeekStr);
		int offWeek = parseInt(offWeekStr);

		PowerPlan powerPlan = new PowerPlan();

		powerPlan.setOnDate(onDate);
		powerPlan.setOffDate(offDate);
		powerPlan.setOnTime(onTime);
		powerPlan.setOffTime(offTime);
		powerPlan.setOnWeek(onWeek);
		powerPlan.setOffWeek(offWeek);
		powerPlan.setCycle(cycle);

		// The port name is stored as the plan's ports value.
		powerPlan.setPorts(portName);

		powerPlan = control.addPowerPlan(powerPlan);

		// A null plan from the service answers "error"; any plan returned answers "success".
		if (powerPlan == null) {
			response("error");
		} else {
			response("success");
		}
	}

	public void delPowerPlan() throws RemoteException {

		ActionContext ac = ActionContext.getContext();

		// 判断有没有登陆
		String res = validateLogin(ac);

		if (res.equals("failure")) {
			response("nologin");
			return;
		}

		String planId = getParameter("planId");

		// A missing planId becomes 0 through parseInt; the id the service returns is written back
		// as text.
		int id = control.removePowerPlan(parseInt(planId));
		
		response(id+"");
	}

	// 测试计划
	public void addTestPlan() {

		ActionContext ac = ActionContext.getContext();

		// 判断有没有登陆
		try {
			// This method declares no RemoteException, so the login check has its own try; a
			// remote failure there answers "error".
			String res = validateLogin(ac);

			if (res.equals("failure")) {
				response("nologin");
				return;
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
			response("error");
			return;
		}

		try {

			String portName = getParameter("portName");

			String planDateStr = getParameter("planDate");
			
			String planWeekStr = getParameter("planWeek");
			String planMonthStr = getParameter("planMonth");

			String planTimeStr = getParameter("planTime");

			String operation = getParameter("operation");

			String delayMinuteStr = getParameter("delayMinute");

			String cycle = getParameter("cycle");

			// planDate uses the global date format, planTime the fixed HH:mm pattern and the delay
			// a float, so "1.5" minutes is kept.
			Date planDate = parseDate_yyyy_MM_dd_plan1(planDateStr);

			int planWeek = parseInt(planWeekStr);
			int planMonth = parseInt(planMonthStr);
			
			Date planTime = DateUtils.parseDate(planTimeStr, "HH:mm");

			float delayMinute = parseFloat(delayMinuteStr);

			TestPlan testPlan = new TestPlan();

			testPlan.setPorts(portName);
			testPlan.setPlanDate(planDate);
			testPlan.setPlanWeek(planWeek);
			testPlan.setPlanMonth(planMonth);
			testPlan.setPlanTime(planTime);
			testPlan.setOperation(operation);
			testPlan.setDelayMinute(delayMinute);
			testPlan.setCycle(cycle);

			testPlan = control.addTestPlan(testPlan);

			if (testPlan == null) {
				response("error");
			} else {
				response("success");
			}

		} catch (Exception e) {
			// Any exception while building or saving the plan answers "error", without printing
			// it.
			response("error");
		}
	}

	public void delTestPlan() throws RemoteException {

		ActionContext ac = ActionContext.getContext();

		// 判断有没有登陆
		String res = validateLogin(ac);

		if (res.equals("failure")) {
			response("nologin");
			return;
		}

		String planId = getParameter("planId");

		// Same steps as delPowerPlan, against the test plan list.
		int id = control.removeTestPlan(parseInt(planId));
		
		response(id+"");
		
	}

	public List<PowerPlan> getPowerPlans() {
		return powerPlans;
	}

	public void setPowerPlans(List<PowerPlan> powerPlans) {
		this.powerPlans = powerPlans;
	}

	public List<TestPlan> getTestPlans() {
		return testPlans;
	}

	public void setTestPlans(List<TestPlan> testPlans) {
		this.testPlans = testPlans;
	}
}
