/*
 * Builds a horizontal program schedule from ProgramAsset entries, with two modes chosen by the
 * type passed to setList. For type 1, an extra first item shows a reservation toggle that follows
 * the first asset's isAttention flag, and each later position shows the asset one index earlier.
 * For any other type, each position shows its own asset along with its own reservation icon and
 * text. Schedule text is built from the start time, formatted by DateUtils, and the program name;
 * a parse failure leaves the date pieces empty.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.special.ProgramAsset;
import tv.huan.unity.ui.view.ScrollForeverTextView;
import tv.huan.unity.util.ConvertUtil;
import tv.huan.unity.util.DateUtils;

/**
 * @Description 内容详情节目单的适配器
 * 节目单为横向RecyclerView 第一项为wiki预约，节目单从第一项起下标+1
 * 电视剧为带title的横向RecyclerView
 */

public class CircleDetailsProgramAdapter extends RecyclerView.Adapter<CircleDetailsProgramAdapter.ViewHold> {
    private static final String TAG = "CircleDetailsProgramAdapter";
    /**
     * Defaults to 0 before setList is called, which selects the non-series path.
     */
    private int type;//顶天标签类型 1：电视剧，其余：电影、体育等
    private static final int itemCount = 5;//横向列表的个数
    /**
     * For type 1, this holds one entry fewer than the item count, because item 0 is the extra
     * reservation item.
     */
    private List<ProgramAsset> list;//后台返回的数据列表

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = App.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_details_program_item, parent, false);
        ViewHold viewHold = new ViewHold(view);
        return viewHold;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        if(type==1){
            // Item 0 of type 1 is the reservation item. Its state comes from list.get(0), the same
            // asset that position 1 shows.
            if(position==0){
                if(list!=null&&list.size()>0){
                    ProgramAsset asset=list.get(0);
                    if(asset!=null){
                        // An isAttention of 1 means reserved, so the offered action is to cancel;
                        // any other value offers to reserve.
                        if(asset.getIsAttention()==1){
                            holder.mDetailsProgramWikiLogo.setImageResource(R.mipmap.details_order_focus);//已预约小图标
                            holder.mDetailsProgramWikiText.setText("取消预约");//显示文案

                        }else{
                            holder.mDetailsProgramWikiLogo.setImageResource(R.mipmap.details_order_unfocus);//未预约图标
                            holder.mDetailsProgramWikiText.setText("预约追剧");//显示文案
                        }
                    }
                }

                // Shows the reservation layout and hides the schedule layout.
                // detailsProgramTipsReal is not touched here, so position 0 keeps its inflated
                // visibility, because no other position's holder is reused for it.
                holder.detailsProgramTips.setVisibility(View.VISIBLE);//显示预约追剧
                holder.detailsProgramList.setVisibility(View.GONE);//隐藏横向列表


            }else{
                holder.detailsProgramTipsReal.setVisibility(View.GONE);//隐藏预约追剧布局
                holder.detailsProgramTips.setVisibility(View.GONE);//隐藏预约追剧布局
                holder.detailsProgramList.setVisibility(View.VISIBLE);//显示横向列表

                // Offset by one because position 0 is the reservation item: position 1 shows
                // list.get(0), and position n shows list.get(n - 1).
                ProgramAsset asset=list.get(position-1);//从position为1开始
                String star_time=asset.getProgramStartTime();
                String title=asset.getChannelName();//频道台名
                String programName=asset.getProgramName();//节目名
                String episode=asset.getEpisode();//第几集
                int isAttention=asset.getIsAttention();//是否预约 0：否
                String end="";//第几集   null为电影
                // A null or empty episode leaves the suffix empty; for example, episode 12 becomes
                // 12集.
                if(episode!=null&&!episode.equals("")){

                    end+=episode+"集";
                }

                String timeString="";
                try {
                    // On ParseException the day label stays empty and binding continues.
                    timeString=DateUtils.IsTodayOrTomorrow(star_time);//获取当天或者明天，是否为空
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String IdString;//播放时间
                try {
                    // A parse failure sets the time span to an empty string, so the text below is
                    // still built.
                    IdString=DateUtils.getTimeFormatString(star_time);//只显示播放的时间段
                } catch (ParseException e) {
                    IdString="";
                    e.printStackTrace();
                }
                holder.mDetailsProgramTipsContent.setGravity(Gravity.CENTER);
                // The pieces are joined in this order, three spaces apart: program name, day
                // label, time span, episode suffix. Empty pieces still leave their separating
                // spaces.
                holder.mDetailsProgramTipsContent.setText(ConvertUtil.NVL(programName,"")+"   "+timeString+"   "+IdString+"   "+end);


            }



        }else{//电影、体育
            // Non-series path: every position maps directly to list.get(position), and the
            // reservation layout is hidden for every item.
            holder.detailsProgramTips.setVisibility(View.GONE);//隐藏预约追剧
            holder.detailsProgramList.setVisibility(View.VISIBLE);//显示list

            // No null check: getItemCount returns 0 for a null list, so this branch is not reached
            // in that case.
            ProgramAsset asset=list.get(position);
            String star_time=asset.getProgramStartTime();
            String programName=asset.getProgramName();//节目名
            int isAttention=asset.getIsAttention();//是否预约 0：否
            String timeString="";
            try {
                timeString=DateUtils.IsTodayOrTomorrow(star_time);//获取当天或者明天，是否为空
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String IdString;//播放时间
            try {
                IdString=DateUtils.getTimeFormatString(star_time);//只显示播放的时间段
            } catch (ParseException e) {
                IdString="";
                e.printStackTrace();
            }

            // The order differs from the series path: day label, time span, then name, two spaces
            // apart. A null programName appears as the text null.
            holder.mDetailsProgramTipsContent.setText(timeString+"  "+IdString+"  "+programName);
            // Here every schedule item carries its own reservation state, unlike type 1, where
            // only item 0 has one.
            if(isAttention==1){//已预约
                holder.mDetailsProgramTipsImg.setImageResource(R.mipmap.details_order_focus);
                holder.mDetailsProgramTipsName.setText("取消预约");

            }else{
                holder.mDetailsProgramTipsImg.setImageResource(R.mipmap.details_order_unfocus);
                holder.mDetailsProgramTipsName.setText("预约");

            }

        }

    }


    @Override
    public int getItemCount() {
        int tmp;
        // Example: type 1 with 6 assets gives 7 items, and type 1 with a null list still gives 1,
        // the reservation item alone.
        if(type==1){
            tmp=1;
            return null==list?tmp:tmp+list.size();//预约追剧加list个数
        }else{
            return null==list?0:list.size();

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position-as-type keeps position 0's reservation holder separate from the schedule
        // holders.
        return position;
    }

    /**
     * Sets the mode and the data together so the count and the binding read a matching pair; no
     * notify is issued.
     */
    public void setList(int type,List<ProgramAsset> list) {
        this.type=type;
        this.list = list;
    }

    /**
     * The fields are private but still reachable from the enclosing adapter, because this is a
     * nested class.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {
        private View rootView;
        private LinearLayout detailsProgramTips;//预约追剧
        private RelativeLayout detailsProgramList;//横向列表总布局
        private RelativeLayout detailsProgramTipsReal;//预约追剧的内容
        private TextView mDetailsProgramTipsName;//预约的文案
        private TextView mDetailsProgramWikiText;//第一项预约的文案
        private TextView mDetailsProgramWikiCorver;//第一项预约遮罩层

        private ScrollForeverTextView mDetailsProgramTipsContent;//节目的名称
        private ImageView mDetailsProgramTipsImg;//预约的图标
        private ImageView mDetailsProgramWikiLogo;//第一项预约的图标

        public ViewHold(View itemView) {
            super(itemView);
            rootView = itemView;
            detailsProgramTips = (LinearLayout) itemView.findViewById(R.id.details_program_item_tips_linear);
            detailsProgramList = (RelativeLayout) itemView.findViewById(R.id.details_program_item_list_linear);
            // Looked up for every item, but only hidden in schedule items.
            detailsProgramTipsReal = (RelativeLayout) itemView.findViewById(R.id.details_program_tips_real);//只有预约追剧才有
            mDetailsProgramTipsName = (TextView) itemView.findViewById(R.id.details_program_item_list_tips_title);
            mDetailsProgramWikiText = (TextView) itemView.findViewById(R.id.details_program_wiki_first_text);//wiki预约的标题
            mDetailsProgramWikiCorver = (TextView) itemView.findViewById(R.id.details_pro_wiki_tips_cover);
            mDetailsProgramTipsContent = (ScrollForeverTextView) itemView.findViewById(R.id.details_program_item_list_tips_content);
            mDetailsProgramTipsImg = (ImageView) itemView.findViewById(R.id.details_program_item_list_tips_img);
            mDetailsProgramWikiLogo = (ImageView) itemView.findViewById(R.id.details_program_wiki_first_logo);
        }
    }


}
