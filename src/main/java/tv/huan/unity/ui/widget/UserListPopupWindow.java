/*
 * Side popup that lists user accounts in a vertical TvRecyclerView and reports clicks to a
 * caller's listener. setUserList keeps the given list and makes sure its last entry is a
 * placeholder, so the adapter draws every entry but the last as a user row and the last as an add
 * row. All clickable views share one internal click listener that forwards to the caller's
 * OnClickListener. The caller tells the action apart by the tag under R.id.user_list_item_action
 * ("login", "remove" or "add") and reads the user and position from other tags.
 */
package tv.huan.unity.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.user.UserDnum;
import tv.huan.unity.ui.view.CircleImageView;
import tv.huan.unity.util.ConvertUtil;
import tv.huan.unity.util.RealLog;

public class UserListPopupWindow extends PopupWindow {
    private final String TAG = UserListPopupWindow.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    private TvRecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;

    private UserListAdapter userListAdapter;
    private OnClickListener mOnClickListener;

    private List<UserDnum> userList;

    public UserListPopupWindow(Context context, boolean focusable) {
        mContext = context;

        View root = initView();
        setContentView(root);

        setBackgroundDrawable(new BitmapDrawable());
        setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.userlist_item_width));
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(focusable);
        setAnimationStyle(R.style.EduTvPlayer_right_anim_style);
    }

    private View initView(){
        RealLog.v(TAG, "initView");
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.userlist_popupwindow, null);
        mRecyclerView = (TvRecyclerView)view.findViewById(R.id.rv_user_list);
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setSelectedItemAtCentered(true);
        return view;
    }

    public void setOnClickListener(OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    /**
     * A null list is ignored and the previous list stays shown. The given list itself is stored
     * and may gain an entry, so the caller's list changes too.
     */
    public void setUserList(List<UserDnum> userList){
        if(userList == null){
            return;
        }

        this.userList = userList;
        if(userList.size() > 0) {
            // An empty UserDnum is appended only when the last entry's user id is not 0; a list
            // already ending in id 0 is used as is. Users with ids 5 and 7 become three rows: 5, 7
            // and the add row. An empty list gets just the add row.
            if (userList.get(userList.size() - 1).getUserId() != 0L) {
                this.userList.add(new UserDnum());
            }
        }else{
            this.userList.add(new UserDnum());
        }

        // The adapter is made once and reads the outer userList field, so later calls only swap
        // the list and refresh.
        if(userListAdapter == null){
            userListAdapter = new UserListAdapter();
        }

        mRecyclerView.setAdapter(userListAdapter);

        userListAdapter.notifyDataSetChanged();
    }

    /**
     * Clicks that come before setOnClickListener are dropped.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mOnClickListener != null){
                mOnClickListener.onClick(v);
            }
        }
    };


    /**
     * Inside this class the bare name OnClickListener means this interface, which is why the row
     * listener above spells out View.OnClickListener.
     */
    public interface OnClickListener{
        void onClick(View v);
    }

    private class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public UserListAdapter(){

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Type 0 is a user row and any other type the add row; getItemViewType returns only 0
            // or 1.
            if(viewType == 0){
                View view = LayoutInflater.from(mContext).inflate(
                        R.layout.user_list_item,parent,false
                );

                return new ViewHold(view);
            }

            // viewType == 1
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.user_list_item_add,parent,false
            );

            return new AddViewHold(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if(holder instanceof ViewHold) {
                // Each row maps to exactly one userList entry, so position indexes the list
                // directly.
                final UserDnum userDnum = userList.get(position);

                final ViewHold holder1 = ((ViewHold) holder);

                holder1.mTvScreenName.setText(ConvertUtil.NVL(userDnum.getNickname(),""));

                // Loading into a SimpleTarget, not the view, means the drawable is set by hand
                // when ready, and a failed load puts the default avatar back.
                Glide.with(mContext).load(userDnum.getHeadImage())
                        .placeholder(R.drawable.avatar_unfocused)
                        .error(R.drawable.avatar_unfocused)
                        .crossFade()
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                holder1.mCivAvatar.setImageDrawable(resource);
                            }
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                holder1.mCivAvatar.setImageResource(R.drawable.avatar_unfocused);
                            }
                        });

                // The avatar view carries the login action and the user; the remove view carries
                // the remove action, the user and its position at bind time.
                holder1.mLlAvatar.setTag(R.id.user_list_item_action,"login");
                holder1.mLlRemove.setTag(R.id.user_list_item_action,"remove");
                holder1.mLlRemove.setTag(R.id.user_list_item_position,position);
                holder1.mLlAvatar.setTag(R.id.user_list_item_obj, userList.get(position));
                holder1.mLlRemove.setTag(R.id.user_list_item_obj, userList.get(position));

                holder1.mLlRemove.setOnClickListener(onClickListener);
                holder1.mLlAvatar.setOnClickListener(onClickListener);
            }else{
                ((AddViewHold)holder).mLlAdd.setOnClickListener(onClickListener);
                ((AddViewHold)holder).mLlAdd.setTag(R.id.user_list_item_action,"add");
            }
        }

        @Override
        public int getItemCount() {
            // Zero rows before the first setUserList.
            return userList == null ? 0 : userList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the add row, whatever its entry holds.
            if(position == userList.size() - 1){
                // the last item show just for addition
                return 1;
            }
            return 0;
        }


        public class ViewHold extends RecyclerView.ViewHolder{
            public TextView mTvScreenName;
            public CircleImageView mCivAvatar;
            public LinearLayout mLlRemove;
            public  LinearLayout mLlAvatar;
            public ViewHold(View itemView) {
                super(itemView);

                mTvScreenName = (TextView) itemView.findViewById(R.id.tv_screenname);
                mCivAvatar = (CircleImageView) itemView.findViewById(R.id.civ_avatar);
                mLlRemove = (LinearLayout) itemView.findViewById(R.id.ll_remove);
                mLlAvatar = (LinearLayout) itemView.findViewById(R.id.ll_avatar);
            }
        }

        public class AddViewHold extends RecyclerView.ViewHolder{
            public LinearLayout mLlAdd;
            public AddViewHold(View itemView) {
                super(itemView);

                mLlAdd = (LinearLayout)itemView.findViewById(R.id.ll_add);
            }
        }
    }
}
