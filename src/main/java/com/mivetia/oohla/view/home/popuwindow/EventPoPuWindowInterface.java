/*
 * Callback that receives a confirmed event: its name, displayed times, place, coordinates, and
 * then the formatted times.
 */
package com.mivetia.oohla.view.home.popuwindow;

public interface EventPoPuWindowInterface {
    void EventData(String eventName, String begin_time, String end_time, String event_loction, String longitude, String latitude, String start_time, String end_time2);
}
