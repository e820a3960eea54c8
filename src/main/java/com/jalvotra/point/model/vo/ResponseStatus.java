package com.jalvotra.point.model.vo;

import org.msgpack.annotation.Message;

/** The status a UserActionResponse carries (the response only holds it). */
@Message
public class ResponseStatus {
}
