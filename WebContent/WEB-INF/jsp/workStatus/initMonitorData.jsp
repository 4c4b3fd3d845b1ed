<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- live status: the values of the UPS, asked for every 3 s --%>
<body onload="poll('workStatus_getMonitorDataJson.action', fill)">
<%@ include file="/WEB-INF/jsp/views.jspf" %>
<h3><s:text name="label.liveStatus"/>: <s:property value="monitorData.portName"/> <s:property value="monitorData.protocolType"/></h3>
<table>
<s:iterator value="{'workMode','inputVoltage','inputFrequency','outputVoltage','outputFrequency','outputCurrent','outputLoadPercent','batteryVoltage','batteryCapacity','batteryRemainTime','temperature','bypassVoltage','bypassFrequency','faultType','warnings'}" var="f">
<tr><th><s:text name="%{'label.' + #f}"/></th><td data-f="workInfo.<s:property value="#f"/>"><s:property value="monitorData.workInfo[#f]"/></td></tr>
</s:iterator>
</table>
</body></html>
