/*
 * Builds one row per filter_name entry, each with a label, a seekbar starting at 50 and a hidden
 * undo icon. Moving a row's seekbar puts gpuImageFilters.get(position) on
 * ImageEditing.gpu_imageVIew, passes the progress to mFilterAdjuster.get(position) and requests a
 * render. The rows share ConstantMain._last_seekbar_gpuimage, the last released row, which decides
 * on each touch start whether the current render is captured and set as the preview's image before
 * the new filter takes over.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ConstantMain;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.Edit.GPUImageFilterTools;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;

public class EditImageActionAdapterOption extends RecyclerView.Adapter<EditImageActionAdapterOption.MyViewHolder> {

    private Context mContext;

    String[] filter_name;
    int width,height;
    /**
     * Indexed by row position like gpuImageFilters and filter_name; a null entry means that row's
     * seekbar applies no filter, only a re-render.
     */
    ArrayList<GPUImageFilterTools.FilterAdjuster> mFilterAdjuster;
    ArrayList<GPUImageFilter> gpuImageFilters;

    /**
     * Shared by every row: temp_ is captured on each touch start, temp only when the touched row
     * differs from the last released one.
     */
    public static Bitmap temp_,temp;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        SeekBar seekBar;
        ImageView undo;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.filter_name);
            seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            undo = (ImageView) view.findViewById(R.id.undo);
            // Reads the adapter's height, so the undo icon is 4 percent of it, e.g. 1920 gives 76
            // pixels.
            undo.setLayoutParams(new LinearLayout.LayoutParams(height * 4 / 100, height * 4 / 100));
            undo.setVisibility(View.GONE);
            // Set before onBindViewHolder attaches a listener, so this starting value applies no
            // filter.
            seekBar.setProgress(50);
        }
    }

    public EditImageActionAdapterOption(Context mContext, String[] filter_name, int width, int height, ArrayList<GPUImageFilterTools.FilterAdjuster> mFilterAdjuster, ArrayList<GPUImageFilter> gpuImageFilter) {
        this.mContext = mContext;
        this.mFilterAdjuster=mFilterAdjuster;
        this.gpuImageFilters=gpuImageFilter;
        this.filter_name = filter_name;
        this.height = height;
        this.width = width;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow a row's index rather than its content.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_image_edit_seekbar_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.name.setText(filter_name[position]);

        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
              // Recording the released row lets the next touch tell whether the user moved to
              // another filter.
              ConstantMain._last_seekbar_gpuimage=position;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                try {
                    // Capture failures are ignored, so temp_ then keeps its earlier value.
                    temp_= ImageEditing.gpu_imageVIew.capture();
                } catch (Exception e) {

                }


                // Switching to another seekbar bakes the current result into the image first
                if(ConstantMain._last_seekbar_gpuimage!=position){
                    try {
                        temp= ImageEditing.gpu_imageVIew.capture();
                        ImageEditing.gpu_imageVIew.setImage(temp);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    Log.e("RUNNING", " : " + progress);

                    // Each change reselects this row's filter on the preview before adjusting it,
                    // so dragging any row makes its filter the active one; fromUser is not
                    // checked.
                    if (mFilterAdjuster.get(position) != null) {
                        ImageEditing.gpu_imageVIew.setFilter(gpuImageFilters.get(position));
                        mFilterAdjuster.get(position).canAdjust();
                        mFilterAdjuster.get(position).adjust(progress);
                    }

                    ImageEditing.gpu_imageVIew.requestRender();

            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count is filter_name's length, so both lists must hold at least that many entries.
        return filter_name.length;
    }
}
