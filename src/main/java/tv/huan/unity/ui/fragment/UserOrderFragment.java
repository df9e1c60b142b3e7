/*
 * Shows a user's appointments in two TV recycler lists, loads them through HuanApi and lets the
 * user cancel one item by clicking it, or all items after a confirmation dialog. onCreateView
 * builds the views and adapters, then starts a chain of two fetches whose pages are appended to
 * wikisListALL and programsListAll. The adapters are given these same list objects, so removals
 * made in cancel callbacks appear after notifyDataSetChanged. Selection listeners record the last
 * selected position of each list, and after a single cancel that position decides where the
 * selection moves. Section headers, the clear-all label and the empty-state text are shown or
 * hidden as the lists fill or empty.
 */
package tv.huan.unity.ui.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.special.ProgramAppointment;
import tv.huan.unity.ui.adapter.UserOrderDramaAdapter;
import tv.huan.unity.ui.adapter.UserOrderProgramAdapter;
import tv.huan.unity.ui.common.BaseFragment;
import tv.huan.unity.ui.view.MyToast;
import tv.huan.unity.ui.view.QuitDialog;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.Log;
import com.lorvirel.edu.tvplayer.utils.ScreenUtils;

/**
 * Every list, size counter and adapter in this class is state shared by the fetch callbacks, the
 * cancel callbacks and the item listeners.
 */
public class UserOrderFragment extends BaseFragment {
    private static final String TAG = "UserOrderFragment";

    /**
     * 请求的条目数
     */
    private static final int PAGE_COUNT_SUM = 60;

    /**
     * Serves both as the value zero in size checks and as the index of the first element in task
     * parameters or child views.
     */
    private final int TAG_NUM_ZERO = 0;
    /**
     * TAG_NUM_ONE and TAG_NUM_TWO index the second and third parameters passed to
     * CancelOrderAsync.
     */
    private final int TAG_NUM_ONE = 1;
    private final int TAG_NUM_TWO = 2;


    /**
     * Because it is final and initialised with a literal, this is a constant expression, as are
     * programsStr and deleteAll, which lets them serve as case labels in the switch statements on
     * param. Passed to fetchPreOrders it sends type 2; in cancelPreOrders it selects removal from
     * wikisListALL.
     */
    private final String orderStr = "orders";

    /**
     * Passed to fetchPreOrders it sends type 1; in cancelPreOrders it selects removal from
     * programsListAll.
     */
    private final String programsStr = "programs";

    /**
     * Selects the cancel-everything branch in cancelPreOrders and CancelOrderAsync instead of a
     * single-item cancel.
     */
    private final String deleteAll = "deleteAll";

    /**
     * 所有剧的集合
     */
    private List<ProgramAppointment> wikisList;

    /**
     * 所有节目的集合
     */
    private List<ProgramAppointment> programsList;
    /**
     * 所有集合
     */
    private List<ProgramAppointment> wikisListALL;
    /**
     * 所有节目的集合
     */
    private List<ProgramAppointment> programsListAll;

    /**
     * 多线程标识
     */
    private CancelOrderAsync cancelOrderAsync;

    /**
     * 正在加载布局
     */
    private View loaddingView;
    /**
     * 无数据时显示文字
     */
    private TextView noData;
    /**
     * 预约的剧和节目集合
     */
    private TvRecyclerView userOrderRecycler, userOrderProgramRecycler;
    /**
     * 所有适配器
     */
    private UserOrderDramaAdapter mOrderAdapter;
    /**
     * 所有适配器
     */
    private UserOrderProgramAdapter mProgramAdapter;
    /**
     * 剧和节目集合总数
     */
    private int programsSize = 0, wikisSize = 0, programsSizeAll = 0, wikisSizeAll = 0;

    /**
     * 无数据时隐藏文字
     */
    private TextView orderText, programsText;
    /**
     * 清空标识
     */
    private TextView deleteAllTxt;
    /**
     * 跳转标识
     */
    private TvRecyclerView activityRecycler;

