package cn.com.sellato.web.action;

import com.opensymphony.xwork2.ActionContext;

import java.rmi.RemoteException;

public class LoginAction extends BaseAction {

	private static final long serialVersionUID = 1L;

	public void userLogin() throws RemoteException {
		try {
			String loginType = getParameter("loginType");
			String password = getParameter("password");
			String result = system.userLogin(loginType, password);
			if (result.startsWith("success")) {
				ActionContext.getContext().getSession().put("login", 1);
				ActionContext.getContext().getSession()
						.put("administrator", true);
			} else {
				ActionContext.getContext().getSession()
						.put("administrator", false);
			}
			response(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void userLogout() {
		ActionContext.getContext().getSession().put("login", 0);
		ActionContext.getContext().getSession().put("administrator", false);
		response("success");
	}

	public void updatePassword() throws RemoteException {
		String password = getParameter("password");
		String result = system.updateManagerPassword(password);
		if (result.equals(password))
			response("true");
		else
			response("false");
	}

	public void getLoginValue() {
		Object loginV = ActionContext.getContext().getSession().get("login");
		if (loginV == null)
			response("0");
		else
			response(loginV.toString());
	}
	
	public static boolean isLogin() {
		Object loginV = ActionContext.getContext().getSession().get("login");
		if (loginV != null && "1".equals(loginV.toString())) {
			return true;
		} else {
			return false;
		}
	}
}
