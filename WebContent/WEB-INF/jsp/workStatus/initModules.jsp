<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- the modules of a modular UPS, one row each --%>
<body>
<%@ include file="/WEB-INF/jsp/views.jspf" %>
<h3><s:text name="label.modules"/>: <s:property value="monitorData.portName"/></h3>
<s:set var="cols" value="{'moduleSN','workMode','inputVoltage','inputFrequency','outputVoltage','outputFrequency','outputCurrent','outputLoadPercent','loadLevel','temperatureView'}"/>
<table>
<tr><s:iterator value="#cols" var="f"><th><s:text name="%{'label.' + #f}"/></th></s:iterator></tr>
<s:iterator value="monitorData.workInfo.modulesInfo" var="m">
<tr><s:iterator value="#cols" var="f"><td><s:property value="#m[#f]"/></td></s:iterator></tr>
</s:iterator>
</table>
</body></html>
