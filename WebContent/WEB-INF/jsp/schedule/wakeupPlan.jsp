<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- wake-on-LAN plans: a computer of the remote shutdown list woken at a time --%>
<body onload="schedule('wakeupPlan', 'f_recno')">
<h3><s:text name="label.wakeupPlan"/></h3>
<div id="rows"></div>
<button onclick="unschedule('wakeupPlan', 'f_recno', 'f_recno')"><s:text name="label.delete"/></button>
<h4><s:text name="label.add"/></h4>
<form action="schedule_addSchedule.action" onsubmit="return send(this, function (t) { answer(t); schedule('wakeupPlan', 'f_recno'); })">
<input type="hidden" name="planType" value="wakeupPlan">
<s:set var="cycles" value="{'once','day','week'}"/><%@ include file="/WEB-INF/jsp/control/cycle.jspf" %>
<table>
<tr><th><s:text name="label.computer"/></th><td><select name="ipAddress" onchange="this.form.macAddress.value = this.selectedOptions[0].dataset.mac">
	<option></option><s:iterator value="computerCpts"><option data-mac="<s:property value="macAddress"/>"><s:property value="ipAddress"/></option></s:iterator></select>
	MAC <input name="macAddress"></td></tr>
<tr><th><s:text name="label.date"/></th><td><input type="date" name="planDate" data-ms></td></tr>
<tr><th><s:text name="label.weekday"/></th><td><select name="planWeek"><%@ include file="/WEB-INF/jsp/control/week.jspf" %></select></td></tr>
<tr><th><s:text name="label.time"/></th><td><input type="time" name="planTime" data-ms></td></tr>
</table>
<button type="submit"><s:text name="label.add"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
