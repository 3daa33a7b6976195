package com.velrivel.android.consumer.helper.events;

/**
 * Posted on EventBus's default bus when the tab already shown is tapped again.
 */
public class BrowseTapEvent {
}
