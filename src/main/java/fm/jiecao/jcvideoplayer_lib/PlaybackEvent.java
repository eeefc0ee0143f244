/*
 * Mutable event record posted on the EventBus. type picks the kind of event, and the other int
 * fields hold optional values that stay zero when unset.
 */
package fm.jiecao.jcvideoplayer_lib;

class PlaybackEvent {
    int type;
    int arg1;
    int arg2;
    int width;
    int height;
    int extra;

    PlaybackEvent() {
    }

    PlaybackEvent(int type, int arg1, int arg2, int width, int height, int extra) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.width = width;
        this.height = height;
        this.extra = extra;
    }

    /**
     * Returns this, so creating an event and setting its type fit in one expression.
     */
    PlaybackEvent setType(int type) {
        this.type = type;
        return this;
    }
}
