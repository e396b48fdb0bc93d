/*
 * Fills a horizontal strip of captioned buttons: for each position it inflates item_3, puts
 * drawable id[position] and caption name[position] in it, and sizes both the row and its icon from
 * left_height.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;

public class ActionAdapter extends ArrayAdapter<Integer> {

	private final Activity context;
	private final Integer[] id;
	private final String[] name;
	private int left_height;

	/**
	 * The item count comes from id, which is passed to super, so name needs at least as many
	 * entries, indexed the same way, or getView runs past its end.
	 */
	public ActionAdapter(Activity context, Integer[] id, String[] name,int left_height) {
		super(context, R.layout.item_3, id);
		this.context = context;
		this.id = id;
		this.name = name;
		this.left_height=left_height;
	}

	/**
	 * The row is left_height pixels square and the icon 40 percent of that, with integer
	 * truncation: a left_height of 270 gives a 108-pixel icon.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.item_3, null, true);

		((ImageView) rowView.findViewById(R.id.image)).setImageResource(id[position]);
		((TextView) rowView.findViewById(R.id.text)).setText(name[position]);

		((LinearLayout) rowView.findViewById(R.id.base)).setLayoutParams(new LinearLayout.LayoutParams(left_height, left_height));
		((ImageView) rowView.findViewById(R.id.image)).setLayoutParams(new LinearLayout.LayoutParams(left_height*40/100, left_height*40/100));
		
		return rowView;
	}
}
