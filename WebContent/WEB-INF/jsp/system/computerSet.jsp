<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- computers shut down (SSH or a command) or woken (wake-on-LAN) for the UPSs they hang on --%>
<body>
<%@ include file="back.jspf" %>
<h3><s:text name="label.computerSet"/></h3>
<s:set var="cols" value="{'ipAddress','macAddress','description','sshMode','user','wakeupMethod','planShutdown','shutdownType','shutdownExecute','executeStr','waittime','deviceList'}"/>
<table>
<tr><s:iterator value="#cols"><th><s:text name="%{'label.' + top}"/></th></s:iterator><th></th></tr>
<s:iterator value="pcCfgs" var="c">
<tr><s:iterator value="#cols" var="f"><td><s:property value="#c[#f]"/></td></s:iterator>
<td><a href="system_computerSetPop.action?ip=<s:property value="#c.ipAddress"/>"><s:text name="label.modify"/></a>
	<button onclick="call('system_delSystem.action', {winType: 'computerSet', ip: '<s:property value="#c.ipAddress"/>'}, function (t) { t == 'true' ? location.reload() : answer(t); })"><s:text name="label.delete"/></button></td></tr>
</s:iterator>
</table>
<p><a href="system_computerSetPop.action"><s:text name="label.add"/></a> <a href="schedule_initSchedule.action?planType=wakeupPlan"><s:text name="label.wakeupPlan"/></a></p>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
