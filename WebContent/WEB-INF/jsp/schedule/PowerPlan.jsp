<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- power plans by device: the UPS off and on again; a message before, and how often --%>
<body onload="schedule('PowerPlan', 'planId')">
<h3><s:text name="label.PowerPlan"/></h3>
<div id="rows"></div>
<button onclick="unschedule('PowerPlan', 'planId', 'delplanId')"><s:text name="label.delete"/></button>
<h4><s:text name="label.add"/></h4>
<form action="schedule_addSchedule.action" onsubmit="return send(this, function (t) { answer(t); schedule('PowerPlan', 'planId'); })">
<input type="hidden" name="planType" value="PowerPlan">
<s:set var="cycles" value="{'once','day','week'}"/><%@ include file="/WEB-INF/jsp/control/cycle.jspf" %>
<s:text name="label.device"/> <select name="deviceId"><s:iterator value="devices"><option value="<s:property value="data"/>"><s:property value="label"/></option></s:iterator></select>
<table>
<tr><th></th><th><s:text name="label.date"/></th><th><s:text name="label.weekday"/></th><th><s:text name="label.time"/></th></tr>
<tr><th><s:text name="label.offTime"/></th><td><input type="date" name="offDate" data-ms></td><td><select name="offWeek"><%@ include file="/WEB-INF/jsp/control/week.jspf" %></select></td><td><input type="time" name="offTime" data-ms></td></tr>
<tr><th><s:text name="label.onTime"/></th><td><input type="date" name="onDate" data-ms></td><td><select name="onWeek"><%@ include file="/WEB-INF/jsp/control/week.jspf" %></select></td><td><input type="time" name="onTime" data-ms></td></tr>
</table>
<label><input type="checkbox" name="dialogMethod" value="true"> <s:text name="label.dialogMethod"/></label>
<s:text name="label.beforeTime"/> <input name="beforeTime" value="0" size="4">
<s:text name="label.intervalTime"/> <input name="intervalTime" value="0" size="4">
<button type="submit"><s:text name="label.add"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
