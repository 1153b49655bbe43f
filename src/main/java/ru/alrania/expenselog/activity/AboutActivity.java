/*
 * Shows the about screen: onCreate fills the version line from a string resource and the build's
 * version name, and enables the toolbar's up button, which onOptionsItemSelected turns into
 * finishing the activity.
 */
package ru.alrania.expenselog.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ru.alrania.expenselog.BuildConfig;
import ru.alrania.expenselog.R;

public class AboutActivity extends AppCompatActivity
{
    private TextView txtVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        txtVersion = findViewById(R.id.txtVersion);

        // Joins the resource label and VERSION_NAME with one space, so with VERSION_NAME "1.1" the
        // line reads the label, a space, then 1.1.
        txtVersion.setText(getResources().getString(R.string.nav_header_version) + " " + BuildConfig.VERSION_NAME);

        setTitle(R.string.about);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
