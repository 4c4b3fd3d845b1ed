<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- events of a device in a time range; ticked rows can be deleted --%>
<body onload="today(document.forms[0])">
<h3><s:text name="label.eventRecord"/></h3>
<form action="history_queryHistory.action" onsubmit="return send(this, function (t) { table(JSON.parse(t), document.getElementById('rows'), 'recordId'); })">
<input type="hidden" name="clickEvt" value="showEvents">
<%@ include file="range.jspf" %> <button type="submit"><s:text name="label.query"/></button>
</form>
<div id="rows"></div>
<button onclick="call('history_delHistory.action', {type: 'EVENT', IDs: chosen(document.getElementById('rows'))}, function (t) { answer(t); document.forms[0].requestSubmit(); })"><s:text name="label.delete"/></button>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
