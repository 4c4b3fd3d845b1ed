<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- Modbus UPSs on a serial port: its line settings and the device addresses --%>
<body>
<%@ include file="back.jspf" %>
<h3><s:text name="label.modbussetting"/></h3>
<s:set var="cols" value="{'portName','baudrate','parity','stopBit','dataBit','deviceIds'}"/>
<table>
<tr><s:iterator value="#cols"><th><s:text name="%{'label.' + top}"/></th></s:iterator></tr>
<s:iterator value="modbusSets" var="m"><tr><s:iterator value="#cols" var="f"><td><s:property value="#m[#f]"/></td></s:iterator></tr></s:iterator>
</table>
<form action="system_modifySystem.action" onsubmit="return send(this, function (t) { t == 'true' ? location.reload() : answer(t); })">
<input type="hidden" name="winType" value="modbusset">
<table>
<tr><th><s:text name="label.portName"/></th><td><select name="portName"><s:iterator value="ports"><option><s:property/></option></s:iterator></select></td></tr>
<tr><th><s:text name="label.baudrate"/></th><td><input name="baudrate" value="9600"></td></tr>
<tr><th><s:text name="label.parity"/></th><td><select name="parity"><option value="0">none</option><option value="1">odd</option><option value="2">even</option></select></td></tr>
<tr><th><s:text name="label.stopBit"/></th><td><input name="stopBit" value="1"></td></tr>
<tr><th><s:text name="label.dataBit"/></th><td><input name="dataBit" value="8"></td></tr>
<tr><th><s:text name="label.deviceIds"/></th><td><input name="deviceIds" value="1"></td></tr>
</table>
<button type="submit"><s:text name="label.save"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
