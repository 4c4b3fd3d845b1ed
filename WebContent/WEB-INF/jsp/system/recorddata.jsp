<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- data recording and polling --%>
<body>
<%@ include file="back.jspf" %>
<h3><s:text name="label.recorddata"/></h3>
<form action="system_modifySystem.action" onsubmit="return send(this)">
<input type="hidden" name="winType" value="recorddata">
<table>
<s:iterator value="{'dataAnalysisInterval','dataRecordInterval','dataLimit','dataBackupPath','SNMPscanintervaltime','pollintervaltimeofUPS','numberofUPSineachthread'}" var="f">
<tr><th><s:text name="%{'label.' + #f}"/></th><td><input name="<s:property value="#f"/>" value="<s:property value="globalConfig[#f]"/>"></td></tr>
</s:iterator>
</table>
<button type="submit"><s:text name="label.save"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
