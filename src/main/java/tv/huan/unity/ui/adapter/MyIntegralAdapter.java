/*
 * Lists points records in a ListView. Each row shows the credit prefixed with a plus sign, the
 * date, the title and the source. Row views are recycled through a ViewHolder stored as the view's
 * tag.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.Datas;

public class MyIntegralAdapter extends BaseAdapter {
    private Context mContext;
    private List<Datas> dataList;
    /**
     * Holds the record bound most recently; it is only read inside getView.
     */
    private Datas datas;

    public MyIntegralAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List<Datas> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check here; while the list is null, getCount reports zero, so no row is
        // requested.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new row is inflated only when there is no view to recycle; its child lookups are
        // cached in the tag so reused rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(App.getContext()).inflate(R.layout.my_integral_item, null);
            vh = new ViewHolder();
            vh.tvNumber = (TextView) convertView.findViewById(R.id.my_integral_item_tv_number);
            vh.tvDate = (TextView) convertView.findViewById(R.id.my_integral_item_tv_date);
            vh.tvName = (TextView) convertView.findViewById(R.id.my_integral_item_tv_name);
            vh.tvFrom = (TextView) convertView.findViewById(R.id.my_integral_item_tv_from);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        datas = dataList.get(position);
        // The plus sign is always prepended, so a credit of 5 displays as "+5".
        String number = "+" + datas.getCredit();
        String date = datas.getDate();
        String name = datas.getTitle();
        String from = datas.getSource();
        vh.tvDate.setText(date);
        vh.tvName.setText(name);
        vh.tvFrom.setText(from);
        vh.tvNumber.setText(number);
        return convertView;
    }

    public static class ViewHolder {
        TextView tvNumber;
        TextView tvDate;
        TextView tvName;
        TextView tvFrom;
    }
}
