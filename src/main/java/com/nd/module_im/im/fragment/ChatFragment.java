package com.nd.module_im.im.fragment;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the chat screens (single, group, public-account ...). Plugins that follow the screen's
 * life register a {@link FragmentLifeCycle} and are told when it resumes and when it is destroyed.
 */
public class ChatFragment extends Fragment {

    /**
     * Told of the chat screen's resume and destroy.
     */
    public interface FragmentLifeCycle {
        void onResume(ChatFragment chatFragment);

        void onDestroy(ChatFragment chatFragment);
    }

    private final List<FragmentLifeCycle> mFragmentLifeCycles = new ArrayList<>();

    public void addFragmentLifeCycle(FragmentLifeCycle lifeCycle) {
        if (lifeCycle != null && !mFragmentLifeCycles.contains(lifeCycle)) {
            mFragmentLifeCycles.add(lifeCycle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (FragmentLifeCycle lifeCycle : new ArrayList<>(mFragmentLifeCycles)) {
            lifeCycle.onResume(this);
        }
    }

    @Override
    public void onDestroy() {
        for (FragmentLifeCycle lifeCycle : new ArrayList<>(mFragmentLifeCycles)) {
            lifeCycle.onDestroy(this);
        }
        mFragmentLifeCycles.clear();
        super.onDestroy();
    }
}
