/*
 * Converts Retrofit response bodies. When the requested type is String, it returns the raw body
 * text. Otherwise it uses the inherited Jackson conversion, with the mapper set to accept
 * unescaped control characters inside JSON strings.
 */
package com.nd.hy.android.elearning.data.common;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

public class JsonConverter extends JacksonConverter {
    public JsonConverter(ObjectMapper mapper) {
        super(mapper);
        // configure changes the mapper passed in, so every other user of that same ObjectMapper
        // also accepts raw control characters.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        Object ret;
        // Matches String.class exactly, so other types, CharSequence included, still go through
        // Jackson.
        if (String.class.equals(type)) {
            try {
                ret = IOUtils.readToString(body.in());
            } catch (IOException e) {
                // A read failure is wrapped in ConversionException, the only checked exception
                // fromBody declares.
                throw new ConversionException(e);
            }
        } else {
            ret = super.fromBody(body, type);
        }
        return ret;
    }
}
