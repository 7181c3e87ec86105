package com.nd.hy.android.ele.exam.view.sample;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.utils.CmpUtils;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.helper.MeasureChannelHelper;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 相关cmp跳转
 */
public class SampleCmpFragment extends BaseFragment {
    /**
     * Every destination URL starts with this prefix, and gotoExamResponse also reuses it to name a
     * return page inside a parameter.
     */
    public static final String CMP_PAGE_HOST = "cmp://com.nd.hy.e-exam/";
    public static final String EXAM_ID = "8da5a227-7f62-46ba-a306-4a04c4c53805";
    public static final String EXERCISE_ID = "57ddd470-4891-4d4b-8f2a-a7db92523188";
    public static final String COMPONENT_ID = "com.nd.hy.e-exam";
    /**
     * A bare file name with no directory, because saveFile writes it through openFileOutput, which
     * takes only a name inside the app's private files directory.
     */
    public static final String VIDEO_QUESTION_FILE_PATH = "videoQuiz.txt";
    /**
     * Three ids joined by '#', sent as one question_ids value rather than as separate parameters.
     */
    public static final String VIDEO_QUESTION_IDS = "1fe39178-6505-406d-9443-83f780e96177#fa905f53-e85a-483a-998f-9c9861dfc4cd#fa905f53-e85a-483a-998f-9c9861dfc4c1";

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_cmp;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Each of the six buttons is bound to exactly one goto method, and the click only forwards
        // to it, so the navigation logic lives in the private methods below.
        TextView tvGotoExamPrepareBy15New = (TextView) findView(R.id.tv_goto_exam_prepare_by_15_new);
        tvGotoExamPrepareBy15New.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExamPrepareBy15New();
            }
        });

        TextView tvGotoExamPrepareBy15 = (TextView) findView(R.id.tv_goto_exam_prepare_by_15);
        tvGotoExamPrepareBy15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExamPrepareBy15();
            }
        });

        TextView tvGotoExercisePrepare = (TextView) findView(R.id.tv_goto_exercise_prepare);
        tvGotoExercisePrepare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExercisePrepare();
            }
        });

        TextView tvGotoVideoExercise = (TextView) findView(R.id.tv_goto_video_exercise);
        tvGotoVideoExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoVideoExercise();
            }
        });


        TextView tvGotoExamResponse = (TextView) findView(R.id.tv_goto_exam_respond);
        tvGotoExamResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExamResponse();
            }
        });

        TextView tvGotoExamAnalysis = (TextView) findView(R.id.tv_goto_exam_analyse);
        tvGotoExamAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExamAnalysis();
            }
        });

    }

    private void gotoExamPrepareBy15New() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", EXAM_ID);
        // Keys here are snake_case, while gotoExamPrepareBy15 sends examId, so the key spelling
        // differs per target page.
        paramMap.put("custom_data", "custom_data_15_new");

        String destUrl = CmpUtils.montageCmpParam(CMP_PAGE_HOST + "exam_preparation", paramMap);
        AppFactory.instance().goPage(getContext(), destUrl);
    }

    private void gotoExamPrepareBy15() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("examId", EXAM_ID);
        paramMap.put("custom_data", "custom_data_15");

        // Targets the eexam page with the key examId, unlike exam_id in the other exam handlers.
        String destUrl = CmpUtils.montageCmpParam(CMP_PAGE_HOST + "eexam", paramMap);

        // Navigation goes through a new MeasureChannelHelper with the activity and a PageUri
        // wrapper, not through AppFactory with the context.
        MeasureChannelHelper measureChannelHelper = new MeasureChannelHelper();
        measureChannelHelper.goPage(getActivity(), new PageUri(destUrl));
    }

    private void gotoExercisePrepare() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exercise_id", EXERCISE_ID);
        // sync_progress is sent as the string "1"; every value is a string because the map is
        // String to String.
        paramMap.put("sync_progress", "1");
        paramMap.put("custom_data", "custom_data_exercise_preparation");

        String destUrl = CmpUtils.montageCmpParam(CMP_PAGE_HOST + "exercise_preparation", paramMap);
        AppFactory.instance().goPage(getContext(), destUrl);
    }

    private void gotoVideoExercise() {
        // The file is written before the URL is built and opened, so it is already on disk when
        // navigation starts; saveFile only logs failures, so navigation proceeds even if the write
        // failed.
        saveFile(getContext(), VIDEO_QUESTION_FILE_PATH, getQuizJson("mock/elearning/question.json"));

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("question_ids", VIDEO_QUESTION_IDS);
        paramMap.put("question_file_path", VIDEO_QUESTION_FILE_PATH);
        paramMap.put("custom_data", "custom_data_video_exercise");

        String destUrl = CmpUtils.montageCmpParam(CMP_PAGE_HOST + "video_exercise", paramMap);
        AppFactory.instance().goPage(getContext(), destUrl);
    }

    private void gotoExamResponse() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", EXAM_ID);
        paramMap.put("exam_type", "1");
        // The value is itself a cmp address (the exam_preparation page), nested as a parameter of
        // the exam_response address.
        paramMap.put("result_page_cmp", CMP_PAGE_HOST + "exam_preparation");

        String destUrl = CmpUtils.montageCmpParam(CMP_PAGE_HOST + "exam_response", paramMap);
        AppFactory.instance().goPage(getContext(), destUrl);
    }

    private void gotoExamAnalysis() {
        Map<String, String> paramMap = new HashMap<>();
        // Only the exam id is passed to the analysis page.
        paramMap.put("exam_id", EXAM_ID);

        String destUrl = CmpUtils.montageCmpParam(CMP_PAGE_HOST + "exam_analyse", paramMap);
        AppFactory.instance().goPage(getContext(), destUrl);
    }

    public String getQuizJson(String fileName) {
        InputStream currentStream = null;
        String currentJson = null;
        try {
            // Opens the asset through the context from AppContextUtil rather than this fragment's
            // context.
            currentStream = AppContextUtil.getContext().getAssets().open(fileName);
            currentJson = IOUtils.readToString(currentStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure; the stream variable is still null when open itself
            // threw.
            IOUtils.silentlyClose(currentStream);
        }
        return currentJson;
    }

    public static void saveFile(Context context, String fileName, String content) {
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE creates the file or replaces its earlier contents, so each call leaves
            // only the latest content.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // String.getBytes() encodes with the platform default charset.
            outputStream.write(content.getBytes());
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.silentlyClose(outputStream);
        }
    }
}
