<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- one receiver of the traps: added, or changed --%>
<body>
<p><a href="system_initSystemSet.action?winType=snmpTrapUser"><s:text name="label.snmpTrapUser"/></a></p>
<form action="system_submitsnmpTrapUser.action" onsubmit="return send(this)">
<input type="hidden" name="operat" value="<s:if test="snmpSelectedUser.snmpIP != null">modify</s:if><s:else>add</s:else>">
<%@ include file="snmpForm.jspf" %>
</table>
<button type="submit"><s:text name="label.save"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
