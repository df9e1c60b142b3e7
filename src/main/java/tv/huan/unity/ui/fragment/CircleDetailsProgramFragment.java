/*
 * Shows a list of programs taken from the host activity's shared tagProgramList and lets the user
 * toggle a reservation by clicking a row. The "tag" argument picks the mode. When it is 1, row 0
 * stands for a whole wiki and every entry's isAttention flag is flipped together, and rows after
 * the first show a hint cover when selected. Otherwise each row toggles only its own entry. A
 * click first updates the shared list and the row views, then sends a preorder or cancel request
 * whose callbacks do nothing, and for a new reservation it also sets a local reminder through
 * BaseCommon. While resumed, the fragment listens on EventBus for tag-list events and posts a
 * follow-up event when the host's selected tag index changes.
 */
package tv.huan.unity.ui.fragment;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.special.ProgramAsset;
import tv.huan.unity.ui.activity.ProgramHostActivity;
import tv.huan.unity.ui.adapter.CircleDetailsProgramAdapter;
import tv.huan.unity.ui.common.BaseCommon;
import tv.huan.unity.ui.view.MyToast;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.TagListMessageEvent;

/**
 * Fragment listing a tag's programs from the parent ProgramHostActivity (a circle's or a special's
 * page) and toggling reservations on them. It must be hosted by such an activity, since initData
 * casts getActivity() to it without a check.
 */
public class CircleDetailsProgramFragment extends Fragment {

    private static final String TAG = "CircleDetailsProgramFragment";

    private TvRecyclerView mRecyclerView;
    private CircleDetailsProgramAdapter mCircleDetailsProgramAdapter;

