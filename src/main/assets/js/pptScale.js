// Slide scale: slides are laid out 1280 px wide (the teacher's pen coordinates use the same
// width). pptScale(width, height) scales the slide to the view's width and centres it in the
// view's height.
function pptScale(width, height) {
    var scale = width / 1280;
    var body = document.body;
    body.style.transformOrigin = '0 0';
    body.style.transform = 'scale(' + scale + ')';
    body.style.width = '1280px';
    var slideHeight = body.scrollHeight * scale;
    body.style.marginTop = Math.max(0, (height - slideHeight) / 2) + 'px';
}
