<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- one UPS (by its port, read from system_getUpsSetPop): its name, address, description and area --%>
<body onload="get('system_getUpsSetPop.action?type=updateDev&ip=' + encodeURIComponent(param('ip')), function (t) {
	var d = JSON.parse(t)[0], f = document.forms[0]; fillForm(f, d); f.deviceid.value = d.deviceId; f.addressStr.value = d.address; f.areaSet.value = d.area; })">
<p><a href="system_initSystemSet.action?winType=upsSet&isNull=true"><s:text name="label.upsSet"/></a></p>
<form action="system_modifySystem.action" onsubmit="return send(this)">
<input type="hidden" name="winType" value="upsSet"><input type="hidden" name="f_recno"><input type="hidden" name="deviceid">
<table>
<tr><th><s:text name="label.portName"/></th><td><input name="portName" disabled></td></tr>
<tr><th><s:text name="label.name"/></th><td><input name="name"></td></tr>
<tr><th><s:text name="label.address"/></th><td><input name="addressStr"></td></tr>
<tr><th><s:text name="label.description"/></th><td><input name="description"></td></tr>
<tr><th><s:text name="label.area"/></th><td><select name="areaSet"><option value="0"></option><s:iterator value="areaList"><option value="<s:property value="f_recno"/>"><s:property value="name"/></option></s:iterator></select></td></tr>
</table>
<button type="submit"><s:text name="label.save"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
