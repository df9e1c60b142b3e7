/*
 * User menu page: each of eight entries opens an activity, records the click through BaseCommon,
 * and reports the move from this page through reportPage. History, favourites and orders all open
 * UserHistoryOrderActivity with a "tag" extra of 0, 1 or 2. For those three, the page name
 * reported is the fragment class shown for that tab, not the activity's name.
 */
package tv.huan.unity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.huan.tvwidget.view.FrameMainLayout;
import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.activity.MyIntegralActivity;
import tv.huan.unity.ui.activity.UserAboutActivity;
import tv.huan.unity.ui.activity.UserHistoryOrderActivity;
import tv.huan.unity.ui.activity.UserMessageActivity;
import tv.huan.unity.ui.activity.UserSubscribeActivity;
import tv.huan.unity.ui.activity.UserSystemUpdateActivity;
import tv.huan.unity.ui.common.BaseCommon;
import tv.huan.unity.ui.common.BaseFragment;
import tv.huan.unity.util.DateUtils;

public class UserFragment extends BaseFragment implements View.OnClickListener {
    FrameMainLayout mFrameMainLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {

        mFrameMainLayout = (FrameMainLayout) view.findViewById(R.id.my_main_lay);
        view.findViewById(R.id.my_system).setOnClickListener(this);
        view.findViewById(R.id.my_about).setOnClickListener(this);
        view.findViewById(R.id.my_integral).setOnClickListener(this);
        view.findViewById(R.id.my_message).setOnClickListener(this);
        view.findViewById(R.id.my_order).setOnClickListener(this);
        view.findViewById(R.id.my_history).setOnClickListener(this);
        view.findViewById(R.id.my_like).setOnClickListener(this);
        view.findViewById(R.id.my_subscribe).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent is shared by all cases; a click on a view id not listed does nothing.
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.my_system:
                intent.setClass(getActivity(), UserSystemUpdateActivity.class);
                startActivity(intent);
                // A fresh BaseCommon is created for each click just to record it against the
                // application context.
                new BaseCommon().setUpdateClick(App.getContext());
                reportPage(UserSystemUpdateActivity.class.getSimpleName());
                break;
            case R.id.my_about:
                intent.setClass(getActivity(), UserAboutActivity.class);
                startActivity(intent);
                new BaseCommon().setAboutUsClick(App.getContext());
                reportPage(UserAboutActivity.class.getSimpleName());
                break;
            case R.id.my_integral:
                intent.setClass(getActivity(), MyIntegralActivity.class);
                startActivity(intent);
                new BaseCommon().setCreditsClick(App.getContext());
                reportPage(MyIntegralActivity.class.getSimpleName());
                break;
            case R.id.my_message:
                intent.setClass(getActivity(), UserMessageActivity.class);
                startActivity(intent);
                new BaseCommon().setMessageClick(App.getContext());
                reportPage(UserMessageActivity.class.getSimpleName());
                break;
            case R.id.my_subscribe:
                intent.setClass(getActivity(), UserSubscribeActivity.class);
                startActivity(intent);
                new BaseCommon().setSubscribeClick(App.getContext());
                reportPage(UserSubscribeActivity.class.getSimpleName());
                break;
            case R.id.my_order:
                intent.setClass(getActivity(), UserHistoryOrderActivity.class);
                // Tag 2 picks the orders tab, reported as UserOrderFragment.
                intent.putExtra("tag", 2);
                startActivity(intent);
                new BaseCommon().setReservationClick(App.getContext());
                reportPage(UserOrderFragment.class.getSimpleName());
                break;
            case R.id.my_like:
                intent.setClass(getActivity(), UserHistoryOrderActivity.class);
                // Tag 1 picks the favourites tab, which is reported as UserCircleFragment.
                intent.putExtra("tag", 1);
                startActivity(intent);
                new BaseCommon().setFavouritesClick(App.getContext());
                reportPage(UserCircleFragment.class.getSimpleName());
                break;
            case R.id.my_history:
                intent.setClass(getActivity(), UserHistoryOrderActivity.class);
                // Tag 0 picks the history tab, reported as UserHistoryFragment.
                intent.putExtra("tag", 0);
                startActivity(intent);
                new BaseCommon().setHistoryClick(App.getContext());
                reportPage(UserHistoryFragment.class.getSimpleName());
                break;

        }
    }

    /**
     * fromPage and startTimeReport are inherited from BaseFragment; the target page name and the
     * current time complete the access-path record.
     */
    private void reportPage(String mToPage) {
        OrganizeStatistic.getInstance().setAccessPath("", fromPage, mToPage, startTimeReport, DateUtils.getNowTime(), 0);
    }

}
