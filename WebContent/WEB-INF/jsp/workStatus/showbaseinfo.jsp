<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- base information: identity, battery, purchase and rating, each a labelled list --%>
<body>
<%@ include file="/WEB-INF/jsp/views.jspf" %>
<h3><s:text name="label.baseInfo"/></h3>
<s:iterator value="{{baseInfos.labelFW, baseInfos.linesFW}, {baseInfos.labelBat, baseInfos.linesBat}, {baseInfos.labelPur, baseInfos.linesPur}, {baseInfos.labelRate, baseInfos.linesRate}}" var="part">
<s:if test="#part[0] != null">
<h4><s:text name="%{#part[0]}"/></h4>
<table><s:iterator value="#part[1]">
<tr><th><s:text name="%{label}"/></th><td><s:property value="value"/> <s:if test="unit != null && unit != ''"><s:text name="%{unit}"/></s:if></td></tr>
</s:iterator></table>
</s:if>
</s:iterator>
</body></html>
