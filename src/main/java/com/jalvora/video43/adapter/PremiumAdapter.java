/*
 * Lists PremiumModel subscription plans in a RecyclerView, one item_premium row each, showing plan
 * name, icon, price and a buy button styled by the plan's status. The constructor caches four text
 * colors and the current member id once, and onBindNormalViewHolder reads only those caches. A
 * member id stored later therefore shows only in a new adapter. A tap on the buy button passes the
 * plan to the base-class listener whatever its status. The empty view goes to the base class.
 */
package com.jalvora.video43.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvora.video43.R;
import com.jalvora.video43.constants.ToyConstants;
import com.jalvora.video43.model.PremiumModel;
import com.jalvora.video43.setting.ToySettingManager;
import com.jalvora.video43.ypylibs.adapter.YPYRecyclerViewAdapter;

import java.util.ArrayList;

public class PremiumAdapter extends YPYRecyclerViewAdapter<PremiumModel> implements ToyConstants {

    /**
     * Id of the plan the user holds, read from ToySettingManager once at construction.
     */
    private final int idMember;
    private final int mPurchasedColor;
    private final int mPurchasedSecondColor;
    private final int mBuyingColor;
    private final int mBuyingSecondColor;

    public PremiumAdapter(Context context, ArrayList<PremiumModel> listPremiums, View emptyView) {
        super(context, listPremiums, emptyView);
        mPurchasedColor = context.getResources().getColor(R.color.text_purchased_color);
        mPurchasedSecondColor = context.getResources().getColor(R.color.text_purchased_second_color);
        mBuyingColor = context.getResources().getColor(R.color.text_buy_color);
        mBuyingSecondColor = context.getResources().getColor(R.color.text_buy_second_color);
        idMember = ToySettingManager.getIdMember(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new PremiumHolder(mInflater.inflate(R.layout.item_premium, parent, false));
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PremiumModel item = mListObjects.get(position);
        final PremiumHolder premiumHolder = (PremiumHolder) holder;

        // The name is replaced by info_premium_member only when the ids match and are positive, so
        // with idMember 0 no plan matches, not even one whose id is 0.
        if (idMember == item.getId() && idMember > 0) {
            premiumHolder.mTvMember.setText(R.string.info_premium_member);
        } else {
            premiumHolder.mTvMember.setText(item.getName());
        }

        premiumHolder.mImgMember.setImageResource(item.getResId());

        // For example, a price of 1.99 and a duration of month give two lines: 1.99, then per
        // month.
        String priceStr = item.getPrice() + "\nper " + item.getDuration();
        premiumHolder.mTvBuy.setText(priceStr);

        // A status other than 1, 2 or 3 sets none of the styling below, so a recycled holder keeps
        // the look of the item it last showed.
        int status = item.getStatusBtn();
        // Status 2 shows full opacity, the buy icon, purchased colors and bg_purchased. INVISIBLE
        // hides the price but keeps its space, so the button keeps its size.
        if (status == 2) {
            premiumHolder.mLayoutRoot.setAlpha(1);
            premiumHolder.mIconBuy.setVisibility(View.VISIBLE);
            premiumHolder.setTextColor(mPurchasedColor, mPurchasedSecondColor);
            premiumHolder.mBtnBuy.setBackgroundResource(R.drawable.bg_purchased);
            premiumHolder.mTvBuy.setVisibility(View.INVISIBLE);
        } else if (status == 3) {
            premiumHolder.mLayoutRoot.setAlpha(0.6f);
            premiumHolder.mIconBuy.setVisibility(View.GONE);
            premiumHolder.setTextColor(mPurchasedColor, mPurchasedSecondColor);
            premiumHolder.mBtnBuy.setBackgroundResource(R.drawable.bg_skip);
            premiumHolder.mTvBuy.setVisibility(View.INVISIBLE);
        } else if (status == 1) {
            premiumHolder.mLayoutRoot.setAlpha(1);
            premiumHolder.mIconBuy.setVisibility(View.GONE);
            premiumHolder.setTextColor(mBuyingColor, mBuyingSecondColor);
            premiumHolder.mBtnBuy.setBackgroundResource(R.drawable.bg_buy);
            premiumHolder.mTvBuy.setVisibility(View.VISIBLE);
        }

        // Set for every status, including purchased and dimmed rows; the listener decides what a
        // tap on those means.
        premiumHolder.mBtnBuy.setOnClickListener(v -> {
            if (listener != null) {
                listener.onViewDetail(item);
            }
        });
    }

    public static class PremiumHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        @BindView(R.id.img_member)
        public ImageView mImgMember;

        @BindView(R.id.tv_member)
        public TextView mTvMember;

        @BindView(R.id.tv_buy)
        public TextView mTvBuy;

        @BindView(R.id.btn_buy)
        public RelativeLayout mBtnBuy;

        @BindView(R.id.ic_buy)
        public AppCompatTextView mIconBuy;

        PremiumHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The first color goes to the plan name and the second to the price text.
         */
        void setTextColor(int color, int secondColor) {
            mTvMember.setTextColor(color);
            mTvBuy.setTextColor(secondColor);
        }

    }

}
