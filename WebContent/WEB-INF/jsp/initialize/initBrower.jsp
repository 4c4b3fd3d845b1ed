<%@ include file="/WEB-INF/jsp/head.jspf" %>
<body>
<p><s:text name="label.browser"/></p>
<p><a href="index.jsp"><s:text name="label.back"/></a></p>
</body></html>
