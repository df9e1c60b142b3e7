/*
 * Loads the stored messages once in onCreate into messages, the list that every later click reads
 * and trims by position. Two listeners work on shared state: the adapter's key listener flips
 * deleteMode, and the grid's click listener reads it to choose between deleting and opening. Each
 * change to the list or to the mode is followed by an adapter refresh, and each deletion by
 * showNoData.
 */
package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.db.dao.MessageListDAO;
import tv.huan.unity.entity.MessBody;
import tv.huan.unity.ui.adapter.UserMessageAdapter;
import tv.huan.unity.ui.common.BaseActivity;

/**
 * The messages the message box stored (MessageListDAO), newest first. A click marks a message
 * read and opens it in MyContentMessageActivity. A long press of OK turns delete mode on or off
 * (back turns it off); in delete mode a click deletes the message.
 */
public class UserMessageActivity extends BaseActivity {
    private static final int COLUMNS = 2;
    private TvRecyclerView mMessageRecycler;
    private View mNoData;
    private UserMessageAdapter mAdapter;
    private List<MessBody> messages;
    /**
     * Held here and mirrored to the adapter by setDeleteMode, so the rows and the click handler
     * agree.
     */
    private boolean deleteMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        mNoData = findViewById(R.id.user_message_nodata);
        mMessageRecycler = (TvRecyclerView) findViewById(R.id.user_message_recycler);
        mMessageRecycler.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        mAdapter = new UserMessageAdapter(mMessageRecycler, this);
        mAdapter.setMessageOnkeyListener(new UserOnkeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event, int tag) {
                // Both ENTER and the D-pad centre count as OK. The toggle needs a down event
                // flagged as a long press, so a short press falls through to the click.
                boolean ok = keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
                if (ok && event.getAction() == KeyEvent.ACTION_DOWN && event.isLongPress()) {
                    setDeleteMode(!deleteMode);
                    return true;
                }
                // Back is consumed only while in delete mode; otherwise false lets the activity
                // handle it as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && deleteMode) {
                    setDeleteMode(false);
                    return true;
                }
                return false;
            }
        });
        mMessageRecycler.setAdapter(mAdapter);
        mMessageRecycler.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // position indexes messages directly, so the list and the adapter must stay in the
                // same order.
                MessBody message = messages.get(position);
                if (deleteMode) {
                    // The row is removed from the database by its database id first, then from the
                    // in-memory list. The full refresh is needed because every later position
                    // shifts by one.
                    MessageListDAO.getInstance(UserMessageActivity.this).delById(message.getDbId());
                    messages.remove(position);
                    mAdapter.notifyDataSetChanged();
                    showNoData();
                } else {
                    // Marking read is saved before opening, so the flag is stored when the screen
                    // comes back; only this row is redrawn.
                    message.setOpen(true);
                    MessageListDAO.getInstance(UserMessageActivity.this).update(message);
                    mAdapter.notifyItemChanged(position);
                    Intent intent = new Intent(UserMessageActivity.this, MyContentMessageActivity.class);
                    intent.putExtra("messTitle", message.getBusinessName());
                    intent.putExtra("messDate", message.getPointTime());
                    intent.putExtra("messContent", message.getMsgContent());
                    startActivity(intent);
                }
            }
        });
        messages = MessageListDAO.getInstance(this).getMessageList();
        mAdapter.setList(messages);
        mAdapter.notifyDataSetChanged();
        showNoData();
    }

    private void setDeleteMode(boolean on) {
        deleteMode = on;
        mAdapter.setFlag(on);
        mAdapter.notifyDataSetChanged();
    }

    private void showNoData() {
        // A null list, as well as an empty one, shows the empty-state view.
        mNoData.setVisibility(messages == null || messages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
