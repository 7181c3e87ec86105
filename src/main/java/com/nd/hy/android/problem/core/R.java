package com.nd.hy.android.problem.core;

public final class R {
    public R() {
    }
}
