/*
 * Reads and saves purchase and warranty details for a UPS identified by the request's portName
 * parameter. getBuyInfo loads the global config to set the request locale, then fills buyinfo and
 * monitorData for the view. updateBuyInfo checks the login, builds a BuyInfo from request
 * parameters, stores it through config and writes the boolean outcome back as the response.
 */
package cn.com.sellato.web.action;

import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.tool.TooltUtil;

import com.opensymphony.xwork2.ActionContext;

import java.rmi.RemoteException;

public class PurchaseAction extends BaseAction {
	private static final long serialVersionUID = 1L;
	private BuyInfo buyinfo;

	public String getBuyInfo() throws RemoteException {
		this.globalConfig=this.global.getGlobalConfig("");
		ActionContext.getContext().setLocale(initLocale(this.globalConfig.getLanguage()));
		
		String portName = getParameter("portName");
		this.buyinfo = this.config.getBuyInfo(portName);
		
		this.monitorData = this.monitor.getMonitorData(portName);
		return "success";
	}
	
	public void updateBuyInfo() throws RemoteException {
		ActionContext context = ActionContext.getContext();
		String res = validateLogin(context);
		// When validateLogin reports "failure", the client only gets "nologin" and nothing is
		// stored.
		if(res.equals("failure")){
			response("nologin");
		}
		else{
			
			String portName = getParameter("portName");
			String upspn = getParameter("upspn");
			String upsBuyDate = getParameter("upsBuyDate");
			String upsWarranty = getParameter("upsWarranty");
			String batteryBuyDate = getParameter("batteryBuyDate");
			String batteryWarranty = getParameter("batteryWarranty");
			String batteryLifetime = getParameter("batteryLifetime");
			String upsAlias = getParameter("upsalias");
			String usePrompt = getParameter("usePrompt");
			
			BuyInfo buyInfo = new BuyInfo();
			buyInfo.setUpspn(upspn);
			
			// An empty or absent alias leaves the name at BuyInfo's default.
			if(upsAlias != null && !upsAlias.isEmpty()) {
				buyInfo.setUpsCName(upsAlias);
			}
			
			buyInfo.setUpsBuyDate(parseDate_yyyy_MM_dd(upsBuyDate));
			// A missing or non-numeric warranty or lifetime value throws NumberFormatException
			// before anything is stored.
			buyInfo.setUpsWarranty(Integer.valueOf(upsWarranty));
			buyInfo.setBatteryBuyDate(parseDate_yyyy_MM_dd(batteryBuyDate));
			buyInfo.setBatteryWarranty(Integer.parseInt(batteryWarranty));
			buyInfo.setBatteryLifetime(Integer.parseInt(batteryLifetime));
			// Any non-empty value turns the prompt on; a null parameter throws
			// NullPointerException.
			buyInfo.setUsePrompt(!usePrompt.equals(""));
			
			boolean result = this.config.setBuyInfo(portName, buyInfo);
			// Passes null for the session key built from the port, e.g. "COM1" gives "COM1base".
			TooltUtil.setSession(portName+"base", null, request().getSession());
			// The client receives the text "true" or "false".
			response(result+"");
		}
	}
	
	public BuyInfo getBuyinfo() {
		return buyinfo;
	}

	public void setBuyinfo(BuyInfo buyinfo) {
		this.buyinfo = buyinfo;
	}
}
