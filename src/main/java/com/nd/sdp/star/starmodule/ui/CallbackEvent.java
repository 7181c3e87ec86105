package com.nd.sdp.star.starmodule.ui;

/**
 * Holds either a result (data constructor, code 0) or an error (code and message constructor).
 */
public class CallbackEvent<T> {
    private String message;
    private int code;
    /**
     * 返回的数据
     */
    private T data;
    public CallbackEvent(T data){

        this.data=data;
    }
    public CallbackEvent(int code,String message){
        this.message=message;
        this.code=code;
    }
    /**
     * Any non-zero code counts as an error, so error codes must never be 0.
     */
    public boolean isError(){
        return code!=0;
    }

    /**
     * Reading the message overwrites code: 0 when message is null, -1 otherwise, so getCode after
     * getMessage no longer returns the constructed code.
     */
    public String getMessage() {
        if(message==null)
            code=0;
        else
            code=-1;
        return message;
    }
    public int getCode() {
        return code;
    }
    public T getData() {
        return data;
    }
}
