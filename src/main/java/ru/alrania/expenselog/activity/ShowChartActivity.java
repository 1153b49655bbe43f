/*
 * Draws a pie chart of amounts per category for a period and type passed in by the caller. Below
 * it, a legend list shows a colour, name, amount and percentage for each category. onCreate reads
 * mills1, mills2, type and the total "summ" from the extras and sets up the chart once.
 * showPieChart observes the view model's per-category list and rebuilds the slices and legend rows
 * on every emission. It then sets the filter made from the period and type. Legend percentages are
 * computed against the passed total, while the pie's own values come from the chart's percent
 * mode.
 */
package ru.alrania.expenselog.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.Random;

import ru.alrania.expenselog.R;
import ru.alrania.expenselog.db.AppDatabase;
import ru.alrania.expenselog.filters.FilterClassForItemsForCategoty;
import ru.alrania.expenselog.interfaces.ItemsByCategoryDao;
import ru.alrania.expenselog.models.ItemsByCategory;
import ru.alrania.expenselog.viewmodels.AppViewModel;

public class ShowChartActivity extends AppCompatActivity {

    private PieChart chart;
    /**
     * Period bounds and type from the extras, 0 by default; they are used only to build the
     * filter.
     */
    private long mills1 = 0, mills2 = 0;
    private int type = 0;
    /**
     * Total passed as "summ"; shown in the chart centre and used as the divisor for the legend
     * percentages.
     */
    private double sum = 0;

    private LinearLayout wrapLayout;

