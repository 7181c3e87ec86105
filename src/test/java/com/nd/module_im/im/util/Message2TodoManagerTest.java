package com.nd.module_im.im.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.common.utils.CommonUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;

/** A chat message becomes a to-do task through the todolist component's createTask event. */
@RunWith(RobolectricTestRunner.class)
public class Message2TodoManagerTest {

    /**
     * Receives the createTask event. It stores the last parameter map it was given and returns
     * null; onInit does nothing.
     */
    public static class TodoComponent extends ComponentBase {
        MapScriptable created;

        @Override
        public void onInit() {
        }

        public MapScriptable create(Context context, MapScriptable param) {
            created = param;
            return null;
        }
    }

    @Test
    public void anAudioIsSentWithItsDownloadedFileAndOnlyWhenItIsOnDisk() throws Exception {
        TodoComponent todo = new TodoComponent();
        todo.setId("test.todo");
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerLazyComponent("test.todo", todo);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().registerEvent(activity, "com.nd.sdp.component.todolist/createTask", "test.todo", "create");

        AudioFileImpl audio = new AudioFileImpl();
        audio.setUrl("http://127.0.0.1/voice.amr");
        audio.setMd5("cd34");
        audio.setDuration(7);
        AudioMessageImpl message = new AudioMessageImpl();
        message.setAudioFile(audio);

        Message2TodoManager.INSTANCE.message2Todo(activity, message);
        assertNull("no task while the audio is not on disk", todo.created);

        File downloaded = CommonUtils.getDownloadFile(activity, "http://127.0.0.1/voice.amr");
        downloaded.getParentFile().mkdirs();
        // An empty file is enough here: only its presence at that path is needed for the second
        // call to produce a task.
        new FileOutputStream(downloaded).close();
        Message2TodoManager.INSTANCE.message2Todo(activity, message);

        assertNotNull(todo.created);
        // The task arrives as a JSON string under the param key of the stored map.
        JSONObject task = new JSONObject((String) todo.created.get("param"));
        assertEquals("AUDIO", task.getString("content_type"));
        assertEquals("IM", task.getString("source"));
        JSONObject content = task.getJSONObject("content");
        assertEquals(downloaded.getPath(), content.getJSONObject("audio").getString("local_path"));
        assertEquals(7, content.getInt("dura"));
    }
}
