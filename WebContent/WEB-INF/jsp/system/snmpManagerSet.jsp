<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- SNMP cards the monitor polls, by address; a scan over addresses --%>
<body>
<%@ include file="back.jspf" %>
<h3><s:text name="label.snmpManagerSet"/></h3>
<ul><s:iterator value="ipList"><li><s:property/>
	<button onclick="call('system_modifySystem.action', {winType: 'snmpManagerSet', operation: 'delete', ip: '<s:property/>'}, reloaded)"><s:text name="label.delete"/></button></li></s:iterator></ul>
<form action="system_modifySystem.action" onsubmit="return send(this, reloaded)">
<input type="hidden" name="winType" value="snmpManagerSet"><input type="hidden" name="operation" value="add">
<s:text name="label.ipAddress"/> <input name="ip"> <button type="submit"><s:text name="label.add"/></button>
</form>
<form action="system_modifySystem.action" onsubmit="return send(this, reloaded)">
<input type="hidden" name="winType" value="snmpManagerSet"><input type="hidden" name="operation" value="scan">
<s:text name="label.scan"/> <input name="ips" size="40" placeholder="a.b.c.d,e.f.g.h"> <button type="submit"><s:text name="label.search"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
<script>
function reloaded(t) { t == 'SUCCESS' ? location.reload() : answer(t); }
</script>
</body></html>
