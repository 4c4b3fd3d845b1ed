<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- the mail server and the receivers of the event mails; a test mail with the values of the form --%>
<body>
<%@ include file="back.jspf" %>
<h3><s:text name="label.mailSet"/></h3>
<form action="system_modifySystem.action" onsubmit="return send(this)">
<input type="hidden" name="winType" value="mailSet">
<table>
<tr><th><s:text name="label.smtp"/></th><td><input name="smtp" value="<s:property value="emailInfo.smtp"/>"></td></tr>
<tr><th><s:text name="label.smtpPort"/></th><td><input name="port" value="<s:property value="emailInfo.port"/>"></td></tr>
<tr><th><s:text name="label.security"/></th><td><s:iterator value="{'None','SSL','TLS'}">
	<label><input type="radio" name="Securitytype" value="<s:property/>" <s:if test="emailInfo['enable' + top]">checked</s:if>> <s:property/></label></s:iterator></td></tr>
<tr><th><s:text name="label.sender"/></th><td><input name="sender" value="<s:property value="emailInfo.sender"/>"></td></tr>
<tr><th><s:text name="label.needAuth"/></th><td><input type="checkbox" name="needAuth" value="true" <s:if test="emailInfo.needAuth">checked</s:if>></td></tr>
<tr><th><s:text name="label.account"/></th><td><input name="account" value="<s:property value="emailInfo.account"/>"></td></tr>
<tr><th><s:text name="label.password"/></th><td><input type="password" name="password" value="<s:property value="emailInfo.password"/>"></td></tr>
<tr><th><s:text name="label.recievers"/></th><td><input name="recievers" size="50" value="<s:property value="emailInfo.recievers"/>"></td></tr>
</table>
<button type="submit"><s:text name="label.save"/></button>
<button type="button" onclick="var f = this.form; call('system_testMailConfig.action', {emails: f.recievers.value, smtp: f.smtp.value, smtpPort: f.port.value,
	sender: f.sender.value, account: f.account.value, emailPassword: f.password.value, needauth: f.needAuth.checked ? '1' : '0',
	rdoNone: f.Securitytype.value == 'None' ? '1' : '0', rdoSSL: f.Securitytype.value == 'SSL' ? '1' : '0', rdoTLS: f.Securitytype.value == 'TLS' ? '1' : '0'})"><s:text name="label.test"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
