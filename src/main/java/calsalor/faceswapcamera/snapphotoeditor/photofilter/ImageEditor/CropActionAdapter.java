/*
 * Fills a strip of icon-only buttons: each position inflates item_2, shows drawable id[position],
 * and makes the row left_height pixels square with an icon 40 percent of that size.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;

public class CropActionAdapter extends ArrayAdapter<Integer> {

	private final Activity context;
	private final Integer[] id;
	private final String[] name;
	private int left_height;

	/**
	 * The item count comes from id; CropImageActivity passes width*25/100 as left_height.
	 */
	public CropActionAdapter(Activity context, Integer[] id, String[] name,int left_height) {
		super(context, R.layout.item_2, id);
		this.context = context;
		this.id = id;
		this.name = name;
		this.left_height=left_height;
	}

	/**
	 * Integer math truncates the icon size: a 271-pixel row gets a 108-pixel icon, since 271*40 is
	 * 10840 and dividing by 100 drops the remainder.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.item_2, null, true);

		((ImageView) rowView.findViewById(R.id.image)).setImageResource(id[position]);


		((LinearLayout) rowView.findViewById(R.id.base)).setLayoutParams(new LinearLayout.LayoutParams(left_height, left_height));
		((ImageView) rowView.findViewById(R.id.image)).setLayoutParams(new LinearLayout.LayoutParams(left_height*40/100, left_height*40/100));

		
		return rowView;
	}
}
