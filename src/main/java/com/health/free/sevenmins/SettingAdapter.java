/*
 * Turns a list of AppSetting rows into ListView rows by inflating item_setting for each one and
 * filling in its icon, name, description and id text. The icon is looked up by name among the
 * app's drawable resources and tinted with a fixed green color filter. Rows are built or rebound
 * on demand as the list scrolls.
 */
package com.health.free.sevenmins;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.health.free.sevenmins.data.AppSetting;

import java.util.List;

public class SettingAdapter extends BaseAdapter {
    String[] result;
    Context context;
    List<AppSetting> listAppSettings = null;
    SharedPreferences sharedPrefs;
    private static LayoutInflater inflater = null;

    public SettingAdapter(Context mainActivity, List<AppSetting> listsettings) {
        context = mainActivity;
        this.listAppSettings = listsettings;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null; its size is the number of rows the
        // ListView asks for.
        return listAppSettings.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item; a row's setting id is only available through its tvSettingId text.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View settings = convertView;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates only when there is no recycled row; a recycled row keeps its old values until
        // they are overwritten below.
        if (convertView == null) {
            settings = inflater.inflate(R.layout.item_setting, null);
        }

        // Bind the row for this position, also when the view is recycled
        AppSetting appSetting = listAppSettings.get(position);

        ImageView imgSettingIcon = (ImageView) settings.findViewById(R.id.imgSettingIcon);
        imgSettingIcon.setColorFilter(Color.parseColor("#16a085"));
        // getIdentifier returns 0 when setting_icon names no drawable in this package, and the
        // icon is then left without an image.
        imgSettingIcon.setImageResource(context.getResources().getIdentifier(appSetting.setting_icon, "drawable", context.getPackageName()));

        TextView tvSettingName = (TextView) settings.findViewById(R.id.tvSettingName);
        tvSettingName.setText(appSetting.setting_name);

        TextView tvSettingDesc = (TextView) settings.findViewById(R.id.tvSettingDesc);
        tvSettingDesc.setText(appSetting.setting_desc);

        TextView tvSettingId = (TextView) settings.findViewById(R.id.tvSettingId);
        // Written as decimal text, for example id 3 becomes "3", so it can be parsed back from the
        // row.
        tvSettingId.setText(String.valueOf(appSetting.id));

        return settings;
    }
}
