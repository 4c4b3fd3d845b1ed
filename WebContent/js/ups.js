/* Browser side of the web app: server state and session keep-alive, login, device tree, menus and
   the live values of the status pages. */

function get(url, done) {
	var x = new XMLHttpRequest();
	x.open('GET', url);
	x.onload = function () { done(x.responseText); };
	x.send();
}

function post(url, body, done) {
	var x = new XMLHttpRequest();
	x.open('POST', url);
	x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	x.onload = function () { done(x.responseText); };
	x.send(body);
}

function param(name) {
	return new URLSearchParams(location.search).get(name) || '';
}

/* The server-state stream: it tells whether the monitor answers, and its requests every few
   seconds keep the session (20 s) alive. */
function watchServer(onReady) {
	var state = document.getElementById('state');
	new EventSource('initialize_isInitialized.action').onmessage = function (e) {
		var ready = e.data == 'SYSTEM_INITIALIZED';
		if (state) state.style.display = ready ? 'none' : '';
		if (ready && onReady) { onReady(); onReady = null; }
	};
}

function login(form) {
	post('login_userLogin.action', 'loginType=&password=' + encodeURIComponent(form.password.value), function (text) {
		if (text.indexOf('success') == 0) {
			location = 'initialize_initMonitor.action';
		} else {
			document.getElementById('msg').textContent = text == 'failure' ? form.dataset.failure : text;
		}
	});
	return false;
}

function logout() {
	get('login_userLogout.action', function () { location.reload(); });
	return false;
}

/* Device tree: the nodes {id, pId, name} of initDeviceTree as nested lists; a node three levels
   down (group, computer, port) is a UPS, labelled <port>_<protocol>. Returns the first UPS's port. */
