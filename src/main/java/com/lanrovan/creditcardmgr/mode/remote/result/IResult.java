/*
 * Implementers expose the ResponseStatus parsed from their response.
 */
package com.lanrovan.creditcardmgr.mode.remote.result;

/**
 * 服务端返回结果的父接口
 */
public interface IResult {
    ResponseStatus getResponseStatus();
}
