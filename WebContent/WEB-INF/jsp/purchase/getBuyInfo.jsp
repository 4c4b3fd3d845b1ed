<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- purchase information of the UPS: dates in the date format of the settings; saved, the page shows it anew --%>
<body>
<h3><s:text name="label.buyinfoSet"/>: <s:property value="monitorData.portName"/></h3>
<form action="purchase_updateBuyInfo.action" onsubmit="return send(this, function (t) { if (t == 'true') location.reload(); else answer(t); })">
<table>
<tr><th><s:text name="label.upsPN"/></th><td><input name="upspn" value="<s:property value="buyinfo.upspn"/>"></td></tr>
<tr><th><s:text name="label.upsAlias"/></th><td><input name="upsalias" value="<s:property value="buyinfo.upsCName"/>"></td></tr>
<tr><th><s:text name="label.upsBuyDate"/></th><td><input name="upsBuyDate" value="<s:date name="buyinfo.upsBuyDate" format="%{globalConfig.dateFormat}"/>"> <s:property value="globalConfig.dateFormat"/></td></tr>
<tr><th><s:text name="label.upsRepaireYs"/></th><td><input name="upsWarranty" value="<s:property value="buyinfo.upsWarranty"/>"> <s:text name="label.year"/></td></tr>
<tr><th><s:text name="label.batteryBuyDate"/></th><td><input name="batteryBuyDate" value="<s:date name="buyinfo.batteryBuyDate" format="%{globalConfig.dateFormat}"/>"> <s:property value="globalConfig.dateFormat"/></td></tr>
<tr><th><s:text name="label.buatteryBuyYs"/></th><td><input name="batteryWarranty" value="<s:property value="buyinfo.batteryWarranty"/>"> <s:text name="label.year"/></td></tr>
<tr><th><s:text name="label.batlifetime"/></th><td><input name="batteryLifetime" value="<s:property value="buyinfo.batteryLifetime"/>"> <s:text name="label.month"/></td></tr>
<tr><th><s:text name="label.usebatteryWarning"/></th><td><input type="checkbox" name="usePrompt" <s:if test="buyinfo.usePrompt">checked</s:if>></td></tr>
</table>
<button type="submit"><s:text name="label.save"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
