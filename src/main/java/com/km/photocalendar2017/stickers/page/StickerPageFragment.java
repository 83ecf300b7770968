/*
 * Shows one pager page as a row of sticker buttons, either picture or vector, depending on its
 * type. Button clicks come back through ValueChangeListener and are forwarded to the host
 * activity, which must implement StickerPageListener. setType and setItems must be called before
 * the view is created. They also copy their values into the arguments, so a page the system
 * recreates can rebuild the same row.
 */
package com.km.photocalendar2017.stickers.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.km.photocalendar2017.R;
import com.km.photocalendar2017.util.ValueChangeListener;

public class StickerPageFragment extends Fragment implements ValueChangeListener {

    private View rootView;
    /**
     * Boxed Integer constants; onCreateView compares them by reference.
     */
    public static final Object TYPE_BITMAP = 1;
    public static final Object TYPE_SVG = 2;
    private Object type;
    private int[] items;
    private LinearLayout container;
    private StickerPageListener listener;
    private Activity hostActivity;

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a detached activity.
        listener = null;
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity != null) {
            hostActivity = activity;
        }
        // The cast throws ClassCastException if the host activity does not implement
        // StickerPageListener.
        listener = (StickerPageListener) activity;
        super.onAttach(activity);

    }

    @Override
    public void onValueChanged(int id) {
        // Passes on the drawable resource id of the tapped picture button.
        listener.onBitmapStickerPicked(id);
    }

    @Override
    public void onSvgValueChanged(int id) {
        listener.onSvgStickerPicked(id);
    }

    public interface StickerPageListener {
        public void onBitmapStickerPicked(int id);

        public void onSvgStickerPicked(int id);
    }

    public StickerPageFragment() {
        // Type and items are kept in the arguments as well, because a page that the system
        // recreates comes through this constructor with only its arguments restored.
        setArguments(new Bundle());
    }

    public void setItems(int[] items) {
        this.items = items;
        getArguments().putIntArray("items", items);
    }

    public void setType(Object type) {
        this.type = type;
        // type must be an Integer, or the cast throws ClassCastException.
        getArguments().putInt("type", (Integer) type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stickers, container, false);
        this.container = rootView.findViewById(R.id.linearlayout_stickers);
        if (type == null) {
            // Boxing the restored int gives back the very constant, as both are small Integers.
            type = getArguments().getInt("type");
            items = getArguments().getIntArray("items");
        }
        if (type == TYPE_BITMAP) {
            // The host activity serves as the context for building the buttons.
            StickerPanelHelper.populateImageButtons(hostActivity, this.container, this, items);
        }
        if (type == TYPE_SVG) {
            StickerPanelHelper.populateSvgButtons(hostActivity, this.container, this, items);
        }
        return rootView;
    }

}