    private AppViewModel viewModel;
    private ItemsByCategoryDao itemsByCategoryDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_chart);
        //actionBar
        ActionBar actionBar = getSupportActionBar();
        //добавление кнопки назад на action bar
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        try {
            //принимаем данные переданные в activity
            Bundle extras = getIntent().getExtras();
            // Missing extras throw inside the try, and the fields keep their 0 defaults.
            mills1 = extras.getLong("mills1", 0);
            mills2 = extras.getLong("mills2", 0);
            type = extras.getInt("type", 0);
            sum = extras.getDouble("summ", 0);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        viewModel = new ViewModelProvider(this).get(AppViewModel.class);
        //инициализация class ItemsByCategoryDao, что бы работать с БД
        itemsByCategoryDao = AppDatabase.getInstance(this).itemsByCategoryDao();

        wrapLayout = findViewById(R.id.wrapLayout);
        //установка заголовка Activity
        setTitle(getResources().getString(R.string.diagram));

        chart = findViewById(R.id.chart);
        // Percent mode shows each slice as a share of the sum of all slices; PercentFormatter
        // later formats these values.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false); //если надо показывать подпись у диаграммы
        chart.setExtraOffsets(5, 10, 5, 5);

        //скорость вращения диаграммы +чуть вращается даже после того как убрал руку
        chart.setDragDecelerationFrictionCoef(0.95f);

        //цвет в центре диаграммы
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        // The hole covers 50% of the radius, and the translucent ring around it reaches 60%.
        chart.setHoleRadius(50f);
        chart.setTransparentCircleRadius(60f);

        //отображение текста в центре диаграммы
        chart.setDrawCenterText(true);
        chart.setRotationAngle(0);
        //поворот диаграммы
        chart.setRotationEnabled(true);
        //чтобы данные были на подсветке при нажатии
        chart.setHighlightPerTapEnabled(true);

        //анимация открытия диаграммы
        chart.animateY(1400, Easing.EaseInOutQuad);

        //цвет подписи данных на диаграмме
        chart.setEntryLabelColor(Color.WHITE);
        //шрифт подписи данных на диаграмме
        chart.setEntryLabelTextSize(14f);
        //не отображаем пояснение не нужно
        chart.getLegend().setEnabled(false);
        //отступы у диаграммы от края
        chart.setExtraOffsets(30, 30, 30, 30);
        //Текст в круге
        chart.setCenterText(sum + "");
        chart.setCenterTextSize(14f);
        chart.setCenterTextColor(Color.BLACK);

        showPieChart();

    }

    private void showPieChart() {
        // entries is created once, outside the observer; each emission clears it and the rows in
        // wrapLayout before they are built again.
        ArrayList<PieEntry> entries = new ArrayList<>();
        viewModel.showCategoriesForItemForPeriod(itemsByCategoryDao);

        viewModel.getListCategoryForItemsForPeriod().observe(this, new Observer<PagedList<ItemsByCategory>>() {
            @Override
            public void onChanged(@Nullable PagedList<ItemsByCategory> itemsByCategories) {
                entries.clear();
                wrapLayout.removeAllViews();
                // Each category becomes one slice, with its amount cast to float and its text as
                // the label; index i here matches legend row i below.
                for (int i = 0; i < itemsByCategories.size(); i++) {
                    float data = (float) itemsByCategories.get(i).getSumma();
                    entries.add(new PieEntry(data, itemsByCategories.get(i).getText()));
                }

                //диаграмма
                PieDataSet dataSet = new PieDataSet(entries, "");
                //иконки на диаграмме отключены
                dataSet.setDrawIcons(false);
                //расстояние между блоками
                dataSet.setSliceSpace(3f);
                dataSet.setIconsOffset(new MPPointF(0, 40));
                // A shift of 0 keeps a tapped slice from moving outward.
                dataSet.setSelectionShift(0f);
                //подписи у диаграммы
                dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                dataSet.setValueLinePart1OffsetPercentage(100.f);
                dataSet.setValueLinePart1Length(0.6f);
                dataSet.setValueLinePart2Length(0.6f);
                //добавляем данные в диаграмму
                ArrayList<Integer> colors = new ArrayList<>();
                // Each emission picks a new random opaque colour per category, so colours change
                // when the data is redelivered. colors.get(i) colours both slice i and legend
                // square i.
                for (int i = 0; i < itemsByCategories.size(); i++) {
                    Random rnd = new Random();
                    colors.add(Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)));
                }
                dataSet.setColors(colors);

                PieData data = new PieData(dataSet);
                // PercentFormatter is given the chart so that it can add the percent sign to the
                // values percent mode produces.
                data.setValueFormatter(new PercentFormatter(chart));
                data.setValueTextSize(11f);
                data.setValueTextColor(Color.BLACK);

                chart.setData(data);

                // undo all highlights
                chart.highlightValues(null);
                // Slice names are not drawn on the pie; they appear only in the legend rows.
                chart.setDrawEntryLabels(false);
                chart.invalidate();

                // Each legend row holds three weighted parts in one horizontal LinearLayout: a
                // colour square with the name, the amount, and the percentage. A 1 px black line
                // follows each row.
                for (int i = 0; i < itemsByCategories.size(); i++) {

                    LinearLayout.LayoutParams wrapParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                    wrapParam.weight = 1;
                    //для названия цвета и текста
                    LinearLayout ll = new LinearLayout(ShowChartActivity.this);

                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll.setGravity(Gravity.CENTER_VERTICAL);
                    ll.setLayoutParams(wrapParam);

                    //описание цвета у диаграммы
                    LinearLayout.LayoutParams colorParams = new LinearLayout.LayoutParams(45, 45);
                    colorParams.setMargins(0, 0, 20, 0);

                    LinearLayout colorLayout = new LinearLayout(ShowChartActivity.this);
                    colorLayout.setLayoutParams(colorParams);
                    colorLayout.setOrientation(LinearLayout.HORIZONTAL);
                    colorLayout.setBackgroundColor(colors.get(i));

                    ll.addView(colorLayout);
                    //текстовое описание для цвета
                    TextView textViewData = new TextView(ShowChartActivity.this);
                    textViewData.setTextSize(14);
                    textViewData.setTypeface(Typeface.DEFAULT_BOLD);
                    textViewData.setText(entries.get(i).getLabel());

                    ll.addView(textViewData);

                    LinearLayout.LayoutParams wrapParamSum = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                    wrapParamSum.weight = 1;

                    LinearLayout ll1 = new LinearLayout(ShowChartActivity.this);
                    ll1.setOrientation(LinearLayout.HORIZONTAL);
                    ll1.setGravity(Gravity.CENTER_VERTICAL);
                    ll1.setLayoutParams(wrapParamSum);

                    //текстовое описания для суммы расходов
                    TextView textViewSumma = new TextView(ShowChartActivity.this);
                    textViewSumma.setTextSize(14);
                    // The float value prints in Java's default form, for example "250.0".
                    textViewSumma.setText(entries.get(i).getValue() + "");
                    ll1.addView(textViewSumma);

                    LinearLayout.LayoutParams wrapParamPercent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                    wrapParamPercent.weight = 1;

                    //подсчитываем проценты и выводим их
                    LinearLayout ll2 = new LinearLayout(ShowChartActivity.this);
                    ll2.setOrientation(LinearLayout.HORIZONTAL);
                    ll2.setGravity(Gravity.RIGHT);
                    ll2.setLayoutParams(wrapParamPercent);

                    //подсчет процентов
                    double percentNotRound = entries.get(i).getValue() * 100;
                    // Example: a category of 250 with sum 1000 gives 25000 / 1000 = 25.0, shown as
                    // "25.0%". The legend therefore adds up to 100% only when the passed sum
                    // equals the slices' total. A sum of 0 gives an infinite or NaN double, not an
                    // exception.
                    double percent = percentNotRound / sum;

                    //подсчет процентов
                    TextView textViewpercent = new TextView(ShowChartActivity.this);
                    // String.format uses the default locale, so the decimal separator can be a
                    // comma.
                    textViewpercent.setText(String.format("%.1f", percent) + "%");
                    textViewpercent.setTextSize(14);

                    ll2.addView(textViewpercent);

                    //в строку вставлем весь текст + задаем параметры для вывода
                    LinearLayout diagramItemLL = new LinearLayout(ShowChartActivity.this);
                    diagramItemLL.setGravity(Gravity.CENTER_VERTICAL);
                    diagramItemLL.setPadding(10, 10, 10, 10);

                    diagramItemLL.addView(ll);
                    diagramItemLL.addView(ll1);
                    diagramItemLL.addView(ll2);
                    //добавления данных в wrapLayout
                    wrapLayout.addView(diagramItemLL);

                    //для того что бы нарисовать разделительную линию для элементов списка
                    View line = new View(ShowChartActivity.this);
                    line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    line.setBackgroundColor(Color.BLACK);

                    wrapLayout.addView(line);
                }
            }
        });

        //применение фильтра
        FilterClassForItemsForCategoty filterItemsByCategory = new FilterClassForItemsForCategoty(mills1, mills2, type);
        // The filter is set after the observer is attached and carries mills1, mills2 and type.
        viewModel.filterTextAllForItemsForCategory.setValue(filterItemsByCategory);
    }

    //обработчик нажатий на Tool bar
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The home button, enabled as an up arrow in onCreate, closes the activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
