/* Injected by VideoInfoActivity into pages of e.vhall.com once they finish loading. The activity reads
   this file line by line and joins the lines without line breaks, so every statement ends with a
   semicolon or brace and only block comments are used. It finds the page's video stream address and
   hands it to the app through the "console" bridge (JsObject.showToast), which plays it natively.
   The address is passed on as the page has it: the app plays an absolute one as it is and prefixes
   a scheme-less one ("//host/path") with "http:".
   The player may add its video element late, so the page is polled for up to ten seconds. */
(function () {
    var tries = 0;
    function streamOf(video) {
        var found = [];
        var src = video.getAttribute('src');
        if (src) { found.push(src); }
        var sources = video.getElementsByTagName('source');
        for (var i = 0; i < sources.length; i++) {
            var s = sources[i].getAttribute('src');
            if (s) { found.push(s); }
        }
        for (var j = 0; j < found.length; j++) {
            if (found[j].indexOf('.m3u8') >= 0) { return found[j]; }
        }
        for (var k = 0; k < found.length; k++) {
            if (found[k].indexOf('blob:') !== 0) { return found[k]; }
        }
        return null;
    }
    function findStream() {
        var videos = document.getElementsByTagName('video');
        for (var i = 0; i < videos.length; i++) {
            var url = streamOf(videos[i]);
            if (url) { return url; }
        }
        return null;
    }
    function look() {
        var url = findStream();
        if (url && window.console && typeof window.console.showToast !== 'undefined') {
            window.console.showToast(url);
            return;
        }
        tries++;
        if (tries < 20) { setTimeout(look, 500); }
    }
    look();
})();
