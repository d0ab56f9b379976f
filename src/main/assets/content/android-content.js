/*
 * Page script of the in-app browser. BrowserActivity injects it after each page load; it talks to
 * the JavaScript interface "BeltaTecAndroid" (filling/webview/AutofillJavascriptInterface):
 *  - getExceptions(): JSON array of host names where no form is looked for;
 *  - getWeights(): JSON object naming more keywords per field kind, e.g. {"username": ["kennung"]};
 *  - onAnalyzedContent(json): the forms found, [{"formDescription": {"name": "login"|"creditcard"}}];
 *  - onFormInfoSubmit(json): a submitted login, {"pendingVaultItem": {"vaultItem": {...}}}.
 * It defines window.androidWrapper: analyzeContent() looks for the forms again and reports them;
 * fillVaultItem(item) fills a vault item (VaultItem.toJson(), as a JSON string) into them.
 * BrowserActivity sets the text with innerText, which drops the line breaks: no line comments,
 * every statement ends with a semicolon, ASCII only.
 */
(function () {
    if (window.androidWrapper) {
        window.androidWrapper.analyzeContent();
        return;
    }
    var bridge = window.BeltaTecAndroid;
    if (!bridge) {
        return;
    }

    var keywords = {
        username: ['user', 'login', 'email', 'mail', 'account', 'benutzer'],
        cardNumber: ['cardnumber', 'ccnumber', 'ccnum', 'cardno', 'ccno', 'kartennummer'],
        cardHolder: ['holder', 'ccname', 'cardname', 'nameoncard', 'karteninhaber'],
        cvv: ['cvv', 'cvc', 'csc', 'cid', 'verificationcode', 'securitycode', 'pruefnummer'],
        expiryMonth: ['expmonth', 'ccmonth', 'expirymonth', 'month', 'monat', 'mm'],
        expiryYear: ['expyear', 'ccyear', 'expiryyear', 'year', 'jahr', 'yy']
    };
    var autocomplete = {
        username: ['username', 'email'],
        cardNumber: ['cc-number'],
        cardHolder: ['cc-name'],
        cvv: ['cc-csc'],
        expiryMonth: ['cc-exp-month'],
        expiryYear: ['cc-exp-year']
    };
    var cardKinds = ['cardNumber', 'cardHolder', 'cvv', 'expiryMonth', 'expiryYear'];
    var textTypes = ['', 'text', 'email', 'tel', 'number', 'search', 'url'];

    var forms = [];
    var lastReport = null;

    function parse(text, fallback) {
        try {
            var value = JSON.parse(text);
            return value === null || value === undefined ? fallback : value;
        } catch (e) {
            return fallback;
        }
    }

    function addWeights() {
        var weights = parse(bridge.getWeights(), {});
        for (var kind in weights) {
            if (keywords[kind] && weights[kind] instanceof Array) {
                keywords[kind] = keywords[kind].concat(weights[kind]);
            }
        }
    }

    function isException() {
        var host = location.hostname.toLowerCase();
        var exceptions = parse(bridge.getExceptions(), []);
        for (var i = 0; i < exceptions.length; i++) {
            var entry = String(exceptions[i]).toLowerCase();
            if (host === entry || host.slice(-entry.length - 1) === '.' + entry) {
                return true;
            }
        }
        return false;
    }

    function isVisible(element) {
        return !!(element.offsetWidth || element.offsetHeight || element.getClientRects().length);
    }

    function normalize(text) {
        return String(text || '').toLowerCase().replace(/[^a-z0-9@]/g, '');
    }

    function describe(element) {
        var text = [element.name, element.id, element.placeholder, element.getAttribute('aria-label')];
        if (element.labels) {
            for (var i = 0; i < element.labels.length; i++) {
                text.push(element.labels[i].textContent);
            }
        }
        return normalize(text.join(' '));
    }

    function kindOf(element) {
        var hint = String(element.getAttribute('autocomplete') || '').toLowerCase();
        var text = describe(element);
        for (var kind in keywords) {
            if (autocomplete[kind].indexOf(hint) >= 0) {
                return kind;
            }
        }
        for (var k in keywords) {
            for (var i = 0; i < keywords[k].length; i++) {
                if (text.indexOf(normalize(keywords[k][i])) >= 0) {
                    return k;
                }
            }
        }
        return null;
    }

    function findForms() {
        var groups = [];
        var elements = document.querySelectorAll('input, select');
        for (var i = 0; i < elements.length; i++) {
            var element = elements[i];
            var type = (element.getAttribute('type') || '').toLowerCase();
            if (element.disabled || element.readOnly || !isVisible(element)) {
                continue;
            }
            if (element.tagName.toLowerCase() === 'input' && type !== 'password' && textTypes.indexOf(type) < 0) {
                continue;
            }
            var owner = element.form || document.body;
            var group = null;
            for (var g = 0; g < groups.length; g++) {
                if (groups[g].owner === owner) {
                    group = groups[g];
                }
            }
            if (!group) {
                group = {owner: owner, elements: []};
                groups.push(group);
            }
            group.elements.push(element);
        }

        var found = [];
        for (var n = 0; n < groups.length; n++) {
            var fields = {};
            var previousText = null;
            var list = groups[n].elements;
            for (var e = 0; e < list.length; e++) {
                var field = list[e];
                var isPassword = (field.getAttribute('type') || '').toLowerCase() === 'password';
                if (isPassword) {
                    if (!fields.password) {
                        fields.password = field;
                        if (!fields.username && previousText) {
                            fields.username = previousText;
                        }
                    }
                    continue;
                }
                var kind = kindOf(field);
                if (kind && !fields[kind]) {
                    fields[kind] = field;
                }
                if (field.tagName.toLowerCase() === 'input') {
                    previousText = field;
                }
            }
            if (fields.password) {
                found.push({name: 'login', fields: {username: fields.username, password: fields.password}});
            }
            var cardFields = {};
            var cardCount = 0;
            for (var c = 0; c < cardKinds.length; c++) {
                if (fields[cardKinds[c]]) {
                    cardFields[cardKinds[c]] = fields[cardKinds[c]];
                    cardCount++;
                }
            }
            if (cardFields.cardNumber && cardCount >= 2) {
                found.push({name: 'creditcard', fields: cardFields});
            }
        }
        return found;
    }

    function analyzeContent(onlyChanges) {
        forms = isException() ? [] : findForms();
        var report = [];
        for (var i = 0; i < forms.length; i++) {
            report.push({formDescription: {name: forms[i].name}});
        }
        var json = JSON.stringify(report);
        if (!onlyChanges || json !== lastReport) {
            lastReport = json;
            bridge.onAnalyzedContent(json);
        }
    }

    function setValue(element, value) {
        if (!element || value === null || value === undefined || value === '') {
            return;
        }
        value = String(value);
        if (element.tagName.toLowerCase() === 'select') {
            for (var i = 0; i < element.options.length; i++) {
                var option = element.options[i];
                if (option.value === value || option.text === value || parseInt(option.value, 10) === parseInt(value, 10)) {
                    element.selectedIndex = i;
                    break;
                }
            }
        } else {
            /* The prototype's setter lets pages that track their inputs see the new value */
            var setter = Object.getOwnPropertyDescriptor(HTMLInputElement.prototype, 'value').set;
            element.focus();
            setter.call(element, value);
        }
        element.dispatchEvent(new Event('input', {bubbles: true}));
        element.dispatchEvent(new Event('change', {bubbles: true}));
        element.blur();
    }

    function yearFor(element, year) {
        var text = normalize((element.placeholder || '') + ' ' + (element.getAttribute('aria-label') || ''));
        var twoDigits = element.maxLength === 2 || (text.indexOf('yy') >= 0 && text.indexOf('yyyy') < 0);
        if (element.tagName.toLowerCase() === 'select') {
            var first = element.options.length > 1 ? element.options[1].value : '';
            twoDigits = String(first).length === 2;
        }
        return twoDigits ? String(year).slice(-2) : String(year);
    }

    function fillVaultItem(item) {
        if (typeof item === 'string') {
            item = parse(item, {});
        }
        var metadata = item.metadata || {};
        var content = item.content || {};
        if (forms.length === 0) {
            forms = findForms();
        }
        for (var i = 0; i < forms.length; i++) {
            var fields = forms[i].fields;
            if (forms[i].name === 'login' && content.password !== undefined) {
                setValue(fields.username, metadata.username);
                setValue(fields.password, content.password);
            } else if (forms[i].name === 'creditcard' && content.number !== undefined) {
                setValue(fields.cardNumber, content.number);
                setValue(fields.cardHolder, content.cardholder);
                setValue(fields.cvv, content.verification);
                if (content.expiryMonth) {
                    setValue(fields.expiryMonth, (content.expiryMonth < 10 ? '0' : '') + content.expiryMonth);
                }
                if (content.expiryYear && fields.expiryYear) {
                    setValue(fields.expiryYear, yearFor(fields.expiryYear, content.expiryYear));
                }
            }
        }
    }

    function onSubmit(event) {
        var form = event.target;
        for (var i = 0; i < forms.length; i++) {
            var fields = forms[i].fields;
            if (forms[i].name === 'login' && fields.password && fields.password.value
                    && (form === document.body || form.contains(fields.password))) {
                bridge.onFormInfoSubmit(JSON.stringify({
                    pendingVaultItem: {
                        vaultItem: {
                            metadata: {
                                name: document.title || location.hostname,
                                loginUrl: location.origin,
                                username: fields.username ? fields.username.value : ''
                            },
                            content: {password: fields.password.value}
                        }
                    }
                }));
                return;
            }
        }
    }

    window.androidWrapper = {
        analyzeContent: function () {
            analyzeContent(false);
        },
        fillVaultItem: fillVaultItem
    };

    addWeights();
    document.addEventListener('submit', onSubmit, true);
    /* Forms drawn after loading are reported once the page has settled */
    var timer = null;
    new MutationObserver(function () {
        clearTimeout(timer);
        timer = setTimeout(function () {
            analyzeContent(true);
        }, 500);
    }).observe(document.body, {childList: true, subtree: true});
    analyzeContent(false);
})();
