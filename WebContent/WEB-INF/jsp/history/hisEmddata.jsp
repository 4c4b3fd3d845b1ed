<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- data of an environment sensor (EMD) in a time range; ticked rows can be deleted --%>
<body onload="today(document.forms[0])">
<h3><s:text name="label.hisEmddata"/></h3>
<form action="history_queryHistory.action" onsubmit="return send(this, function (t) { table(JSON.parse(t), document.getElementById('rows'), 'recordId'); })">
<input type="hidden" name="clickEvt" value="showEMDDatas">
<s:text name="label.emd"/> <select name="deviceID"><s:iterator value="emdids"><option><s:property/></option></s:iterator></select>
<s:text name="label.from"/> <input name="startDate" size="19"> <s:text name="label.to"/> <input name="endDate" size="19">
<button type="submit"><s:text name="label.query"/></button>
</form>
<div id="rows"></div>
<button onclick="call('history_delHistory.action', {type: 'EMD', IDs: chosen(document.getElementById('rows'))}, function (t) { answer(t); document.forms[0].requestSubmit(); })"><s:text name="label.delete"/></button>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
