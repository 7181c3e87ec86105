/*
 * Converts Retrofit response bodies with Jackson and unwraps a BaseEntry envelope when the body
 * parses as one. A String target is read straight to text. Any other target is first buffered in
 * memory by ConvertTypedInput, so the same bytes can be parsed twice. fromBody asks
 * tryConvertBaseEntry for the envelope's data first; when that gives null, the parent
 * JacksonConverter parses the buffered body into the requested type.
 */
package com.nd.hy.android.platform.course.data.common;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.platform.course.data.protocol.entry.BaseEntry;
import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

/**
 * 该类的作用: 添加对BaseEntry的转化.
 */
public class JsonConverter extends JacksonConverter {

    /**
     * Same ObjectMapper instance that is passed to the parent, so settings made here apply to both
     * the envelope parse and the fallback parse.
     */
    protected ObjectMapper mapper;

    public JsonConverter(ObjectMapper mapper) {
        super(mapper);
        // Lets JSON strings hold raw control characters instead of failing the parse. The caller's
        // mapper is changed in place, so other users of it see this setting too.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        this.mapper = mapper;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {

        // Only an exact String.class match takes this path; the stream is read once, with no
        // buffering and no envelope check.
        if (type.equals(String.class)) {
            try {
                return IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        }
        // The envelope attempt drains the stream, so without this buffer the fallback parse would
        // see an empty body.
        ConvertTypedInput cti = new ConvertTypedInput(body);
        Object result = tryConvertBaseEntry(cti, type);
        if (result != null) {
            return result;
        }
        // Reached when the envelope parse failed or its data was null; in() rewinds the buffer
        // first.
        return super.fromBody(cti, type);
    }

    /**
     * Returns the envelope's data, or null to tell fromBody to try a plain parse. For a requested
     * List<X> the body is read as BaseEntry<List<X>>. Asking for BaseEntry itself, an unreadable
     * body and a null data field each give null.
     */
    @Nullable
    public Object tryConvertBaseEntry(TypedInput body, Type type) {
        if (!type.equals(BaseEntry.class)) {
            JavaType javaType = mapper.getTypeFactory().constructParametricType(BaseEntry.class,
                    mapper.getTypeFactory().constructType(type));
            try {
                BaseEntry baseEntry = mapper.readValue(body.in(), javaType);
                baseEntry.throwIfError();
                if (baseEntry.getData() != null) {
                    return baseEntry.getData();
                }
            } catch (IOException ignored) {
                // The failure is only printed, so the fallback in fromBody still runs.
                ignored.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Buffers the body so it can be read more than once.
     */
    private static class ConvertTypedInput implements TypedInput {
        TypedInput input;
        ByteArrayInputStream bis;

        public ConvertTypedInput(TypedInput input) {
            this.input = input;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String mimeType() {
            return input.mimeType();
        }

        @Override
        public long length() {
            return input.length();
        }

        @Override
        public InputStream in() throws IOException {
            // Every call returns the same stream object, so callers share one read position.
            readyInputStream();
            return bis;
        }

        private void readyInputStream() throws IOException {
            // The first call drains the source into memory in 2048-byte chunks and closes it;
            // later calls only rewind.
            if (bis == null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                BufferedInputStream br = new BufferedInputStream(input.in());
                byte[] b = new byte[2048];
                int c = 0;
                while ((c = br.read(b)) != -1) {
                    bos.write(b, 0, c);
                }
                br.close();
                bis = new ByteArrayInputStream(bos.toByteArray());
            } else {
                // A ByteArrayInputStream's mark starts at 0 and is never moved here, so reset goes
                // back to the first byte.
                bis.reset();
            }
        }
    }
}
