package com.mivetia.oohla.core.mode.weibo;

/** A template field chosen with radio buttons. */
public class TemplateRadioField extends TemplateField {
}
