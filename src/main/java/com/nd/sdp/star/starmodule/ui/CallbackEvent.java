/*
 * Callback result holding either data, with code left at 0, or an error code and message.
 */
package com.nd.sdp.star.starmodule.ui;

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
     * A code of 0 given to the error constructor also reads as success.
     */
    public boolean isError(){
        return code!=0;
    }

    public String getMessage() {
        return message;
    }
    public int getCode() {
        return code;
    }
    public T getData() {
        return data;
    }
}
