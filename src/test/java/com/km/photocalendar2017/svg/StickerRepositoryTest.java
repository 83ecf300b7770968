/*
 * Checks that every vector sticker listed in ResourceIds.vectorStickerIds loads through
 * StickerRepository into paths whose combined bounds match the sticker's declared width and
 * height. It also checks that SvgPathBuilder.buildScaledPaths fits those paths into a 64 px square
 * button while keeping their aspect ratio.
 */
package com.km.photocalendar2017.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import com.km.photocalendar2017.util.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerRepositoryTest {

    /**
     * Unions the exact bounds of all paths; an empty RectF simply takes the first path's bounds
     * when it is unioned.
     */
    private static RectF bounds(List<StickerPath> paths) {
        RectF all = new RectF();
        for (StickerPath stickerPath : paths) {
            RectF r = new RectF();
            stickerPath.getPath().computeBounds(r, true);
            all.union(r);
        }
        return all;
    }

    @Test
    public void vectorStickerFilesLoadIntoPathsOfTheirDeclaredSize() {
        Context context = RuntimeEnvironment.getApplication();
        SvgPathBuilder builder = new SvgPathBuilder(context);
        for (int id : ResourceIds.vectorStickerIds) {
            StickerData data = StickerRepository.load(context, id);
            // A sticker with no paths would have empty bounds, so this check comes before the size
            // checks.
            assertFalse(data.getPaths().isEmpty());
            RectF box = bounds(data.getPaths());
            assertEquals(data.getWidth(), box.width(), 1f);
            assertEquals(data.getHeight(), box.height(), 1f);
            // Shown on a 64 px button: fitted into it, aspect kept.
            RectF shown = bounds(builder.buildScaledPaths(64, 64, data.getPaths(), data.getWidth(), data.getHeight()));
            // Half a pixel of slack allows for float rounding at the button's edges.
            assertTrue(shown.left >= -0.5f && shown.top >= -0.5f && shown.right <= 64.5f && shown.bottom <= 64.5f);
            // The longer side fills the 64 px button, so the fit is set by the larger of the two
            // dimensions.
            assertEquals(64f, Math.max(shown.width(), shown.height()), 1f);
            // The shape's width-to-height ratio must stay within 0.05 of the original.
            assertEquals(box.width() / box.height(), shown.width() / shown.height(), 0.05f);
        }
    }
}
