<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- start page: the UPS shown, login state, device tree, menus, and the chosen view beside them --%>
<body data-port="<s:property value="monitorData.portName"/>" data-pt="<s:property value="monitorData.protocolType"/>" onload="startPage()">
<div id="top">
<b><s:property value="currentMntLable"/></b>
<s:if test="isLogin == 1"><a href="#" onclick="return logout()"><s:text name="label.logout"/></a></s:if>
<s:else><a href="login.jsp"><s:text name="label.login"/></a></s:else>
<a href="#" onclick="return show('initialize_initDeviceSearch.action')"><s:text name="label.deviceSearch"/></a>
<a href="#" onclick="return show('initialize_initSearchPlan.action')"><s:text name="label.searchPlan"/></a>
<a href="#" onclick="return configSystem('SystemSet')"><s:text name="label.systemSet"/></a>
<span id="state" style="display:none"><s:text name="label.starting"/></span>
</div>
<div id="left">
<h4><s:text name="label.deviceTree"/></h4>
<ul id="tree"></ul>
<jsp:include page="initMenu.jsp"/>
</div>
<iframe id="main" name="main"></iframe>
</body></html>