    /**
     * Mode read from the "tag" argument: 1 selects wiki mode, and any other value selects
     * per-program mode. That includes the default 0 when there are no arguments.
     */
    private int type = 0;
    /**
     * Host activity that owns tagProgramList, which this fragment both reads and changes in place,
     * plus wikiIsAttention and detailsTagFragment.
     */
    private ProgramHostActivity<ProgramAsset> parentActivity;
    private LoadSingleOrderAsync mLoadSingleOrderAsync;
    private LoadAllOrderAsync mLoadAllOrderAsync;
    /**
     * Hint cover shown on the last selected row in wiki mode. It is hidden before each new
     * selection, so at most one cover is visible at a time.
     */
    private TextView lastView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_tag, container, false);
        // Order matters: initListener reads type and parentActivity from initData and
        // mRecyclerView from initView.
        initData();
        initView(view);
        initListener();
        return view;
    }

    private void initData() {
        parentActivity = (ProgramHostActivity<ProgramAsset>) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("tag");
        }
    }

    private void initView(View view) {
        mRecyclerView = (TvRecyclerView) view.findViewById(R.id.tag_details_recycleview);
    }

    private void initListener() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //聚焦view到中间
        mRecyclerView.setSelectedItemAtCentered(true);
        mCircleDetailsProgramAdapter = new CircleDetailsProgramAdapter();
        mRecyclerView.setAdapter(mCircleDetailsProgramAdapter);
        if (type == 1) {
            // In wiki mode the activity's wikiIsAttention value is copied onto every entry, and
            // the list is handed to the adapter inside changeAllList.
            changeAllList(parentActivity.wikiIsAttention);
        } else {
            mCircleDetailsProgramAdapter.setList(type, parentActivity.tagProgramList);
            mCircleDetailsProgramAdapter.notifyDataSetChanged();
        }
        mRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                if (lastView != null) {
                    lastView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                Log.d(TAG, "==select_position:" + position);
                if (type == 1) {
                    // Row 0 is the wiki header. Row p above 0 reads entry p-1, so selecting row 3
                    // reads tagProgramList entry 2 to choose the cover text ("already reserved" or
                    // "click to reserve the series").
                    if (position > 0) {
                        TextView cover = itemView.findViewById(R.id.details_pro_wiki_tips_cover);
                        cover.setVisibility(View.VISIBLE);
                        if (parentActivity.tagProgramList.get(position - 1).getIsAttention() == 1) {
                            cover.setText("您已预约");
                        } else {
                            cover.setText("点击预约追剧");
                        }
                        lastView = cover;
                    }
                }

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // In wiki mode every click is mapped to entry 0, so entry 0's flag decides the
                // toggle for the whole wiki. For example, clicking row 4 reads and toggles based
                // on entry 0.
                if (type == 1) {
                    if (position > 0) {
                        position = 0;
                    }
                }
                ProgramAsset programAsset = parentActivity.tagProgramList.get(position);
                String channelName = programAsset.getChannelCode();
                String PlayBillName = programAsset.getProgramName();
                String WikiName = programAsset.getWikiId();
                String AppointmentTime = programAsset.getProgramStartTime();
                if (programAsset.getEpisode() != null) {
                    programAsset.getEpisode();
                }
                int isAttention = programAsset.getIsAttention();
                // These lookups run on the clicked row's view. The per-program ids are used only
                // when type is not 1, and the wiki-header ids only when type is 1.
                ImageView ImgView = itemView.findViewById(R.id.details_program_item_list_tips_img);
                TextView TextView = itemView.findViewById(R.id.details_program_item_list_tips_title);
                ImageView wikiFirstImg = itemView.findViewById(R.id.details_program_wiki_first_logo);
                TextView wikiFirstText = itemView.findViewById(R.id.details_program_wiki_first_text);
                if (type == 1) {
                    if (isAttention == 1) {
                        // Appending "" turns the appointment id into the string the cancel request
                        // expects.
                        cancelPreOrder(programAsset.getAppointmentId() + "");
                        // Clears the flag on every entry and refreshes rows from 1 on. Row 0 is
                        // refreshed separately by the notifyItemChanged(0) below.
                        changeAllList(0);
                        wikiFirstImg.setImageResource(R.mipmap.details_order_unfocus);
                        wikiFirstText.setText("预约追剧");
                        mCircleDetailsProgramAdapter.notifyItemChanged(0);
                        MyToast.show(getActivity(), "预约已取消");
                    } else {
                        BaseCommon baseCommon = new BaseCommon();
                        //设置提醒
                        baseCommon.setOrder(getActivity(), channelName, PlayBillName, WikiName, AppointmentTime);
                        // The mode is sent as a string, so wiki mode sends "1", together with the
                        // program id.
                        preOrder(type, programAsset.getProgramId());
                        changeAllList(1);
                        wikiFirstImg.setImageResource(R.mipmap.details_order_focus);
                        wikiFirstText.setText("取消预约");
                        mCircleDetailsProgramAdapter.notifyItemChanged(0);
                        MyToast.show(getActivity(), "预约成功");
                    }
                } else {
                    // Per-program mode changes only the clicked entry. The row's icon and label
                    // are set directly rather than through an adapter notification.
                    if (isAttention == 1) {
                        cancelPreOrder(programAsset.getAppointmentId() + "");
                        ImgView.setImageResource(R.mipmap.details_order_unfocus);
                        TextView.setText("预约");
                        changeSingleList(position, 0);
                        MyToast.show(getActivity(), "预约已取消");
                    } else {
                        BaseCommon baseCommon = new BaseCommon();
                        //设置提醒
                        baseCommon.setOrder(getActivity(), channelName, PlayBillName, WikiName, AppointmentTime);
                        preOrder(type, programAsset.getProgramId());
                        ImgView.setImageResource(R.mipmap.details_order_focus);
                        TextView.setText("取消预约");
                        changeSingleList(position, 1);
                        MyToast.show(getActivity(), "预约成功");
                    }
                }
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }
        });
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

    }

    //取消预约
    private void cancelPreOrder(String appointmentId) {
        // Sends the cancel request with fixed arguments 0 and 20. Both callbacks are empty, so the
        // local flag the caller already changed stays as set whatever the server answers.
        HuanApi.getInstance().cancelPreOrder(0, 20, appointmentId, new HuanApi.Callback<ResponseEntity>() {
            @Override
            public void onCompleted(ResponseEntity response) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    //预约
    private void preOrder(int type, String id) {
        // Sends the reservation request with fixed arguments 0 and 20 and the mode as a string. As
        // with cancelling, the response does not affect local state.
        HuanApi.getInstance().preOrderProgram(0, 20, "" + type, id, new HuanApi.Callback<ResponseEntity>() {
            @Override
            public void onCompleted(ResponseEntity response) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }


    /**
     * Sets the flag on the entry object itself. The set call writes that same object back to the
     * same index.
     */
    public void changeSingleList(int position, int isAttention) {
        ProgramAsset programAsset = parentActivity.tagProgramList.get(position);
        programAsset.setIsAttention(isAttention);
        parentActivity.tagProgramList.set(position, programAsset);
    }

    /**
     * Applies one flag to every entry, then re-binds the list and refreshes from row 1. For size 5
     * this calls notifyItemRangeChanged(1, 5); for size 0 or 1 it calls notifyItemChanged(1).
     */
    public void changeAllList(int IsAttention) {
        int size = parentActivity.tagProgramList.size();
        for (int i = 0; i < size; i++) {
            ProgramAsset programAsset = parentActivity.tagProgramList.get(i);
            programAsset.setIsAttention(IsAttention);
            parentActivity.tagProgramList.set(i, programAsset);
        }
        mCircleDetailsProgramAdapter.setList(type, parentActivity.tagProgramList);
        if (size > 1) {
            mCircleDetailsProgramAdapter.notifyItemRangeChanged(1, size);
        } else {
            mCircleDetailsProgramAdapter.notifyItemChanged(1);
        }
    }

    /**
     * Wiki-level order task. args[2] equal to "1" cancels and any other value sets, both using
     * args[0] and args[1], so at least three arguments are needed.
     */
    class LoadAllOrderAsync extends AsyncTask<String, Void, DataBean> {

        @Override
        protected DataBean doInBackground(String... args) {
            if (args[2].equals("1")) {
                return HuanApi.getInstance().cancelOrderWikiByUser(args[0], args[1]);
            } else {
                return HuanApi.getInstance().setOrderWikiByUser(args[0], args[1]);
            }
        }

        @Override
        protected void onPostExecute(DataBean data) {

            // A null result or an error code ends processing without touching the UI.
            if (data == null) {
                return;
            }
            if (data.getError() != null) {
                data.getError().getCode();
            }
        }
    }

    /**
     * Program-level order task. args[3] equal to "1" cancels with args[0] and args[2]. Otherwise
     * it sets with args[0], args[1], args[2] and args[4], so that path needs five arguments.
     */
    class LoadSingleOrderAsync extends AsyncTask<String, Void, DataBean> {

        @Override
        protected DataBean doInBackground(String... args) {
            if (args[3].equals("1")) {
                return HuanApi.getInstance().cancelOrderProgramByUser(args[0], args[2]);
            } else {
                return HuanApi.getInstance().setOrderProgramByUser(args[0], args[1], args[2], args[4]);
            }
        }

        @Override
        protected void onPostExecute(DataBean data) {

            if (data == null) {
                return;
            }
            if (data.getError() != null) {
                data.getError().getCode();
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        // Together with onPause, this means events arrive only while the fragment is resumed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops any task that has not finished. With cancel(true), AsyncTask calls onCancelled
        // instead of onPostExecute, so no result is processed after destruction.
        if (mLoadSingleOrderAsync != null && AsyncTask.Status.FINISHED != mLoadSingleOrderAsync.getStatus()) {
            mLoadSingleOrderAsync.cancel(true);
            mLoadSingleOrderAsync = null;
        }
        if (mLoadAllOrderAsync != null && AsyncTask.Status.FINISHED != mLoadAllOrderAsync.getStatus()) {
            mLoadAllOrderAsync.cancel(true);
            mLoadAllOrderAsync = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagListMessageEvent event) {
        // Only events with tag id 0 are handled. The event posted below carries id 1, so this
        // method ignores its own post and cannot loop.
        if (event.getTagId() == 0) {
            String url = event.getUrl();
            Log.d(TAG, "onEvent_sjaihucs...  " + url);
            int framentTagIndex = parentActivity.getFramentTagIndex(url);
            Log.d(TAG, "---huan_tag_fra_tageventindex-detailstag:" + framentTagIndex);
            Log.d(TAG, "---huan_tag_fra_tageventz-detailstag:" + parentActivity.detailsTagFragment);
            // Records the new index on the host before posting, and posts only when the index
            // actually changes.
            if (framentTagIndex != parentActivity.detailsTagFragment) {
                parentActivity.detailsTagFragment = framentTagIndex;
                EventBus.getDefault().post(new TagListMessageEvent(1, ""));
            }
        }
    }


}
