package com.dorraria.r2.bean;

/**
 * EventBus message: the résumé language was switched.
 */
public class ScrollEvent {
    private int type;

    public ScrollEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
