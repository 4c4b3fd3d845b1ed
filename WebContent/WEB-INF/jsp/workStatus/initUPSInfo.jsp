<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- UPS information as the UPS reports it --%>
<body>
<%@ include file="/WEB-INF/jsp/views.jspf" %>
<h3><s:text name="label.upsInfo"/>: <s:property value="monitorData.portName"/></h3>
<table>
<tr><th><s:text name="label.protocolType"/></th><td><s:property value="monitorData.protocolType"/></td></tr>
<s:iterator value="{'upsType','morphological','ioPhase','ptid','deviceId','groupNum','converterMode','ecomode','autoReboot','bypassOff','bypassNotAllowed','faultKind','faultType'}" var="f">
<tr><th><s:text name="%{'label.' + #f}"/></th><td><s:property value="monitorData.workInfo[#f]"/></td></tr>
</s:iterator>
</table>
</body></html>
