// Stand-in for the maker's course exercise SDK (com.nd.ele.exercise), whose service package the first commit holds
// no file of and no registry serves.
package com.nd.ele.exercise.service.protocol;

/**
 * An error the exercise service answered with (its code and message).
 */
public class ErrorEntry extends RuntimeException {

    private final String code;

    public ErrorEntry(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
