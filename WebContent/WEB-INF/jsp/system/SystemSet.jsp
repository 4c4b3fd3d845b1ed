<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- the system settings, one page each --%>
<body>
<h3><s:text name="label.systemSet"/></h3>
<ul><s:iterator value="{'recorddata','eletricEvent','mailSet','smsSet','computerSet','modbusset','upsSet','areaSet','emdManagerSet','snmpManagerSet','snmpUser','snmpTrapUser','passwordSet'}">
<li><a href="system_initSystemSet.action?winType=<s:property/>&isNull=true"><s:text name="%{'label.' + top}"/></a></li>
</s:iterator>
<li><a href="schedule_initSchedule.action"><s:text name="label.schedule"/></a></li>
<li><a href="initialize_reqComPorts.action"><s:text name="label.setcom"/></a></li>
</ul>
</body></html>
