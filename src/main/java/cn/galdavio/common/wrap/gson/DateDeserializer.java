/*
 * Supplies the Date reader that GsonHelper registers, so each Date it reads from JSON goes through
 * here; a parse failure is logged through AppLogger instead of being thrown.
 */
package cn.galdavio.common.wrap.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.log.AppLogger;

/**
 * Parses dates written as yyyy-MM-dd'T'HH:mm:ss in GMT; text that does not match yields null.
 */
public final class DateDeserializer implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext context) {
        String date = element.getAsString();
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state and is
        // not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date result = null;
        try {
            result = format.parse(date);
        } catch (ParseException e) {
            AppLogger.INSTANCE.logError(e, null);
        }

        return result;
    }
}
