<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- power plans: switch the UPS of the port off and on again, once, every day or every week --%>
<body>
<h3><s:text name="label.powerPlan"/></h3>
<div id="list"><jsp:include page="initPowerPlanList.jsp"/></div>
<h4><s:text name="label.add"/>: <s:property value="#parameters.portName"/></h4>
<form action="control_addPowerPlan.action" onsubmit="return send(this, planDone)">
<s:set var="cycles" value="{'once','day','week'}"/><%@ include file="cycle.jspf" %>
<table>
<tr><th></th><th><s:text name="label.date"/> (<s:property value="globalConfig.dateFormat"/>)</th><th><s:text name="label.weekday"/></th><th><s:text name="label.time"/> (HH:mm)</th></tr>
<tr><th><s:text name="label.offTime"/></th><td><input name="offDate"></td><td><select name="offWeek"><%@ include file="week.jspf" %></select></td><td><input name="offTime"></td></tr>
<tr><th><s:text name="label.onTime"/></th><td><input name="onDate"></td><td><select name="onWeek"><%@ include file="week.jspf" %></select></td><td><input name="onTime"></td></tr>
</table>
<button type="submit"><s:text name="label.add"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
<script>
function planDone(t) { answer(t); get('control_initPowerPlanList.action', function (h) { document.getElementById('list').innerHTML = h; }); }
</script>
</body></html>
