/*
 * Shows the stickers of the chosen category as a grid, and on a tap places a new sticker on the
 * Pip_Image_Edit sticker layout. The adapter keeps no list of its own. Its count, its thumbnails
 * and the tapped drawable all come from the shared ConstantMain.stickers_items_array.
 * Pip_Sticker_cat_adapter refills that list before it builds a new instance of this adapter. A tap
 * creates a StickerImageView with that drawable and hands it both to Pip_Image_Edit.Sticker_view
 * and to Pip_Image_Edit.edit_sticker_layout.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.EditSticker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ConstantMain;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.Pip_Image_Edit;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Stickers.StickerImageView;

public class Pip_Sticker_Item_Adapter extends RecyclerView.Adapter<Pip_Sticker_Item_Adapter.MyViewHolder> {

    private Context mContext;
    /**
     * Both values are passed in by the category adapter; width is the measure every cell in
     * MyViewHolder is sized against.
     */
    int height,width;

    public Pip_Sticker_Item_Adapter(Context mContext, int width, int height) {
        this.mContext = mContext;
        this.height =height;
        this.width =width;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id names a slot in the current list, not a particular
        // sticker.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Log.d("mydata123","Adapter --"+ ConstantMain.stickers_items_array);

        // The Integer entries are drawable resource ids: Glide loads the thumbnail from one here,
        // and the tap handler passes the same value to getDrawable.
        Glide.with(mContext).load(ConstantMain.stickers_items_array.get(position)).into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener reads the list with the position captured at bind time, so it takes
                // whatever sticker sits in that slot when tapped. A fresh view is built on each
                // tap, so tapping one thumbnail twice places two stickers.
                StickerImageView iv_sticker = new StickerImageView(mContext);
                iv_sticker.setImageDrawable(mContext.getResources().getDrawable(ConstantMain.stickers_items_array.get(position)));

                // The sticker is recorded in Sticker_view and attached to edit_sticker_layout,
                // which puts it on screen in that layout.
                Pip_Image_Edit.Sticker_view.add(iv_sticker);
                Pip_Image_Edit.edit_sticker_layout.addView(iv_sticker);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list at the moment the grid asks, so an empty list gives an
        // empty grid.
        return ConstantMain.stickers_items_array.size();
    }


    /**
     * View holder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        LinearLayout base, base_child;

        public MyViewHolder(View view) {
            super(view);
            base = (LinearLayout) view.findViewById(R.id.base);
            base_child = (LinearLayout) view.findViewById(R.id.base_child);
            imageView = (ImageView) view.findViewById(R.id.image);

            //parent container
            int cellSize = width * 15 / 100;
            // Cells are squares sized from width with integer division. For width 1080 the outer
            // cell is 1080 * 15 / 100 = 162 and the inner container is 1080 * 8 / 100 = 86, the
            // 86.4 truncated.
            base.setLayoutParams(new FrameLayout.LayoutParams(cellSize, cellSize));

            //child container
            base_child.setLayoutParams(new LinearLayout.LayoutParams(width * 8 / 100, width * 8 / 100));
        }
    }
}
