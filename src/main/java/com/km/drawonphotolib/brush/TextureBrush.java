package com.km.drawonphotolib.brush;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;

import com.km.photocalendar2017.R;

/**
 * A solid stroke filled with a repeating texture, painted in the brush colour where the texture
 * is opaque.
 */
public class TextureBrush extends SolidBrush {

	public TextureBrush(Context context) {
		paint.setShader(new BitmapShader(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.draw_on_photo_lib_texture), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
	}

	@Override
	public void setColor(int color) {
		super.setColor(color);
		paint.setColorFilter(new PorterDuffColorFilter(color | 0xff000000, PorterDuff.Mode.SRC_IN));
	}
}
