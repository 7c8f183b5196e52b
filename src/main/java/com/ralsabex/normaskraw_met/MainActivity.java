package com.ralsabex.normaskraw_met;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Single screen that turns a cycle time in minutes and seconds, plus repeated operation seconds,
 * into a per-hour count. Inputs persist between launches.
 */
public class MainActivity extends AppCompatActivity {

    //Обьявляем обьекты для дальнейшего использования
    private TextView textViewResult;
    private EditText editTextMinutes;
    private EditText editTextSeconds;
    private EditText editTextTimeOp;
    private RadioButton radioButtonOp1;
    private RadioButton radioButtonOp2;
    private RadioGroup radioGroupOp;

    //Обьявляем объект для сохранения данных
    SharedPreferences pref;

    //Ключи для сохранения и загрузки
    final String saveMinutes = "save_minutes";
    final String saveSeconds = "save_seconds";
    final String saveSecondsOp = "save_seconds_op";
    final String saveResult = "save_result";
    final String saveOp = "save_op";

    View view;

    //Функция будет выполнятся при запуске активити (Обязательный метод)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Функция показывает, что мы указали макет для эктивити. R - расположение ресурсов
        setContentView(R.layout.activity_main);
        //Создание обьекта панели и связывание с макетом. findViewById - функция, использующаяся для поиска контрола в макете
        Toolbar toolbar = findViewById(R.id.toolbar);
        //Назначает на экран панель
        setSupportActionBar(toolbar);

        //Берем элементы с разметки
        editTextMinutes = findViewById(R.id.editTextMinutes);
        editTextSeconds = findViewById(R.id.editTextSeconds);
        editTextTimeOp = findViewById(R.id.editTextTimeOp);
        textViewResult = findViewById(R.id.textViewResult);
        radioButtonOp1 = findViewById(R.id.radioButtonOp1);
        radioButtonOp2 = findViewById(R.id.radioButtonOp2);
        radioGroupOp = findViewById(R.id.radioGroupOp);

        //Функци загрузки данных
        loadText();

