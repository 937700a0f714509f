/*
 * Binds FontBean items to rows of a BaseQuickAdapter list and highlights the row whose adapter
 * position equals the stored selection. An ad switch is decided once in the constructor from the
 * shared VIP state. Each row's icon comes either from a remote image loaded through Glide or from
 * a bundled drawable, depending on the item.
 */
package com.example.jituo.xkzt.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jituo.xkzt.R;
import com.example.jituo.xkzt.bean.FontBean;
import com.example.jituo.xkzt.util.GlideRoundTransform;
import com.jtjsb.feedbacklib.ConstantsBean;
import com.jtjsb.feedbacklib.utils.NewUtils;

import java.util.List;

public class FontListAdapter extends BaseQuickAdapter<FontBean, BaseViewHolder> {




    /**
     * Stays false for a VIP who has not expired; otherwise it takes the switch lookup result. It
     * also stays false if the lookup throws, for example when ConstantsBean.mVip is still null.
     */
    private boolean advertisingSwitch = false;
    private Activity activity;
    /**
     * Index of the selected row; it defaults to 0, so the first row is highlighted until
     * setPosition is called.
     */
    private int position;

    public FontListAdapter(Activity context, int layoutResId, @Nullable List<FontBean> data,
                           Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
        try {
            if (!ConstantsBean.mVip.isIsout()) {
                advertisingSwitch = false;
            } else {
                advertisingSwitch = NewUtils.isOpenBySwt("S0620001");
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    public int getPosition() {
        return position;
    }

    /**
     * Rebinding every row lets both the previous and the new selection repaint their text colour.
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }




    @Override
    protected void convert(BaseViewHolder holder, FontBean item) {
        int adapterPosition = holder.getAdapterPosition();
        FrameLayout frameLayout = holder.getView(R.id.m_flContainer);
        // The m_flContainer frame ends up GONE on each branch, whatever the switch or the row
        // index.
        if (advertisingSwitch) {
            if ((adapterPosition + 1) % 3 == 0) {
                frameLayout.setVisibility(View.GONE);
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        } else frameLayout.setVisibility(View.GONE);
        if (item != null) {
            ImageView fontIcon = holder.itemView.findViewById(R.id.iv);
            // Remote fonts parse fontImage as a Uri and render it center-cropped with a rounded
            // transform of radius 20; local fonts use the drawable id from getFontIcon.
            if (item.isNeedDown()) {
                Glide.with(mContext).load(Uri.parse(item.getFontImage()))
                        .transform(new GlideRoundTransform(mContext, 20)).centerCrop()
                        .into(fontIcon);
            } else {
                fontIcon.setImageResource(item.getFontIcon());
            }
            // The selected row's name is drawn in main_color and the others in white; free_tips is
            // hidden on every row.
            holder.setText(R.id.fontName, item.getFontName())
                    .setTextColor(R.id.fontName, getPosition() == holder.getAdapterPosition() ?
                            mContext.getResources().getColor(R.color.main_color) : mContext.getResources().getColor(R.color.white))
                    .setVisible(R.id.free_tips, false);
        }
    }
}
