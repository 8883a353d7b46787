/*
 * Fills a navigation drawer list from SliderItem entries. getItemViewType marks an entry named
 * exactly "header" as a divider row and every other entry as an item row. onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder binds only item rows, setting the name
 * and loading an icon with Picasso. Tapping an item row reports its position and name to the
 * registered DrawerCallbacks, if one is set.
 */
package com.evtavo.tempo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evtavo.tempo.R;
import com.evtavo.tempo.interfaceall.DrawerCallbacks;
import com.evtavo.tempo.structure.SliderItem;

import java.util.ArrayList;

public class SlideDisplayAdapter extends RecyclerView.Adapter<SlideDisplayAdapter.ViewHolder> {
    private Context mContext;
    private final ArrayList<SliderItem> mParentList;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any other
     * code makes it throw.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;

    /* Convenience. */
    private SliderItem mParent = null;

    /* Misc. */
    private DrawerCallbacks mDrawerCallbacks;
    /**
     * Holder currently being bound; onBindViewHolder sets it before setAllViewData reads it.
     */
    private ViewHolder mHolder;
    /**
     * Updated by selectPosition; starts at 0.
     */
    private int mSelectedPosition;


    public SlideDisplayAdapter(Context context, ArrayList<SliderItem> parentList) {
        this.mParentList = parentList;
        mContext = context;
    }

    private class ViewHolderHeader extends RecyclerView.ViewHolder {
        public ViewHolderHeader(View itemView) {
            super(itemView);
        }
    }


    /**
     * Until a callback is set, row taps do nothing.
     */
    public void setNavigationDrawerCallbacks(DrawerCallbacks callbacks) {
        mDrawerCallbacks = callbacks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Replaces the constructor's context with the parent's, which Picasso then uses to load
        // icons.
        mContext = viewGroup.getContext();
        ViewHolder viewHolder;

        if (viewType == TYPE_HEADER) {
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.slide_view_line, viewGroup,
                    false);
            viewHolder = new ViewHolder(headerView);

        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.parent_item_view, viewGroup,
                    false);
            viewHolder = new ViewHolder(itemView);

        } else {
            throw new RuntimeException("Invalid view type " + viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Header rows match no case and are left as inflated.
        final int viewType = viewHolder.getItemViewType();

        switch (viewType) {
            case TYPE_ITEM:
                mHolder = viewHolder;
                setAllViewData(position);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDrawerCallbacks != null) {
                            // position is fixed at bind time, while the name is read from the list
                            // when the tap happens.
                            mDrawerCallbacks.onNavigationDrawerItemSelected(position, mParentList.get(position).getName());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Stores the selected position and refreshes the previous and the new row.
     *
     * @param position Position to select.
     */
    public void selectPosition(int position) {
        // Both the old and the new row are redrawn: selecting 4 after 2 notifies row 2, then row
        // 4.
        int lastPosition = mSelectedPosition;
        mSelectedPosition = position;
        notifyItemChanged(lastPosition);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return (null != mParentList ? mParentList.size() : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Matching is exact and case-sensitive, so an entry named "Header" becomes an item row.
        SliderItem mItem = mParentList.get(position);
        if (mItem.getName().equals("header")) {

            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }

    }

    /**
     * Convenience method to set the data of all the views in a row.
     *
     * @param position Position of the row.
     */
    private void setAllViewData(int position) {
        // Relies on mHolder already pointing at the holder for this position.
        mParent = mParentList.get(position);

        mHolder.mItemName.setText(mParent.getName());
        // getIsUrl chooses the entry's image or its logo as the load source. Either way, a pending
        // or failed load shows the people drawable, and fit scales the result to the icon's
        // measured size.
        if(mParent.getIsUrl()){
            /* Set image. */
            Picasso.with(mContext)
                    .load(mParent.getImage())
                    .placeholder(R.drawable.people)
                    .error(R.drawable.people)
                    .fit()
                    .centerInside()
                    .into(mHolder.mItemIcon);
        }else {
            /* Set image. */
            Picasso.with(mContext)
                    .load(mParent.getLogo())
                    .placeholder(R.drawable.people)
                    .error(R.drawable.people)
                    .fit()
                    .centerInside()
                    .into(mHolder.mItemIcon);
        }

    }

    /**
     * The view holder class that represents each row in the drawer list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /* Widgets. */
        public final ImageView mItemIcon;
        public final TextView mItemName;

        /**
         * Header rows use this holder too; findViewById leaves a field null when the inflated
         * layout lacks that id.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mItemIcon = (ImageView) itemView.findViewById(R.id.image_child);
            mItemName = (TextView) itemView.findViewById(R.id.text_name);

        }
    }
}
