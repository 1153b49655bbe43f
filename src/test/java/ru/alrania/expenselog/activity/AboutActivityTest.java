/*
 * Opens the about screen, checks its version text and title, then taps the up button and expects
 * the screen to finish.
 */
package ru.alrania.expenselog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import ru.alrania.expenselog.AppTestCase;
import ru.alrania.expenselog.R;

public class AboutActivityTest extends AppTestCase {

    @Test
    public void showsTheVersionAndUpCloses() {
        AboutActivity about = start(AboutActivity.class, new Intent());

        assertEquals("Версия 1.1", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
        assertEquals("О программе", about.getTitle().toString());
        // The action bar's up button reaches the activity as a menu item with android.R.id.home.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
