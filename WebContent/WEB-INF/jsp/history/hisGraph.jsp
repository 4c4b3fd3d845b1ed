<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- chart of a recorded value of a device over a day (yyyy-MM-dd), an hour (yyyy-MM-ddh<hour>), a month
     (yyyy-MM) or a year (yyyy) --%>
<body onload="pick(document.forms[0])">
<h3><s:text name="label.hisGraph"/></h3>
<form action="history_createHisChart.action" onsubmit="return send(this, function (t) { drawChart(JSON.parse(t).historyChart); })">
<s:text name="label.device"/> <select name="portName"><s:iterator value="devices"><option value="<s:property value="data"/>"><s:property value="label"/></option></s:iterator></select>
<select name="itemId"><s:iterator value="hisColumns.columns"><option value="<s:property value="chartId"/>"><s:text name="%{displayName}"/></option></s:iterator></select>
<select name="cycle"><s:iterator value="{'day','hour','month','year'}"><option value="<s:property/>"><s:text name="%{'label.cycle_' + top}"/></option></s:iterator></select>
<input name="date" size="14">
<button type="submit"><s:text name="label.query"/></button>
</form>
<p><span id="title"></span>: <b id="last"></b></p>
<svg width="400" height="200" style="border:1px solid #bbb"><polyline id="line" fill="none" stroke="#06c" stroke-width="2"/></svg>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
