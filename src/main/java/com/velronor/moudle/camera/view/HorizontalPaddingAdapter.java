/*
 * Wraps a delegate adapter that must also implement AutoLocateItemAdapter, adding an empty spacer
 * view at each end so the first and last real items can scroll to the middle. Positions shift by
 * one: spacers sit at 0 and count-1 with view type -1, and every other position maps to the
 * delegate position minus one. Binding asks the delegate to style each item as selected or not by
 * comparing it with locateView.selectedPosition. Creating a view sizes spacers and items from the
 * parent's measured size.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

final public class HorizontalPaddingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LocateCenterHorizontalView locateView;
    public final RecyclerView.Adapter delegate;
    public final Context context;
    public final int divisor;
    public int paddingWidth;//左右两边空白view的宽度
    public int itemWidth;
    public View currentView;

    public HorizontalPaddingAdapter(LocateCenterHorizontalView view, RecyclerView.Adapter delegate, Context context, int divisor) {
        this.locateView = view;
        this.delegate = delegate;
        this.context = context;
        this.divisor = divisor;
        // Checked up front so every later cast of delegate to AutoLocateItemAdapter is valid.
        if (!(delegate instanceof AutoLocateItemAdapter)) {
            throw new RuntimeException(delegate.getClass().getSimpleName() + " should implements com.jianglei.view.AutoLocateHorizontalView.IAutoLocateHorizontalView !");
        }
        currentView = ((AutoLocateItemAdapter) delegate).getItemView();
    }

    @Override
    public int getItemCount() {
        return delegate.getItemCount() + 2; //两侧增加2个占位元素
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == this.getItemCount() - 1) { //两侧的保留ViewType
            // -1 is reserved here, so the delegate must not return it as one of its own view
            // types.
            return -1;
        }
        //适配用户传入的ViewType
        return delegate.getItemViewType(position - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0 || position == this.getItemCount() - 1) {
            return;
        }
        int index = position - 1;

        // onViewSelected runs on every bind with true or false, so a recycled holder always has
        // its selected state reset.
        delegate.onBindViewHolder(holder, index);

        //这里是选中状态代理
        if (locateView.selectedPosition == index) {//选中
            ((AutoLocateItemAdapter) delegate).onViewSelected(true, index, holder);
        } else {//未选中
            ((AutoLocateItemAdapter) delegate).onViewSelected(false, index, holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {//两侧空白占位ViewHolder
            View view = new View(context);
            // With a 1080-pixel-wide parent and divisor 5 this gives 540 - 108 = 432, which is
            // half the parent minus half of one parent/divisor slot.
            paddingWidth = parent.getMeasuredWidth() / 2 - parent.getMeasuredWidth() / divisor / 2;
            view.setLayoutParams(new RecyclerView.LayoutParams(paddingWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            return new PaddingViewHolder(view);
        }
        //用户传入的ViewHolder
        RecyclerView.ViewHolder holder = delegate.onCreateViewHolder(parent, viewType);
        currentView = ((AutoLocateItemAdapter) delegate).getItemView();
        // Item width is the parent width over 2.5, for example 1080 / 2.5 = 432. If the view has
        // no layout params, neither its size nor itemWidth changes.
        int width = (int) (parent.getMeasuredWidth() / 2.5);//显示2.5个子item
        ViewGroup.LayoutParams params = currentView.getLayoutParams();//更新宽
        if (null != params) {
            params.width = width;
            itemWidth = width;
            params.height = parent.getMeasuredHeight();
            currentView.setLayoutParams(params);
        }

        return holder;
    }
}
