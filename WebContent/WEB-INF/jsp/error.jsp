<%@ page contentType="text/html;charset=UTF-8" isErrorPage="true" %><!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Error</title></head>
<body>
<h3>The page could not be shown.</h3>
<p><a href="index.jsp">Start page</a></p>
</body></html>
