/*
 * An immutable event: each getInstance call builds a new MessageWrap from a Message and a type,
 * and receivers switch on type and read message.message.
 */
package com.mivetia.oohla.core.util;

/** An app-wide EventBus event: what happened (type) and its text (message.message, e.g. an id or a path). */
public class MessageWrap {

	public enum MessageWrapEnum {
		LOGIN, COMMENTS, NOTE, NOT_DISTURB, BLACKLIST, PLACED_TOP, CLEAR_HISTORY, DELETE_PICTURE_VIDEO
	}

	public static class Message {
		public final String message;

		public Message(String message) {
			this.message = message;
		}
	}

	public final Message message;
	public final MessageWrapEnum type;

	/**
	 * Private, so getInstance is the only way to build one.
	 */
	private MessageWrap(Message message, MessageWrapEnum type) {
		this.message = message;
		this.type = type;
	}

	public static MessageWrap getInstance(Message message, MessageWrapEnum type) {
		return new MessageWrap(message, type);
	}
}
