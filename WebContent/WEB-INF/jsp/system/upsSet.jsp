<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- the UPSs the monitor knows (all, or those of an area, port and name) --%>
<body>
<%@ include file="back.jspf" %>
<h3><s:text name="label.upsSet"/></h3>
<form action="system_initSystemSet.action">
<input type="hidden" name="winType" value="upsSet">
<s:text name="label.area"/> <select name="area"><option value="0"></option><s:iterator value="areaList"><option value="<s:property value="f_recno"/>"><s:property value="name"/></option></s:iterator></select>
<s:text name="label.portName"/> <input name="port" size="10"> <s:text name="label.name"/> <input name="name" size="10">
<button type="submit"><s:text name="label.query"/></button> <a href="system_initSystemSet.action?winType=upsSet&isNull=true"><s:text name="label.all"/></a>
</form>
<s:set var="cols" value="{'f_recno','portName','name','deviceId','address','description','area'}"/>
<table>
<tr><s:iterator value="#cols"><th><s:text name="%{'label.' + top}"/></th></s:iterator><th></th></tr>
<s:iterator value="devList" var="d">
<tr><s:iterator value="#cols" var="f"><td><s:property value="#d[#f]"/></td></s:iterator>
<td><a href="system_upsSetPop.action?ip=<s:property value="#d.portName"/>"><s:text name="label.modify"/></a>
	<button onclick="call('system_checkUPSOnline.action', {f_recno: <s:property value="#d.f_recno"/>})"><s:text name="label.online"/></button>
	<button onclick="call('system_delSystem.action', {winType: 'upsSet', dels: <s:property value="#d.f_recno"/>}, function (t) { t == 'true' ? location.reload() : answer(t); })"><s:text name="label.delete"/></button></td></tr>
</s:iterator>
</table>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
