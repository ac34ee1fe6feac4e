// Runs at document start in the sticker page. Widget requests that the page posts to its parent
// (itself, as the page is the top frame) go to the app through window.elementSticker, each with a
// fresh reply token; the app's replies come back as messages from the parent, and each one is
// acknowledged with a reply-dispatched receipt.
(function () {
  "use strict";
  var bridge = window.elementSticker;
  if (!bridge || window.__elementStickerBridge) return;
  window.__elementStickerBridge = true;
  var next = 0;
  window.addEventListener("message", function (event) {
    var data = event.data;
    if (event.source !== window || !data || typeof data !== "object" || data.api !== "fromWidget") return;
    next += 1;
    bridge.postMessage(JSON.stringify({ payload: data, replyToken: "r" + next + "-" + Math.random().toString(36).slice(2) }));
  });
  bridge.addEventListener("message", function (event) {
    var envelope;
    try {
      envelope = JSON.parse(event.data);
    } catch (e) {
      return;
    }
    if (!envelope || typeof envelope.replyToken !== "string" || !envelope.payload || typeof envelope.payload !== "object") return;
    window.dispatchEvent(new MessageEvent("message", { data: envelope.payload, origin: window.location.origin }));
    bridge.postMessage(JSON.stringify({ kind: "reply-dispatched", replyToken: envelope.replyToken }));
  });
})();
