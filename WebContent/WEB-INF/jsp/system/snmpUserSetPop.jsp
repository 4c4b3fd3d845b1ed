<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- SNMP access to one card: added, or changed when the card has settings --%>
<body>
<p><a href="system_initSystemSet.action?winType=snmpUser"><s:text name="label.snmpUser"/></a></p>
<form action="system_submitSnmpUser.action" onsubmit="return send(this)">
<input type="hidden" name="operat" value="add">
<%@ include file="snmpForm.jspf" %>
<tr><th><s:text name="label.contextName"/></th><td><input name="contextName" value="<s:property value="snmpSelectedUser.contextName"/>"></td></tr>
<tr><th><s:text name="label.communityStr"/></th><td><input name="communityStr" value="<s:property value="snmpSelectedUser.communityStr"/>"></td></tr>
</table>
<button type="submit"><s:text name="label.save"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
