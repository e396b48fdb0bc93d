/*
 * Lists the sticker categories for Shape_Image_Edit and fills its shape_sticker_items grid with
 * the stickers of one category. Icons and titles are read by position from
 * ConstantMain.sticker_cat_item and sticker_cat_text. The sets come from sticker_item_banner and
 * the rows of sticker_item_parent. Each time a set is chosen, the shared
 * ConstantMain.stickers_items_array is cleared and refilled before sticker_item_action installs a
 * new Shape_Sticker_Item_Adapter, which reads that list. The first bind of row 0 does this once
 * with the banner set, so the grid is filled before any tap.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.EditSticker;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ConstantMain;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.Shape_Image_Edit;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Template.ItemOffsetDecoration;

public class Shape_Sticker_cat_adapter extends RecyclerView.Adapter<Shape_Sticker_cat_adapter.MyViewHolder> {

    private Context mContext;
    int height, width;
    /**
     * Set on the first bind of row 0 and never reset, so the banner set is loaded once per adapter
     * instance.
     */
    private boolean bannerLoaded;

    public Shape_Sticker_cat_adapter(Context mContext, int width, int height) {
        this.mContext = mContext;
        this.height = height;
        this.width = width;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_cat, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Icon and title are looked up with the same position, so the two arrays must match entry
        // by entry.
        Glide.with(mContext).load(ConstantMain.sticker_cat_item[position]).into(holder.imageView);

        holder.txtTitle.setText(ConstantMain.sticker_cat_text[position]);

        // The first binding of position 0 loads the banner set; scrolling that cell back into view
        // keeps a category the user had chosen.
        if (position == 0 && !bannerLoaded) {
            bannerLoaded = true;
            ConstantMain.stickers_items_array.clear();
            for (Integer s : ConstantMain.sticker_item_banner) {
                ConstantMain.stickers_items_array.add(s);
                Log.d("mydata123", "ConstantMain.stickers_items_array --" + ConstantMain.stickers_items_array);
            }
            sticker_item_action(mContext);
        }

        holder.base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing before copying row position leaves only that category in the list. The
                // position is the one captured when this cell was bound.
                ConstantMain.stickers_items_array.clear();

                for (Integer s : ConstantMain.sticker_item_parent[position]) {
                    ConstantMain.stickers_items_array.add(s);
                }
                sticker_item_action(mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only the icon array sets the count, so sticker_cat_text and sticker_item_parent need at
        // least as many entries for each bind and tap to find its row.
        return ConstantMain.sticker_cat_item.length;
    }

    /**
     * Must be called after stickers_items_array is refilled, as the new item adapter takes its
     * count and images from that list. Each call sets a fresh seven-column grid manager, animator
     * and adapter. The new adapter makes the grid discard its old rows and bind the new set from
     * scratch.
     */
    public void sticker_item_action(Context mContext) {

        // Passing the same width keeps item cells the same size as category cells, 15 percent of
        // width each.
        Shape_Sticker_Item_Adapter mAdapter = new Shape_Sticker_Item_Adapter(mContext,width,height);

        Shape_Image_Edit.shape_sticker_items.setLayoutManager(new GridLayoutManager(mContext, 7));
        Shape_Image_Edit.shape_sticker_items.setItemAnimator(new DefaultItemAnimator());

        RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(mContext, R.dimen.item_offset);
        // The grid keeps the one decoration it has, so spacing stays the same on each switch.
        if (Shape_Image_Edit.shape_sticker_items.getItemDecorationCount() == 0)
            Shape_Image_Edit.shape_sticker_items.addItemDecoration(itemDecoration);
        Shape_Image_Edit.shape_sticker_items.setAdapter(mAdapter);
    }

    /**
     * View holder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        public ImageView imageView;
        LinearLayout base;

        public MyViewHolder(View view) {
            super(view);
            base = (LinearLayout) view.findViewById(R.id.base);

            // For width 720 the cell is 720 * 15 / 100 = 108 and the icon 720 * 8 / 100 = 57,
            // since integer division drops the .6.
            int cellSize = width * 15 / 100;
            int iconSize = width * 8 / 100;

            //parent container
            base.setLayoutParams(new FrameLayout.LayoutParams(cellSize, cellSize));

            txtTitle = (TextView) view.findViewById(R.id.name);

            imageView = (ImageView) view.findViewById(R.id.image);
            //child container
            imageView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));

        }


    }
}
