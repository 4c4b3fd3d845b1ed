<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- work status with the power flow: input, UPS, output and battery, asked for every 3 s --%>
<body onload="workStatus()">
<%@ include file="/WEB-INF/jsp/views.jspf" %>
<h3><s:text name="label.workStatus"/>: <s:property value="monitorData.portName"/> <s:property value="monitorData.protocolType"/></h3>
<h4><s:text name="label.powerFlow"/></h4>
<table>
<tr><th><s:text name="label.input"/></th><th>UPS</th><th><s:text name="label.output"/></th><th><s:text name="label.battery"/></th></tr>
<tr><td><span data-f="workInfo.inputVoltage"></span> V<br><span data-f="workInfo.inputFrequency"></span> Hz</td>
<td>&rarr; <span data-f="workInfo.workMode"></span> &rarr;</td>
<td><span data-f="workInfo.outputVoltage"></span> V<br><span data-f="workInfo.outputFrequency"></span> Hz<br><span data-f="workInfo.outputLoadPercent"></span> %</td>
<td><span data-f="workInfo.batteryCapacity"></span> %<br><span data-f="workInfo.batteryVoltage"></span> V</td></tr>
</table>
<ul id="captions"></ul>
</body></html>
