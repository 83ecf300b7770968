/*
 * Adapter that turns an array of drawable ids into grid cells inflated from layoutframe, each
 * showing its image and, when labels were supplied, the label at the same index. getItem and
 * getItemId both return the position itself.
 */
package com.km.photocalendar2017.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.photocalendar2017.R;

public class FrameAdapter extends BaseAdapter {
    private Context context;
    private Integer[] images;
    /**
     * Null when the two-argument constructor is used; when given, it must be at least as long as
     * images, since getView indexes both with one position.
     */
    private String[] labels;

    public FrameAdapter(Context context, Integer[] images) {
        this.context = context;
        this.images = images;
    }

    public FrameAdapter(Context context, Integer[] images, String[] labels) {
        this.context = context;
        this.images = images;
        this.labels = labels;
    }

    public int getCount() {
        return images.length;
    }

    public Object getItem(int position) {
        return position;
       
   }

    public long getItemId(int position) {
        return position;
       }

    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled convertView is reused as-is, so each call overwrites its image and, with
        // labels, its text.
        if (convertView == null) {
            grid = inflater.inflate(R.layout.layoutframe, null);
        } else {
            grid = convertView;
        }

        ImageView imageView = (ImageView)grid.findViewById(R.id.imageView_frame);
        TextView txtMonthName = (TextView)grid.findViewById(R.id.txtMonthName);
        imageView.setImageResource(images[position]);
        // Without labels the month text view is left untouched.
        if(labels != null){
            txtMonthName.setText(labels[position]);
        }
        

        return grid;
    }
}
