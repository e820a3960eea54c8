/*
 * Converts between Date values and JSON strings. Serializing always writes the en-US form.
 * Deserializing tries the local format, then the en-US format, then ISO parsing, and converts the
 * result to Date, Timestamp or java.sql.Date as requested. Each constructor builds both formats
 * from one pattern or style pair, and every format and parse call in the class holds the same
 * lock.
 */
package unnamed;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class DateTypeAdapter implements JsonDeserializer<Date>, JsonSerializer<Date> {
    private final DateFormat enUsFormat;
    private final DateFormat localFormat;

    DateTypeAdapter() {
        this(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US), DateFormat.getDateTimeInstance(2, 2));
    }

    DateTypeAdapter(String datePattern) {
        this(new SimpleDateFormat(datePattern, Locale.US), new SimpleDateFormat(datePattern));
    }

    public DateTypeAdapter(int dateStyle, int timeStyle) {
        this(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US), DateFormat.getDateTimeInstance(dateStyle, timeStyle));
    }

    /**
     * All other constructors delegate here, and the pair of formats stays fixed for the adapter's
     * lifetime.
     */
    DateTypeAdapter(DateFormat enUsFormat, DateFormat localFormat) {
        this.enUsFormat = enUsFormat;
        this.localFormat = localFormat;
    }

    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // Locks on localFormat, the same monitor parseDate uses, so the DateFormat objects, which
        // are not thread-safe, are not used by two threads at once within this class.
        synchronized (this.localFormat) {
            String dateFormatAsString = this.enUsFormat.format(src);
            return new JsonPrimitive(dateFormatAsString);
        }
    }

    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (!(json instanceof JsonPrimitive)) {
            throw new JsonParseException("The date should be a string value");
        } else {
            Date date = this.parseDate(json);
            // The requested type is compared by identity, so subclasses and any other type fall
            // through to the IllegalArgumentException.
            if (typeOfT == Date.class) {
                return date;
            } else if (typeOfT == Timestamp.class) {
                return new Timestamp(date.getTime());
            } else if (typeOfT == java.sql.Date.class) {
                return new java.sql.Date(date.getTime());
            } else {
                throw new IllegalArgumentException(this.getClass() + " cannot deserialize to " + typeOfT);
            }
        }
    }

    private Date parseDate(JsonElement json) {
        synchronized (this.localFormat) {
            Date date;
            try {
                date = this.localFormat.parse(json.getAsString());
                return date;
            } catch (ParseException ignored) {
                //Ignored
            }

            try {
                date = this.enUsFormat.parse(json.getAsString());
                return date;
            } catch (ParseException ignored) {
                //Ignored
            }

            // Last resort is ISO parsing from position 0. Only its failure is wrapped in
            // DateParseException, so the two earlier parse errors are discarded.
            try {
                date = IsoDateParser.parse(json.getAsString(), new ParsePosition(0));
            } catch (ParseException e) {
                throw new DateParseException(json.getAsString(), e);
            }

            return date;
        }
    }

    @Override
    public String toString() {
        return DateTypeAdapter.class.getSimpleName() + "(" + this.localFormat.getClass().getSimpleName() + ")";
    }
}
