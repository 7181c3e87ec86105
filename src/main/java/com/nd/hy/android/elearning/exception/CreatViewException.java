/*
 * A checked exception that carries no message or cause, so callers must declare or catch it.
 */
package com.nd.hy.android.elearning.exception;

import com.nd.sdp.imapp.fix.Hack;

public class CreatViewException extends Exception
{
    public CreatViewException()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }
}
