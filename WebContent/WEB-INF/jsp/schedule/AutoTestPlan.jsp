<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- battery test plans by device --%>
<body onload="schedule('AutoTestPlan', 'planId')">
<h3><s:text name="label.AutoTestPlan"/></h3>
<div id="rows"></div>
<button onclick="unschedule('AutoTestPlan', 'planId', 'delplanId')"><s:text name="label.delete"/></button>
<h4><s:text name="label.add"/></h4>
<form action="schedule_addSchedule.action" onsubmit="return send(this, function (t) { answer(t); schedule('AutoTestPlan', 'planId'); })">
<input type="hidden" name="planType" value="AutoTestPlan">
<s:set var="cycles" value="{'once','day','week','month'}"/><%@ include file="/WEB-INF/jsp/control/cycle.jspf" %>
<s:text name="label.device"/> <select name="deviceId"><s:iterator value="devices"><option value="<s:property value="data"/>"><s:property value="label"/></option></s:iterator></select>
<table>
<tr><th><s:text name="label.date"/></th><td><input type="date" name="planDate" data-ms></td></tr>
<tr><th><s:text name="label.weekday"/></th><td><select name="planWeek"><%@ include file="/WEB-INF/jsp/control/week.jspf" %></select></td></tr>
<tr><th><s:text name="label.dayOfMonth"/></th><td><input name="planMonth" value="1" size="3"></td></tr>
<tr><th><s:text name="label.time"/></th><td><input type="time" name="planTime" data-ms></td></tr>
<tr><th><s:text name="label.testKind"/></th><td><%@ include file="/WEB-INF/jsp/control/testKind.jspf" %></td></tr>
</table>
<button type="submit"><s:text name="label.add"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
