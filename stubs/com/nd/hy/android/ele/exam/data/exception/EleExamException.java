// Stand-in for the maker's e-learning exam SDK exception (com.nd.hy.android.ele.exam.data.exception), a package the
// first commit holds no file of and no registry serves.
package com.nd.hy.android.ele.exam.data.exception;

/**
 * An exam call that returned data the exam flow cannot go on with.
 */
public class EleExamException extends RuntimeException {

    public EleExamException(String message) {
        super(message);
    }
}
