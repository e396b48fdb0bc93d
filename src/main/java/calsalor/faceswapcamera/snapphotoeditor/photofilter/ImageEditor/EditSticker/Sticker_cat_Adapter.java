/*
 * Lists the sticker categories for ImageEditing and loads the chosen category's stickers into its
 * sticker_items grid. Icons and titles are read by position from ConstantMain.sticker_cat_item and
 * sticker_cat_text. The sets come from sticker_item_banner and the rows of sticker_item_parent.
 * For each choice, the shared ConstantMain.stickers_items_array is cleared and refilled first.
 * Then sticker_item_action installs a new Sticker_Item_Adapter, which reads that list. The first
 * bind of row 0 does this once with the banner set, so stickers appear before any tap.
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
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.ImageEditing;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Template.ItemOffsetDecoration;

public class Sticker_cat_Adapter extends RecyclerView.Adapter<Sticker_cat_Adapter.MyViewHolder> {

    private Context mContext;
    int height, width;
    /**
     * Set on the first bind of row 0 and never cleared, so the banner set loads only once per
     * adapter instance.
     */
    private boolean bannerLoaded;

    public Sticker_cat_Adapter(Context mContext, int width, int height) {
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

        // Icon and title use the same position, so the two arrays must line up entry by entry.
        Glide.with(mContext).load(ConstantMain.sticker_cat_item[position]).into(holder.imageView);

        holder.txtTitle.setText(ConstantMain.sticker_cat_text[position]);

        // The first binding of position 0 loads the banner set; a later rebind keeps the category
        // the user chose.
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

                // Clearing before copying row position leaves only that category's stickers in the
                // list. The position is the one captured at bind time.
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
        // The icon array alone sets the count, so sticker_cat_text and sticker_item_parent need at
        // least this many entries for every bind and tap to find its row.
        return ConstantMain.sticker_cat_item.length;
    }

    /**
     * Call only after stickers_items_array is refilled, since the new item adapter reads its count
     * and images from it. Each call installs a new seven-column grid manager, animator and
     * adapter. The new adapter makes the grid drop its old rows and bind the new set from the
     * start.
     */
    public void sticker_item_action(Context mContext) {

        // Sharing width keeps item cells the same size as category cells, 15 percent of width
        // each.
        Sticker_Item_Adapter mAdapter = new Sticker_Item_Adapter(mContext,width,height);

        ImageEditing.sticker_items.setLayoutManager(new GridLayoutManager(mContext, 7));
        ImageEditing.sticker_items.setItemAnimator(new DefaultItemAnimator());

        RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(mContext, R.dimen.item_offset);
        // The grid keeps the one decoration it has, so offsets stay the same after each switch.
        if (ImageEditing.sticker_items.getItemDecorationCount() == 0)
            ImageEditing.sticker_items.addItemDecoration(itemDecoration);
        ImageEditing.sticker_items.setAdapter(mAdapter);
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

            // For width 720 the cell is 720 * 15 / 100 = 108 and the icon 720 * 8 / 100 = 57, the
            // .6 dropped by integer division.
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
