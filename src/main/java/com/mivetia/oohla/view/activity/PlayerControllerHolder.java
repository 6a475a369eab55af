package com.mivetia.oohla.view.activity;

/** The holder of the home screen's player controls; the home screen keeps a field of it and sets none. */
public class PlayerControllerHolder {
}
