<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<%-- the battery test plans, each with its delete button --%>
<table>
<tr><th><s:text name="label.cycle"/></th><th><s:text name="label.portName"/></th><th><s:text name="label.time"/></th><th><s:text name="label.testKind"/></th><th></th></tr>
<s:iterator value="testPlans">
<tr><td><s:text name="%{'label.cycle_' + cycle}"/></td><td><s:property value="ports"/><s:if test="deviceId > 0"> #<s:property value="deviceId"/></s:if></td>
<td><s:if test="cycle == 'once'"><s:date name="planDate" format="yyyy-MM-dd"/></s:if><s:if test="cycle == 'week'"><s:text name="%{'label.week' + planWeek}"/></s:if><s:if test="cycle == 'month'"><s:property value="planMonth"/>.</s:if>
	<s:date name="planTime" format="HH:mm"/></td>
<td><s:text name="%{'label.' + operation}"/><s:if test="operation == 'minitusTest'"> <s:property value="delayMinute"/> <s:text name="label.minutes"/></s:if></td>
<td><button onclick="call('control_delTestPlan.action', {planId: <s:property value="planId"/>}, planDone)"><s:text name="label.delete"/></button></td></tr>
</s:iterator>
</table>
