<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- automatic search over the network of one interface of this computer --%>
<body>
<h3><s:text name="label.searchPlan"/></h3>
<form onsubmit="return search(this)">
<s:text name="label.interfaces"/> <select name="searchInterfaces"><s:iterator value="interfaces"><option><s:property/></option></s:iterator></select>
<button type="submit"><s:text name="label.search"/></button>
</form>
<pre id="found"></pre>
</body></html>
