/*
 * Starts each of the three activities that carry a banner with an empty Intent and checks that the
 * view under R.id.adView is an AdView and is visible.
 */
package ru.alrania.expenselog.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

import ru.alrania.expenselog.AppTestCase;
import ru.alrania.expenselog.R;
import ru.alrania.expenselog.activity.AddCategoryActivity;
import ru.alrania.expenselog.activity.AddItemsActivity;
import ru.alrania.expenselog.activity.ShowItemsActivity;

public class AdsHelperTest extends AppTestCase {

    @Test
    public void theThreeScreensWithABannerShowIt() {
        for (Class<? extends Activity> screen : new Class[] {AddCategoryActivity.class, AddItemsActivity.class, ShowItemsActivity.class}) {
            View banner = start(screen, new Intent()).findViewById(R.id.adView);
            // An exact class comparison, so a subclass of AdView under that id would fail.
            assertEquals(AdView.class, banner.getClass());
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
    }
}
