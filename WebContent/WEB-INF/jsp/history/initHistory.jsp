<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- history: one window per kind of record, for the device chosen --%>
<body>
<h3><s:text name="label.historyInfoView"/></h3>
<s:text name="label.device"/> <select id="did"><s:iterator value="devices"><option value="<s:property value="data"/>"><s:property value="label"/></option></s:iterator></select>
<p><s:iterator value="{'hisData','eventRecord','eventStat','hisGraph','hisEmddata','buyinfoSet'}">
<a href="#" onclick="window.open('history_initHisWindow.action?clickEvt=<s:property/>&did=' + document.getElementById('did').value, 'his'); return false"><s:text name="%{'label.' + top}"/></a>
</s:iterator></p>
<iframe name="his" style="width:100%;height:70vh;border:1px solid #999"></iframe>
</body></html>
