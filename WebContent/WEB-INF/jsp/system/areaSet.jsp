<%@ include file="/WEB-INF/jsp/head.jspf" %>
<%-- areas (groups of UPSs on a picture): each one changed or deleted, a new one, their number, the pictures --%>
<body>
<%@ include file="back.jspf" %>
<h3><s:text name="label.areaSet"/></h3>
<s:iterator value="areaList">
<form action="system_modifySystem.action" onsubmit="return send(this, reloaded)">
<input type="hidden" name="winType" value="areaSet"><input type="hidden" name="option" value="modify"><input type="hidden" name="f_recno" value="<s:property value="f_recno"/>">
<input name="name" value="<s:property value="name"/>"> <%@ include file="bgImage.jspf" %> <input name="description" value="<s:property value="description"/>">
<button type="submit"><s:text name="label.save"/></button>
<button type="submit" onclick="this.form.option.value = 'delete'"><s:text name="label.delete"/></button>
</form>
</s:iterator>
<h4><s:text name="label.add"/></h4>
<form action="system_modifySystem.action" onsubmit="return send(this, reloaded)">
<input type="hidden" name="winType" value="areaSet"><input type="hidden" name="option" value="add">
<s:text name="label.name"/> <input name="name"> <%@ include file="bgImage.jspf" %> <s:text name="label.description"/> <input name="description">
<button type="submit"><s:text name="label.add"/></button>
</form>
<form action="system_modifySystem.action" onsubmit="return send(this)">
<input type="hidden" name="winType" value="areaSet"><input type="hidden" name="option" value="maxAreaNum"><input type="hidden" name="operation" value="maxAreaNum">
<s:text name="label.maxAreaNum"/> <input name="maxAreaNum" value="<s:property value="maxAreaItemNum"/>" size="4"> <button type="submit"><s:text name="label.save"/></button>
</form>
<h4><s:text name="label.bgImage"/></h4>
<form action="system_uploadImg.action" method="post" enctype="multipart/form-data" target="up">
<input type="file" name="file" accept="image/*"> <button type="submit"><s:text name="label.upload"/></button>
</form>
<iframe name="up" style="display:none" onload="uploaded(this)"></iframe>
<%@ include file="/WEB-INF/jsp/msg.jspf" %>
<script>
function reloaded(t) { t == 'false' || t == 'nologin' || t == '' ? answer(t) : location.reload(); }
</script>
</body></html>