    /**
     * 当前预约剧集默认第一页
     */
    private int pageOrder = 1;
    /**
     * 当前预约节目默认第一页
     */
    private int pageProgram = 1;
    /**
     * 所有剧
     */
    private ProgramAppointment wikisDatas;
    /**
     * 剧记录当前位置
     */
    private int wikiPosition;
    /**
     * 节目
     */
    private ProgramAppointment programsDatas;
    /**
     * 节目记录当前位置
     */
    private int programsPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment machinery, which adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_user_order, container, false);
        // initView must run before initListener, because the listeners are set on recyclers and a
        // label that initView looks up. initView also starts the first fetch.
        initView(view);
        initListener();
        return view;
    }

    /**
     * Looks up the views, creates the empty accumulating lists, gives both recyclers
     * density-dependent spacing and an adapter, then starts loading with the orders tag.
     */
    private void initView(View view) {
        noData = (TextView) view.findViewById(R.id.user_order_nodata);
        loaddingView = view.findViewById(R.id.user_order_lodding_view);
        /* 清空标识 */
        deleteAllTxt = (TextView) view.findViewById(R.id.enter_delete);
        orderText = (TextView) view.findViewById(R.id.order_drama);
        userOrderRecycler = (TvRecyclerView) view
                .findViewById(R.id.order_drama_recycler);
        userOrderRecycler.setSelectedItemAtCentered(true);
        /* 初始化集合 */
        wikisListALL = new ArrayList<>();
        programsListAll = new ArrayList<>();
        /* 间距 */
        int densityDpi = ScreenUtils.getDensityDpi(getActivity());
        if (densityDpi <= 320) {
            userOrderRecycler.setSpacingWithMargins(30, 20);
        } else if (densityDpi > 320) {
            userOrderRecycler.setSpacingWithMargins(40, 26);
        }
        mOrderAdapter = new UserOrderDramaAdapter(userOrderRecycler, getActivity());
        userOrderRecycler.setAdapter(mOrderAdapter);

        programsText = (TextView) view.findViewById(R.id.order_program);
        userOrderProgramRecycler = (TvRecyclerView) view
                .findViewById(R.id.order_program_recycler);
        userOrderProgramRecycler.setSelectedItemAtCentered(true);
        /* 间距 */
        if (densityDpi <= 320) {
            userOrderProgramRecycler.setSpacingWithMargins(30, 20);
        } else if (densityDpi > 320) {
            userOrderProgramRecycler.setSpacingWithMargins(40, 26);
        }
        mProgramAdapter = new UserOrderProgramAdapter(userOrderRecycler, getActivity());
        userOrderProgramRecycler.setAdapter(mProgramAdapter);
        // Started last, so every view and adapter that the callbacks touch is already assigned.
        fetchPreOrders(orderStr);
    }

    /**
     * Wires both recyclers and the clear-all label. On the drama list, selection changes swap the
     * item border drawable; the program list only records positions.
     */
    private void initListener() {
        userOrderRecycler.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // The item losing selection gets the unfocused border. Its layout must contain
                // adapter_item_order_drama_rl, or findViewById returns null.
                RelativeLayout adapter_item_order_drama_rl = (RelativeLayout) itemView
                        .findViewById(R.id.adapter_item_order_drama_rl);
                adapter_item_order_drama_rl.setBackgroundResource(R.drawable.select_border_unfocus);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                RelativeLayout adapter_item_order_drama_rl = (RelativeLayout) itemView
                        .findViewById(R.id.adapter_item_order_drama_rl);
                adapter_item_order_drama_rl.setBackgroundResource(R.drawable.select_border_focus);

                // Remembered so that, after a cancel succeeds, setItemFocus can move the selection
                // next to the removed item.
                wikiPosition = position;
                // Only logs when the last loaded item is reached; with 20 items loaded, that is
                // position 19.
                if (position == wikisSizeAll - 1) {
                    Log.i(TAG, "userOrder_drama_next:" + position);
                }
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // A click cancels that appointment at once, with no confirmation. Position indexes
                // wikisListALL, the list the drama adapter shows, and the same position is used to
                // remove the item once the server confirms.
                wikisDatas = wikisListALL.get(position);
                wikisDatas.getChannelCode();
                wikisDatas.getWikiId();
                // Concatenating with an empty string turns the id into the string form the cancel
                // request takes.
                String id = wikisDatas.getId() + "";
                cancelPreOrders(orderStr, position, id);
            }
        });
        userOrderProgramRecycler.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Kept for setItemFocus after a program cancel; the log fires only on the last
                // accumulated program.
                programsPosition = position;
                if (position == programsSizeAll - 1) {
                    Log.i(TAG, "userOrder_program_next:" + position);
                }
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Follows the same flow as the drama list: the clicked program's id is cancelled,
                // and its position is removed from programsListAll on success.
                programsDatas = programsListAll.get(position);
                programsDatas.getChannelCode();
                DateUtils.milliToYMDHMStr(programsDatas.getStartTime());
                String id = programsDatas.getId() + "";
                cancelPreOrders(programsStr, position, id);
            }
        });
        deleteAllTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "enter--click");
                // The dialog is offered only when at least one section has items, judged by the
                // size counters rather than the lists themselves.
                if (wikisSizeAll > TAG_NUM_ZERO || programsSizeAll > TAG_NUM_ZERO) {
                    deleteAll();
                }
            }
        });


    }

    /**
     * Keeps the recycler handed in by the hosting code.
     */
    public void setTag(TvRecyclerView recyclerView) {
        activityRecycler = recyclerView;
    }

    /**
     * 数据为空
     */
    private void setNodataVisible() {
        // Hides the clear-all label and shows the empty text. Section headers and recyclers are
        // not touched here; callers hide those themselves.
        deleteAllTxt.setVisibility(View.INVISIBLE);
        noData.setVisibility(View.VISIBLE);
    }

    /**
     * 解决焦点问题*/
    private void setItemFocus(TvRecyclerView tvRecyclerView, int position) {
        // The selection change is posted to the recycler's queue, so it runs after the current
        // callback, in which the adapter was just notified.
        tvRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Moves to the item before the removed one. Removing position 3 selects 2;
                // removing position 0 selects 0, which now holds what was item 1.
                if (position == 0) {
                    tvRecyclerView.setSelection(position);
                } else {
                    tvRecyclerView.setSelection(position - 1);
                }

            }
        });
    }

    /**
     * Asks for confirmation first. Only the positive button sends the clear request, and either
     * button closes the dialog.
     */
    public void deleteAll() {
        QuitDialog msgDialog = new QuitDialog.Builder(getActivity())
                .setTitle(
                        getResources().getString(R.string.quit_order_deleteall))
                .setPositiveButton(
                        getResources().getString(R.string.quit_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The deleteAll branch reads neither the position nor the id, so
                                // zero and an empty id are passed.
                                cancelPreOrders(deleteAll, TAG_NUM_ZERO, "");
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(
                        getResources().getString(R.string.quit_cancle),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create();
        msgDialog.show();
    }

    /**
     * Loads one page (offset 0, size 20) for the given tag and appends it to a list. A call with
     * orderStr chains a second call with programsStr, so the single call from initView loads both
     * sections in sequence.
     */
    private void fetchPreOrders(String tag) {
        noData.setVisibility(View.INVISIBLE);
        /* 类型 1：programs 预约节目 2：其余 */
        final int type = tag.equals(programsStr) ? 1 : 2;
        HuanApi.getInstance().fetchPreOrders(0, 20, type + "", new HuanApi.Callback<ResponseEntity<List<ProgramAppointment>>>() {
            @Override
            public void onCompleted(ResponseEntity<List<ProgramAppointment>> entity) {
                /* 隐藏正在加载布局 */
                loaddingView.setVisibility(View.INVISIBLE);
                // A null data field shows the empty state and returns before the chained second
                // fetch, so the other section is then never requested.
                if (entity.getData() == null) {
                    UserOrderFragment.this.setNodataVisible();
                    return;
                }
                // Type-2 pages go into programsList, programsListAll and the program recycler;
                // type-1 pages, handled in the else branch, go into the drama lists.
                if (type == 2) {
                    programsList = entity.getData();
                    if (programsList != null
                            && !(programsList.size() <= TAG_NUM_ZERO)) {
                        deleteAllTxt.setVisibility(View.VISIBLE);
                        programsListAll.addAll(programsList);
                        programsSize = programsList.size();
                        programsSizeAll = programsListAll.size();
                        programsText.setVisibility(View.VISIBLE);
                        userOrderProgramRecycler.setVisibility(View.VISIBLE);
                        mProgramAdapter.setList(programsListAll);
                        mProgramAdapter.notifyDataSetChanged();
                    } else {
                        programsText.setVisibility(View.GONE);
                        userOrderProgramRecycler.setVisibility(View.GONE);
                    }
                    // Second request of the chain, sent whether or not this page had items. Its
                    // type-1 result lands in the else branch below, which does not chain again.
                    fetchPreOrders(programsStr);
                } else {
                    // This branch runs second in the chain, so programsSize already holds the
                    // type-2 page count. The empty text appears only when both sizes are zero: for
                    // example, 0 drama items after 5 program items leaves it hidden.
                    wikisList = entity.getData();
                    if (wikisList != null
                            && !(wikisList.size() <= TAG_NUM_ZERO)) {
                        deleteAllTxt.setVisibility(View.VISIBLE);
                        wikisListALL.addAll(wikisList);
                        wikisSize = wikisList.size();
                        wikisSizeAll = wikisListALL.size();
                        orderText.setVisibility(View.VISIBLE);
                        userOrderRecycler.setVisibility(View.VISIBLE);
                        mOrderAdapter.setList(wikisListALL);
                        mOrderAdapter.notifyDataSetChanged();
                    } else if (wikisSize == TAG_NUM_ZERO && programsSize == TAG_NUM_ZERO) {
                        /* 无数据处理 */
                        UserOrderFragment.this.setNodataVisible();
                    }
                }
            }

            // Any error ends loading and shows the empty state; if the first request fails, the
            // chained fetch is not made.
            @Override
            public void onError(int code, String message) {
                /* 隐藏正在加载布局 */
                loaddingView.setVisibility(View.INVISIBLE);
                UserOrderFragment.this.setNodataVisible();
            }
        });
    }

    /*取消预约*/
    private void cancelPreOrders(final String param, final int deletePosition, String id) {
        /* 取消所有预约 */
        if (param.equals(deleteAll)) {
            // One request clears every appointment. On success, both accumulated lists are emptied
            // in place, their sections are hidden and the empty state is shown; the return below
            // keeps the single-item path from running.
            HuanApi.getInstance().cancelAllPreOrders(0, 20, new HuanApi.Callback<ResponseEntity>() {
                @Override
                public void onCompleted(ResponseEntity entity) {
                    if (wikisListALL != null && wikisListALL.size() > TAG_NUM_ZERO) {
                        // Removing a list from itself empties it. The adapter holds this same
                        // list and is told.
                        wikisListALL.removeAll(wikisListALL);
                        mOrderAdapter.notifyDataSetChanged();
                        orderText.setVisibility(View.INVISIBLE);
                        userOrderRecycler.setVisibility(View.INVISIBLE);
                    }
                    if (programsListAll != null && programsListAll.size() > TAG_NUM_ZERO) {
                        programsListAll.removeAll(programsListAll);
                        mProgramAdapter.notifyDataSetChanged();
                        programsText.setVisibility(View.INVISIBLE);
                        userOrderProgramRecycler.setVisibility(View.INVISIBLE);
                    }
                    // Shown even when both lists were already empty before the request.
                    UserOrderFragment.this.setNodataVisible();
                }

                @Override
                public void onError(int code, String message) {

                }
            });
            return;
        }
        // Cancels a single item by id. The list changes only after the server reports completion,
        // so deletePosition must still point at the clicked item by then.
        HuanApi.getInstance().cancelPreOrder(0, 20, id, new HuanApi.Callback<ResponseEntity>() {
            @Override
            public void onCompleted(ResponseEntity entity) {
                // param chooses which list loses deletePosition; any other value changes nothing
                // but still reaches the success toast.
                switch (param) {
                    case orderStr:
                        wikisListALL.remove(deletePosition);
                        mOrderAdapter.setList(wikisListALL);
                        mOrderAdapter.notifyDataSetChanged();
                        // When the drama list empties, its section is removed from the layout.
                        // Focus passes to the first program item if programs remain; otherwise the
                        // empty state is shown.
                        if (wikisListALL.size() == TAG_NUM_ZERO) {
                            orderText.setVisibility(View.GONE);
                            userOrderRecycler.setVisibility(View.GONE);
                            if (programsListAll != null
                                    && programsListAll.size() > TAG_NUM_ZERO) {
                                // The emptied drama recycler is made non-focusable, so focus does
                                // not move back onto it.
                                userOrderRecycler.setFocusable(false);
                                userOrderProgramRecycler.requestFocus();
                                userOrderProgramRecycler.getChildAt(TAG_NUM_ZERO).requestFocus();
                            } else {
                                UserOrderFragment.this.setNodataVisible();
                            }
                        } else {
                            // Keeps the counter in step, so the last-item check in onItemSelected
                            // compares against the current count.
                            wikisSizeAll = wikisListALL.size();
                            setItemFocus(userOrderRecycler, wikiPosition);
                        }
                        break;
                    case programsStr:
                        programsListAll.remove(deletePosition);
                        mProgramAdapter.setList(programsListAll);
                        mProgramAdapter.notifyDataSetChanged();
                        // Unlike the drama case, an empty program section is set INVISIBLE, so it
                        // keeps its space in the layout.
                        if (programsListAll.size() == TAG_NUM_ZERO) {
                            programsText.setVisibility(View.INVISIBLE);
                            userOrderProgramRecycler.setVisibility(View.INVISIBLE);
                            if (wikisListALL != null
                                    && wikisListALL.size() > TAG_NUM_ZERO) {
                                userOrderProgramRecycler.setFocusable(false);
                                userOrderRecycler.requestFocus();
                                userOrderRecycler.getChildAt(TAG_NUM_ZERO).requestFocus();
                            } else {
                                UserOrderFragment.this.setNodataVisible();
                                // Returning here skips the success toast when this removal leaves
                                // both lists empty.
                                return;
                            }
                        } else {
                            programsSizeAll = programsListAll.size();
                            setItemFocus(userOrderProgramRecycler, programsPosition);
                        }
                        break;
                    default:
                        break;
                }
                // Shown after every successful single cancel except the program removal that
                // empties both lists.
                MyToast.show(UserOrderFragment.this.getActivity(), UserOrderFragment.this.getResources().getString(R.string.cancle_order_prompt));
            }

            @Override
            public void onError(int code, String message) {
                // On failure, no list is changed and the server's message is shown.
                MyToast.show(UserOrderFragment.this.getActivity(), message);
            }
        });
    }

    /**
     * 取消预约
     */
    private class CancelOrderAsync extends AsyncTask<String, Void, DataBean> {
        /**
         * Written from params[0] in doInBackground and read in onPostExecute. AsyncTask orders the
         * background step before the main-thread callback.
         */
        String param;
        /**
         * Index to remove on success. It must be set through setPosition before execute for the
         * single-item cases; otherwise it stays 0.
         */
        int deletePosition;

        @Override
        protected DataBean doInBackground(String... params) {
            // params[0] is the tag. For orderStr and programsStr, params[1] and params[2] are
            // forwarded, so execute needs three arguments in those cases.
            param = params[TAG_NUM_ZERO];
            DataBean databean = null;
            switch (param) {
                case orderStr:
                    databean = HuanApi.getInstance()
                            .cancelOrderWikiByUser(params[TAG_NUM_ONE], params[TAG_NUM_TWO]);
                    break;
                case programsStr:
                    databean = HuanApi.getInstance().cancelOrderProgramByUser(
                            params[TAG_NUM_ONE], params[TAG_NUM_TWO]);
                    break;
                // Any tag other than the two single-item tags, including deleteAll, cancels
                // everything.
                default:
                    databean = HuanApi.getInstance().cancelOrderByUser();
                    Log.i(TAG, "DataBean取消所有预约:" + databean);
                    break;
            }
            return databean;
        }

        public void setPosition(int position) {
            deletePosition = position;
        }

        @Override
        protected void onPostExecute(DataBean databean) {
            // A null result shows nothing. Otherwise, error code 0 means success, and any other
            // code shows the returned info text.
            if (databean != null) {
                tv.huan.unity.api.bean.response.Error error = databean.getError();
                int code = error.getCode();
                String info = error.getInfo();
                if (code == 0) {
                    // Applies the same list and focus updates as the callbacks in cancelPreOrders.
                    // In the deleteAll case, the lists are emptied and the sections hidden without
                    // notifying the adapters.
                    switch (param) {
                        case deleteAll:
                            if (wikisListALL != null
                                    && wikisListALL.size() > TAG_NUM_ZERO) {
                                wikisListALL.removeAll(wikisListALL);
                                orderText.setVisibility(View.INVISIBLE);
                                userOrderRecycler.setVisibility(View.INVISIBLE);
                            }
                            if (programsListAll != null
                                    && programsListAll.size() > TAG_NUM_ZERO) {
                                programsListAll.removeAll(programsListAll);
                                programsText.setVisibility(View.INVISIBLE);
                                userOrderProgramRecycler.setVisibility(View.INVISIBLE);
                            }
                            UserOrderFragment.this.setNodataVisible();
                            break;
                        case orderStr:
                            wikisListALL.remove(deletePosition);
                            mOrderAdapter.setList(wikisListALL);
                            mOrderAdapter.notifyDataSetChanged();
                            if (wikisListALL.size() == TAG_NUM_ZERO) {
                                orderText.setVisibility(View.GONE);
                                userOrderRecycler.setVisibility(View.GONE);
                                if (programsListAll != null
                                        && programsListAll.size() > TAG_NUM_ZERO) {
                                    userOrderRecycler.setFocusable(false);
                                    userOrderProgramRecycler.requestFocus();
                                    userOrderProgramRecycler.getChildAt(TAG_NUM_ZERO).requestFocus();
                                } else {
                                    UserOrderFragment.this.setNodataVisible();
                                }
                            } else {
                                wikisSizeAll = wikisListALL.size();
                                setItemFocus(userOrderRecycler, wikiPosition);
                            }
                            break;
                        case programsStr:
                            programsListAll.remove(deletePosition);
                            mProgramAdapter.setList(programsListAll);
                            mProgramAdapter.notifyDataSetChanged();
                            if (programsListAll.size() == TAG_NUM_ZERO) {
                                programsText.setVisibility(View.INVISIBLE);
                                userOrderProgramRecycler.setVisibility(View.INVISIBLE);
                                if (wikisListALL != null
                                        && wikisListALL.size() > TAG_NUM_ZERO) {
                                    userOrderProgramRecycler.setFocusable(false);
                                    userOrderRecycler.requestFocus();
                                    userOrderRecycler.getChildAt(TAG_NUM_ZERO).requestFocus();
                                } else {
                                    UserOrderFragment.this.setNodataVisible();
                                    return;
                                }
                            } else {
                                programsSizeAll = programsListAll.size();
                                setItemFocus(userOrderProgramRecycler, programsPosition);
                            }
                            break;
                        default:
                            break;
                    }
                    MyToast.show(UserOrderFragment.this.getActivity(), UserOrderFragment.this.getResources().getString(R.string.cancle_order_prompt));
                } else {
                    MyToast.show(UserOrderFragment.this.getActivity(),
                            info);
                }
            }
        }
    }


    /**
     * After the normal teardown, sets the platform Fragment's private mChildFragmentManager field
     * to null by reflection. If the field is missing or inaccessible, the checked exception is
     * rethrown as a RuntimeException and teardown fails.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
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
