/*
 * Handles login, logout, password change and login-status queries for the web UI, keeping login
 * state in the Struts session under "password", "login" and "administrator". Before it checks
 * credentials, userLogin looks up the client's remote address in a shared table of blocked IPs.
 * Each failed login raises a per-IP counter held in static maps, so every request and action
 * instance sees the same counts. On the fifth failure the counter resets and the IP is blocked for
 * ten minutes. isIPBlocked checks whether a block has run out only when it is asked, and it
 * removes the entry at that point.
 */
package cn.com.sellato.web.action;

import com.opensymphony.xwork2.ActionContext;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class LoginAction extends BaseAction {
	private static final long serialVersionUID = 1L;
	/**
	 * Maps an IP to the time in milliseconds when it was blocked; an entry is dropped only when
	 * isIPBlocked finds that it has run out.
	 */
	private static final Map<String, Long> blockedIPs = new ConcurrentHashMap<>();
	/**
	 * Failure count per IP; a successful login does not reset it, only a block sets it back to 0.
	 */
	private static final Map<String, Integer> loginAttemptsByIP = new ConcurrentHashMap<>();
	private static final int MAX_LOGIN_ATTEMPTS = 5;
	/**
	 * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
	 */
	private static final long BLOCK_TIME = 10 * 60 * 1000;

	public void userLogin() throws RemoteException {
		String ipAddress = getClientIPAddress();
	    // A blocked client gets the message before any credential check, so its requests are not
	    // counted as failures.
	    if(isIPBlocked(ipAddress)){
	    	response("IP blocked. Please try again later.");
	    	return;
	    }
		String loginType = getParameter("loginType");
		String password = getParameter("password");
		String result = system.userLogin(loginType, password);
		
		// Any result that begins with "success" counts as a login; the whole result string is
		// still passed to responseCookie below.
		if(result.startsWith("success")){
			ActionContext.getContext().getSession().put("password", password);
			ActionContext.getContext().getSession().put("login",1);
			ActionContext.getContext().getSession().put("administrator", true);
		}else{
			ActionContext.getContext().getSession().put("administrator", false);
			int loginAttempts = incrementLoginAttempts(ipAddress);
	        // Example: the fourth failure returns 4 and falls through to responseCookie; the fifth
	        // returns 5, resets the count to 0, blocks the IP and sends the block message instead
	        // of the result.
	        if (loginAttempts >= MAX_LOGIN_ATTEMPTS) {
	            loginAttemptsByIP.put(ipAddress, 0);
	            blockIP(ipAddress);
	            response("IP blocked. Please try again later.");
	            return;
	        }
		}
		// Reached on success and on failures below the limit.
		responseCookie(result);
	}
	private String getClientIPAddress() {
        HttpServletRequest request = ServletActionContext.getRequest();
        // getRemoteAddr gives the address of the direct peer, so every client behind the same
        // proxy shares one counter.
        return request.getRemoteAddr();
    }
	private void blockIP(String ipAddress) {
        blockedIPs.put(ipAddress, System.currentTimeMillis());
    }
    private int incrementLoginAttempts(String ipAddress) {
    	int loginAttempts = loginAttemptsByIP.getOrDefault(ipAddress, 0);
        loginAttemptsByIP.put(ipAddress, loginAttempts+1);
        return loginAttempts+1;
    }
    private boolean isIPBlocked(String ipAddress) {
        boolean blocked = false;
        Long lockTime = blockedIPs.get(ipAddress);
        if (lockTime != null) {
            // Example: an IP blocked at time t is still blocked at t+599999; at t+600000 the test
            // is false and the entry is removed.
            blocked = System.currentTimeMillis() - lockTime < BLOCK_TIME;
        	if (!blocked) {	
                blockedIPs.remove(ipAddress);
            }
        }

        return blocked;
    }
	public void userLogout(){
		ActionContext.getContext().getSession().put("password", "");
		// login set to 0 makes isLogin return false.
		ActionContext.getContext().getSession().put("login", 0);
		ActionContext.getContext().getSession().put("administrator", false);
		response("success");
	}
	
	public void updatePassword() throws RemoteException{
		ActionContext context = ActionContext.getContext();
		String res = validateLogin(context);
		// Only the exact string "failure" is refused; any other value from validateLogin goes on
		// to the password change.
		if (res.equals("failure")) {
			response("nologin");
			return;
		}
		String password = getParameter("password");
		String oldpassword = getParameter("oldPassword");
		boolean oldPasswordValid = system.validatePassword(oldpassword);
		// The new password is sent only after the old one has been validated.
		if(oldPasswordValid == false){
			response("oldpwderror");
			return;
		}
		String result = system.updateManagerPassword(password);
		// The change counts as done only when the remote call echoes back the new password; only
		// then is the session copy updated.
		if(result.equals(password)){
			ActionContext.getContext().getSession().put("password", password);
			response("true");
		}else{
			response("false");
		}
	}
	
	public void getLoginValue() throws RemoteException{
		ActionContext context = ActionContext.getContext();
		String res = validateLogin(context);
		// Compared without regard to case, unlike the exact match in updatePassword.
		if(res.equalsIgnoreCase("success")){
			response("1");
		}else{
			response("0");
		}
	}

	public static boolean isLogin() {
		Object loginV = ActionContext.getContext().getSession().get("login");
		// Comparing toString lets both the Integer 1 that userLogin stores and a String "1" count
		// as logged in.
		if (loginV != null && "1".equals(loginV.toString())) {
			return true;
		} else {
			return false;
		}
	}
}
