<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- the plans the monitor carries out --%>
<body>
<h3><s:text name="label.schedule"/></h3>
<ul><s:iterator value="{'PowerPlan','AutoTestPlan','wakeupPlan'}">
<li><a href="schedule_initSchedule.action?planType=<s:property/>"><s:text name="%{'label.' + top}"/></a></li>
</s:iterator></ul>
</body></html>
