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
function setRealTimeCtrl() { show('control_showControl.action'); }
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
	poll(function () { return 'workStatus_createChart.action?itemId=' + encodeURIComponent(item.value); }, function (chart) {
		var pts = chart.dataPoints;
		if (typeof pts == 'string') pts = JSON.parse(pts.replace(/(\w+):/g, '"$1":'));
		var ys = pts.map(function (p) { return Number(p.y); }), max = Math.max.apply(null, ys.concat([1]));
		document.getElementById('title').textContent = chart.title + ' ' + (chart.dataunit || '');
		document.getElementById('line').setAttribute('points', ys.map(function (y, i) {
			return (i * 400 / Math.max(ys.length - 1, 1)) + ',' + (190 - y * 180 / max);
		}).join(' '));
		document.getElementById('last').textContent = ys.length ? ys[ys.length - 1] : '';
	});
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
