package com.jalvotra.point.model.vo;

import org.msgpack.annotation.Message;

/** One logged user action of a UserActionRequest (the request only carries a list of them). */
@Message
public class UserActionLog {
}
