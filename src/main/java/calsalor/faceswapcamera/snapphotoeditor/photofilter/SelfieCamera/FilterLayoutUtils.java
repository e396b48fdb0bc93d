/*
 * Fills a horizontal list with one row per filter type of a MagicDisplay, where a row's position
 * equals its filter type. The display's current type is shown as selected. Tapping a row sets that
 * type and rebinds every row so the highlight follows.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.SelfieCamera;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;
import com.seu.magicfilter.display.MagicDisplay;

/** Fills the filter list of the filter panel; a tap sets that filter type on the display. */
public class FilterLayoutUtils {

    private final Context context;
    private final MagicDisplay display;

    public FilterLayoutUtils(Context context, MagicDisplay display) {
        this.context = context;
        this.display = display;
    }

    public void init() {
        // The context must be an Activity whose layout already holds filter_listView, so init must
        // run after setContentView.
        RecyclerView list = (RecyclerView) ((Activity) context).findViewById(R.id.filter_listView);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new FilterAdapter());
    }

    private class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;

            Holder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.filter_name);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.filter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            // Row 0 is labelled as no filter. Other rows format filter_name with their position,
            // so row 3 shows it formatted with 3.
            holder.name.setText(position == 0 ? context.getString(R.string.filter_none)
                    : context.getString(R.string.filter_name, position));
            holder.itemView.setSelected(position == display.getFilterType());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time because holders are rebound to other rows
                    // as the list scrolls.
                    display.setFilter(holder.getAdapterPosition());
                    // Rebinding all rows clears the old highlight and sets the new one.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return MagicDisplay.FILTER_COUNT;
        }
    }
}
