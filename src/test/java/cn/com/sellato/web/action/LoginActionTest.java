/*
 * Runs LoginAction.userLogin against proxy request and response objects and a SystemService that
 * accepts only "secret". Each call to login installs a fresh ActionContext with its own session,
 * so only the request address carries failures from one call to the next.
 */
package cn.com.sellato.web.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.com.sellato.webservice.SystemService;

import com.opensymphony.xwork2.ActionContext;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.junit.jupiter.api.Test;

/** The login rules of LoginAction, with a system client whose password is "secret". */
class LoginActionTest {
	/**
	 * Domain of the last cookie the response was asked to add. It is static because the response
	 * handler lambda writes it.
	 */
	private static String cookieDomain;

	/** One userLogin request from the address, answered as the action writes it. */
	private static String login(String address, String password) throws Exception {
		StringWriter body = new StringWriter();
		PrintWriter writer = new PrintWriter(body);
		ActionContext context = new ActionContext(new HashMap<>());
		context.setSession(new HashMap<>());
		ActionContext.setContext(context);
		ServletActionContext.setRequest((HttpServletRequest) Proxy.newProxyInstance(LoginActionTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> switch (m.getName()) {
				case "getRemoteAddr" -> address;
				case "getServerName" -> "ups-host";
				case "getParameter" -> "password".equals(a[0]) ? password : "";
				case "getCookies" -> new Cookie[] { new Cookie("JSESSIONID", "s1") };
				default -> null;
				}));
		ServletActionContext.setResponse((HttpServletResponse) Proxy.newProxyInstance(LoginActionTest.class.getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (p, m, a) -> {
					if ("addCookie".equals(m.getName())) {
						cookieDomain = ((Cookie) a[0]).getDomain();
					}
					// All response methods other than getWriter, addCookie included, return null.
					return "getWriter".equals(m.getName()) ? writer : null;
				}));
		new LoginAction().userLogin();
		writer.flush();
		return body.toString();
	}

	@Test
	void fiveFailuresBlockTheAddressEvenForTheRightPassword() throws Exception {
		BaseAction.system = new SystemService() {
			@Override
			public String userLogin(String loginType, String password) {
				return "secret".equals(password) ? "success" : "failure";
			}
		};
		// Four wrong passwords are each answered "failure". The fifth from the same address is
		// already refused, and so is the right password after it, while another address still logs
		// in.
		for (int i = 0; i < 4; i++) {
			assertEquals("failure", login("127.0.0.2", "wrong"));
		}
		assertEquals("IP blocked. Please try again later.", login("127.0.0.2", "wrong"));
		assertEquals("IP blocked. Please try again later.", login("127.0.0.2", "secret"));
		assertEquals("success", login("127.0.0.3", "secret"));
		// ActionContext keeps the last context set, which is that of the successful login, and its
		// session now holds login 1.
		assertEquals(1, ActionContext.getContext().getSession().get("login"));
		assertEquals("ups-host", cookieDomain); // the login cookie is for the host the browser asked
	}
}
