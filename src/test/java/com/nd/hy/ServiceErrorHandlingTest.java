/*
 * Feeds built Retrofit errors to the error handlers of the search, eoms, exam-centre and
 * training-certification modules, and checks the exception type and message each returns.
 * serverError wraps a status and a raw body in an HTTP error whose body Jackson can convert, so a
 * handler can read the JSON code and message. networkError stands for a failed connection.
 * Expected user-facing texts are read from the Robolectric application's strings.
 */
package com.nd.hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.hy.android.e.exam.center.main.utils.TimeUtils;
import com.nd.hy.android.eoms.service.common.ErrorHandler;
import com.nd.hy.android.eoms.service.exception.BizException;
import com.nd.hy.ele.android.search.R;
import com.nd.hy.ele.android.search.request.common.RetrofitErrorHandler;
import com.nd.hy.ele.android.search.request.exception.NetErrorException;
import com.nd.hy.ele.android.search.request.exception.SysException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedString;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The search, eoms, exam-centre and training-certification error handlers turn Retrofit failures into the messages the user sees;
 * the exam centre formats remaining time from its strings.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceErrorHandlingTest {

    /**
     * Builds a response with a fixed URL, no headers and the body as a TypedString. The
     * JacksonConverter lets a handler read the body back as JSON; a body that is not JSON cannot
     * be read that way.
     */
    private static RetrofitError serverError(int status, String body) {
        Response response = new Response("http://127.0.0.1/x", status, "Error",
                Collections.<Header>emptyList(), new TypedString(body));
        return RetrofitError.httpError("http://127.0.0.1/x", response,
                new JacksonConverter(new ObjectMapper()), Object.class);
    }

    @Test
    public void searchMapsNetworkAndServerErrors() {
        RetrofitErrorHandler handler = new RetrofitErrorHandler();
        // A network failure maps to NetErrorException carrying the module's network-tips text.
        Throwable net = handler.handleError(RetrofitError.networkError("http://127.0.0.1/x", new IOException("down")));
        assertTrue(net instanceof NetErrorException);
        assertEquals(RuntimeEnvironment.application.getString(R.string.ele_mysearch_net_error_tips), net.getMessage());

        // A JSON error body gives the search module's BizException with the server's message, even
        // on a 500.
        Throwable biz = handler.handleError(serverError(500, "{\"code\":\"X\",\"message\":\"no such unit\"}"));
        assertTrue(biz instanceof com.nd.hy.ele.android.search.request.exception.BizException);
        assertEquals("no such unit", biz.getMessage());

        // A body that is not JSON gives SysException instead.
        assertTrue(handler.handleError(serverError(404, "not json")) instanceof SysException);
    }

    @Test
    public void eomsKeepsTheServersCodeAndMessage() {
        // The eoms handler keeps both the code and the message of a 400 JSON body.
        Throwable t = new ErrorHandler().handleError(serverError(400, "{\"code\":\"EOMS/BAD\",\"message\":\"bad input\"}"));
        assertTrue(t instanceof BizException);
        assertEquals("EOMS/BAD", ((BizException) t).getCode());
        assertEquals("bad input", t.getMessage());
    }

    @Test
    public void examCentreFormatsRemainingTime() {
        // 90061 s is 1 day, 1 hour, 1 minute and 1 second; only the two largest units appear.
        assertEquals("1 days 1 hours", TimeUtils.formatRemain(RuntimeEnvironment.application, 90061));
        // 125 s is 2 minutes and 5 seconds.
        assertEquals("2 minutes 5 seconds", TimeUtils.formatRemain(RuntimeEnvironment.application, 125));
        // A negative count shows as zero seconds.
        assertEquals("0 seconds", TimeUtils.formatRemain(RuntimeEnvironment.application, -3));
    }

    @Test
    public void examCentreShortensLongServerMessages() {
        com.nd.hy.android.e.exam.center.data.common.BasicErrorHandler handler =
                new com.nd.hy.android.e.exam.center.data.common.BasicErrorHandler();
        // A short JSON message on a 500 comes back as InternalServerException with the message
        // unchanged.
        Throwable shortMsg = handler.handleError(serverError(500, "{\"code\":\"E\",\"message\":\"exam closed\"}"));
        assertTrue(shortMsg instanceof com.nd.hy.android.e.exam.center.data.exception.InternalServerException);
        assertEquals("exam closed", shortMsg.getMessage());
        // A longer message in the form of a Java exception is replaced by the module's generic
        // data-error text.
        Throwable longMsg = handler.handleError(serverError(500,
                "{\"code\":\"E\",\"message\":\"java.lang.IllegalStateException at some.server.Class\"}"));
        assertEquals(RuntimeEnvironment.application.getString(
                com.nd.hy.android.e.exam.center.data.R.string.hyeec_get_data_error), longMsg.getMessage());
        // a gateway's error page is no error entry: the generic error comes back, nothing is thrown
        assertTrue(handler.handleError(serverError(502, "<html>Bad Gateway</html>"))
                instanceof com.nd.hy.android.e.exam.center.data.exception.EleExamCenterBizException);
        // A network failure gives NetworkException.
        assertTrue(handler.handleError(RetrofitError.networkError("http://127.0.0.1/x", new IOException("down")))
                instanceof com.nd.hy.android.e.exam.center.data.exception.NetworkException);
    }

    @Test
    public void trainingCertificationShortensOnlyInternalErrors() {
        com.nd.hy.e.train.certification.data.common.BasicErrorHandler handler =
                new com.nd.hy.e.train.certification.data.common.BasicErrorHandler();
        // Longer than thirty characters, so it would be shortened if the rule applied to every
        // code.
        String longText = "a message that is much longer than thirty characters";
        // A 400 with another code keeps the long message as it is.
        Throwable other = handler.handleError(serverError(400, "{\"code\":\"ETC/BAD\",\"message\":\"" + longText + "\"}"));
        assertEquals(longText, other.getMessage());
        // The internal-server-error code on a 500 replaces the same text with the service-error
        // string.
        Throwable internal = handler.handleError(serverError(500,
                "{\"code\":\"WAF/INTERNAL_SERVER_ERROR\",\"message\":\"" + longText + "\"}"));
        assertEquals(RuntimeEnvironment.application.getString(
                com.nd.hy.e.train.certification.data.R.string.ele_etc_service_error), internal.getMessage());
    }
}
