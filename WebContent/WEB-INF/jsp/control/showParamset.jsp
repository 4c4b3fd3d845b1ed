<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- parameter settings: each value as the UPS reports it (a row: type, the object holding it, its property; one the UPS does not give stays empty), and a new one sent with its type to control_apply --%>
<body>
<h3><s:text name="label.controlParamSet"/>: <s:property value="paras.portName"/> <s:property value="monitorData.protocolType"/></h3>
<table>
<s:iterator value="{{'outputSocketDelayTime', paras, 'outputSocketDelayTime'}, {'outputSocket2DelayTime', null, ''},
	{'bypassHighVoltage', paras.bypass, 'bypassHighVoltage'}, {'bypassLowVoltage', paras.bypass, 'bypassLowVoltage'},
	{'bypassHighFrequency', paras.bypass, 'bypassHighFrequency'}, {'bypassLowFrequency', paras.bypass, 'bypassLowFrequency'},
	{'heh', paras.highEfficiencyVoltage, 'heh'}, {'hel', paras.highEfficiencyVoltage, 'hel'},
	{'lineHighVoltage', paras.line, 'lineHighVoltage'}, {'lineLowVoltage', paras.line, 'lineLowVoltage'},
	{'batn', paras.batteryNumber, 'batn'}, {'batgn', paras.batteryNumber, 'batgn'}, {'batTotalAHValue', paras.batteryNumber, 'batTotalAHValue'},
	{'batlowpoint', paras.batLowVoltage, 'batlow'}, {'batLowVoltage', paramSet, 'batLowVoltage'}, {'batMinCutOffVol', paramSet, 'batMinCutOffVol'},
	{'batLowCapacity', paramSet, 'batLowCapacity'}, {'batShutdownDelay', paramSet, 'batShutdownDelay'}, {'chargingCurrent', paramSet, 'chargingCurrent'},
	{'periodSelfTest', paramSet, 'periodSelfTest'}, {'epoFunction', paramSet, 'epoFunction'}, {'converterModeOutFre', paramSet, 'converterModeOutFre'}}" var="p">
<tr><th><s:text name="%{'label.' + #p[0]}"/></th><td><s:property value="#p[1][#p[2]]"/></td>
<td><input size="8"> <button data-type="<s:property value="#p[0]"/>" onclick="setParam(this)"><s:text name="label.apply"/></button></td></tr>
</s:iterator>
</table>
<h4><s:text name="label.capability"/></h4>
<%-- the flags the UPS has, ticked when enabled; a change goes to control_setCapability --%>
<s:iterator value="{'B','C','D','E','F','G','H','I','J','K','L','N','O','P','R','S','T','V'}" var="c">
<s:if test="paras.capability['capable' + #c]">
<label><input type="checkbox" <s:if test="paras.capability['enable' + #c]">checked</s:if>
	onchange="call('control_setCapability.action', {type: '<s:property value="#c"/>', value: this.checked ? '1' : '0'})">
<s:text name="%{'label.capable' + #c}"><s:property value="#c"/></s:text></label><br>
</s:if>
</s:iterator>
<h4><s:text name="label.install"/></h4>
<%-- install and maintenance dates (yyyyMMdd, as ControlAction reads them) to control_applyInstall: the text, then the date; STIME: from, to --%>
<form action="control_applyInstall.action" onsubmit="return send(this)">
<select name="type"><s:iterator value="{'SID','SMD','BID','BMD','STIME'}"><option value="<s:property/>"><s:text name="%{'label.' + top}"/></option></s:iterator></select>
<input name="value" size="12"> <input name="value2" size="12" placeholder="yyyyMMdd">
<button type="submit"><s:text name="label.apply"/></button>
</form>
<p><button onclick="call('control_applyResetDefault.action', {})"><s:text name="label.resetDefault"/></button></p>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
