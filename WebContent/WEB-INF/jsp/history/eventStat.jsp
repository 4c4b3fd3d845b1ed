<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- event statistics of a device: two time ranges side by side, by event group (history_queryHistoryStatis) --%>
<body onload="today(document.forms[0]); document.forms[0].startDateB.value = document.forms[0].startDate.value; document.forms[0].endDateB.value = document.forms[0].endDate.value">
<h3><s:text name="label.eventStat"/></h3>
<form action="history_queryHistoryStatis.action" onsubmit="return send(this, function (t) { var m = JSON.parse(t);
	document.querySelectorAll('[data-group]').forEach(function (el) { table(m[el.dataset.group] || [], el); }); })">
<%@ include file="range.jspf" %><br>
<s:text name="label.compareWith"/>: <s:text name="label.from"/> <input name="startDateB" size="19"> <s:text name="label.to"/> <input name="endDateB" size="19">
<button type="submit"><s:text name="label.query"/></button>
</form>
<s:iterator value="{'label.EMDevent','label.UPSinternal','label.UPSexternal','label.Bypassevent','label.Batteryevent','label.Softwafeexternal','label.Loadevent','label.Inputevent'}">
<h4><s:text name="%{top}"/></h4><div data-group="<s:property/>"></div>
</s:iterator>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
