package co.britetro.komisariati.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page effect of the home ViewPager. "ZOOM" shrinks and fades a page as it leaves the centre;
 * any other mode leaves pages as they are.
 */
public class ReaderViewPagerTransformer implements ViewPager.PageTransformer {

    private final String mode;

    public ReaderViewPagerTransformer(String mode) {
        this.mode = mode;
    }

    @Override
    public void transformPage(View page, float position) {
        if (!"ZOOM".equals(mode)) {
            return;
        }
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - 0.15f * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.5f * distance);
    }
}
