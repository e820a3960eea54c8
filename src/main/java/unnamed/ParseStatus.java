/*
 * Holds parse-progress figures read from one JSON object: card count, last time, stage, succeeded
 * and total counts, and an import-month message. The JSON constructor reads every field with opt
 * calls, so missing keys become 0 or "" instead of errors. parse and fromJson both build through
 * that constructor.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 解析关键信息
 */
public class ParseStatus implements JsonParsable {
    private int cardNum;
    private String lastTime;
    private int stage ;
    private int succNum;
    private int tolNum;

    private String parseMonth;

    public ParseStatus() {
    }

    /**
     * A null json makes the first opt call throw a NullPointerException.
     */
    public ParseStatus(JSONObject json) {
        setCardNum(json.optInt("cardNum"));
        // lastTime defaults to "" explicitly. parseMonth is read from the "importTimeMsg" key, and
        // optString also gives "" when that key is missing.
        setLastTime(json.optString("lastTime", ""));
        setStage(json.optInt("stage"));
        setSuccNum(json.optInt("succNum"));
        setTolNum(json.optInt("tolNum"));
        setParseMonth(json.optString("importTimeMsg"));
    }

    public void setParseMonth(String parseMonth) {
        this.parseMonth = parseMonth;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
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
     * Ignores this instance's fields and returns a new object built from the JSON.
     */
    public ParseStatus parse(JSONObject json){
        return new ParseStatus(json);
    }
    
    @Override
    public JsonParsable fromJson(JSONObject json) {
        return parse(json);
    }
    
    @Override
    public String toString() {
        return "ErParseStatus{" +
                "cardNum=" + cardNum +
                ", lastTime='" + lastTime + '\'' +
                ", stage=" + stage +
                ", succNum=" + succNum +
                ", tolNum=" + tolNum +
                ", parseMonth='" + parseMonth + '\'' +
                '}';
    }
}
