/*
 * Adds a category or edits one. onCreate takes the type from the caller's extras and, when an id
 * is passed, loads that category and fills the fields; the save menu item then calls saveCategory.
 * saveCategory checks the name, builds a Category with the stored id and type, writes it on a
 * background thread and finishes the activity once the write completes. The id field decides
 * between insert and update, so onCreate must set it before any save.
 */
package ru.alrania.expenselog.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ru.alrania.expenselog.R;
import ru.alrania.expenselog.db.AppDatabase;
import ru.alrania.expenselog.interfaces.CategoryDao;
import ru.alrania.expenselog.models.Category;
import ru.alrania.expenselog.utils.AdsHelper;

public class AddCategoryActivity extends AppCompatActivity {
    // Текстовое поле
    private EditText txtCategoryName;
    // Тип добавляемой категории
    private int type = 0;
    //комментарии
    private EditText txtCategoryComments;
    // id редактируемой категории, 0 - новая
    private int id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_category);


        // Toolbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        //Текстовое поле
        txtCategoryName = findViewById(R.id.txtCategoryName);
        txtCategoryComments = findViewById(R.id.txtCategoryComments);

        //если передали параметры
        try {
            // The key must match the one ShowCategoryActivity puts.
            // Missing extras throw here, are caught, and leave type at 0.
            type = getIntent().getExtras().getInt("typeCategory", 0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Редактирование: загружаем категорию, если передали её id
        id = getIntent().getIntExtra("id", 0);
        if (id != 0) {
            // blockingGet waits for the database on the calling thread, so the fields are filled
            // before onCreate returns.
            Category category = AppDatabase.getInstance(this).categoryDao().getCategoryByID(id).blockingGet();
            txtCategoryName.setText(category.getText());
            txtCategoryComments.setText(category.getComments());
            type = category.getType();
        }

        setTitle(getResources().getString(R.string.add_category));

        //Показываем рекламу
        AdsHelper.admobLoader(this,getResources(),findViewById(R.id.adView));

    }

    // Запись категорий
    private void saveCategory()
    {
        if(txtCategoryName.getText().toString().equals("") || txtCategoryName.getText().toString().isEmpty())
        {
            Toast.makeText(this, getResources().getString(R.string.add_edit_category_activity_is_empty_category), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The two empty strings fill Category fields this screen does not edit; id 0 makes a
            // new row and any other id rewrites that row.
            final Category category = new Category(id, txtCategoryName.getText().toString().trim(),txtCategoryComments.getText().toString().trim(),"","", type);

            // The dao is fetched on the main thread; only the lambda below runs on the io thread.
            CategoryDao categoryDao = AppDatabase.getInstance(this).categoryDao();
            // The insert, or the update of an edited category, runs on the io scheduler; the
            // callbacks run on the main thread.
            Completable.fromAction(() -> { if (id == 0) categoryDao.insert(category); else categoryDao.updateItem(category); })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            // The toast names the saved category from the trimmed text held in
                            // category, since the fields have already been cleared.
                            Toast.makeText(AddCategoryActivity.this, getResources().getString(R.string.add_edit_category_activity_category_added) + " " + category.getText(), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The fields were cleared below; they get the text back, and the user is told.
                            txtCategoryName.setText(category.getText());
                            txtCategoryComments.setText(category.getComments());
                            Toast.makeText(AddCategoryActivity.this, getResources().getString(R.string.add_edit_category_activity_category_not_saved), Toast.LENGTH_SHORT).show();
                        }
                    });

            // These run right after subscribing, while the write is still pending on the io
            // thread, so the fields empty at once; onError refills them from category if the write
            // fails.
            txtCategoryName.setText("");
            txtCategoryComments.setText("");

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // меню действий
        getMenuInflater().inflate(R.menu.menu_activity_add_category, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            //Нажата иконка "Домой" в шапке
            case android.R.id.home:
                finish();
                return true;
            //Нажата иконка сохранить
            case R.id.actionSave:
                // After saving, control falls through to the superclass call; the save itself
                // finishes the activity only once the write completes.
                saveCategory();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
