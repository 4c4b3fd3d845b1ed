<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- start-up gate: the start page opens once the monitor's services answer --%>
<body onload="watchServer(function () { location.replace('initialize_initMonitor.action'); })">
<h2><s:text name="label.title"/></h2>
<p id="state"><s:text name="label.starting"/></p>
</body></html>
