<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- one computer: a new one, or (ip given) the stored one, read from system_initSystemSet's computerSet answer --%>
<body onload="if (param('ip')) get('system_initSystemSet.action?winType=computerSet&isUpdateSel=isUpdateSel&ip=' + encodeURIComponent(param('ip')), function (t) {
	var c = JSON.parse(t)[0], f = document.forms[0]; fillForm(f, c); f.isUpdateCom.value = 'update';
	f.querySelectorAll('[name=dv]').forEach(function (b) { b.checked = c.deviceList.indexOf(b.value) >= 0; }); })">
<p><a href="system_initSystemSet.action?winType=computerSet"><s:text name="label.computerSet"/></a></p>
<form action="system_modifySystem.action" onsubmit="this.dvs.value = chosenDv(this); return send(this)">
<input type="hidden" name="winType" value="computerSet"><input type="hidden" name="isUpdateCom"><input type="hidden" name="dvs">
<table>
<tr><th><s:text name="label.ipAddress"/></th><td><input name="ipAddress"></td></tr>
<tr><th><s:text name="label.macAddress"/></th><td><input name="macAddress">
	<button type="button" onclick="var f = this.form; get('system_autoMatchMac.action?ip=' + encodeURIComponent(f.ipAddress.value), function (t) { f.macAddress.value = t; })"><s:text name="label.autoMatchMac"/></button></td></tr>
<tr><th><s:text name="label.description"/></th><td><input name="description"></td></tr>
<s:iterator value="{'sshMode','wakeupMethod','planShutdown','shutdownType'}">
<tr><th><s:text name="%{'label.' + top}"/></th><td><input type="checkbox" name="<s:property/>" value="true"></td></tr>
</s:iterator>
<tr><th><s:text name="label.user"/></th><td><input name="user"></td></tr>
<tr><th><s:text name="label.password"/></th><td><input type="password" name="password"></td></tr>
<tr><th><s:text name="label.shutdownExecute"/></th><td><input name="shutdownExecute"></td></tr>
<tr><th><s:text name="label.executeStr"/></th><td><input name="executeStr" size="40"></td></tr>
<tr><th><s:text name="label.waittime"/></th><td><input name="waittime" value="0"></td></tr>
<tr><th><s:text name="label.deviceList"/></th><td><s:iterator value="deviceList"><label><input type="checkbox" name="dv" value="<s:property value="data"/>"> <s:property value="label"/></label><br></s:iterator></td></tr>
</table>
<button type="submit"><s:text name="label.save"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
<script>
function chosenDv(f) { return Array.prototype.map.call(f.querySelectorAll('[name=dv]:checked'), function (b) { return b.value; }).join(';'); }
</script>
</body></html>
