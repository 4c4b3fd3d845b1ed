<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- recorded data of a device in a time range (the table of history_getColums); ticked rows can be deleted --%>
<body onload="today(document.forms[0])">
<h3><s:text name="label.hisData"/></h3>
<form action="history_getColums.action" onsubmit="return send(this, function (h) { document.getElementById('rows').innerHTML = h; })">
<%@ include file="range.jspf" %> <button type="submit"><s:text name="label.query"/></button>
</form>
<div id="rows"></div>
<button onclick="call('history_delHistory.action', {type: 'DATA', IDs: chosen(document.getElementById('rows'))}, function (t) { answer(t); document.forms[0].requestSubmit(); })"><s:text name="label.delete"/></button>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
