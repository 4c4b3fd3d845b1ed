<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- environment sensors (EMD): the messages of their nodes, which sensor sends which message, the warning limits --%>
<body>
<%@ include file="back.jspf" %>
<h3><s:text name="label.emdManagerSet"/></h3>
<h4><s:text name="label.emdInfo"/></h4>
<s:iterator value="emdInfos">
<form action="system_modifySystem.action" onsubmit="return send(this, reloaded)">
<input type="hidden" name="winType" value="emdManagerSet"><input type="hidden" name="emdType" value="emdinfo">
<input type="hidden" name="operation" value="modify"><input type="hidden" name="messageId" value="<s:property value="messageId"/>">
<s:text name="label.node"/> <input name="node" size="3" value="<s:property value="node"/>"> <s:text name="label.level"/> <input name="level" size="3" value="<s:property value="level"/>">
<input name="message" value="<s:property value="message"/>">
<button type="submit"><s:text name="label.save"/></button> <button type="submit" onclick="this.form.operation.value = 'delete'"><s:text name="label.delete"/></button>
</form>
</s:iterator>
<form action="system_modifySystem.action" onsubmit="return send(this, reloaded)">
<input type="hidden" name="winType" value="emdManagerSet"><input type="hidden" name="emdType" value="emdinfo"><input type="hidden" name="operation" value="insert">
<s:text name="label.node"/> <input name="node" size="3" value="1"> <s:text name="label.level"/> <input name="level" size="3" value="1"> <input name="message">
<button type="submit"><s:text name="label.add"/></button>
</form>
<h4><s:text name="label.emdConfig"/></h4>
<s:iterator value="emdCfgs">
<form action="system_modifySystem.action" onsubmit="return send(this, reloaded)">
<input type="hidden" name="winType" value="emdManagerSet"><input type="hidden" name="emdType" value="emdPartnert">
<input type="hidden" name="operation" value="modify"><input type="hidden" name="messageId" value="<s:property value="messageId"/>">
<input type="hidden" name="emdId" value="<s:property value="emdId"/>"><input type="hidden" name="node" value="<s:property value="node"/>">
<s:property value="emdId"/> <s:text name="label.node"/> <s:property value="node"/> <input name="message" value="<s:property value="message"/>">
<button type="submit"><s:text name="label.save"/></button> <button type="submit" onclick="this.form.operation.value = 'delete'"><s:text name="label.delete"/></button>
</form>
</s:iterator>
<form action="system_modifySystem.action" onsubmit="return send(this, reloaded)">
<input type="hidden" name="winType" value="emdManagerSet"><input type="hidden" name="emdType" value="emdPartnert"><input type="hidden" name="operation" value="insert">
<select name="emdId"><s:iterator value="emdIds"><option><s:property/></option></s:iterator></select>
<s:text name="label.node"/> <input name="node" size="3" value="1"> <select name="messageId"><s:iterator value="emdInfos"><option value="<s:property value="messageId"/>"><s:property value="message"/></option></s:iterator></select> <input name="message">
<button type="submit"><s:text name="label.add"/></button>
</form>
<h4><s:text name="label.emdWarning"/></h4>
<form action="system_modifySystem.action" onsubmit="return send(this)">
<input type="hidden" name="winType" value="emdManagerSet"><input type="hidden" name="emdType" value="emdWarningSet">
<s:iterator value="{'maxTemp','minTemp','maxHumidity','minHumidity'}" var="f">
<s:text name="%{'label.' + #f}"/> <input name="<s:property value="#f"/>" size="4" value="<s:property value="emdWarns[#f]"/>">
</s:iterator>
<button type="submit"><s:text name="label.save"/></button>
</form>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
<script>
function reloaded(t) { /#true$/.test(t) ? location.reload() : answer(t); }
</script>
</body></html>
