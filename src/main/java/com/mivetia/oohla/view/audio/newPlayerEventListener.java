package com.mivetia.oohla.view.audio;

/**
 * The player's second listener slot (PlayService.setnewPlayerEventListener), with the same
 * callbacks as OnPlayerEventListener, so that a sheet opened over a listening screen hears the
 * player too.
 */
public interface newPlayerEventListener extends OnPlayerEventListener {
}
