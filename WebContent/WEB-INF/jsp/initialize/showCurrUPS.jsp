<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- the current UPS in short --%>
<body>
<table>
<tr><th><s:text name="label.portName"/></th><td><s:property value="monitorData.portName"/></td></tr>
<tr><th><s:text name="label.protocolType"/></th><td><s:property value="monitorData.protocolType"/></td></tr>
<s:iterator value="{'workMode','batteryCapacity','outputLoadPercent'}" var="f">
<tr><th><s:text name="%{'label.' + #f}"/></th><td><s:property value="monitorData.workInfo[#f]"/></td></tr>
</s:iterator>
</table>
</body></html>
