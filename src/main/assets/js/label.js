// Slide labels: during a lesson the teacher marks parts of a slide. The app calls
// setStyle(parameters) with the event's parameters, a JSON object naming the element
// ("id") and the CSS to put on it ("css"), e.g. {"id":"p2","css":{"font-weight":"bold"}}.
function setStyle(parameters) {
    var p = typeof parameters === 'string' ? JSON.parse(parameters) : parameters;
    if (p && p.id) {
        $('#' + p.id).css(p.css || {});
    }
}
