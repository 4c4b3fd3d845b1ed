<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- live chart of one recorded value; a new point every 3 s --%>
<body onload="graph()">
<%@ include file="/WEB-INF/jsp/views.jspf" %>
<h3><s:text name="label.graph"/></h3>
<select id="item"><s:iterator value="currColumns.columns"><option value="<s:property value="chartId"/>"><s:text name="%{displayName}"/></option></s:iterator></select>
<p><span id="title"></span>: <b id="last"></b></p>
<svg id="chart" width="400" height="200" style="border:1px solid #bbb"><polyline id="line" fill="none" stroke="#06c" stroke-width="2"/></svg>
</body></html>
