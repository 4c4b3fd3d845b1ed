<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<%-- the power plans, each with its delete button --%>
<table>
<tr><th><s:text name="label.cycle"/></th><th><s:text name="label.portName"/></th><th><s:text name="label.offTime"/></th><th><s:text name="label.onTime"/></th><th></th></tr>
<s:iterator value="powerPlans">
<tr><td><s:text name="%{'label.cycle_' + cycle}"/></td><td><s:property value="ports"/><s:if test="deviceId > 0"> #<s:property value="deviceId"/></s:if></td>
<td><s:date name="offDate" format="yyyy-MM-dd"/> <s:if test="cycle == 'week'"><s:text name="%{'label.week' + offWeek}"/></s:if> <s:date name="offTime" format="HH:mm"/></td>
<td><s:date name="onDate" format="yyyy-MM-dd"/> <s:if test="cycle == 'week'"><s:text name="%{'label.week' + onWeek}"/></s:if> <s:date name="onTime" format="HH:mm"/></td>
<td><button onclick="call('control_delPowerPlan.action', {planId: <s:property value="planId"/>}, planDone)"><s:text name="label.delete"/></button></td></tr>
</s:iterator>
</table>
