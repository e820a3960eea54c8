(function () {
    if (window.WebViewJavascriptBridge) { return; }
    var callbacks = {}, handlers = {}, uniqueId = 1;
    function toJava(data, responseId, responseData, callbackId, handlerName) {
        window.web.handleMessageFromJs(handlerName, data, callbackId, responseId, responseData);
    }
    function send(data, callback, handlerName) {
        var callbackId = null;
        if (callback) { callbackId = 'cb_' + (uniqueId++); callbacks[callbackId] = callback; }
        toJava(typeof data === 'string' ? data : JSON.stringify(data), null, null, callbackId, handlerName || null);
    }
    window.WebViewJavascriptBridge = {
        send: function (data, callback) { send(data, callback); },
        callHandler: function (handlerName, data, callback) { send(data, callback, handlerName); },
        registerHandler: function (handlerName, handler) { handlers[handlerName] = handler; },
        _handleMessageFromJava: function (json) {
            var message = JSON.parse(json);
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) { callback(message.responseData); }
                return;
            }
            var handler = handlers[message.handlerName];
            if (!handler) { return; }
            handler(message.data, message.callbackId ? function (responseData) {
                toJava(null, message.callbackId, typeof responseData === 'string' ? responseData : JSON.stringify(responseData), null, null);
            } : undefined);
        }
    };
    // web.call(action, params, callback): runs the app's JS handler named by action.
    window.web.call = function (action, params, callback) {
        send({action: action, params: params || {}}, callback);
    };
})();
