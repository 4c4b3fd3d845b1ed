<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- purchase records with a purchase date in a time range --%>
<body onload="today(document.forms[0])">
<h3><s:text name="label.buyinfoSet"/></h3>
<form action="history_queryHistory.action" onsubmit="return send(this, function (t) { table(JSON.parse(t), document.getElementById('rows')); })">
<input type="hidden" name="clickEvt" value="showBuys">
<s:text name="label.from"/> <input name="startDate" size="19"> <s:text name="label.to"/> <input name="endDate" size="19">
<button type="submit"><s:text name="label.query"/></button>
</form>
<div id="rows"></div>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
