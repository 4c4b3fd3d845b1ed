<%@ include file="/WEB-INF/jsp/head.jspf" %>
<body onload="watchServer()">
<h2><s:text name="label.title"/></h2>
<p id="state" style="display:none"><s:text name="label.starting"/></p>
<form onsubmit="return login(this)" data-failure="<s:text name="label.loginFailure"/>">
<label><s:text name="label.password"/> <input type="password" name="password" autofocus></label>
<button type="submit"><s:text name="label.login"/></button>
</form>
<p id="msg"></p>
<p><a href="initialize_initMonitor.action"><s:text name="label.back"/></a></p>
</body></html>
