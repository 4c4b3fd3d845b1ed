<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<%-- the menus: groups of entries, each calling a function of js/ups.js; then the protocol's own menus --%>
<s:iterator value="sMenuList">
<h4><s:text name="%{key}"/></h4>
<ul><s:iterator value="value"><li><a href="#" onclick="<s:property value="value"/> return false;"><s:text name="%{key}"/></a></li></s:iterator></ul>
</s:iterator>
<s:iterator value="autoMenuOnes"><h4><s:property value="data"/></h4></s:iterator>
