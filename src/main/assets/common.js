/*
 * The article page's own script: the body that BaseNewsActivity.updateContent builds and the
 * preview of TextSizeCtrlActivity. It loads before jQuery, so it uses the plain DOM only.
 *
 * The app calls setFontSize, iosVideoPause and audioPlayerPause through "javascript:" URLs. The
 * article template sets the globals contentId (the article's id) and picIndex (the indexes of the
 * pictures loaded by a tap before, comma separated) and gives each picture a strong.default_img box
 * whose src attribute holds the picture; when pictures are off, the box calls clickStrong(this, id).
 */

/** Body text size in px of the sizes 1 (small), 2 (standard, the template's 18px), 3 (large), 4 (extra large). */
var FONT_SIZES = [16, 18, 20, 22];
/** Added to each size when the app passes big (its sub_text_size resource is above 16). */
var FONT_SIZE_BIG_STEP = 4;

/** Sets the body text to size type (1..4); any other type leaves it as it is. */
function setFontSize(type, big) {
    var size = FONT_SIZES[type - 1];
    if (size === undefined) {
        return;
    }
    if (big) {
        size += FONT_SIZE_BIG_STEP;
    }
    document.documentElement.style.fontSize = size + 'px';
    document.body.style.fontSize = size + 'px';
}

/** Opens the picture viewer on a picture through the interface the activity registers. */
function showImage(src) {
    if (window.mWebViewImageListener) {
        mWebViewImageListener.onImageClick(src);
    }
}

/**
 * Replaces a box's placeholder with its picture once the picture has loaded; a tap on it then
 * opens the viewer. When reportIndex is given, the app is told the picture was loaded by a tap.
 */
function loadStrong(strong, reportIndex) {
    var src = strong.getAttribute('src');
    if (!src || strong.loading) {
        return;
    }
    strong.loading = true;
    var img = new Image();
    img.onload = function () {
        strong.innerHTML = '';
        strong.appendChild(img);
        strong.onclick = function () {
            showImage(src);
        };
        if (reportIndex !== undefined && window.mWebViewImageLoadListener) {
            mWebViewImageLoadListener.onImageLoadComplete(String(reportIndex));
        }
    };
    img.onerror = function () {
        strong.loading = false;
    };
    img.src = src;
}

/** A tap on a box while pictures are off: loads its picture and reports its index (id). */
function clickStrong(el, id) {
    loadStrong(el, id);
}

/** Pauses every video of the page (the app does so when it starts reading the article aloud). */
function iosVideoPause() {
    pauseAll('video');
}

/** Pauses every audio player of the page, jPlayer's included (their audio elements). */
function audioPlayerPause() {
    pauseAll('audio');
}

function pauseAll(tag) {
    var media = document.getElementsByTagName(tag);
    for (var i = 0; i < media.length; i++) {
        media[i].pause();
    }
}

/*
 * When pictures are shown (boxes without onclick) every box gets its picture; when they are off,
 * only the boxes whose index is in picIndex, as they were loaded by a tap before.
 */
document.addEventListener('DOMContentLoaded', function () {
    var loaded = typeof picIndex === 'string' ? picIndex.split(',') : [];
    var boxes = document.querySelectorAll('strong.default_img');
    for (var i = 0; i < boxes.length; i++) {
        var onclick = boxes[i].getAttribute('onclick');
        var id = onclick ? /clickStrong\(this,(\d+)\)/.exec(onclick) : null;
        if (!onclick || (id && loaded.indexOf(id[1]) >= 0)) {
            loadStrong(boxes[i]);
        }
    }
});
