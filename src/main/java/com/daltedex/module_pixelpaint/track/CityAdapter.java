/*
 * Binds a list of city models to rows that each take a third of the screen width, each showing a
 * remote city image and a lock or unlock badge. Clicks are forwarded to one OnItemClickListener.
 * The badge acts differently on the row matching the current position set by the owner. Rows at
 * positions 0 and 1 also notify IntroManager when clicked. Rows whose city has lock type 0 carry
 * the intro tag string as their view tag, and other rows clear it.
 */
package com.daltedex.module_pixelpaint.track;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.track.listener.OnItemClickListener;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.view.widget.intro.IntroManager;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    private Context mContext;
    private List<CityModel> mDataList;
    private int mScreenWidth;
    private Drawable mUnLockDrawable;
    private Drawable mLockDrawable;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read only when the badge is clicked, so changing it takes effect on the next click without
     * rebinding.
     */
    private int mCurrentPosition;

    /**
     * Both badge drawables are fetched once here and shared by every row, rather than loaded on
     * each bind.
     */
    public CityAdapter(Context context, List<CityModel> dataList) {
        mContext = context;
        mDataList = dataList;
        mScreenWidth = DimentionUtil.getScreenWidth(context);
        mUnLockDrawable = mContext.getResources().getDrawable(R.drawable.city_track_unlock);
        mLockDrawable = mContext.getResources().getDrawable(R.drawable.city_track_lock);
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false);
        // Integer division: on a 1080-pixel-wide screen each item is 360 pixels wide, so three fit
        // across.
        itemView.getLayoutParams().width = mScreenWidth / 3;

        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        holder.bindData(position);
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setCurrentPosition(int currentPos) {
        mCurrentPosition = currentPos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvCity;
        private ImageView mIvCityStatus;

        ViewHolder(View itemView) {
            super(itemView);
            mIvCity = itemView.findViewById(R.id.iv_city);
            mIvCityStatus = itemView.findViewById(R.id.iv_city_status);
        }

        private void bindData(int position) {
            CityModel bean = mDataList.get(position);
            ImageLoader.get().url(bean.cityTrackIcon).show(mIvCity);
            if (bean.isCityUnlock()) {
                mIvCityStatus.setImageDrawable(mUnLockDrawable);
            } else {
                mIvCityStatus.setImageDrawable(mLockDrawable);
            }

            // The listeners capture the position passed at bind time and are replaced on each
            // rebind.
            itemView.setOnClickListener(view -> {
                removeIntroIfNeed(position);
                if (getAdapter().mOnItemClickListener != null) {
                    getAdapter().mOnItemClickListener.onItemClick(position);
                }
            });
            mIvCityStatus.setOnClickListener(view -> {
                // Tapping the badge of a row other than the current one acts as a plain item
                // click, without intro removal. Only on the current row does it clear the intro
                // and report onCityStatusClick with the tapped view.
                if (position != getAdapter().mCurrentPosition) {
                    if (getAdapter().mOnItemClickListener != null) {
                        getAdapter().mOnItemClickListener.onItemClick(position);
                    }
                } else {
                    removeIntroIfNeed(position);
                    if (getAdapter().mOnItemClickListener != null) {
                        getAdapter().mOnItemClickListener.onCityStatusClick(view, position);
                    }
                }
            });
            setIntroTagIfNeed(bean);
        }

        private void setIntroTagIfNeed(CityModel bean) {
            // Other lock types reset the tag to null because recycled views keep the tag from
            // their previous binding.
            if (bean.cityLockType == 0) {
                itemView.setTag(BaseUtil.getAppContext().getString(R.string.intro_tag_city_track_item));
            } else {
                itemView.setTag(null);
            }
        }

        private void removeIntroIfNeed(int pos) {
            // Only the first two positions notify IntroManager; clicking position 2, for example,
            // does nothing here.
            if (pos == 0 || pos == 1) {
                IntroManager.getInst().onCityTrackItemClick();
            }
        }

        private CityAdapter getAdapter() {
            return CityAdapter.this;
        }
    }
}
