/*
 * Shows the user's favourited circles in a TV grid and lets the user open one or delete
 * favourites. Rows come from queryFavourites: an offset of 0 replaces the list, and the adapter's
 * load-more callback appends more rows. Holding OK on an item for one second switches delete mode
 * through the handler. In delete mode a click deletes that item, and the enter button deletes all
 * of them after a confirm dialog. The host's recycler, handed in through setTag, has its first two
 * children made focusable or not as the mode changes, so setTag must run before any key or
 * selection callback fires.
 */
package tv.huan.unity.ui.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.Datas;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.user.UserFavorite;
import tv.huan.unity.entity.UserCommunityMessage;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.activity.CommunityDetailActivity;
import tv.huan.unity.ui.activity.UserOnkeyListener;
import tv.huan.unity.ui.adapter.UserCircleAdapter;
import tv.huan.unity.ui.common.BaseFragment;
import tv.huan.unity.ui.view.MyToast;
import tv.huan.unity.ui.view.QuitDialog;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.LoadMoreListener;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.RealLog;
import com.lorvirel.edu.tvplayer.utils.ScreenUtils;

public class UserCircleFragment extends BaseFragment {

    private static final String TAG = UserCircleFragment.class.getSimpleName();

    private TvRecyclerView historyRecycler;
    private TextView enter;
    private TextView noData;
    private View loadingView;
    /**
     * True while delete mode is on; item clicks then delete instead of opening the detail page.
     */
    private boolean deleteFlag = false;
    private TvRecyclerView activityRecycler;
    /**
     * Cleared once the long-press timer has fired, so holding the key longer cannot arm it again
     * until the key is released.
     */
    private boolean deleteState = true;
    /**
     * Counts the OK key-down that armed the timer, so auto-repeated key-downs while held do not
     * schedule it again.
     */
    private int downCount = 0;
    private UserCircleAdapter mAdapter;
    private final int rowCount = 4;
    private DataBean dataBean;
    private Datas datas;
    private List<Datas> datasList;
    private List<Datas> dataListAll = new ArrayList<>();
    private final String cancleAll = "deleteAll";
    private String contentIdAll;
    private int dataListSize = 0;
    private int dataListSizeAll = 0;
    private static final int PAGE_COUNT_SUM = 60;
    private int page = 1;
    /**
     * Number of rows asked for in each favourites query.
     */
    private int rows = 20;
    private List<UserFavorite> userFavoriteList = new ArrayList<>();
    /**
     * Set before a favourites request and cleared in both callbacks, so a second query while one
     * is in flight is dropped, not queued.
     */
    private boolean loading = false;
    /**
     * Last selected item, used to restore the selection after the mode changes or an item is
     * deleted.
     */
    private int nowPosition;
    /**
     * Public copy of the delete mode, which is also cleared when the list becomes empty.
     */
    public boolean deleteFlagChange;
    private final int FLAG_DELETE_ALL = 0;
    private final int FLAG_DELETE_ONE = 1;
    private String toPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_circle, container, false);
        Log.i(TAG, "onCreateView");
        initView(view);
        initListener();

        return view;


    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets the page counter whenever the fragment stops.
        page = 1;
    }

    private void initView(View view) {
        historyRecycler = (TvRecyclerView) view.findViewById(R.id.circle_recycler);
        historyRecycler.setSelectedItemAtCentered(true);
        // Item spacing depends on screen density: 320 dpi or less gives 30/20, anything higher
        // gives 40/26, so every density takes one of the two branches.
        int dpi = ScreenUtils.getDensityDpi(getActivity());
        if (dpi <= 320) {
            historyRecycler.setSpacingWithMargins(30, 20);
        } else if (dpi > 320) {
            historyRecycler.setSpacingWithMargins(40, 26);
        }
        loadingView = view.findViewById(R.id.user_circle_lodding_view);
        noData = (TextView) view.findViewById(R.id.user_circle_nodata);
        enter = (TextView) view.findViewById(R.id.enter_delete);

        mAdapter = new UserCircleAdapter(historyRecycler, getActivity());
        mAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void loadMore(int start) {
                RealLog.v(TAG, "loadMore...");
                queryFavourites(start);
            }
        });
        historyRecycler.setAdapter(mAdapter);
        // The first load uses offset 0, which shows the loading view and replaces the whole list.
        queryFavourites(0);
    }

    private void initListener() {
        historyRecycler.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                RelativeLayout my_focus_rl = (RelativeLayout) itemView.findViewById(R.id.adapter_item_circle_rl);
                my_focus_rl.setBackgroundResource(R.drawable.select_border_unfocus);

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                RelativeLayout my_focus_rl = (RelativeLayout) itemView.findViewById(R.id.adapter_item_circle_rl);
                my_focus_rl.setBackgroundResource(R.drawable.select_border_focus);
                nowPosition = position;

                // Selecting an item makes the host's second child focusable again, unless that
                // child does not exist.
                if (activityRecycler.getChildAt(1) != null) {
                    activityRecycler.getChildAt(1).setFocusable(true);
                }

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The id is read before checking the mode, so position must be a valid index into
                // userFavoriteList in both cases.
                long cid = userFavoriteList.get(position).getCid();
                if(deleteFlag){
                    deleteFavourites(FLAG_DELETE_ONE, position);
                }else{
                    toPage = CommunityDetailActivity.class.getSimpleName();
                    ARouter.getInstance().build("/activity/community_detail").withString("communityId",""+cid).navigation();
                    // Records the move from this fragment to the detail page, from startTimeReport
                    // to now.
                    OrganizeStatistic.getInstance().setAccessPath("", UserCircleFragment.class.getSimpleName(), toPage, startTimeReport, DateUtils.getNowTime(), 0);


                }

            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAll();
            }
        });
        enter.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back in delete mode leaves the mode, restores the selection and consumes the
                // key; otherwise Back falls through to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (deleteFlag) {
                        activityRecycler.getChildAt(1).setFocusable(false);
                        return setDeleteState(deleteFlag, 1);

                    } else {
                        return false;
                    }


                } else {
                    return false;
                }


            }
        });
        setHistoryOnkeyListener();


    }

    /**
     * Posted so the selection runs after the pending layout from notifyDataSetChanged. Tag 1
     * reselects the same item; any other tag moves to the previous one, so deleting at 3 selects
     * 2, and 0 stays 0. Nothing happens if the list is empty.
     */
    private void setItemFocus(final int position, final int tag) {
        if (userFavoriteList != null && userFavoriteList.size()> 0){
            historyRecycler.post(new Runnable() {
                @Override
                public void run() {
                    if(tag == 1){
                        historyRecycler.setSelection(position);
                    }else{
                        if (position == 0) {
                            historyRecycler.setSelection(position);
                        } else {
                            historyRecycler.setSelection(position - 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores the host recycler whose children 0 and 1 this fragment makes focusable or not.
     */
    public void setTag(TvRecyclerView activityRecycler) {
        this.activityRecycler = activityRecycler;
    }

    private void setHistoryOnkeyListener() {
        mAdapter.setHistoryOnkeyListener(new UserOnkeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event, int tag) {

                // Long-press detection: the first OK or centre key-down schedules message 0 for
                // 1000 ms later. A key-up sends message 1, which cancels it if it has not fired
                // yet, so a short press only reaches the normal click.
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (downCount == 0 && deleteState) {
                        handler.sendEmptyMessageDelayed(0, 1000);
                        downCount++;
                    }
                }
                // A key-up always re-arms detection by resetting the counter and the fired flag.
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_UP) {
                    downCount = 0;
                    deleteState = true;
                    handler.sendEmptyMessage(1);
                }
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (deleteFlag) {
                        activityRecycler.getChildAt(1).setFocusable(false);
                        return setDeleteState(deleteFlag, 1);

                    } else {
                        return false;
                    }


                } else {
                    // Keys other than Back return false so the item still gets its normal click
                    // handling.
                    return false;
                }


            }
        });


    }

    /**
     * Message 0 fires after the one-second hold and toggles delete mode; message 1 removes a
     * pending message 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setDeleteState(deleteFlag, 1);
                    deleteState = false;

                    break;
                case 1:
                    handler.removeMessages(0);
                    break;
            }
        }
    };

    /**
     * The argument is the current mode and the method flips it. Turning delete mode on makes the
     * enter button a focusable delete-all button and makes host children 0 and 1 unfocusable, so
     * focus stays in the grid; turning it off reverses this. It always returns true so key
     * listeners consume the event.
     */
    public boolean setDeleteState(boolean deleteFlag, int tag) {
        if (deleteFlag) {
            mAdapter.setFlag(false);
            this.deleteFlag = false;
            enter.setText(R.string.longclick_ok_delete);
            enter.setBackgroundResource(R.drawable.user_circle_txt_selector);
            enter.setFocusable(false);
            deleteFlagChange = false;
            activityRecycler.getChildAt(0).setFocusable(true);
            activityRecycler.getChildAt(1).setFocusable(true);

        } else {
            mAdapter.setFlag(true);
            this.deleteFlag = true;
            enter.setText(R.string.all_delete);
            enter.setFocusable(true);
            deleteFlagChange = true;
            enter.setBackgroundResource(R.drawable.user_history_delete_btn_bg);
            activityRecycler.getChildAt(0).setFocusable(false);
            activityRecycler.getChildAt(1).setFocusable(false);
        }

        mAdapter.notifyDataSetChanged();
        // With tag 1, the item selected before the switch is selected again after the redraw.
        if (tag == 1) {
            setItemFocus(nowPosition, 1);
        }

        return true;
    }

    /**
     * Joins the content ids with commas: ids a, b, c give "a,b,c". An empty list leaves
     * contentIdAll as it was.
     */
    private void setCancleAllString(List<Datas> datasList) {
        for (int i = 0; i < datasList.size(); i++) {
            if (i == 0) {
                contentIdAll = datasList.get(0).getContentId();

            } else {
                contentIdAll = contentIdAll + "," + datasList.get(i).getContentId();
            }


        }


    }

    /**
     * Empty state: shows the no-data text, hides the delete button, leaves the delete flag off and
     * gives focus back to the host's second child.
     */
    private void setNoDataVisible() {
        noData.setVisibility(View.VISIBLE);
        enter.setVisibility(View.INVISIBLE);
        deleteFlagChange = false;
        activityRecycler.getChildAt(1).setFocusable(true);
    }

    /**
     * Offset 0 replaces the backing list and redraws everything. Any other offset appends and
     * reports only the new range; for example, start 20 with 20 rows inserts items 20 to 39. A
     * null result only hides the loading view.
     */
    private void queryFavourites(final int start) {
        RealLog.v(TAG, "start:" + start);
        if (loading) {
            return;
        }

        if (start == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }

        loading = true;
        HuanApi.getInstance().queryFavourites(start, rows, new HuanApi.Callback<ResponseEntity<List<UserFavorite>>>() {
            @Override
            public void onCompleted(ResponseEntity<List<UserFavorite>> result) {
                loading = false;
                loadingView.setVisibility(View.GONE);
                if (result != null && result.getData() != null) {
                    enter.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                    List<UserFavorite> userFavorites = result.getData();
                    if (start == 0) {
                        // The list from the response becomes the backing list shared with the
                        // adapter, so later appends and removals act on it directly.
                        userFavoriteList = userFavorites;
                        mAdapter.setList(userFavoriteList);
                        mAdapter.notifyDataSetChanged();

                    } else {
                        userFavoriteList.addAll(userFavorites);
                        mAdapter.setList(userFavoriteList);
                        mAdapter.notifyItemRangeInserted(start, userFavorites.size());
                    }


                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                loading = false;
                loadingView.setVisibility(View.GONE);
                // A failed first load shows the empty state; a failed load-more leaves the rows
                // already shown.
                if (start == 0) {
                    noData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Flag 0 sends the whole current list (the same list object) to be deleted; any other flag
     * sends only the item at position. On a response that is not null, it clears or removes
     * locally and then shows a toast, except when a single delete empties the list, which returns
     * early with only the empty state. Errors are ignored.
     */
    private void deleteFavourites(final int flag, final int position) {
        List<UserFavorite> deleteList = new ArrayList<>();
        if (flag == 0) {
            deleteList = this.userFavoriteList;
        } else {
            deleteList.add(this.userFavoriteList.get(position));
        }

        HuanApi.getInstance().deleteFavourites(0, 20, deleteList, new HuanApi.Callback<ResponseEntity>() {
            @Override
            public void onCompleted(ResponseEntity result) {
                if (result != null) {
                    if(flag == 0){
                        userFavoriteList.clear();
                        mAdapter.notifyDataSetChanged();
                        setNoDataVisible();
                    }else{
                        userFavoriteList.remove(position);
                        // The host's second child is made unfocusable before redrawing, and the
                        // selection is restored after the redraw.
                        activityRecycler.getChildAt(1).setFocusable(false);
                        mAdapter.notifyDataSetChanged();
                        if (userFavoriteList == null || userFavoriteList.size() == 0) {
                            setNoDataVisible();
                            return;
                        } else {
                            // FLAG_DELETE_ALL is passed as the tag, so it is not 1 and the
                            // selection moves to the item before nowPosition.
                            setItemFocus(nowPosition, FLAG_DELETE_ALL);
                        }
                    }

                    MyToast.show(getActivity(), "删除成功!");
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });


    }

    /**
     * Asks for confirmation first; only the positive button deletes, and both buttons close the
     * dialog.
     */
    public void deleteAll() {

        QuitDialog dialog = new QuitDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.quit_circle_deleteall))
                .setPositiveButton(getResources().getString(R.string.quit_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFavourites(FLAG_DELETE_ALL, 0);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.quit_cancle), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserCommunityMessage msg) {
        // Only a "reset" message reloads the list from offset 0; other messages are ignored.
        if (msg.getMessage().equals("reset")) {
            Log.i(TAG, "onMessageEvent...reset");
            queryFavourites(0);
        }
    }

    @Override
    public void onResume() {
        // onResume can run many times, so the fragment registers only if it is not already
        // registered. It unregisters only in onDestroy, so events can still arrive while the
        // fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Uses reflection to set the framework Fragment's private child-manager field to null
            // after the view is destroyed. If the field is missing or cannot be accessed, a
            // RuntimeException is thrown.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Loads one page of followed items (60 per page) in the background. On the main thread it
     * appends them to dataListAll, rebuilds the comma list of ids, and on page 1 redraws
     * everything; on later pages it redraws a range starting at nowPosition.
     */
    private class UserCircelAsync extends AsyncTask<String, Void, DataBean> {

        int pageInt;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected DataBean doInBackground(String... strings) {
            // strings[0] must be the page number as a decimal string, or parseInt throws.
            pageInt = Integer.parseInt(strings[0]);
            dataBean = HuanApi.getInstance().getAttentionByUser(pageInt, PAGE_COUNT_SUM);
            Log.i(TAG, "dataBean:" + String.valueOf(dataBean));
            return dataBean;
        }

        @Override
        protected void onPostExecute(DataBean dataBean) {
            loadingView.setVisibility(View.INVISIBLE);
            if (dataBean != null && dataBean.getDatas() != null) {
                enter.setVisibility(View.VISIBLE);
                datasList = dataBean.getDatas();
                 dataListAll.addAll(datasList);
                dataListSize = datasList.size();
                dataListSizeAll = dataListAll.size();


                Log.i(TAG, "dataListSize" + dataListSize);
                Log.i(TAG, "dataListSizeAll:" + dataListSizeAll);

                //缓存contentIdAll
                setCancleAllString(dataListAll);


                if (pageInt == 1) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyItemRangeChanged(nowPosition, dataListSizeAll - 1);
                }


            } else {
                // An empty or failed page shows the empty state only on page 1.
                if (pageInt == 1) {
                    noData.setVisibility(View.VISIBLE);
                }

            }


        }
    }

    /**
     * strings[0] is the mode ("deleteAll" or anything else) and strings[1] is the id text sent to
     * the server; both branches make the same request. Error code 0 removes everything or the item
     * at positionItem. The server's info text is shown as a toast whatever the code, except when a
     * single removal empties the list.
     */
    private class CancelAttentionAsync extends AsyncTask<String, Void, DataBean> {

        String param;
        int positionItem;

        /**
         * Must be called before execute so that a single removal knows which item to drop.
         */
        public void setPosition(int position) {
            positionItem = position;
        }

        @Override
        protected DataBean doInBackground(String... strings) {
            param = strings[0];
            if (param.equals(cancleAll)) {
                dataBean = HuanApi.getInstance().cancelAttentionByUser(1, strings[1]);
            } else {
                dataBean = HuanApi.getInstance().cancelAttentionByUser(1, strings[1]);
            }
            Log.i(TAG, "dataBean_cancleAttention:" + String.valueOf(dataBean));
            return dataBean;
        }

        @Override
        protected void onPostExecute(DataBean dataBean) {
            if (dataBean != null) {
                tv.huan.unity.api.bean.response.Error error = dataBean.getError();
                // The response is expected to carry an error object; its code 0 means success.
                int code = error.getCode();
                String info = error.getInfo();
                if (code == 0) {
                    if (param.equals(cancleAll)) {
                        dataListAll.removeAll(dataListAll);
                        setNoDataVisible();
                    } else {
                        dataListAll.remove(positionItem);
                        Log.i(TAG, "dataListAll:" + String.valueOf(dataListAll));
                        activityRecycler.getChildAt(1).setFocusable(false);
                        mAdapter.notifyDataSetChanged();
                        if (dataListAll == null || dataListAll.size() == 0) {
                            setNoDataVisible();
                            return;
                        } else {
                            //设置焦点
                            setItemFocus(nowPosition, FLAG_DELETE_ALL);
                            setCancleAllString(dataListAll);
                        }

                    }

                }
                MyToast.show(getActivity(), info);


            }
        }
    }
}
