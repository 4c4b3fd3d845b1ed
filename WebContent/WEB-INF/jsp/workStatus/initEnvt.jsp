<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- environment sensors of an SNMP card --%>
<body>
<%@ include file="/WEB-INF/jsp/views.jspf" %>
<h3><s:text name="label.environment"/>: <s:property value="monitorData.portName"/></h3>
<table>
<s:iterator value="{'workTemperature','workHumidity','smogPercent','janitorWarning1','janitorWarning2','janitorWarning3','janitorWarning4'}" var="f">
<tr><th><s:text name="%{'label.' + #f}"/></th><td><s:property value="monitorData.snmpInfo[#f]"/> <s:property value="monitorData.snmpInfo[#f + 'Unit']"/></td></tr>
</s:iterator>
</table>
</body></html>
