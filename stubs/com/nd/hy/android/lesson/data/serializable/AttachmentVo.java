// Stand-in for the maker's lesson data SDK attachment type (com.nd.hy.android.lesson.data.serializable),
// not served by any registry.
package com.nd.hy.android.lesson.data.serializable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * An attachment of a lesson resource; a list of them is kept in one text column as JSON.
 */
public class AttachmentVo implements Serializable {

    public static class AttachmentVoListConverter extends TypeConverter<String, List<AttachmentVo>> {

        private static final Type LIST_TYPE = new TypeToken<List<AttachmentVo>>() {
        }.getType();

        @Override
        public String getDBValue(List<AttachmentVo> model) {
            return new Gson().toJson(model, LIST_TYPE);
        }

        @Override
        public List<AttachmentVo> getModelValue(String data) {
            return new Gson().fromJson(data, LIST_TYPE);
        }
    }
}
