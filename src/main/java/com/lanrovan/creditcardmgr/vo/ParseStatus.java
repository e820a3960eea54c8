/*
 * Holds a bill-parsing progress snapshot read from a server JSON object: the expected card count,
 * the parsed and total bill counts, a stage number, a last-time string and a month message.
 * fromJson(String) wraps the text in a JSONObject and passes it to the JSONObject constructor,
 * which copies each key through the matching setter. Malformed text returns null instead of
 * throwing. Absent keys fall back to the optInt and optString defaults, so numbers become 0 and
 * lastTime becomes "".
 */
package com.lanrovan.creditcardmgr.vo;

import org.json.JSONObject;

import unnamed.Chainable;

/**
 * 从服务端获得的结果
 */
public class ParseStatus implements Chainable<ParseStatus>, unnamed.JsonDeserializable<ParseStatus> {
    private String parseMonth;  // 解析的时间,如10月份账单
    private int cardNum;    // 显示预计解析的信用卡总数
    private String lastTime;
    private int stage;
    private int succNum;    // 显示已经解析成功账单数
    private int tolNum; // 显示待解析账单总数

    public ParseStatus() {
    }

    @Override
    public ParseStatus fromJson(String json) {
        try {
            // The JSONException from malformed text is swallowed here, so callers must check the
            // result for null.
            return new ParseStatus(new JSONObject(json));
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public ParseStatus(JSONObject json) {

        setCardNum(json.optInt("cardNum"));
        setLastTime(json.optString("lastTime", ""));

        setStage(json.optInt("stage"));
        setSuccNum(json.optInt("succNum"));
        setTolNum(json.optInt("tolNum"));

        // parseMonth is read from the importTimeMsg key, not from a key named parseMonth.
        setParseMonth(json.optString("importTimeMsg"));
    }

    public String getParseMonth() {
        return parseMonth;
    }

    public void setParseMonth(String parseMonth) {
        this.parseMonth = parseMonth;
    }

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getSuccNum() {
        return succNum;
    }

    public void setSuccNum(int succNum) {
        this.succNum = succNum;
    }

    public int getTolNum() {
        return tolNum;
    }

    public void setTolNum(int tolNum) {
        this.tolNum = tolNum;
    }

    /**
     * Takes an already parsed object and builds a new instance from it, with no exception guard
     * and no null return.
     */
    public ParseStatus fromJson(JSONObject data) {
        return new ParseStatus(data);
    }

    @Override
    public String toString() {
        return "ParseStatus{" +
                "cardNum=" + cardNum +
                ", lastTime='" + lastTime + '\'' +
                ", stage=" + stage +
                ", succNum=" + succNum +
                ", tolNum=" + tolNum +
                ", parseMonth='" + parseMonth + '\'' +
                '}';
    }
}
