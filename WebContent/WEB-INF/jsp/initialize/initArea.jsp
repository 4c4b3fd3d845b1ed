<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- one area with its background picture --%>
<body>
<h3><s:text name="label.area"/>: <s:property value="area.name"/></h3>
<p><s:property value="area.description"/></p>
<s:if test="area.bgImage != null && area.bgImage != ''"><img src="images/bgImages/<s:property value="area.bgImage"/>" alt=""></s:if>
</body></html>
