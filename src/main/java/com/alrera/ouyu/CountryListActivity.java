package com.alrera.ouyu;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.alrera.ouyu.adapter.CountryAdapter;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.bean.Country;
import com.alrera.ouyu.contact.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Picks a country from "countryList", grouped under the first pinyin letter of its name. The
 * tapped country goes back as "name" and "code" with RESULT_OK.
 */
public class CountryListActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.list_view)
    ListView listView;

    @BindString(R.string.title_country_list)
    String titleValue;

    private ArrayList<Country> countryList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_country_list;
    }

    @Override
    protected void initView() {
        countryList = (ArrayList<Country>) getIntent().getSerializableExtra("countryList");
        // The extra is named "currentCity" but holds the selected country's name.
        String current = getIntent().getStringExtra("currentCity");
        setBar();
        sortCountries(countryList);
        listView.setAdapter(new CountryAdapter(countryList, this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Country country = countryList.get(position);
                Intent data = new Intent();
                data.putExtra("name", country.getCountry());
                data.putExtra("code", country.getCountryCode());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Opens the list at the selected country.
        for (int i = 0; i < countryList.size(); i++) {
            if (countryList.get(i).getCountry().equals(current)) {
                listView.setSelection(i);
                break;
            }
        }
    }

    @Override
    protected void initData() {

    }

    private void setBar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText(titleValue);
        back.setVisibility(View.VISIBLE);
    }

    /**
     * Sets each sort letter from the name's pinyin (upper-cased first letter, "#" when it is not
     * A-Z) and sorts by it. The sort is stable and "#" comes after Z, so one letter's countries
     * stay together under one header.
     */
    static void sortCountries(ArrayList<Country> countries) {
        CharacterParser characterParser = CharacterParser.getInstance();
        for (Country country : countries) {
            String pinyin = characterParser.getSelling(country.getCountry());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            country.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
        }
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country c1, Country c2) {
                if (c1.getSortLetters().equals(c2.getSortLetters())) {
                    return 0;
                }
                if ("#".equals(c1.getSortLetters())) {
                    return 1;
                }
                if ("#".equals(c2.getSortLetters())) {
                    return -1;
                }
                return c1.getSortLetters().compareTo(c2.getSortLetters());
            }
        });
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