function drawTree(nodes, root, click) {
	var items = {}, first = '';
	nodes.forEach(function (n) {
		var parent = items[n.pId], li = document.createElement('li');
		li.depth = parent ? parent.depth + 1 : 1;
		li.textContent = n.name;
		if (li.depth == 3) {
			var m = /^USB \(id=([^_]*)_/.exec(n.name), port = m ? 'USB' + m[1] : n.name.split('_')[0];
			li.className = 'ups';
			li.onclick = function () { click(port); };
			first = first || port;
		}
		if (parent) {
			parent.list = parent.list || parent.appendChild(document.createElement('ul'));
			parent.list.appendChild(li);
		} else {
			root.appendChild(li);
		}
		items[n.id] = li;
	});
	return first;
}

/* start page */
var port = '';

function startPage() {
	port = document.body.dataset.port;
	watchServer();
	get('initialize_getGlobalData.action', function () {});
	get('initialize_initDeviceTree.action', function (text) {
		var first = drawTree(JSON.parse(text), document.getElementById('tree'), function (p) {
			location = 'initialize_initMonitor.action?portName=' + encodeURIComponent(p);
		});
		if (!port && first) location.replace('initialize_initMonitor.action?portName=' + encodeURIComponent(first));
	});
	if (port) viewRealInfo();
}

function show(url) {
	document.getElementById('main').src = url + (url.indexOf('?') < 0 ? '?' : '&') + 'portName=' + encodeURIComponent(port);
	return false;
}

function viewRealInfo() { show('initialize_initWorkStatus.action'); }
function viewHistoryInfo() { show('history_initHistory.action'); }
/* the control page of the UPS's protocol (a card's by the protocol behind it, PMV_H and PMV_Simplify by
   PMV's); the general page for the protocols without one (P39, Modbus) */
function setRealTimeCtrl() {
	var p = document.body.dataset.pt.replace(/^SNMP/, '').replace(/^PMV_.*/, 'PMV');
	show(/^(P00|P02|P08|P09|P10|P31|P33|P35|P40|P44|P71|P74|P98|PMV|PMVJ|TAURUS)$/.test(p) ? 'control_initRealTimeCtrl' + p + '.action' : 'control_showControl.action');
}
function setPowerPlan() { show('control_initPowerPlan.action'); }
function setBatteryTestPlan() { show('control_initBatteryTestPlan.action'); }
function setAutoTestPlan() { setBatteryTestPlan(); }
function setControlParam() { show('control_showParamset.action'); }
function setUpsBuyInfo() { show('purchase_getBuyInfo.action'); }
function configSystem(winType) { show('system_initSystemSet.action?winType=' + winType); }
function configSMS() { configSystem('smsSet'); }
function configEmail() { configSystem('mailSet'); }
function configSMSEmail() { configSystem('smsSet'); }
function configEvent() { configSystem('eletricEvent'); }
function configNetwork() { configSystem('computerSet'); }
function configRecorddata() { configSystem('recorddata'); }
function configModbus() { configSystem('modbusset'); }
function configCom() { show('initialize_reqComPorts.action'); }
function setShutdown() { configEvent(); }
function setRemoteShutdown() { configNetwork(); }

/* status pages: elements with data-f="path.in.the.json" show that value */
function fill(data) {
	document.querySelectorAll('[data-f]').forEach(function (el) {
		var v = el.dataset.f.split('.').reduce(function (o, k) { return o == null ? o : o[k]; }, data);
		el.textContent = v == null ? '' : v;
	});
}

/* asks every 3 s; action is a URL or a function giving one */
function poll(action, done) {
	(function next() {
		var url = typeof action == 'function' ? action() : action;
		get(url + (url.indexOf('?') < 0 ? '?' : '&') + 'portName=' + encodeURIComponent(param('portName')), function (text) {
			try { done(JSON.parse(text)); } catch (e) { /* no answer this time */ }
			setTimeout(next, 3000);
		});
	})();
}

function workStatus() {
	poll('workStatus_initPowerFlowPage.action', fill);
	poll('initialize_monitoringWorkStatus.action', function (data) {
		var list = document.getElementById('captions');
		list.innerHTML = '';
		(data.statuspowerflow ? data.statuspowerflow.input : []).forEach(function (item) {
			list.appendChild(document.createElement('li')).textContent = item.caption;
		});
	});
}

/* graph page: the live chart of the chosen column, as a line over the last points */
function graph() {
	var item = document.getElementById('item');
	poll(function () { return 'workStatus_createChart.action?itemId=' + encodeURIComponent(item.value); }, drawChart);
}

function drawChart(chart) {
	var pts = chart.dataPoints;
	if (typeof pts == 'string') {
		try { pts = JSON.parse(pts); } catch (e) { pts = JSON.parse(pts.replace(/(\w+):/g, '"$1":')); }
	}
	var ys = pts.map(function (p) { return Number(p.y); }), max = Math.max.apply(null, ys.concat([1]));
	document.getElementById('title').textContent = chart.title + ' ' + (chart.dataunit || '');
	document.getElementById('line').setAttribute('points', ys.map(function (y, i) {
		return (i * 400 / Math.max(ys.length - 1, 1)) + ',' + (190 - y * 180 / max);
	}).join(' '));
	document.getElementById('last').textContent = ys.length ? ys[ys.length - 1] : '';
}

/* device search page */
function deviceSearch() {
	get('initialize_initDeviceTree.action', function (text) {
		drawTree(JSON.parse(text), document.getElementById('tree'), function (p) {
			get('initialize_queryUpsInfo.action?portName=' + encodeURIComponent(p), function (t) {
				document.getElementById('upsInfo').textContent = t;
			});
		});
	});
}

function search(form) {
	var out = document.getElementById('found');
	out.textContent = '...';
	if (form.searchInterfaces) {
		get('initialize_queryAutoSearch.action?searchInterfaces=' + encodeURIComponent(form.searchInterfaces.value), function (t) { out.textContent = t; });
	} else {
		get('initialize_querySearchUps.action?searchAddr1=' + encodeURIComponent(form.searchAddr1.value) + '&searchAddr2=' + encodeURIComponent(form.searchAddr2.value), function (t) { out.textContent = t; });
	}
	return false;
}

/* the view links of a UPS page keep its port and protocol */
function go(a) {
	location = a.getAttribute('href') + '?portName=' + encodeURIComponent(param('portName')) + '&ptId=' + encodeURIComponent(a.parentNode.dataset.pt || param('ptId'));
	return false;
}

/* settings pages: a call with the page's port (unless given); the answer shows in #msg, or goes to
   done when given */
function call(url, params, done) {
	var d = new URLSearchParams(params);
	if (!d.has('portName')) d.append('portName', param('portName'));
	post(url, d.toString(), done || answer);
	return false;
}

/* a form by AJAX to its action; an input marked data-ms goes as milliseconds (date or time) */
function send(form, done) {
	var d = new URLSearchParams(new FormData(form));
	form.querySelectorAll('[data-ms]').forEach(function (el) {
		d.set(el.name, el.value ? new Date(el.type == 'time' ? '1970-01-01T' + el.value : el.value + 'T00:00').getTime() : 0);
	});
	return call(form.getAttribute('action'), d, done);
}

/* no answer is what a method writes when the login it asks for is missing */
function answer(text) {
	var msg = document.getElementById('msg');
	msg.textContent = text == 'nologin' ? msg.dataset.nologin : text == '' ? msg.dataset.none : text;
}

/* real-time control: one command to the UPS of the page; minute is a delay or a test length */
function ctrl(type, minute) {
	return call('control_realTimeCtrl.action', { type: type, minute: minute || '' });
}

/* parameter page: the value of the input before the button, as the button's type */
function setParam(b) {
	return call('control_apply.action', { type: b.dataset.type, value: b.previousElementSibling.value });
}

/* a list of objects (JSON) as a table, a column per key; a date ({time: ...}) in local time; with
   idKey each row gets a box, chosen() gives the ids of the ticked ones */
function table(list, el, idKey) {
	var keys = list.length ? Object.keys(list[0]).sort() : [], t = document.createElement('table'), tr = t.insertRow();
	if (idKey) tr.insertCell();
	keys.forEach(function (k) { tr.appendChild(document.createElement('th')).textContent = k; });
	list.forEach(function (o) {
		var row = t.insertRow();
		if (idKey) row.insertCell().innerHTML = '<input type="checkbox" name="id" value="' + o[idKey] + '">';
		keys.forEach(function (k) {
			var v = o[k];
			row.insertCell().textContent = v == null ? '' : v.time != null ? new Date(v.time).toLocaleString() : typeof v == 'object' ? JSON.stringify(v) : v;
		});
	});
	el.innerHTML = '';
	el.appendChild(t);
}

function chosen(el) {
	return Array.prototype.map.call(el.querySelectorAll('[name=id]:checked'), function (c) { return c.value; }).join(',');
}

/* history forms: the device the window was opened for, from today 00:00:00 to the end of the day */
function today(form) {
	var d = new Date(Date.now() - new Date().getTimezoneOffset() * 60000).toISOString().slice(0, 10);
	pick(form);
	form.startDate.value = d + ' 00:00:00';
	form.endDate.value = d + ' 23:59:59';
}

function pick(form) {
	var s = form.querySelector('select');
	if (s && param('did') && s.querySelector('option[value="' + param('did') + '"]')) s.value = param('did');
}

/* the fields of a form from an object's properties of the same names */
function fillForm(form, o) {
	Object.keys(o).forEach(function (k) {
		var el = form.elements[k];
		if (el && el.type == 'checkbox') el.checked = !!o[k];
		else if (el && el.name) el.value = o[k] == null ? '' : o[k];
	});
}

/* schedule pages: the plans of a type (JSON), a box a row; the ticked ones deleted one by one */
function schedule(type, idKey) {
	call('schedule_getSchedule.action', { planType: type }, function (t) { table(JSON.parse(t), document.getElementById('rows'), idKey); });
}

function unschedule(type, idKey, key) {
	chosen(document.getElementById('rows')).split(',').forEach(function (id) {
		var p = { planType: type };
		p[key] = id;
		call('schedule_delSchedule.action', p, function (t) { answer(t); schedule(type, idKey); });
	});
}

/* an upload (a form sent into a hidden frame): a rejected file answers false; a stored one nothing, and
   the page shows it anew */
function uploaded(frame) {
	var doc = frame.contentDocument;
	if (doc && doc.location.href != 'about:blank') doc.body.textContent ? answer(doc.body.textContent) : location.reload();
}
