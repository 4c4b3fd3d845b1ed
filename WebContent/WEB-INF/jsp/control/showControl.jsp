<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- real-time control of the UPS of the port: a button is off where the work mode does not allow it (controlBean) --%>
<body>
<h3><s:text name="label.realTimeCtrl"/>: <s:property value="monitorData.portName"/> <s:property value="monitorData.protocolType"/></h3>
<s:if test="controlBean.enablePage">
<p><s:text name="label.workMode"/>: <s:property value="monitorData.workInfo.workMode"/></p>
<table>
<tr><th><s:text name="label.buzzer"/></th><td><s:if test="controlBean.buzzerEnable"><s:text name="label.on"/></s:if><s:else><s:text name="label.off"/></s:else>
	<button onclick="ctrl('buzzerON')" <s:if test="!controlBean.buzzerCapa">disabled</s:if>><s:text name="label.on"/></button>
	<button onclick="ctrl('buzzerOFF')" <s:if test="!controlBean.buzzerCapa">disabled</s:if>><s:text name="label.off"/></button></td></tr>
<tr><th><s:text name="label.upsPower"/></th><td>
	<button onclick="ctrl('powerCtrlON')" <s:if test="!controlBean.powerEnable">disabled</s:if>><s:text name="label.on"/></button>
	<button onclick="ctrl('powerCtrlOFF')" <s:if test="!controlBean.powerCapa">disabled</s:if>><s:text name="label.off"/></button></td></tr>
<tr><th><s:text name="label.secondsTest"/></th><td>
	<button onclick="ctrl('secondsTestStart')" <s:if test="!controlBean.secondsTestCapa">disabled</s:if>><s:text name="label.start"/></button>
	<button onclick="ctrl('secondsTestCancel')" <s:if test="!controlBean.secondsTestEnable">disabled</s:if>><s:text name="label.cancel"/></button></td></tr>
<tr><th><s:text name="label.minitusTest"/></th><td><input size="4" value="1"> <s:text name="label.minutes"/>
	<button onclick="ctrl('minitusTestStart', this.parentNode.querySelector('input').value)" <s:if test="!controlBean.minitusCapa">disabled</s:if>><s:text name="label.start"/></button>
	<button onclick="ctrl('minitusTestCancel')" <s:if test="!controlBean.minitusEnable">disabled</s:if>><s:text name="label.cancel"/></button></td></tr>
<tr><th><s:text name="label.deepTest"/></th><td>
	<button onclick="ctrl('deepTestStart')" <s:if test="!controlBean.deepTestCapa">disabled</s:if>><s:text name="label.start"/></button>
	<button onclick="ctrl('deepTestCancel')" <s:if test="!controlBean.deepTestEnable">disabled</s:if>><s:text name="label.cancel"/></button></td></tr>
<tr><th><s:text name="label.outlet"/> 1</th><td><s:text name="label.delay"/> <input size="4" value="0"> <s:text name="label.minutes"/>
	<button onclick="ctrl('outletON', this.parentNode.querySelector('input').value)" <s:if test="!controlBean.delayOpenEnable">disabled</s:if>><s:text name="label.on"/></button>
	<button onclick="ctrl('outletOFF', this.parentNode.querySelector('input').value)" <s:if test="!controlBean.delayCloseEnable">disabled</s:if>><s:text name="label.off"/></button></td></tr>
<s:if test="monitorData.protocolType == 'P39'">
<tr><th><s:text name="label.turnToBypass"/></th><td><button onclick="ctrl('turnToBypass')"><s:text name="label.start"/></button></td></tr>
</s:if>
</table>
</s:if>
<s:else><p><s:text name="label.noUps"/></p></s:else>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
