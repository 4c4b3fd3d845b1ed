<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- battery test plans of the UPS of the port: once (date), every day, week (weekday) or month (day) --%>
<body>
<h3><s:text name="label.autoTestPlan"/></h3>
<div id="list"><jsp:include page="initBatteryTestPlanList.jsp"/></div>
<h4><s:text name="label.add"/>: <s:property value="monitorData.portName"/></h4>
<form action="control_addTestPlan.action" onsubmit="return send(this, planDone)">
<s:set var="cycles" value="{'once','day','week','month'}"/><%@ include file="cycle.jspf" %>
<table>
<tr><th><s:text name="label.date"/> (<s:property value="globalConfig.dateFormat"/>)</th><td><input name="planDate"></td></tr>
<tr><th><s:text name="label.weekday"/></th><td><select name="planWeek"><%@ include file="week.jspf" %></select></td></tr>
<tr><th><s:text name="label.dayOfMonth"/></th><td><input name="planMonth" value="1" size="3"></td></tr>
<tr><th><s:text name="label.time"/> (HH:mm)</th><td><input name="planTime"></td></tr>
<tr><th><s:text name="label.testKind"/></th><td><%@ include file="testKind.jspf" %></td></tr>
</table>
<button type="submit"><s:text name="label.add"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
<script>
function planDone(t) { answer(t); get('control_initBatteryTestPlanList.action', function (h) { document.getElementById('list').innerHTML = h; }); }
</script>
</body></html>
