/*
 * Registers the exam player as an app-factory component. On init it hands its configured gateway
 * host to ExpDataConfig, and it maps one page name to an activity class.
 */
package com.nd.ele.android.exp.main;

import android.content.Context;

import com.nd.ele.android.exp.data.config.ExpDataConfig;
import com.nd.ele.android.exp.questionnaire.vp.prepare.QuestionnairePrepareActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The exam player (com.nd.sdp.component.elearning-exam-player): its questionnaire_prepare page
 * opens the questionnaire's prepare screen, which reads the url's questionnaire_id; its property
 * exam_gateway_host is the data layer's gateway host.
 */
public class ExamPlayerComponent extends ComponentBase {

    /** The component property that names the exam gateway's host. */
    public static final String PROPERTY_GATEWAY_HOST = "exam_gateway_host";

    /** Hands the gateway host of the component's properties, when given, to the data layer. */
    @Override
    public void onInit() {
        String host = getProperty(PROPERTY_GATEWAY_HOST);
        // An absent or empty property leaves whatever host ExpDataConfig already holds; since the
        // managers read the host on each request, a host set later still applies.
        if (host != null && !host.isEmpty()) {
            ExpDataConfig.getInstance().setGatewayHost(host);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        if ("questionnaire_prepare".equals(pageUri.getPageName())) {
            return new PageWrapper(QuestionnairePrepareActivity.class.getName());
        }
        // Any other page name yields null; the match is exact and case-sensitive.
        return null;
    }
}
