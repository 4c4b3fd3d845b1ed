package cn.com.sellato.web.action;

import com.opensymphony.xwork2.ActionContext;

import java.rmi.RemoteException;

public class LoginAction extends BaseAction {

	private static final long serialVersionUID = 1L;

	public void userLogin() throws RemoteException {
		String loginType = getParameter("loginType");
		String password = getParameter("password");
		String result = system.userLogin(loginType, password);
        if(result.startsWith("success")){
        	ActionContext.getContext().getSession().put("login", Integer.valueOf(1));
        }
		response(result);
	}

	public void userLogout() {
		ActionContext.getContext().getSession().put("login", Integer.valueOf(0));
		response("success");
	}

	public void updatePassword() throws RemoteException{
		String password = getParameter("password");
		String oldpassword = getParameter("oldPassword");
		String result = system.userLogin(null, oldpassword);
		if(result.equals("failure")){
			response("wrong");
			return;
		}
		result = system.updateManagerPassword(password);
		if(result.equals(password)){
			response("true");
		}else{
			response("false");
		}
		
	}
	public void getLoginValue(){
		Object loginV = ActionContext.getContext().getSession().get("login");
		if(loginV==null){
			response("0");
		}else{
			response(loginV.toString());
		}
	}
}
