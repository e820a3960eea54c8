package com.jalvotra.creditcard.data;

import com.jalvotra.creditcard.sms.AccountRecord;

import java.util.ArrayList;

/**
 * A message of the message center. Type 3 is for everyone (the app's own reminders); the others
 * are for the banks named in bankId (comma-separated ids).
 */
public class Message extends DbHelper {
	private String title;
	private String content;
	private int type;
	private String bankId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	/** Stores one of the app's reminders as a message for everyone. */
	public static void addNotifyMessage(String msg) {
		Message message = new Message();
		message.setType(3);
		message.setContent(msg);
		message.save();
	}

	/** Deletes every stored message. */
	public static void delMessage() {
		deleteAll(Message.class);
	}

	/** The ids of the banks the user's accounts are with, each once. */
	public static ArrayList getBankIds() {
		ArrayList ids = new ArrayList();
		for (Object o : deserializeFromDb(AccountRecord.class)) {
			String id = String.valueOf(((AccountRecord) o).getBankId());
			if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		return ids;
	}
}
