/*
 * ListView adapter that shows a font list with recycled rows held in a ViewHolder. Each row shows
 * the font's icon and name, plus a label that marks the font as free or as VIP-only. The row at
 * mSelect is drawn as selected, and changeSelected moves that selection and refreshes the list.
 */
package com.example.jituo.xkzt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jituo.xkzt.R;
import com.example.jituo.xkzt.bean.FontBean;

import java.util.List;

public class LvAdapter extends BaseAdapter {
    private Context context;
    private List<FontBean> imgs ;
    private LayoutInflater inflater;
    /**
     * Selected row index, starting at 0; writing this public field directly skips the refresh that
     * changeSelected performs.
     */
    public int mSelect = 0;

    /**
     * The list is refreshed only when the position actually changes, so selecting the current row
     * again causes no redraw.
     */
    public void changeSelected(int positon) {
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }
    public LvAdapter(Context context, List<FontBean> imgs) {
        this.context = context;
        this.imgs = imgs;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // imgs must be non-null, because every count and bind reads it directly.
        return imgs.size();
    }

    @Override
    public Object getItem(int i) {
        return imgs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not follow items if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A fresh row inflates the layout and caches its views in a tagged holder; a recycled row
        // reuses that holder instead of calling findViewById again.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.lv_item_layout, viewGroup, false);
            viewHolder.chooseIv = view.findViewById(R.id.xuanzhong);
            viewHolder.zitiIv = view.findViewById(R.id.iv);
            viewHolder.fontName = view.findViewById(R.id.fontName);
            viewHolder.freeTips = view.findViewById(R.id.free_tips);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
         // Every view is reset on each bind because recycled rows would otherwise keep the
         // previous item's icon, label or highlight.
         viewHolder.zitiIv.setImageResource(imgs.get(i).getFontIcon());
        viewHolder.fontName.setText(imgs.get(i).getFontName());
        // Free fonts show the text label on a transparent background; paid fonts show empty text
        // over the vip_marking drawable.
        if (imgs.get(i).isFree()){
            viewHolder.freeTips.setText("免费");
            viewHolder.freeTips.setBackgroundColor(Color.TRANSPARENT);
        }else{
            viewHolder.freeTips.setText("");
            viewHolder.freeTips.setBackgroundResource( R.drawable.vip_marking);
        }
        // The selected row marks chooseIv as selected and uses 18sp main_color text; other rows
        // use 16sp white text.
        if (mSelect == i) {
            viewHolder.chooseIv.setSelected(true);
            viewHolder.fontName.setTextSize(18);
            viewHolder.fontName.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            viewHolder.chooseIv.setSelected(false);
            viewHolder.fontName.setTextSize(16);
            viewHolder.fontName.setTextColor(context.getResources().getColor(R.color.white));
        }
        return view;
    }

    class ViewHolder {
        TextView fontName;
        ImageView zitiIv;
        ImageView chooseIv;
        TextView  freeTips;
    }
}
