/*
 * Converts between a query string and a nested JSONObject in bracket notation, such as a[b]=1 or
 * a[]=1. parseQuery splits the text on &, decodes each pair and turns its key path into a
 * one-branch object. mergeInto then folds that branch into the result, joining repeated keys into
 * arrays. buildQuery goes the other way: it flattens objects into key[sub] pairs and arrays into
 * key[] pairs, then percent-encodes them.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryStringCodec {
    private static final JSONObject EMPTY_OBJECT = new JSONObject();

    public static JSONObject parseQuery(String url) throws JsonParseException {
        if (TextUtils.isEmpty(url)) {
            return EMPTY_OBJECT;
        }

        JSONObject jsonObjectFromQuery = new JSONObject();

        // The whole argument is treated as the query, with no ? or fragment stripped. An empty
        // segment, such as the one in a&&b, gives an empty key that is skipped below.
        String[] paramsPair = url.split("&");

        for (String s : paramsPair) {
            String key;
            String value;

            int index = s.indexOf("=");
            // A segment without = becomes a key with an empty value, so flag parses to
            // {"flag":""}; only =x, with nothing before the =, is rejected.
            if (index == -1) {
                key = s;
                value = "";
            } else {
                key = s.substring(0, index);
                value = s.substring(index + 1, s.length());

                if (TextUtils.isEmpty(key)) {
                    throw new JsonParseException("请求字符串:" + s + ",Key不存在");
                }
            }

            try {
                // Malformed escapes throw here and are swallowed, so the raw key or value is used
                // as it is. This one-argument form uses the platform default charset.
                key = URLDecoder.decode(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                value = URLDecoder.decode(value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Splitting happens after decoding, so an encoded key such as a%5Bb%5D still nests.
            ArrayList<String> keyPair = splitKeyPath(key);

            // Any failure while building or merging, including mergeInto's more specific messages,
            // is rethrown as a single JsonParseException that names the segment.
            try {
                if (!TextUtils.isEmpty(key)) {
                    JSONObject jsonFromKeyValue = buildNestedObject(keyPair, value);

                    mergeInto(jsonObjectFromQuery, jsonFromKeyValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new JsonParseException("请求字符串:" + s + "不符合规范");
            }
        }

        return jsonObjectFromQuery;
    }

    /**
     * Uses the list's first element as the top-level name, even when it is empty or numeric, so
     * the result is always an object, and consumes the list. Example: ["a","b",""] with value 1
     * gives {"a":{"b":["1"]}}.
     */
    private static JSONObject buildNestedObject(ArrayList<String> keys, String value) throws JSONException {
        String firstKey = keys.remove(0);

        JSONObject topObject = new JSONObject();
        Object lastValue;

        if (keys.size() > 0) {
            lastValue = buildNestedValue(keys, value);
        } else {
            lastValue = value;
        }

        topObject.put(firstKey, lastValue);

        return topObject;
    }

    /**
     * An empty or integer-looking segment makes a one-element JSONArray, and any other segment
     * makes a one-key JSONObject. The index value is never used, so a[5]=x and a[]=x both give
     * {"a":["x"]}.
     */
    private static Object buildNestedValue(ArrayList<String> keys, String value) throws JSONException {
        String key = keys.remove(0);
        Object lastValue;

        if (TextUtils.isEmpty(key) || isIntegerString(key)) {
            //nest array
            JSONArray arrayObject = new JSONArray();

            if (keys.size() > 0) {
                lastValue = buildNestedValue(keys, value);
            } else {
                lastValue = value;
            }

            arrayObject.put(lastValue);
            return arrayObject;
        } else {
            JSONObject object = new JSONObject();

            if (keys.size() > 0) {
                lastValue = buildNestedValue(keys, value);
            } else {
                lastValue = value;
            }

            object.put(key, lastValue);
            return object;
        }
    }

    /**
     * Matches an optional sign followed by zero or more digits, so "", "+" and "-" also count.
     */
    public static boolean isIntegerString(String key) {
        String reg = "^[-\\+]?[\\d]*$";
        Pattern pattern = Pattern.compile(reg);
        Matcher isNum = pattern.matcher(key);
        return isNum.matches();
    }

    /**
     * A missing key is copied over, and two objects merge recursively. An array gains the inserted
     * string or the inserted array's element, and two strings become a two-element array. Any
     * other pairing, such as a=1 followed by a[b]=2, throws.
     */
    private static void mergeInto(JSONObject targetJson, JSONObject insertedJson) throws JSONException, JsonParseException {
        Iterator<String> keys = insertedJson.keys();
        while (keys.hasNext()) {
            String nextKey = keys.next();

            if (targetJson.opt(nextKey) == null) {
                targetJson.put(nextKey, insertedJson.get(nextKey));
            } else {
                if (targetJson.opt(nextKey) instanceof JSONObject) {
                    if (insertedJson.opt(nextKey) instanceof JSONObject) {
                        mergeInto((JSONObject) targetJson.opt(nextKey), (JSONObject) insertedJson.opt(nextKey));
                    } else {
                        throw new JsonParseException("有key和无key的混用，将无法被解析");
                    }
                } else if (targetJson.opt(nextKey) instanceof JSONArray) {
                    JSONArray array = (JSONArray) targetJson.opt(nextKey);
                    if (insertedJson.opt(nextKey) instanceof JSONArray) {
                        // Inserted arrays always hold one element, so only index 0 is taken.
                        // a[][x]=1&a[][y]=2 therefore appends a second object, giving
                        // [{"x":"1"},{"y":"2"}] rather than one merged object.
                        array.put(((JSONArray) insertedJson.opt(nextKey)).get(0));
                    } else if (insertedJson.opt(nextKey) instanceof String) {
                        array.put(insertedJson.opt(nextKey));
                    } else {
                        throw new JsonParseException("对象与数组混用，将无法被解析");
                    }
                    targetJson.put(nextKey, array);
                } else if (targetJson.opt(nextKey) instanceof String) {
                    if (insertedJson.opt(nextKey) instanceof String) {
                        // a=1&a=2 reaches this point on the second pair and gives {"a":["1","2"]};
                        // a third a=3 then takes the array branch above.
                        JSONArray array = new JSONArray();
                        array.put(targetJson.opt(nextKey));
                        array.put(insertedJson.opt(nextKey));
                        targetJson.put(nextKey, array);
                    } else {
                        throw new JsonParseException("有key和无key的混用，将无法被解析");
                    }
                }
            }
        }
    }

    /**
     * Splits a[b][] into ["a","b",""]: the text before the first bracket, then the contents of
     * each bracket pair that has no bracket inside. Text outside the bracket groups is dropped, so
     * a[b]c gives ["a","b"], and a key with no brackets comes back as its only element.
     */
    private static ArrayList<String> splitKeyPath(String jsonKey) throws JsonParseException {
        if (jsonKey.startsWith("[]")) {
            throw new JsonParseException("请求字符串:" + jsonKey + "不符合规范");
        }
        ArrayList<String> list = new ArrayList<>();

        String regex = "\\[[^\\[\\]]*]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(jsonKey);

        boolean firstMatch = false;

        while (matcher.find()) {
            String value = matcher.group();

            if (!firstMatch) {
                list.add(jsonKey.substring(0, matcher.start()));

                firstMatch = true;
            }
            list.add(value.substring(1, value.length() - 1));
        }
        if (list.size() == 0) {
            list.add(jsonKey);
        }

        return list;
    }

    /**
     * Top-level keys are flattened in the object's iteration order. Example: {"a":{"b":[1,2]}}
     * gives a%5Bb%5D%5B%5D=1&a%5Bb%5D%5B%5D=2.
     */
    public static String buildQuery(JSONObject params) throws ShareException {
        ArrayList<NameValuePair> paramPairs = new ArrayList<>();

        Iterator<String> keyEntrys;
        try {
            keyEntrys = params.keys();
            while (keyEntrys.hasNext()) {
                String key = keyEntrys.next();

                Object value;
                value = params.opt(key);
                // opt returns JSONObject.NULL for a stored null, and NULL equals null, so a null
                // value is sent as an empty string.
                if (value.equals(null)) {
                    value = "";
                }

                paramPairs.addAll(flattenValue(value, key));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            throw new ShareException(params + "字符串化失败");
        }

        return joinPairs(paramPairs);
    }


    private static ArrayList<NameValuePair> flattenObject(String baseKey, JSONObject jsonObject) throws JSONException {
        ArrayList<NameValuePair> valuePairs = new ArrayList<>();

        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String nextKey = baseKey + "[" + key + "]";
            Object value = jsonObject.opt(key);

            valuePairs.addAll(flattenValue(value, nextKey));
        }

        return valuePairs;
    }

    /**
     * Strings, numbers and booleans become one pair through String.valueOf. JSONObject.NULL, whose
     * text is null, becomes an empty value, and any other type adds no pair.
     */
    private static ArrayList<NameValuePair> flattenValue(Object value, String key) throws JSONException {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        if (value instanceof JSONObject) {
            nameValuePairs.addAll(flattenObject(key, (JSONObject) value));
        } else if (value instanceof JSONArray) {
            flattenArray(nameValuePairs, key, (JSONArray) value);
        } else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            nameValuePairs.add(new org.apache.http.message.BasicNameValuePair(key, String.valueOf(value)));
        } else if (value == null || value.equals("null") || "null".equals(value.toString())) {
            nameValuePairs.add(new org.apache.http.message.BasicNameValuePair(key, ""));
        }

        return nameValuePairs;
    }


    /**
     * Every element shares the key base[], so parseQuery rebuilds the array, and objects inside
     * continue as base[][sub]. An empty array emits nothing, so its key disappears from the query;
     * nested arrays and nulls are skipped too.
     */
    private static void flattenArray(ArrayList<NameValuePair> nameValuePairs, String baseKey, JSONArray jsonArray) throws JSONException {
        String nextKey = baseKey + "[]";

        if (jsonArray.length() == 0) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);

            if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                nameValuePairs.add(new org.apache.http.message.BasicNameValuePair(nextKey, String.valueOf(value)));
            } else if (value instanceof JSONObject) {
                nameValuePairs.addAll(flattenObject(nextKey, (JSONObject) value));
            }
        }
    }

    /**
     * Names are encoded with the one-argument URLEncoder, which uses the platform default charset.
     * Values are encoded as UTF-8, then a space becomes %20, * becomes %2A and ~ stays literal, so
     * "a b*~" becomes a%20b%2A~.
     */
    private static String joinPairs(ArrayList<NameValuePair> pairs) {

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < pairs.size(); ++i) {
            NameValuePair nameValuePair = pairs.get(i);

            sb.append(URLEncoder.encode(nameValuePair.getName()));
            sb.append("=");
            try {
                sb.append(URLEncoder.encode(pairs.get(i).getValue(), "UTF-8").replaceAll("\\+", "%20").replaceAll("\\*", "%2A").replaceAll("\\%7E", "~"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (i != pairs.size() - 1) {
                sb.append("&");
            }
        }

        return sb.toString();
    }
}
