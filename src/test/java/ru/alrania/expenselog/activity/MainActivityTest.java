package ru.alrania.expenselog.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;

import ru.alrania.expenselog.AppTestCase;
import ru.alrania.expenselog.R;

public class MainActivityTest extends AppTestCase {

    @Test
    public void showsCategoriesWithTheirSumsAndTheTotal() {
        int food = addCategory("Еда", 0);
        addItem(86400, 120.5, food, 0);
        addItem(2 * 86400, 30, food, 0);

        MainActivity main = start(MainActivity.class, new Intent());

        assertEquals(Arrays.asList("Еда 150.5"), rows(main.findViewById(R.id.rvList)));
        assertEquals("Итого: 150.5", ((TextView) main.findViewById(R.id.txtTotal)).getText().toString());
    }
}
