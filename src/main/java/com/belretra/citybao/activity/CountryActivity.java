/*
 * Builds the country list from the string array R.array.countries, where each entry is
 * "name,number". It shows each one as "name  number". A tap returns that country's name and
 * calling code to the caller and closes the screen.
 */
package com.belretra.citybao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belretra.citybao.R;
import com.belretra.citybao.model.CountryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the countries with their calling codes and returns the chosen one as "countryName" and
 * "countryNumber".
 */
public class CountryActivity extends BaseActivity {

    private final List<CountryModel> mCountries = new ArrayList<CountryModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        List<String> rows = new ArrayList<String>();
        // Each entry is split on commas. parts[0] is the name and parts[1] the calling code, so an
        // entry without a comma throws here. The third constructor argument reuses the name.
        for (String item : getResources().getStringArray(R.array.countries)) {
            String[] parts = item.split(",");
            mCountries.add(new CountryModel(parts[0], parts[1], parts[0]));
            rows.add(parts[0] + "  " + parts[1]);
        }
        ListView list = (ListView) findViewById(R.id.country_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes mCountries directly, because rows and mCountries are
                // filled in the same order by the same loop.
                CountryModel country = mCountries.get(position);
                Intent data = new Intent();
                data.putExtra("countryName", country.countryName);
                data.putExtra("countryNumber", country.countryNumber);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Takes a View so it matches the signature of a layout onClick handler.
     */
    public void back(View view) {
        finish();
    }
}
