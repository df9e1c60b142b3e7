package tv.huan.unity.ui.common;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import tv.huan.unity.util.DateUtils;

/**
 * Fragment base class. It tells subclasses when the fragment becomes visible or hidden, in a
 * ViewPager through setUserVisibleHint, and the first time it is seen, so that pages load their
 * data only when shown. Like BaseActivity it records the page name and the time it came to the
 * front for the access-path statistics.
 */
public class BaseFragment extends Fragment {
    public String fromPage;

    public String startTimeReport;

    /**
     * This is never set back, so onFragmentFirstVisible runs once per fragment instance, even when
     * the view is made again.
     */
    private boolean isFirstVisible = true;
    private boolean isFragmentVisible;
    private View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, onViewCreated reports the hint instead.
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                onFragmentFirstVisible();
            }
            isFragmentVisible = true;
            // The visible call repeats every time the hint is set true, even if the fragment is
            // already visible.
            onFragmentVisibleChange(true);
        } else if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first onViewCreated after creation or onDestroyView takes the view and reports
        // the hint.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    isFirstVisible = false;
                    onFragmentFirstVisible();
                }
                isFragmentVisible = true;
                onFragmentVisibleChange(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fromPage = getClass().getSimpleName();
        startTimeReport = DateUtils.getNowTime();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With no view, later hints wait for the next onViewCreated.
        rootView = null;
    }

    /** The fragment is seen for the first time. */
    protected void onFragmentFirstVisible() {
    }

    /** The fragment has become visible to the user, or hidden. */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
