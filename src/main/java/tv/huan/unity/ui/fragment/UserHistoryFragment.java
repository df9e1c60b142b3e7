/*
 * Shows the saved viewing history in a TV-focused grid and lets the user play, delete one or
 * delete all entries. Entries are read once from DetailsHistoryDao in reverse order and handed to
 * UserHistoryAdapter. Holding the enter or center key on an item for one second switches delete
 * mode on or off through a delayed Handler message. In delete mode a click removes the item from
 * the list and the database; otherwise the click starts FullVideoActivity and records an access
 * path. setTag must supply the outer activityRecycler before any selection, delete or back-key
 * handling runs, because those paths change the focusability of its first child.
 */
package tv.huan.unity.ui.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.db.dao.DetailsHistoryDao;
import tv.huan.unity.db.table.DetailsHistoryTable;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.activity.FullPlayerActivity;
import tv.huan.unity.ui.activity.FullVideoActivity;
import tv.huan.unity.ui.activity.UserOnkeyListener;
import tv.huan.unity.ui.adapter.UserHistoryAdapter;
import tv.huan.unity.ui.common.BaseFragment;
import tv.huan.unity.ui.view.QuitDialog;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.Log;
import com.lorvirel.edu.tvplayer.utils.ScreenUtils;

public class UserHistoryFragment extends BaseFragment {
    private static final String TAG = UserHistoryFragment.class.getSimpleName();
    private TvRecyclerView historyRecycler;
    private TextView enter;
    private TextView noData;
    private List<DetailsHistoryTable> list;
    private UserHistoryAdapter mAdapter;
    /**
     * Message codes for the handler: zero fires the long press, one cancels a pending long press;
     * they are also used as the mode argument of setDeleteState and as counter values.
     */
    private final int TAG_NUM_ZERO = 0;
    private final int TAG_NUM_ONE = 1;
    /**
     * When true, the adapter shows delete marks and an item click deletes the entry instead of
     * playing it.
     */
    private boolean deleteFlag = false;  // 判断是否弹出删除叉
    /**
     * Updated on every selection and used to put focus back after the adapter is refreshed.
     */
    private int nowPosition;             // 保存当前遥控器获取焦点的位置
    /**
     * Set to false once a long press has fired, so a key that is still held cannot fire it again
     * until ACTION_UP resets it.
     */
    private boolean deleteState = true;  // 长按时避免多次执行长按事件
    /**
     * Only the first ACTION_DOWN of a press, while this is zero, schedules the long-press message;
     * key repeats while held raise it and are ignored.
     */
    private int downCount = 0;           // 记录长按次数
    private Handler handler ;
    /**
     * Outer recycler supplied through setTag; its child 0 is made unfocusable while delete mode is
     * on and focusable again when it ends.
     */
    private TvRecyclerView activityRecycler;
    /**
     * Public copy of the delete-mode state, set together with deleteFlag and cleared when the list
     * becomes empty.
     */
    public boolean deleteFlagChange;
    private String toPage;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_history, container, false);
        Log.i(TAG, "onCreateView");
        // initData must run before initView, which reads list, and initListener after initView,
        // because it attaches to the views and adapter created there.
        initData();
        initView(view);
        initListener();
        return view;
    }

    public UserHistoryFragment() {
        // The no-argument Handler is bound to the looper of the thread that constructs the
        // fragment, so its messages run on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case TAG_NUM_ZERO:
                        // Reached only if the key was held for the full 1000 ms delay; it toggles
                        // delete mode and restores the selection at nowPosition.
                        setDeleteState(deleteFlag, TAG_NUM_ONE);
                        deleteState = false;
                        break;
                    case TAG_NUM_ONE:
                        // Sent on ACTION_UP, so a press released before one second removes the
                        // pending long-press message and stays an ordinary click.
                        handler.removeMessages(0);
                        break;
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // The DAO list is copied in reverse, so [A, B, C] is shown as [C, B, A]; on a null or
        // empty result list stays null, which initView treats as no data.
        List<DetailsHistoryTable> listData = DetailsHistoryDao.getInstance(getActivity()).getOrderHistoryList();

        if (listData != null && listData.size() > 0) {
            int size = listData.size();
            list = new ArrayList<>();
            for (int i = size - 1 ; i >= 0; i--) {
                list.add(listData.get(i));
            }
        }
    }

    private void initView(View root) {
        noData = (TextView) root.findViewById(R.id.nodata);

        historyRecycler = (TvRecyclerView) root.findViewById(R.id.history_recycler);
        historyRecycler.setInterceptKeyEvent(false);
        historyRecycler.setSelectedItemAtCentered(true);// 选中item居中

        //item间距适配
        int densityDpi = ScreenUtils.getDensityDpi(getActivity());
        // The two branches cover every density, so exactly one spacing is applied: 30 and 20 up to
        // 320 dpi, 40 and 26 above it.
        if (densityDpi <= 320) {
            historyRecycler.setSpacingWithMargins(30, 20);
        } else if (densityDpi > 320) {
            historyRecycler.setSpacingWithMargins(40, 26);
        }

        mAdapter = new UserHistoryAdapter(historyRecycler, getActivity());
        historyRecycler.setAdapter(mAdapter);
        enter = (TextView) root.findViewById(R.id.enter_delete);
        // With no entries only the empty-state text is shown and the adapter gets no list;
        // otherwise the delete button is shown.
        if (list == null || list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            enter.setVisibility(View.VISIBLE);
            Log.i("TvCommunity", "HistoryList:"+list);
            mAdapter.setList(list);
        }
    }

    private void initListener() {

        historyRecycler.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                RelativeLayout rl = (RelativeLayout) itemView.findViewById(R.id.adapter_item_history_rl);
                // The item losing selection gets the unfocused border, while onItemSelected gives
                // the new one the focused border.
                rl.setBackgroundResource(R.drawable.select_border_unfocus);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                RelativeLayout rl = (RelativeLayout) itemView.findViewById(R.id.adapter_item_history_rl);
                rl.setBackgroundResource(R.drawable.select_border_focus);
                nowPosition = position;
                View nextFocuView = activityRecycler.getChildAt(1);
                View backFocuView = activityRecycler.getChildAt(0);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // position indexes into the same list that was handed to the adapter, so both must
                // stay in step after removals.
                DetailsHistoryTable historyTable = list.get(position);
                String videoId = historyTable.getContentId();
                String videoUrl = historyTable.getPoster();
                String videoFilePath = historyTable.getVideoUrl();
                String videoTitle = historyTable.getTitle();
                String contentId = historyTable.getContentId();
                // When the entry has no poster, its pic field is used as the image passed to the
                // player.
                if (TextUtils.isEmpty(videoUrl)) {
                    videoUrl = historyTable.getPic();
                }
                int provider = historyTable.getContentType();
                if (deleteFlag) {
                    // The entry is removed from memory first and then from the database by its
                    // content id before the adapter is refreshed.
                    list.remove(position);
                    DetailsHistoryDao.getInstance(getActivity()).delOrderHistoryFromDB(videoId);
                    View backFocuView = activityRecycler.getChildAt(0);
                    backFocuView.setFocusable(false);
                    mAdapter.setList(list);
                    mAdapter.notifyDataSetChanged();
                    if (list == null || list.size() == 0) {
                        setNoDataVisible();
                    } else {
                        // Tag 0 moves the selection one place back so focus lands on a neighbour
                        // of the removed item: deleting at position 3 selects 2, while deleting at
                        // 0 keeps 0.
                        setItemFocus(nowPosition, 0);
                    }
                } else {
                    // The extras carry the stored video URL, title, content id and picture, plus a
                    // fixed source of home and isFromWebView set to true.
                    Intent intentCollect = new Intent();
                    toPage = FullPlayerActivity.class.getSimpleName();
                    intentCollect.setClass(getActivity(), FullVideoActivity.class);
                    intentCollect.putExtra("videoUrl", videoFilePath);
                    intentCollect.putExtra("videoTitle", videoTitle);
                    intentCollect.putExtra("videoId", contentId);
                    intentCollect.putExtra("videoPic", videoUrl);
                    intentCollect.putExtra("videoFrom", "home");
                    intentCollect.putExtra("isFromWebView", true);
                    startActivity(intentCollect);
                    // Logs navigation from this fragment to toPage, using the inherited start time
                    // and the current time as the interval.
                    OrganizeStatistic.getInstance()
                            .setAccessPath("",UserHistoryFragment.class.getSimpleName(),toPage,
                                    startTimeReport, DateUtils.getNowTime(),
                                    0);
                }
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }
        });
        mAdapter.setHistoryOnkeyListener(new UserOnkeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event, int position) {
                // 长按事件的实现
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) &&
                        event.getAction() == KeyEvent.ACTION_DOWN && downCount == TAG_NUM_ZERO &&
                        deleteState) {
                    // Schedules the long press to fire after one second unless ACTION_UP cancels
                    // it first.
                    handler.sendEmptyMessageDelayed(TAG_NUM_ZERO, 1000);
                    downCount ++;
                }
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) &&
                        event.getAction() == KeyEvent.ACTION_UP) {
                    // Releasing the key resets the counter and the guard so the next press can
                    // start a new long press.
                    downCount = TAG_NUM_ZERO;
                    deleteState = true;
                    handler.sendEmptyMessage(TAG_NUM_ONE);
                }
                // 返回键退出删除按钮状态
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && deleteFlag) {
                    // In delete mode, Back leaves delete mode and the event is consumed, because
                    // setDeleteState returns true.
                    return setDeleteState(deleteFlag, TAG_NUM_ONE);
                }
                return false;
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAll();
            }
        });
        // The delete-all button handles Back the same way, since it holds focus while delete mode
        // is on.
        enter.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (deleteFlag) {
                        return setDeleteState(deleteFlag, TAG_NUM_ONE);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Selection is posted so it runs after the recycler has laid out the data from
     * notifyDataSetChanged; tag 1 restores the exact position, any other tag selects the previous
     * one.
     */
    private void setItemFocus(final int position, final int tag) {
        if (list == null || list.size() <= 0) {
            return;
        }
        historyRecycler.post(new Runnable() {
            @Override
            public void run() {
                if (tag == 1) {
                    historyRecycler.setSelection(position);
                } else {
                    if (position == 0) {
                        historyRecycler.setSelection(position);
                    } else {
                        historyRecycler.setSelection(position - 1) ;
                    }
                }
            }
        });
    }

    /**
     * Receives the recycler whose first child takes part in focus changes; it must be set before
     * items are selected or delete mode changes.
     */
    public void setTag(TvRecyclerView activityRecycler) {
        this.activityRecycler = activityRecycler;
    }
    /**
     * Toggles delete mode based on the flag passed in, which callers take from the current
     * deleteFlag; true means the marks are hidden again. It always returns true so key listeners
     * can consume the event.
     */
    public boolean setDeleteState(boolean deleteFlag, int mode) {
        if (deleteFlag) {                // 表示本操作前已显示删除叉，此次为取消删除操作
            mAdapter.setFlag(false);
            this.deleteFlag = false;
            enter.setText(R.string.longclick_ok_delete);
            enter.setBackgroundResource(R.drawable.user_circle_txt_selector);
            View backFocuView = activityRecycler.getChildAt(0);
            backFocuView.setFocusable(true);
            // Leaving delete mode gives focus back to the outer recycler's first child and takes
            // it from the delete-all button.
            enter.setFocusable(false);
            deleteFlagChange = false;
        } else {
            mAdapter.setFlag(true);
            this.deleteFlag = true;
            enter.setText(R.string.all_delete);
            enter.setBackgroundResource(R.drawable.user_history_delete_btn_bg);
            // Entering delete mode makes the delete-all button reachable and blocks focus on the
            // outer recycler's first child.
            enter.setFocusable(true);
            deleteFlagChange = true;
            View nextFocuView = activityRecycler.getChildAt(0);
            nextFocuView.setFocusable(false);
        }
        mAdapter.notifyDataSetChanged();       // 通知更新界面
        // Mode one also restores the selection at nowPosition after the refresh.
        if (mode == TAG_NUM_ONE) {
            setItemFocus(nowPosition, 1);
        }
        return true;
    }
    /**
     * Switches to the empty state: the delete button is hidden, delete mode is cleared and the
     * outer recycler's first child becomes focusable again.
     */
    private  void setNoDataVisible() {
        noData.setVisibility(View.VISIBLE);
        enter.setVisibility(View.INVISIBLE);
        deleteFlagChange = false;
        View backFocuView = activityRecycler.getChildAt(0);
        backFocuView.setFocusable(true);
    }

    public void deleteAll() {
        //调用自定义确认弹框
        QuitDialog.Builder builder = new QuitDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.quit_is_deleteall));
        builder.setPositiveButton(
                getResources().getString(R.string.quit_ok)
                , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The database rows are removed first, then the in-memory list is cleared
                        // and the adapter is refreshed before the empty state is shown.
                        DetailsHistoryDao.getInstance(getActivity()).deleteAll();
                        list.clear();
                        mAdapter.notifyDataSetChanged();
                        setNoDataVisible();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(
                getResources().getString(R.string.quit_cancle)
                , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 通过反射清空 mChildFragmentManager
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The field is looked up on android.app.Fragment by name; if it is not present, the
            // exception is rethrown as a RuntimeException and view destruction fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
