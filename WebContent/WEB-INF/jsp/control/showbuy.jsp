<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- purchase information (the older page): dates in the date format of the settings --%>
<body>
<h3><s:text name="label.buyinfoSet"/>: <s:property value="#parameters.portName"/></h3>
<form action="control_updateBuy.action" onsubmit="return send(this)">
<table>
<tr><th><s:text name="label.upsPN"/></th><td><input name="upspn" value="<s:property value="buy.buyInfo.upspn"/>"></td></tr>
<tr><th><s:text name="label.upsBuyDate"/></th><td><input name="upsBuyDate" value="<s:property value="#request.upsbuydate"/>"> <s:property value="#request.dateFormat"/></td></tr>
<tr><th><s:text name="label.upsRepaireYs"/></th><td><input name="upsRepaireYs" value="<s:property value="buy.buyInfo.upsWarranty"/>"> <s:text name="label.year"/></td></tr>
<tr><th><s:text name="label.batteryBuyDate"/></th><td><input name="batBuyDate" value="<s:property value="#request.batbuydate"/>"> <s:property value="#request.dateFormat"/></td></tr>
<tr><th><s:text name="label.buatteryBuyYs"/></th><td><input name="buatteryBuyYs" value="<s:property value="buy.buyInfo.batteryWarranty"/>"> <s:text name="label.year"/></td></tr>
<tr><th><s:text name="label.batlifetime"/></th><td><input name="batlifetime" value="<s:property value="buy.buyInfo.batteryLifetime"/>"> <s:text name="label.month"/></td></tr>
<tr><th><s:text name="label.usebatteryWarning"/></th><td><input type="checkbox" name="usebatteryWarning" <s:if test="buy.buyInfo.usePrompt">checked</s:if>></td></tr>
</table>
<button type="submit"><s:text name="label.save"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
