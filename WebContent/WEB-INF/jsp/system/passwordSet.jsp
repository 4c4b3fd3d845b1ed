<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- the administrator password --%>
<body>
<%@ include file="back.jspf" %>
<h3><s:text name="label.passwordSet"/></h3>
<form action="system_modifySystem.action" onsubmit="return send(this)">
<input type="hidden" name="winType" value="passwordSet">
<table>
<tr><th><s:text name="label.oldPassword"/></th><td><input type="password" name="oldPassword"></td></tr>
<tr><th><s:text name="label.newPassword"/></th><td><input type="password" name="newPassword"></td></tr>
</table>
<button type="submit"><s:text name="label.save"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
</body></html>
