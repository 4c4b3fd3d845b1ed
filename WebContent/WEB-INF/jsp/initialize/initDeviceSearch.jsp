<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- device search: the device tree (a UPS shows its base information) and a search over an IP range --%>
<body onload="deviceSearch()">
<h3><s:text name="label.deviceSearch"/></h3>
<ul id="tree"></ul>
<pre id="upsInfo"></pre>
<form onsubmit="return search(this)">
<s:text name="label.startIp"/> <input name="searchAddr1"> <s:text name="label.endIp"/> <input name="searchAddr2">
<button type="submit"><s:text name="label.search"/></button>
</form>
<pre id="found"></pre>
</body></html>
