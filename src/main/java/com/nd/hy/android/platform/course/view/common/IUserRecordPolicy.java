/*
 * Extends Serializable, so an implementation can be stored in a Bundle or Intent extra; each
 * getter is a plain query with no arguments.
 */
package com.nd.hy.android.platform.course.view.common;

import com.nd.hy.android.reader.core.model.Document;

import java.io.Serializable;

/**
 * Who studies (user id and token), the key that separates the user's download records, and the
 * document type the reader uses.
 */
public interface IUserRecordPolicy extends Serializable {

    String getUserId();

    String getUserAccessToken();

    String getTaskFilter();

    Document.Type getDocType();
}
