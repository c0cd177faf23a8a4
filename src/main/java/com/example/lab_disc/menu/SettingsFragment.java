/*
 * Settings screen with two controls: touching the language spinner opens a single-choice dialog
 * that applies the chosen locale, stores the choice and recreates the activity, and a switch whose
 * state is stored as 1 or 0 under demoModeKEY and sets the app-wide night mode on or off. Both
 * values go into the activity's private preferences through the static settings field, which each
 * write fetches again first.
 */
package com.example.lab_disc.menu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.app.calculate_discrete.R;
import com.example.lab_disc.MainActivity;

import java.util.Locale;
import java.util.Objects;

@SuppressLint("ClickableViewAccessibility")
public class SettingsFragment extends Fragment {
    // Настройки активности
    public static SharedPreferences settings;
    /** Редактор настроек */
    SharedPreferences.Editor editor;
    /** Главный View фрагмента */
    View view;

    /** Ключ для хранения состояния переключателя демо-режима */
    String demoModeKEY = "savedDemoMode";

    /** Переключатель демо-режима */
    Switch switchDemo;

    // Сохранение настроек
    private void savePreference(String key, Integer value) {
        // commit writes synchronously, so the value is stored before the method returns; settings
        // is fetched again here rather than relying on the field already being set.
        settings = getActivity().getPreferences(Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    // Диалоговое окно с выбором языка
    private void showLanguageDialog() {
        CharSequence[] choiceBoxItems = {
                getString(R.string.setting_language_ru),
                getString(R.string.setting_language_en),
                getString(R.string.setting_language_uk)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.setting_language_choose));
        // MainActivity.language is the row shown as checked; rows 0, 1 and 2 map to ru, en and uk,
        // and that same row number is what changeLanguage stores.
        builder.setSingleChoiceItems(choiceBoxItems, MainActivity.language, (dialog, item) -> {
            switch (item) {
                case 0:
                    changeLanguage(getActivity().getBaseContext(), "ru", item);
                    // recreate rebuilds the activity so its screens are drawn again with the new
                    // locale's strings.
                    Objects.requireNonNull(getActivity()).recreate();
                    break;
                case 1:
                    changeLanguage(getActivity().getBaseContext(), "en", item);
                    Objects.requireNonNull(getActivity()).recreate();
                    break;
                case 2:
                    changeLanguage(getActivity().getBaseContext(), "uk", item);
                    Objects.requireNonNull(getActivity()).recreate();
                    break;
            }
            // The dialog is closed after the choice has been applied.
            dialog.dismiss();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @SuppressLint("LongLogTag")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("LOG -> [nav_settings_fragment ~ OnCreateView]:", "OK");

        view = inflater.inflate(R.layout.nav_menu_setting_fragment, container, false);
        switchDemo = view.findViewById(R.id.switch1);

        settings = getActivity().getPreferences(Context.MODE_PRIVATE);

        // Обработчики событий на кнопках (setOnTouchListener - обрабатывает нажатие)
        Spinner dropdown_language = view.findViewById(R.id.spinner);
        dropdown_language.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The dialog opens when the finger lifts; returning false lets the spinner still
                // handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP) showLanguageDialog();
                return false;
            }
        });

        // Если демо-режим включен - ставим переключатель в положение "вкл"
        if(settings.getInt(demoModeKEY, 0) == 1){
            switchDemo.setChecked(true);
        }
        else{
            switchDemo.setChecked(false);
        }
        // Обработчик нажатий на переключатель
        switchDemo.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // On stores 1 and forces night mode, off stores 0 and turns night mode off, through
            // AppCompatDelegate for the whole app rather than this screen only.
            if (switchDemo.isChecked()){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                savePreference(demoModeKEY, 1);
            }
            else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                savePreference(demoModeKEY, 0);
            }
        });

        return view;
    }

    // Обновление при смене конфигурации
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // Смена языка экрана
    public void changeLanguage(Context context, String lang, int id) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // The locale is set on the base context's resources and pushed back with
        // updateConfiguration; onConfigurationChanged here only runs the superclass handler.
        configuration.setLocale(new Locale(lang));
        resources.updateConfiguration(configuration, displayMetrics);
        onConfigurationChanged(configuration);

        // The chosen row is saved under its own key with a synchronous commit, apart from the demo
        // switch's key.
        settings = getActivity().getPreferences(Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt("settingsLanguage", id);
        editor.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
