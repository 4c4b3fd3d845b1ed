/*
 * Lets a Struts2 action run only when the session attribute administrator holds Boolean true;
 * otherwise it writes the text nologin to the response and the action is skipped.
 */
package cn.com.sellato.servlet;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import org.apache.struts2.ServletActionContext;

/**
 * 用session判断是否登陆成功
 *
 */
public class LoginInterceptor_bak extends AbstractInterceptor {

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		Object islogin = ActionContext.getContext().getSession()
				.get("administrator");
		if (islogin == null) {
			ServletActionContext.getResponse().getWriter()
					.write("nologin");
		} else {
			boolean res = (Boolean) islogin;
			if (!res) {
				ServletActionContext.getResponse().getWriter()
						.write("nologin");
			} else {
				invocation.invokeActionOnly();
			}
		}
		// Null is returned on every path, so no result code is handed back to the framework.
		return null;
	}

}
