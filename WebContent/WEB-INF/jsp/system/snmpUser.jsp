<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- SNMP access to the cards: the cards with settings, and the cards found without --%>
<body>
<%@ include file="back.jspf" %>
<h3><s:text name="label.snmpUser"/></h3>
<s:set var="cols" value="{'snmpIP','v3','securityName','authentication','authenticationProtocol','privacy','privacyProtocol','contextName','communityStr'}"/>
<table>
<tr><s:iterator value="#cols"><th><s:text name="%{'label.' + top}"/></th></s:iterator><th></th></tr>
<s:iterator value="snmpUser" var="u">
<tr><s:iterator value="#cols" var="f"><td><s:property value="#u[#f]"/></td></s:iterator>
<td><a href="system_snmpUserSetPop.action?modify=true&id=<s:property value="#u.snmpIP"/>"><s:text name="label.modify"/></a>
	<button onclick="call('system_delSystem.action', {winType: 'snmpUserSet', type: 'snmpUser', ip: '<s:property value="#u.snmpIP"/>'}, function (t) { t == 'true' ? location.reload() : answer(t); })"><s:text name="label.delete"/></button></td></tr>
</s:iterator>
</table>
<h4><s:text name="label.snmpFound"/></h4>
<ul><s:iterator value="snmpList"><li><a href="system_snmpUserSetPop.action?modify=false&id=<s:property value="ipAddress"/>"><s:property value="ipAddress"/></a> <s:property value="macAddress"/></li></s:iterator>
<s:iterator value="multicastInfo"><li><a href="system_snmpUserSetPop.action?modify=false&id=<s:property value="ipAddress"/>"><s:property value="ipAddress"/></a> <s:property value="macAddress"/></li></s:iterator></ul>
<p><a href="system_snmpUserSetPop.action?modify=false"><s:text name="label.add"/></a></p>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
