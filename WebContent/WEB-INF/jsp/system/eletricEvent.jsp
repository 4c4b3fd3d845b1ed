<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- what the monitor does on an event: events by protocol id (all: 0), the setting of one event of one device --%>
<body>
<%@ include file="back.jspf" %>
<h3><s:text name="label.eletricEvent"/></h3>
<form action="system_modifySystem.action" onsubmit="this.operation.value = 'SetConfig'; return send(this)">
<input type="hidden" name="winType" value="eletricEvent"><input type="hidden" name="operation">
<s:text name="label.ptid"/> <select id="pid" onchange="events(this.value)"><option>0</option><s:iterator value="ptids"><option><s:property/></option></s:iterator></select>
<s:text name="label.device"/> <select name="deviceId" onchange="eventConfig(this.form)"></select>
<s:text name="label.event"/> <select name="eventId" onchange="eventConfig(this.form)"></select>
<table>
<s:iterator value="{'recordMethod','warningMethod','dialogMethod','buzzerMethod','editEmail','shutdownMethod','upsShutdownMethod','scriptMethod','wakeupMethod'}">
<tr><th><s:text name="%{'label.' + top}"/></th><td><input type="checkbox" name="<s:property/>" value="true"></td></tr>
</s:iterator>
<tr><th><s:text name="label.buzzerStr"/></th><td><select name="buzzerStr"><option></option><s:iterator value="wavlist"><option><s:property/></option></s:iterator></select></td></tr>
<s:iterator value="{'shutdownCapacity','beforeTime','delayTime','intervalTime','upsDelayTime'}">
<tr><th><s:text name="%{'label.' + top}"/></th><td><input name="<s:property/>" value="0" size="6"></td></tr>
</s:iterator>
<tr><th><s:text name="label.emailHeader"/></th><td><input name="emailHeader" size="50"></td></tr>
<tr><th><s:text name="label.emailBody"/></th><td><textarea name="emailBody" cols="50"></textarea></td></tr>
<tr><th><s:text name="label.emailSelections"/></th><td><input name="emailSelections" size="50" placeholder="a@b.c#true,d@e.f#false"></td></tr>
<tr><th><s:text name="label.mobileSelections"/></th><td><input name="mobileSelections" size="50" placeholder="123#true"></td></tr>
</table>
<button type="submit"><s:text name="label.save"/></button>
</form>
<h4><s:text name="label.warningTone"/></h4>
<form action="system_uploadWav.action" method="post" enctype="multipart/form-data" target="up">
<input type="file" name="file" accept="audio/wav"> <button type="submit"><s:text name="label.upload"/></button>
</form>
<iframe name="up" style="display:none" onload="uploaded(this)"></iframe>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
<script>
/* the events (and devices) of a protocol id */
function events(pid) {
	get('system_getEventsbyPid.action?pid=' + encodeURIComponent(pid), function (t) {
		var o = JSON.parse(t), f = document.forms[0];
		f.deviceId.innerHTML = ''; f.eventId.innerHTML = '';
		(o.deviceList || []).forEach(function (d) { f.deviceId.add(new Option(d.label, d.data)); });
		o.electricEvents.forEach(function (e) { f.eventId.add(new Option(e.eventId, e.eventId)); });
		eventConfig(f);
	});
}
function eventConfig(f) {
	call('system_modifySystem.action', {winType: 'eletricEvent', operation: 'GetConfig', eventId: f.eventId.value, deviceId: f.deviceId.value}, function (t) {
		var e = JSON.parse(t);
		fillForm(f, e);
		f.emailSelections.value = (e.emailSelections || []).map(function (s) { return s.email + '#' + s.selected; }).join(',');
		f.mobileSelections.value = (e.mobileSelections || []).map(function (s) { return s.mobile + '#' + s.selected; }).join(',');
	});
}
events('0');
</script>
</body></html>
