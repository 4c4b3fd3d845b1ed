<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<%-- the recorded data: the columns of the device's protocol, a row per record (its number first) --%>
<table>
<tr><th></th><s:iterator value="hisDataColums.columns"><th><s:text name="%{headertext}"/></th></s:iterator></tr>
<s:iterator value="hisDataList" var="row">
<tr><td><input type="checkbox" name="id" value="<s:property value="#row[0]"/>"></td><s:iterator value="#row" begin="1"><td><s:property/></td></s:iterator></tr>
</s:iterator>
</table>
