<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- receivers of the SNMP traps the monitor sends, the trap port, and a restart of the trap service --%>
<body>
<%@ include file="back.jspf" %>
<h3><s:text name="label.snmpTrapUser"/></h3>
<s:set var="cols" value="{'snmpIP','v3','securityName','authentication','authenticationProtocol','privacy','privacyProtocol'}"/>
<table>
<tr><s:iterator value="#cols"><th><s:text name="%{'label.' + top}"/></th></s:iterator><th></th></tr>
<s:iterator value="snmpTrapUser" var="u">
<tr><s:iterator value="#cols" var="f"><td><s:property value="#u[#f]"/></td></s:iterator>
<td><a href="<s:url action="system_snmpTrapUserSetPop"><s:param name="modify" value="true"/><s:param name="id" value="#u.snmpIP"/></s:url>"><s:text name="label.modify"/></a>
	<button onclick="call('system_delSystem.action', {winType: 'snmpUserSet', type: 'trap', ip: '<s:property value="#u.snmpIP.replace('trap&', '')"/>'}, function (t) { t == 'true' ? location.reload() : answer(t); })"><s:text name="label.delete"/></button></td></tr>
</s:iterator>
</table>
<p><a href="system_snmpTrapUserSetPop.action?modify=false"><s:text name="label.add"/></a></p>
<form action="system_updateConfig.action" onsubmit="return send(this)">
<input type="hidden" name="key" value="trapport"><s:text name="label.trapPort"/> <input name="value" size="6"> <button type="submit"><s:text name="label.save"/></button>
</form>
<p><button onclick="call('system_restartTrap.action', {})"><s:text name="label.restartTrap"/></button></p>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
