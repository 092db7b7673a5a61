/*
 * Supplies a list view with country rows, each showing the country name and its code under letter
 * headers. A row shows its header, with the sort letters, only when it is the first row whose sort
 * letters start with that character, so the list must already be sorted by those letters. Recycled
 * rows keep their looked-up child views in a ViewHolder stored as the row view's tag.
 */
package com.alrera.ouyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrera.ouyu.R;
import com.alrera.ouyu.bean.Country;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter {


    private Context context;
    private ArrayList<Country> countryArrayList;
    private LayoutInflater inflater = null;


    public CountryAdapter(ArrayList<Country> countryArrayList, Context context) {
        this.countryArrayList = countryArrayList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return this.countryArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.countryArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Country country = countryArrayList.get(position);
        // Only a new row is inflated and searched for child views. A recycled convertView already
        // carries its holder in its tag.
        if (convertView == null) {

            holder = new ViewHolder();
            // Because the parent is null, the layout params of the row's root are not applied.
            convertView = inflater.inflate(R.layout.country_list, null);

            holder.countryName = (TextView) convertView.findViewById(R.id.country_name);
            holder.countryCode = (TextView) convertView.findViewById(R.id.country_code);
            holder.countryRl = (RelativeLayout) convertView.findViewById(R.id.country_rl);
            holder.pinyinTv = (TextView) convertView.findViewById(R.id.pinyin_tv);
            holder.pinyinRl = (RelativeLayout) convertView.findViewById(R.id.pinyin_rl);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Example: with sort letters A, A, B at positions 0 to 2, position 1 gives 'A', whose
        // first match is 0, so its header is hidden. Position 2 gives 'B', which first matches at
        // 2, so its header shows.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.pinyinRl.setVisibility(View.VISIBLE);
            holder.pinyinTv.setText(country.getSortLetters());
        } else {
            holder.pinyinRl.setVisibility(View.GONE);
        }
        holder.countryName.setText(this.countryArrayList.get(position).getCountry());
        holder.countryCode.setText(this.countryArrayList.get(position).getCountryCode());
        return convertView;
    }

    class ViewHolder {
        private TextView countryName;
        private TextView countryCode;
        private RelativeLayout pinyinRl;
        private TextView pinyinTv;
        private RelativeLayout countryRl;
    }


    /**
     * Returns the char code of the first sort letter, for example 65 for 'A'. Empty sort letters
     * make charAt throw.
     */
    public int getSectionForPosition(int position) {

        return countryArrayList.get(position).getSortLetters().charAt(0);
    }

    /**
     * Scans linearly for the first row whose upper-cased first letter equals section, and returns
     * -1 if none matches. getSectionForPosition does not upper-case, so a header shows only when
     * the first sort letter is already upper case. Each bound row runs this scan, so binding cost
     * grows with the list length.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = countryArrayList.get(i).getSortLetters().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
