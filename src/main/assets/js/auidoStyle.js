// Slide audio: the app starts and stops the audio of the current slide with the lesson.
// audioPlay(seconds) plays from that many seconds in (from the start without one);
// audioStop(seconds) pauses, at that position when given; closeAudio() stops and rewinds.
// The speaker image of the slide (animation2.png) is marked "playing" while the audio runs.
function slideAudio() {
    return document.getElementsByTagName('audio')[0];
}

function markPlaying(playing) {
    $('img[src$="animation2.png"]').toggleClass('playing', playing)
        .css('opacity', playing ? 1 : 0.5);
}

function audioPlay(seconds) {
    var audio = slideAudio();
    if (!audio) {
        return;
    }
    if (seconds !== undefined && seconds !== '') {
        audio.currentTime = Math.max(0, parseFloat(seconds));
    }
    audio.play();
    markPlaying(true);
}

function audioStop(seconds) {
    var audio = slideAudio();
    if (!audio) {
        return;
    }
    audio.pause();
    if (seconds !== undefined && seconds !== '') {
        audio.currentTime = Math.max(0, parseFloat(seconds));
    }
    markPlaying(false);
}

function closeAudio() {
    var audio = slideAudio();
    if (!audio) {
        return;
    }
    audio.pause();
    audio.currentTime = 0;
    markPlaying(false);
}