        //Загружаем рекламу
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad view comes from the layout, so it is loaded only after setContentView.
        adView.loadAd(adRequest);

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Переаем меню в активити
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    //Действия при нажатии на элеенты панели
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        //Переменная для получения идентификатора выбранного элемента
        int id = item.getItemId();
        if (id == R.id.action_about){
            // about() never reads its argument, and the view field is never assigned, so null is
            // passed.
            about(view);
        }
        else if (id == R.id.action_exit){
            //Функция сохранения данных
            saveText();
            // Saving here runs before finish(). onDestroy saves again, and both writes store the
            // same values.
            finish();
        }
        //Обрабатываем события нажатия
        return super.onOptionsItemSelected(item);
    }

    //Функция расчета результата по заданному состоянию
    public void resultMake(View view){
        //Проверяем ячейки на заполненность
        if (TextUtils.isEmpty(editTextMinutes.getText().toString()) && TextUtils.isEmpty(editTextSeconds.getText().toString()))
            //Если время не введено, сообщаем пользователю об ошибке
            textViewResult.setText(R.string.inputTime);
            //Иначе
        else {
            //Пустые минуты или секунды заменяем нулем
            if(TextUtils.isEmpty(editTextMinutes.getText().toString()))
                editTextMinutes.setText("0");
            else if(TextUtils.isEmpty(editTextSeconds.getText().toString()))
                editTextSeconds.setText("0");

            //Если операция не выбрана, сообщаем об этом пользователю
            if (!radioButtonOp1.isChecked() && !radioButtonOp2.isChecked())
                textViewResult.setText(R.string.chooseOp);
                //Иначе
            else {
                //Иначе проверяем какая операция была выбрана и задаем значение
                int op;
                //Первая операция - 1
                if (radioButtonOp1.isChecked())
                    op = 1;
                else
                    //Вторая операция - 2
                    op = 2;

                //Если ячейка со временем операции пуста, сообщаем об этом пользователю
                if (TextUtils.isEmpty(editTextTimeOp.getText().toString()))
                    textViewResult.setText(R.string.inputOp);
                else {
                    //Иначе продолжаем расчеты

                    //Конвертируем все сразу из строки в интегер
                    int minutesTm, secondsTm, secondsOp;
                    try {
                    minutesTm = Integer.parseInt(editTextMinutes.getText().toString());
                    // The chosen option (1 or 2) multiplies the operation seconds. When the total
                    // is 0 or less, the user is asked for the time again.
                    secondsTm =  Integer.parseInt(editTextSeconds.getText().toString());
                    // Both time fields are non-empty here. The outer check needs at least one of
                    // them filled, and the other was set to "0". Integer.parseInt throws
                    // NumberFormatException for text that is not a whole number within int range.
                    // Example: 1 min, 30 s, operation time 10 with the second option gives
                    // 60+30+10*2 = 110 s. That falls in the 90..149 band, so coeff is 1.22, and
                    // 3600/(110*1.22) = 26.8256, shown as 26.83.
                    secondsOp = Integer.parseInt(editTextTimeOp.getText().toString());
                    } catch (NumberFormatException e) {
                        textViewResult.setText(R.string.inputTime);
                        return;
                    }

                    //Переводим все в секунды и прибавляем все дополнительные операции
                    int sumTm = (minutesTm * 60) + secondsTm + (secondsOp * op);

                    //Проверяем что значение больше нуля
                    if (sumTm > 0){
                        //Объявляем коэффициент
                        double coeff;
                        //Проверяем на диапазон и задаем коэффициент
                        if (sumTm > 0 && sumTm < 30)
                            coeff = 1.52;
                        else if (sumTm >= 30 && sumTm < 90)
                            coeff = 1.33;
                        else if (sumTm >= 90 && sumTm < 150)
                            coeff = 1.22;
                        else if (sumTm >= 150 && sumTm < 270)
                            coeff = 1.2;
                        else if (sumTm >= 270 && sumTm < 330)
                            coeff = 1.18;
                        else if (sumTm >= 330 && sumTm < 480)
                            coeff = 1.14;
                        else
                            coeff = 1.12;

                        //Считаем результат
                        double result = 3600 / (sumTm * coeff);
                        //Округляем до 2 знаков после запятой
                        result = new BigDecimal(result).setScale(2, RoundingMode.HALF_EVEN).doubleValue();

                        //Выводим на экран результат со словом Час, для смысла
                        textViewResult.setText(result + " " + getString(R.string.count_hour));
                    }
                    else
                        textViewResult.setText(R.string.inputTime);
                }
            }
        }
    }

    //Функция выполнения действий при нажатии пункта платнели
    public void about(View view){
        //Непосредственно само действие
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    //Функция сброса подготовленного состояния
    public void reset(View view){
        editTextMinutes.setText(null);
        editTextSeconds.setText(null);
        editTextTimeOp.setText(null);
        // clearCheck unchecks both options, so resultMake will ask for an operation again.
        radioGroupOp.clearCheck();
        // Puts back the layout's initial result text rather than leaving the view blank.
        textViewResult.setText(R.string.textViewResult);
    }

    //Метод сохранения в памяти телефона
    void saveText(){
        //Получаем настройки активити
        pref = getPreferences(MODE_PRIVATE);
        //Функция, позволяющая делать запись в SharedPreferences
        SharedPreferences.Editor edit = pref.edit();

        //Кладем значения с нашими сохранными ключами
        edit.putString(saveMinutes, editTextMinutes.getText().toString());
        edit.putString(saveSeconds, editTextSeconds.getText().toString());
        edit.putString(saveSecondsOp, editTextTimeOp.getText().toString());
        // The displayed text is stored, whether it is a computed result with the hour word or a
        // prompt string. It comes back verbatim on load.
        edit.putString(saveResult, textViewResult.getText().toString());
        // getCheckedRadioButtonId returns -1 when no option is checked, and that -1 is stored as
        // is.
        edit.putInt(saveOp, radioGroupOp.getCheckedRadioButtonId());

        //Сохраняем, как нужно обязательно сохранить
        edit.commit();
    }

    /**
     * Restores the values written by saveText under the same keys. It must run after the views are
     * looked up in onCreate.
     */
    void loadText(){
        //Получаем настройки активити
        pref = getPreferences(MODE_PRIVATE);
        //Задачем переменные для сохраненных данных и вызываем сами данные из ключа
        String save_min = pref.getString(saveMinutes, "");
        // An empty default leaves the fields blank on first launch. resultMake then treats them as
        // not entered.
        String save_sec = pref.getString(saveSeconds, "");
        String save_sec_op = pref.getString(saveSecondsOp, "");
        String save_result = pref.getString(saveResult, "");
        // 0 is used when the key has never been written, as on first launch.
        int save_op = pref.getInt(saveOp, 0);

        //Пишем их на разметку
        editTextMinutes.setText(save_min);
        editTextSeconds.setText(save_sec);
        editTextTimeOp.setText(save_sec_op);
        textViewResult.setText(save_result);
        // The stored view id goes straight back into check(). A stored -1 means no option is
        // selected.
        radioGroupOp.check(save_op);
    }

    //Функция, которая вызывает сохранение при выходе из активити
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(). The EditText fields are still referenced, so their text
        // can be read and stored.
        saveText();
    }

}
