package com.mivetia.oohla.core.mode.neteasenews;

/** An entry of a news list. */
public class BaseDataNews {
}
