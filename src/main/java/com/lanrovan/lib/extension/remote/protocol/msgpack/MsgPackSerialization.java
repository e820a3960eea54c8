package com.lanrovan.lib.extension.remote.protocol.msgpack;

import org.msgpack.MessagePack;
import org.msgpack.annotation.Message;

import java.io.IOException;

import unnamed.Serializer;

/**
 * Encodes request bodies and decodes responses as msgpack through the classes' @Index fields.
 */
public class MsgPackSerialization implements Serializer {

    private final MessagePack messagePack = new MessagePack();

    @Override
    public byte[] serialize(Object obj) {
        try {
            register(obj.getClass());
            return messagePack.write(obj);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public <R> R deSerialize(byte[] body, Class<R> responseClass) {
        try {
            register(responseClass);
            return messagePack.read(body, responseClass);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Classes without @Message are read by their @Index fields all the same. */
    private void register(Class<?> type) {
        if (!type.isAnnotationPresent(Message.class)) {
            messagePack.register(type);
        }
    }

    @Override
    public String type() {
        return "application/x-msgpack";
    }
}
