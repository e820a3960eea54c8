/*
 * Wraps an account id that may be null and is parsed from JSON by JsonParser.
 */
package com.lanrovan.creditcardmgr.vo;

import android.support.annotation.Nullable;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;

public class AccountIdData implements JsonDeserializable<AccountIdData> {
    private Long accountId;

    @Nullable
    public Long getAccountId() {
        return accountId;
    }

    @Override
    public AccountIdData fromJson(String json) {
        return new JsonParser().parse(json, AccountIdData.class);
    }
}
