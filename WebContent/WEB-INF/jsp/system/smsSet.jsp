<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- the GSM modem (serial port) and the mobile numbers of the event messages; a test message with the values of the form --%>
<body>
<%@ include file="back.jspf" %>
<h3><s:text name="label.smsSet"/></h3>
<form action="system_modifySystem.action" onsubmit="return send(this)">
<input type="hidden" name="winType" value="smsSet">
<table>
<tr><th><s:text name="label.comPort"/></th><td><select name="comPort"><s:iterator value="ports"><option <s:if test="top == smsInfo.comPort">selected</s:if>><s:property/></option></s:iterator></select></td></tr>
<tr><th><s:text name="label.bit"/></th><td><input name="bit" value="<s:property value="smsInfo.bit"/>"></td></tr>
<tr><th><s:text name="label.pdu"/></th><td><input type="checkbox" name="pdu" value="true" <s:if test="smsInfo.pdu">checked</s:if>></td></tr>
<tr><th><s:text name="label.mobileNums"/></th><td><input name="mobileNums" size="50" value="<s:property value="smsInfo.mobileNums"/>"></td></tr>
</table>
<button type="submit"><s:text name="label.save"/></button>
<button type="button" onclick="var f = this.form; call('system_testSms.action', {mobiles: f.mobileNums.value, comport: f.comPort.value, bit: f.bit.value, smsPDU: f.pdu.checked ? '1' : '0'})"><s:text name="label.test"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
