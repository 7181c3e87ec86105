package com.nd.ele.exercise.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.ele.exercise.R;
import com.nd.ele.exercise.utils.ExerciseGopageUtil;

public class MainActivity extends Activity {


    /**
     * Course id field, paired with `etTitle` for the title. Both are bound in `onCreate` before
     * the enter listener is attached, so the listener never sees them null.
     */
    private EditText etId;
    private EditText etTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_exercise_activity_main);

        //默认课程练习
        findViewById(R.id.btn_default_course_exercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String courseId = "99541784-5811-454d-93e0-cac902ba40fe";
                String courseTitle = "课程名称";

                enterExerciseFragment(courseId,courseTitle);
            }
        });

        //结果
        findViewById(R.id.btn_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String urlFormat = "cmp://com.nd.sdp.component.e-exercise-course/result?session_id=%s&latest_time=%s&course_id=%s&tag_type=%s&tag_value=%s";
                // All five placeholders receive the literal "1", so the result page always opens
                // with the same fixed query values.
                String url = String.format(urlFormat, "1", "1", "1", "1", "1");
                ExerciseGopageUtil.goPage(MainActivity.this, url);
            }
        });

        //目录练习准备
        findViewById(R.id.btn_catalog_exercise_prepare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String urlFormat = "cmp://com.nd.sdp.component.e-exercise-course/tag?title=%s&course_id=%s&tag_type=%s&tag_value=%s";
                // Arguments are placed by position, so their order must follow the format: title,
                // course id, tag type ("catalogue"), then tag value.
                String url = String.format(urlFormat, "章节1", "99541784-5811-454d-93e0-cac902ba40fe", "catalogue", "84b16b7c-3009-44bd-8b5c-7d8ae5b62551");
                ExerciseGopageUtil.goPage(MainActivity.this, url);
            }
        });

        //知识点练习准备
        findViewById(R.id.btn_knowledge_exercise_prepare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String urlFormat = "cmp://com.nd.sdp.component.e-exercise-course/tag?title=%s&course_id=%s&tag_type=%s&tag_value=%s";
                // Same tag route and argument order as the catalogue button, but with tag type
                // "knowledge_points".
                String url = String.format(urlFormat, "萨尔瓦多建立的时间", "99541784-5811-454d-93e0-cac902ba40fe", "knowledge_points", "194fd6bb-3015-11e8-a586-ecf4bbcc9e40_07bfaea0e9e3c9fa47ee387de5e65374");
                ExerciseGopageUtil.goPage(MainActivity.this, url);
            }
        });

        //报告
        findViewById(R.id.btn_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String urlFormat = "cmp://com.nd.sdp.component.e-exercise-course/smart_result?session_id=%s&latest_time=%s&course_id=%s";
                String url = String.format(urlFormat, "1", "1", "1");
                ExerciseGopageUtil.goPage(MainActivity.this, url);
            }
        });

        etId = (EditText)findViewById(R.id.et_id);
        etTitle = (EditText)findViewById(R.id.et_title);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String courseId = etId.getText().toString();
                String courseTitle = etTitle.getText().toString();
                // `TextUtils.isEmpty` is true for null or zero length only, so a field holding
                // just spaces passes. If either field is empty, a toast is shown and nothing is
                // opened.
                if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(courseTitle)){
                    Toast.makeText(MainActivity.this,"请输入课程ID或名称",Toast.LENGTH_SHORT).show();
                    return;
                }

                enterExerciseFragment(courseId,courseTitle);
            }
        });



    }

    /**
     * Formats the id and title into the index route in that order and opens it. For example, id
     * "abc" and title "X" give `.../index?course_id=abc&course_title=X`.
     */
    private void enterExerciseFragment(String courseId , String courseTitle){
        String urlFormat = "cmp://com.nd.sdp.component.e-exercise-course/index?course_id=%s&course_title=%s";
        String url = String.format(urlFormat, courseId, courseTitle);
        ExerciseGopageUtil.goPage(MainActivity.this, url);
    }
}
