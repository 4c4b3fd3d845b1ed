<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- the control page of a protocol (initRealTimeCtrl<protocol>): each command goes to control_realTimeCtrl;
     one the UPS's protocol has no command for is refused by the monitor --%>
<body>
<h3><s:text name="label.realTimeCtrl"/>: <s:property value="monitorData.portName"/> <s:property value="monitorData.protocolType"/></h3>
<p><s:text name="label.workMode"/>: <s:property value="monitorData.workInfo.workMode"/></p>
<table>
<tr><th><s:text name="label.buzzer"/></th><td><button onclick="ctrl('buzzerON')"><s:text name="label.on"/></button>
	<button onclick="ctrl('buzzerOFF')"><s:text name="label.off"/></button></td></tr>
<tr><th><s:text name="label.upsPower"/></th><td><button onclick="ctrl('powerCtrlON')"><s:text name="label.on"/></button>
	<button onclick="ctrl('powerCtrlOFF')"><s:text name="label.off"/></button></td></tr>
<tr><th><s:text name="label.secondsTest"/></th><td><button onclick="ctrl('secondsTestStart')"><s:text name="label.start"/></button>
	<button onclick="ctrl('secondsTestCancel')"><s:text name="label.cancel"/></button></td></tr>
<tr><th><s:text name="label.minitusTest"/></th><td><input size="4" value="1"> <s:text name="label.minutes"/>
	<button onclick="ctrl('minitusTestStart', this.parentNode.querySelector('input').value)"><s:text name="label.start"/></button>
	<button onclick="ctrl('minitusTestCancel')"><s:text name="label.cancel"/></button></td></tr>
<tr><th><s:text name="label.deepTest"/></th><td><button onclick="ctrl('deepTestStart')"><s:text name="label.start"/></button>
	<button onclick="ctrl('deepTestCancel')"><s:text name="label.cancel"/></button></td></tr>
<s:iterator value="{'', '2', '3'}" var="n">
<tr><th><s:text name="label.outlet"/> <s:property value="#n == '' ? 1 : #n"/></th><td><s:text name="label.delay"/> <input size="4" value="0"> <s:text name="label.minutes"/>
	<button onclick="ctrl('outletON<s:property value="#n"/>', this.parentNode.querySelector('input').value)"><s:text name="label.on"/></button>
	<button onclick="ctrl('outletOFF<s:property value="#n"/>', this.parentNode.querySelector('input').value)"><s:text name="label.off"/></button></td></tr>
</s:iterator>
</table>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
